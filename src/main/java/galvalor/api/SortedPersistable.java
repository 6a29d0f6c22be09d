package galvalor.api;

/**
 * A {@link Persistable} that carries its own position in a 1:N relation. Its natural ordering
 * must follow that sort order.
 */
public interface SortedPersistable extends Persistable {
  /**
   * Sets the position of this object in its list.
   *
   * @param sortOrder the position, starting at 0.
   */
  void setSortOrder(int sortOrder);
}
