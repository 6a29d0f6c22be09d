/*
 * JUnit assertions over the business rule violations returned by a persist call. The core overload
 * fails on any violation when no rule id is expected, and otherwise requires every violation to
 * carry that id and at least one to exist. The other overloads turn a standard rule into its id,
 * or pass null.
 */
package galvalor.util;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.Assert;

import galvalor.service.BusinessRuleViolation;

public class JUnitUtil {

  public static void assertGalvalorPersist(@Nullable final String message,
                                         @NotNull final Set<BusinessRuleViolation> ret, @Nullable Integer ruleId) {
    for (BusinessRuleViolation violation : ret) {
      final StringBuilder mes = new StringBuilder();
      if (message != null) {
        mes.append('[').append(message).append("] ");
      }
      mes.append("Unexpected business rule violation: ");
      mes.append(violation.getBusinessRuleId()).append(" is violated for field ");
      mes.append(violation.getField()).append(" on ");
      mes.append(violation.getPersistable().getClass().getName());
      // With an expected id, the built text is only the failure message for a mismatching
      // violation.
      if (ruleId != null) {
        Assert.assertEquals(mes.toString(), violation.getBusinessRuleId(), ruleId);
      } else {
        Assert.fail(mes.toString());
      }
    }
    // Checked after the loop so an empty set still fails when a rule was expected; a null message
    // prints as "[null]".
    if (ruleId != null && ret.isEmpty()) {
      Assert.fail("[" + message + "] I expected the violation of rule: " + ruleId + ", but this rule did not fire");
    }
  }

  public static void assertGalvalorPersist(@NotNull final Set<BusinessRuleViolation> ret,
                                         @Nullable BusinessRuleViolation.StandardRule rule) {
    JUnitUtil.assertGalvalorPersist(null, ret, rule == null ? null : rule.ruleId);
  }

  public static void assertGalvalorPersist(@Nullable final String message, @NotNull final Set<BusinessRuleViolation> ret,
                                         @Nullable BusinessRuleViolation.StandardRule rule) {
    JUnitUtil.assertGalvalorPersist(message, ret, rule == null ? null : rule.ruleId);
  }

  public static void assertGalvalorPersist(@NotNull final Set<BusinessRuleViolation> ret) {
    // The cast chooses the Integer overload, since a bare null would match the StandardRule
    // overload too.
    JUnitUtil.assertGalvalorPersist(null, ret, (Integer) null);
  }

}
