/*
 * Exercises the change tracking of PersistableArrayList with one list and two Example items: one
 * has an id, and the other has none. JUnit builds a new test instance for each test method, so
 * each test starts with an empty list. The tests show that reset clears what was tracked. Removing
 * an item with no id only cancels its pending add. A list with no pending changes still reports
 * dirty when one of its elements is dirty.
 */
package galvalor.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

import galvalor.Example.Item;
import galvalor.api.PersistableList;

/**
 * Change tracking of {@link PersistableArrayList}.
 */
public class PersistableArrayListTest {
  private final Item stored = new Item(1L, "A");
  private final Item fresh = new Item(null, "B");
  private final PersistableArrayList<Item> list = new PersistableArrayList<Item>();

  /**
   * Adds, removes, dirtiness and reset.
   */
  @Test
  public void tracksChangesUntilReset() {
    assertSame(fresh, list.insert(fresh));
    list.add(stored);
    assertEquals(Arrays.asList(fresh, stored), list.getAddedObjects());
    list.reset();
    assertTrue(list.isRetrieved());
    assertFalse(list.isDirty(new HashSet<>()));

    // The unstored item has a null id, so its removal is not recorded; only the item with an id
    // appears among the removed objects.
    list.remove(stored);
    list.remove(fresh);
    assertEquals(Collections.singletonList(stored), list.getRemovedObjects());
    assertTrue(list.isDirty(null));
    // Inserting and then removing the same unstored item cancels out: nothing is left among the
    // added objects, and the earlier removal stays.
    list.insert(fresh);
    list.remove(fresh);
    assertTrue(list.getAddedObjects().isEmpty());
    assertEquals(Collections.singletonList(stored), list.getRemovedObjects());

    list.reset();
    assertTrue(list.getRemovedObjects().isEmpty());
    list.add(fresh);
    list.reset();
    // After the reset the list holds no pending adds or removes, so the dirtiness asserted next
    // can only come from the element's own flag.
    fresh.dirty = true;
    assertTrue(list.isDirty(new HashSet<>()));
  }

  /**
   * A clone holds copies of the elements.
   */
  @Test
  public void cloneCopiesEachElement() {
    list.add(stored);
    // Item.clone builds a new Item from the id and name, so the copy is a different object with
    // the same name.
    final PersistableList<Item> copy = list.clone(1);
    assertEquals(1, copy.size());
    assertNotSame(stored, copy.get(0));
    assertEquals("A", copy.get(0).name);
  }

  /**
   * Positions are not persisted, so a positioned add is refused.
   */
  @Test
  public void refusesPositionedAdd() {
    assertThrows(UnsupportedOperationException.class, () -> list.add(0, stored));
  }
}
