package galvalor.util;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

import galvalor.Example.Item;
import galvalor.service.BusinessRuleViolation;
import galvalor.service.BusinessRuleViolation.StandardRule;

public class JUnitUtilTest {
  private final Set<BusinessRuleViolation> mandatory = Collections.singleton(
      new BusinessRuleViolation(new Item(1L, "A"), "name", StandardRule.MANDATORY.ruleId, "{name} is mandatory"));

  @Test
  public void passesTheExpectedRule() {
    JUnitUtil.assertGalvalorPersist(mandatory, StandardRule.MANDATORY);
    JUnitUtil.assertGalvalorPersist(Collections.emptySet());
  }

  @Test
  public void failsOnAnUnexpectedViolation() {
    final AssertionError error = assertThrows(AssertionError.class, () -> JUnitUtil.assertGalvalorPersist(mandatory));
    assertTrue(error.getMessage(), error.getMessage().contains("1 is violated for field name on " + Item.class.getName()));
    assertThrows(AssertionError.class, () -> JUnitUtil.assertGalvalorPersist("save", mandatory, StandardRule.MAX_LENGTH));
  }

  @Test
  public void failsWhenTheExpectedRuleDidNotFire() {
    assertThrows(AssertionError.class,
        () -> JUnitUtil.assertGalvalorPersist(Collections.emptySet(), StandardRule.MAX_LENGTH));
  }
}
