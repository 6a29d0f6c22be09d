package galvalor.exceptions;

/**
 * Thrown when a page cannot be made or written.
 */
public class PagingException extends Exception {
  /**
   * Constructor.
   *
   * @param message the message.
   */
  public PagingException(String message) {
    super(message);
  }
}
