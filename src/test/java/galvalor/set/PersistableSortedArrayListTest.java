package galvalor.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import galvalor.Example.Item;
import galvalor.exceptions.ObjectNotFoundException;

/**
 * Ordering of {@link PersistableSortedArrayList}.
 */
public class PersistableSortedArrayListTest {
  private final Item a = new Item(1L, "A");
  private final Item b = new Item(2L, "B");
  private final Item c = new Item(3L, "C");
  private final Item d = new Item(4L, "D");

  private PersistableSortedArrayList<Item> listOf(boolean asNtoM) {
    final PersistableSortedArrayList<Item> list = new PersistableSortedArrayList<Item>(asNtoM);
    list.addAll(Arrays.asList(a, b, c, d));
    return list;
  }

  private static String order(List<Item> list) {
    return new ArrayList<Item>(list).toString();
  }

  /**
   * In 1:N mode sort orders follow additions and moves.
   */
  @Test
  public void oneToManyMoveRenumbers() throws ObjectNotFoundException {
    final PersistableSortedArrayList<Item> list = listOf(false);
    assertEquals("[A0, B1, C2, D3]", order(list));
    list.move(a, 2);
    assertEquals("[B0, C1, A2, D3]", order(list));
  }

  /**
   * In N:M mode a move reorders the list itself, in both directions.
   */
  @Test
  public void manyToManyMoveReorders() throws ObjectNotFoundException {
    final PersistableSortedArrayList<Item> list = listOf(true);
    list.move(a, 2);
    assertEquals(Arrays.asList(b, c, a, d), list);
    final PersistableSortedArrayList<Item> other = listOf(true);
    other.move(d, 1);
    assertEquals(Arrays.asList(a, d, b, c), other);
  }

  /**
   * A move alone makes the list dirty until reset.
   */
  @Test
  public void moveAloneMakesDirty() throws ObjectNotFoundException {
    final PersistableSortedArrayList<Item> list = listOf(true);
    list.reset();
    list.move(b, 0);
    assertTrue(list.isDirty(null));
    list.reset();
    assertFalse(list.isDirty(null));
  }

  /**
   * removeFrom removes each element from the position on.
   */
  @Test
  public void removeFromDropsTheTail() {
    final PersistableSortedArrayList<Item> list = listOf(true);
    list.reset();
    list.removeFrom(1);
    assertEquals(Arrays.asList(a), list);
    assertEquals(Arrays.asList(b, c, d), list.getRemovedObjects());
  }

  /**
   * A move of a stranger or past the end is refused.
   */
  @Test
  public void moveErrors() {
    final PersistableSortedArrayList<Item> list = listOf(true);
    assertThrows(ObjectNotFoundException.class, () -> list.move(new Item(5L, "E"), 0));
    assertThrows(IndexOutOfBoundsException.class, () -> list.move(a, 4));
  }
}
