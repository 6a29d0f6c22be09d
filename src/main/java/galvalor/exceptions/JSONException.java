package galvalor.exceptions;

/**
 * Thrown when JSON cannot be read or written.
 */
public class JSONException extends Exception {
  /**
   * Constructor.
   *
   * @param message the message.
   */
  public JSONException(String message) {
    super(message);
  }

  /**
   * Constructor.
   *
   * @param cause the cause.
   */
  public JSONException(Throwable cause) {
    super(cause);
  }
}
