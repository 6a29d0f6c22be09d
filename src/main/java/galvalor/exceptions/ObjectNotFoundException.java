package galvalor.exceptions;

/**
 * Thrown when an object is not where it was looked for.
 */
public class ObjectNotFoundException extends Exception {
  /**
   * Constructor.
   *
   * @param message the message.
   */
  public ObjectNotFoundException(String message) {
    super(message);
  }
}
