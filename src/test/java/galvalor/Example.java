package galvalor;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import galvalor.api.Persistable;
import galvalor.api.SortedPersistable;
import galvalor.service.BusinessRuleViolation;
import galvalor.set.PersistableSortedArrayList;
import galvalor.util.HtmlSanitizer;
import galvalor.util.JSONWriter;

/**
 * Plays a caller of the library: a sorted list of its own persistables, a JSON response of them,
 * a response to a violated business rule and a cleaned HTML snippet.
 */
public class Example {
  /**
   * The caller's persistable, ordered by its sort order.
   */
  public static class Item implements SortedPersistable, Comparable<Item> {
    /**
     * The id, null until stored.
     */
    public final Long id;
    /**
     * The name.
     */
    public final String name;
    /**
     * The position in its list.
     */
    public int sortOrder;
    /**
     * Whether the item has changes that are not yet persisted.
     */
    public boolean dirty;

    /**
     * Constructor.
     *
     * @param id   the id, or null.
     * @param name the name.
     */
    public Item(@Nullable Long id, String name) {
      this.id = id;
      this.name = name;
    }

    @Override
    public Long getId() {
      return id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Persistable> T clone(int depth) {
      return (T) new Item(id, name);
    }

    @Override
    public boolean isDirty(@Nullable Set<Persistable> ignore) {
      return dirty;
    }

    @Override
    public void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
    }

    @Override
    public int compareTo(Item o) {
      return Integer.compare(sortOrder, o.sortOrder);
    }

    @Override
    public String toString() {
      return name + sortOrder;
    }
  }

  /**
   * Runs the example.
   *
   * @param args not used.
   * @throws Exception when the library fails.
   */
  public static void main(String[] args) throws Exception {
    final Item a = new Item(1L, "A");
    final Item b = new Item(2L, "B");
    final Item c = new Item(3L, "C");
    final PersistableSortedArrayList<Item> list = new PersistableSortedArrayList<Item>(false);
    list.addAll(Arrays.asList(a, b, c));
    list.move(c, 0);
    list.remove(b);
    System.out.println("order " + Arrays.toString(list.toArray()) + ", added " + list.getAddedObjects()
        + ", removed " + list.getRemovedObjects() + ", dirty " + list.isDirty(null));

    final JSONWriter json = new JSONWriter(new PrintWriter(System.out));
    json.responseWithArrayStart();
    char comma = ' ';
    for (Item item : list) {
      json.print(comma);
      json.print('{');
      json.kvp("id", item.id);
      json.print(',');
      json.escaped("name", item.name);
      json.print('}');
      comma = ',';
    }
    json.responseWithArrayEnd();
    json.print('\n');
    json.persist(Collections.singleton(new BusinessRuleViolation(a, "name",
        BusinessRuleViolation.StandardRule.MAX_LENGTH.ruleId, "{name} exceeds {max}")));
    json.print('\n');
    json.flush();

    System.out.println(HtmlSanitizer.clean("antisamy-slashdot.xml", "<b>bold</b><script>alert(1)</script>"));
  }
}
