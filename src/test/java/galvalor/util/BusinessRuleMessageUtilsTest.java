/*
 * Checks that getBusinessRuleMessageParams appends each name between braces to the given list, in
 * the order it appears, and appends nothing for a message without braces.
 */
package galvalor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Parameters of business-rule messages.
 */
public class BusinessRuleMessageUtilsTest {
  /**
   * Each text between braces, in order; none without braces.
   */
  @Test
  public void collectsParamsInOrder() {
    final List<String> params = new ArrayList<String>();
    // The result comes back through the passed list, not as a return value, so each case supplies
    // its own empty list.
    BusinessRuleMessageUtils.getBusinessRuleMessageParams("{name} exceeds {max}", params);
    assertEquals(Arrays.asList("name", "max"), params);
    final List<String> none = new ArrayList<String>();
    BusinessRuleMessageUtils.getBusinessRuleMessageParams("no params", none);
    assertTrue(none.isEmpty());
  }
}
