package galvalor.exceptions;

/**
 * Thrown when the value of a field cannot be handled.
 */
public class FieldException extends Exception {
  /**
   * Constructor.
   *
   * @param message the message.
   * @param cause   the cause.
   */
  public FieldException(String message, Throwable cause) {
    super(message, cause);
  }
}
