package galvalor.api;

import org.jetbrains.annotations.NotNull;

import galvalor.exceptions.ObjectNotFoundException;

/**
 * A {@link PersistableList} whose order is persisted.
 *
 * @param <E> Type of object stored in the list.
 */
public interface PersistableSortedList<E extends Persistable> extends PersistableList<E> {
  /**
   * Moves an object of the list to another position.
   *
   * @param e        the object to move.
   * @param position the new position.
   * @throws ObjectNotFoundException if the object is not in the list.
   */
  void move(@NotNull E e, int position) throws ObjectNotFoundException;

  /**
   * Whether the order changed since the last reset.
   *
   * @return true after a move.
   */
  boolean hasShuffled();

  /**
   * Removes every object from the position to the end.
   *
   * @param position the first position to remove.
   */
  void removeFrom(int position);
}
