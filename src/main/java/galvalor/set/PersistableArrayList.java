package galvalor.set;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import galvalor.api.Persistable;
import galvalor.api.PersistableList;

/**
 * Implementation of {@link PersistableList} using {@link ArrayList}.
 *
 * @param <E> Type of object you want to store in the list.
 */
@SuppressWarnings({"CloneDoesntCallSuperClone", "CloneableClassWithoutClone"})
public class PersistableArrayList<E extends Persistable> implements PersistableList<E> {
  /**
   * The actual ArrayList of type E.
   */
  protected final ArrayList<E> list;
  /**
   * When we add objects they will be kept here until the next reset. It is used to identify which objects should be
   * added first to the data store.
   */
  protected final transient ArrayList<E> addedObjects;
  /**
   * When we remove objects the not yet persisted objects will be removed from {@link #addedObjects} and the rest
   * will end up here. It is used to identify which objects should be removed from the data store.
   */
  private final transient ArrayList<E> removedObjects;
  /**
   * Whether this field has been retrieved from the data store.
   */
  private transient boolean isRetrieved = false;

  /**
   * Creates the object {@link #list}, {@link #addedObjects} and {@link #removedObjects}.
   */
  public PersistableArrayList() {
    // The two tracking lists are transient, so a deserialized instance has them set to null rather
    // than empty.
    list = new ArrayList<E>();
    addedObjects = new ArrayList<E>();
    removedObjects = new ArrayList<E>();
  }

  // Goes through add so the element is recorded as added, including any overriding add. Returns
  // the same instance for chaining.
  @Override
  @NotNull
  public E insert(@NotNull E e) {
    add(e);
    return e;
  }

  // Returns the live tracking list, not a copy, and it stays filled until reset.
  @Override
  @NotNull
  public List<E> getAddedObjects() {
    return addedObjects;
  }

  @Override
  @NotNull
  public List<E> getRemovedObjects() {
    return removedObjects;
  }

  @Override
  public boolean isRetrieved() {
    return isRetrieved;
  }

  // Called once the changes are persisted. It drops the change tracking and marks the list as
  // retrieved.
  @Override
  public void reset() {
    removedObjects.clear();
    addedObjects.clear();
    isRetrieved = true;
  }

  @Override
  public PersistableList<E> clone(int depth) {
    // Every element goes through add, so the copy lists all its elements as added and is dirty
    // from the start.
    PersistableList<E> retVal = new PersistableArrayList<E>();
    for (E e : this) {
      retVal.add(e.clone(depth));
    }
    return retVal;
  }

  // Pending adds or removes make the list dirty at once. Otherwise each element is asked in turn.
  @Override
  public boolean isDirty(@Nullable Set<Persistable> ignore) {
    if (getAddedObjects().isEmpty() && getRemovedObjects().isEmpty()) {
      for (E p : list) {
        // Set.add returns false for an element already visited, which stops cycles between
        // persistables. With a null set there is no such guard.
        if (ignore == null || ignore.add(p)) {
          if (p.isDirty(ignore)) {
            return true;
          }
        }
      }
      return false;
    } else {
      return true;
    }
  }

  @Override
  public boolean add(@NotNull E e) {
    // ArrayList.add always returns true, so duplicates are stored and tracked once per add.
    if (list.add(e)) {
      addedObjects.add(e);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean remove(@NotNull Object o) {
    @SuppressWarnings("unchecked")
    E p = (E) o;
    // Only the first equal element is removed. An object outside the list returns false before its
    // id is read.
    if (list.remove(p)) {
      // An element without an id was never stored, so there is nothing to delete. Dropping it from
      // addedObjects cancels its pending insert.
      if (p.getId() != null) {
        removedObjects.add(p);
      }
      addedObjects.remove(o);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean addAll(@NotNull Collection<? extends E> c) {
    boolean retVal = false;
    // Each element goes through add, so it is tracked, and a subclass add also applies. Returns
    // true if any element was added.
    for (E e : c) {
      if (add(e)) {
        retVal = true;
      }
    }
    return retVal;
  }

  @Override
  public boolean removeAll(@NotNull Collection<?> c) {
    boolean retVal = false;
    for (Object o : c) {
      if (remove(o)) {
        retVal = true;
      }
    }
    return retVal;
  }

  @Override
  public E remove(int index) {
    // get throws IndexOutOfBoundsException for a bad index. Removal by object keeps the change
    // tracking.
    E retVal = get(index);
    if (retVal != null) {
      remove(retVal);
    }
    return retVal;
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    throw new UnsupportedOperationException("not yet implemented");
  }

  @Override
  public void clear() {
    // Tracking is reset before emptying, so cleared elements are not recorded as removals and the
    // list counts as retrieved.
    reset();
    list.clear();
  }

  @Override
  public void add(int index, E element) {
    // Positions are not persisted here, so positioned inserts are refused.
    throw new UnsupportedOperationException("PersistableArrayList does not support positioned addition of "
        + "elements. The sort order is not persisted. Use PersistableSortedList instead.");
  }

  @Override
  public E set(int index, E element) {
    throw new UnsupportedOperationException("not yet implemented");
  }

  @Override
  public boolean addAll(int index, Collection<? extends E> c) {
    throw new UnsupportedOperationException("PersistableArrayList does not support positioned addition of "
        + "elements. The sort order is not persisted. Use PersistableSortedList instead.");
  }

  @Override
  public int size() {
    return list.size();
  }

  @Override
  public boolean isEmpty() {
    return list.isEmpty();
  }

  @Override
  public boolean contains(Object o) {
    return list.contains(o);
  }

  // Changes made through iterators or sublists reach the list directly and bypass change tracking.
  @Override
  public Iterator<E> iterator() {
    return list.iterator();
  }

  @Override
  public Object[] toArray() {
    return list.toArray();
  }

  @Override
  public <T> T[] toArray(T[] a) {
    return list.toArray(a);
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    return list.containsAll(c);
  }

  @Override
  public E get(int index) {
    return list.get(index);
  }

  @Override
  public int indexOf(Object o) {
    return list.indexOf(o);
  }

  @Override
  public int lastIndexOf(Object o) {
    return list.lastIndexOf(o);
  }

  @Override
  public ListIterator<E> listIterator() {
    return list.listIterator();
  }

  @Override
  public ListIterator<E> listIterator(int index) {
    return list.listIterator(index);
  }

  @Override
  public List<E> subList(int fromIndex, int toIndex) {
    return list.subList(fromIndex, toIndex);
  }
}
