package galvalor.util;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

import galvalor.Example.Item;
import galvalor.service.BusinessRuleViolation;
import galvalor.service.BusinessRuleViolation.StandardRule;

/**
 * Assertions of {@link JUnitUtil}.
 */
public class JUnitUtilTest {
  private final Set<BusinessRuleViolation> mandatory = Collections.singleton(
      new BusinessRuleViolation(new Item(1L, "A"), "name", StandardRule.MANDATORY.ruleId, "{name} is mandatory"));

  /**
   * The expected rule, or no violation when none is expected, passes.
   */
  @Test
  public void passesTheExpectedRule() {
    JUnitUtil.assertGalvalorPersist(mandatory, StandardRule.MANDATORY);
    JUnitUtil.assertGalvalorPersist(Collections.emptySet());
  }

  /**
   * An unexpected violation fails and names rule, field and class.
   */
  @Test
  public void failsOnAnUnexpectedViolation() {
    final AssertionError error = assertThrows(AssertionError.class, () -> JUnitUtil.assertGalvalorPersist(mandatory));
    assertTrue(error.getMessage(), error.getMessage().contains("1 is violated for field name on " + Item.class.getName()));
    assertThrows(AssertionError.class, () -> JUnitUtil.assertGalvalorPersist("save", mandatory, StandardRule.MAX_LENGTH));
  }

  /**
   * An expected rule that did not fire fails.
   */
  @Test
  public void failsWhenTheExpectedRuleDidNotFire() {
    assertThrows(AssertionError.class,
        () -> JUnitUtil.assertGalvalorPersist(Collections.emptySet(), StandardRule.MAX_LENGTH));
  }
}
