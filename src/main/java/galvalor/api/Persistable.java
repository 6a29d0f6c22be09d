package galvalor.api;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * An object that the persistence framework stores. Implemented by the library's callers.
 */
public interface Persistable {
  /**
   * The id in the data store.
   *
   * @return the id, or null until the object is stored.
   */
  @Nullable
  Long getId();

  /**
   * Copies this object, following its relations depth levels deep.
   *
   * @param depth how many levels of relations to copy.
   * @param <T>   the type of the copy.
   * @return the copy.
   */
  <T extends Persistable> T clone(int depth);

  /**
   * Whether this object holds changes that are not yet persisted.
   *
   * @param ignore persistables already visited, or null.
   * @return true if it must be persisted.
   */
  boolean isDirty(@Nullable Set<Persistable> ignore);
}
