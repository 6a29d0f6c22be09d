package galvalor.api;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A list of persistables that tracks which objects are added and removed until the next reset.
 *
 * @param <E> Type of object stored in the list.
 */
public interface PersistableList<E extends Persistable> extends List<E>, Serializable, Cloneable {
  /**
   * Adds the object and returns it.
   *
   * @param e the object to add.
   * @return the same object.
   */
  @NotNull
  E insert(@NotNull E e);

  /**
   * The objects added since the last reset.
   *
   * @return the added objects.
   */
  @NotNull
  List<E> getAddedObjects();

  /**
   * The stored objects removed since the last reset.
   *
   * @return the removed objects.
   */
  @NotNull
  List<E> getRemovedObjects();

  /**
   * Whether this list has been retrieved from the data store.
   *
   * @return true once retrieved or reset.
   */
  boolean isRetrieved();

  /**
   * Drops the change tracking once the changes are persisted.
   */
  void reset();

  /**
   * Copies this list and each of its elements.
   *
   * @param depth how many levels of relations to copy.
   * @return the copy.
   */
  PersistableList<E> clone(int depth);

  /**
   * Whether this list or one of its elements holds changes that are not yet persisted.
   *
   * @param ignore persistables already visited, or null.
   * @return true if it must be persisted.
   */
  boolean isDirty(@Nullable Set<Persistable> ignore);
}
