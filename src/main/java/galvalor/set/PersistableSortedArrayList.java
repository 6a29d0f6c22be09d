package galvalor.set;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import galvalor.api.Persistable;
import galvalor.api.PersistableSortedList;
import galvalor.api.SortedPersistable;
import galvalor.exceptions.ObjectNotFoundException;

/**
 * The implementation of {@link PersistableSortedList} that uses an {@link ArrayList}.
 * Can be used for 1:N relations, where we track the sort order in the child
 * objects, and for N:M relations, where the order of the list itself is kept.
 * Both types of solutions are implemented in this class.
 * <p/>
 * The class keeps track of whether or not shuffling happened and therefore
 * the list can be dirty even if the added and removed objects are empty.
 *
 * @param <E> is the type this list will contain. Should implement {@link
 *            SortedPersistable} when not used as N:M relation.
 */
public class PersistableSortedArrayList<E extends Persistable> extends
    PersistableArrayList<E>
    implements PersistableSortedList<E> {
  /**
   * Whether we have shuffled. If so we can make this set dirty without
   * adding or removing items.
   */
  private boolean shuffled = false;
  /**
   * Indicates whether there is a N to M relation between objects
   */
  private boolean asNtoM;

  /**
   * Constructor.
   */
  public PersistableSortedArrayList(boolean asNtoM) {
    // With asNtoM the list order itself is the order. Otherwise each element carries a sortOrder
    // and must be a SortedPersistable.
    this.asNtoM = asNtoM;
  }

  @SuppressWarnings({"unchecked"})
  @Override
  public void move(@NotNull E e, int position) throws ObjectNotFoundException {
    // Only the upper bound is checked. Moving to the current position changes nothing and does not
    // set shuffled.
    if (position >= size()) {
      throw new IndexOutOfBoundsException("Position " + position + " is pointing outside our range " + size());
    }
    final int old = indexOf(e);
    if (old == -1) {
      throw new ObjectNotFoundException("The to be moved object is not in our list");
    }
    if (position != old) {
      shuffled = true;
      if (asNtoM) {
        // Rebuilds the list with e at the target index. The counter only advances in the branch
        // for the move's direction. Example: moving A from 0 to 2 in [A,B,C,D] gives [B,C,A,D].
        ArrayList<E> newList = new ArrayList<E>();
        int i = 0;
        for (E el : list) {
          if (old > position && position == i++) {
            newList.add(e);
          }
          if (!e.equals(el)) {
            newList.add(el);
          }
          if (old < position && position == i++) {
            newList.add(e);
          }
        }
        list.clear();
        list.addAll(newList);
      } else {
        // Elements from the target position onward get one higher than their index, leaving room.
        // The moved element takes the target and gives its slot back. Example: moving A to 2 in
        // [A0,B1,C2,D3] sets B0,C1,A2,D3.
        int sort = 0;
        for (E reOrder : list) {
          if (sort >= position) {
            ((SortedPersistable) reOrder).setSortOrder(++sort);
          } else {
            ((SortedPersistable) reOrder).setSortOrder(sort++);
          }
          if (e.equals(reOrder)) {
            ((SortedPersistable) reOrder).setSortOrder(position);
            sort--;
          }
        }
        // Collections.sort uses the elements' natural ordering, so they must be Comparable.
        Collections.sort((List) list);
      }
    }
  }

  @Override
  public boolean hasShuffled() {
    return shuffled;
  }

  @Override
  public void removeFrom(int position) {
    if (position >= size()) {
      throw new IndexOutOfBoundsException("Position " + position + " is pointing outside our range " + size());
    }
    // The size is captured first because every removal shrinks the list. Each remove goes through
    // change tracking.
    int s = size();
    for (int i = position; i < s; i++) {
      remove(position);
    }
  }

  @Override
  public boolean add(@NotNull E e) {
    if (super.add(e)) {
      // The new element gets its index as sortOrder. Example: the third element added gets 2.
      if (!asNtoM) {
        ((SortedPersistable) e).setSortOrder(size() - 1);
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean addAll(@NotNull Collection<? extends E> c) {
    boolean retVal = false;
    // Routes each element through this add, so sortOrder is assigned.
    for (E e : c) {
      if (add(e)) {
        retVal = true;
      }
    }
    return retVal;
  }

  @Override
  public boolean isDirty(@Nullable Set<Persistable> ignore) {
    // A move alone makes the list dirty, even with no adds or removes.
    return hasShuffled() || super.isDirty(ignore);
  }

  @Override
  public void clear() {
    super.clear();
    shuffled = false;
  }

  @Override
  public void reset() {
    super.reset();
    shuffled = false;
  }
}
