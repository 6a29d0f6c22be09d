package galvalor.api.fetch;

import org.jetbrains.annotations.NotNull;

import galvalor.exceptions.PagingException;

/**
 * A page of fetched results. Implemented by the library's callers.
 */
public interface Page {
  /**
   * The members of the page as JSON key-value pairs, without the enclosing braces.
   *
   * @return the JSON pairs.
   * @throws PagingException when the page cannot be written.
   */
  @NotNull
  String toJSON() throws PagingException;
}
