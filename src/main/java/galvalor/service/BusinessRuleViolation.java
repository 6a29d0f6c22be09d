package galvalor.service;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jetbrains.annotations.NotNull;

import galvalor.api.Persistable;
import galvalor.exceptions.JSONException;
import galvalor.util.JSONWriter;

/**
 * One violated business rule on one field of one persistable. The message may hold parameters
 * between curly braces, see {@link galvalor.util.BusinessRuleMessageUtils}.
 */
public class BusinessRuleViolation {
  /**
   * The business rules that the library knows by itself.
   */
  public enum StandardRule {
    /**
     * A mandatory field left empty.
     */
    MANDATORY(1),
    /**
     * A value longer than its field's maximum.
     */
    MAX_LENGTH(2);

    /**
     * The id of the rule.
     */
    public final Integer ruleId;

    StandardRule(int ruleId) {
      this.ruleId = ruleId;
    }
  }

  /**
   * The object that violates the rule.
   */
  private final Persistable persistable;
  /**
   * The field that violates the rule.
   */
  private final String field;
  /**
   * The id of the rule.
   */
  private final Integer businessRuleId;
  /**
   * The message, with parameters between curly braces.
   */
  private final String message;

  /**
   * Constructor.
   *
   * @param persistable    the object that violates the rule.
   * @param field          the field that violates the rule.
   * @param businessRuleId the id of the rule.
   * @param message        the message, with parameters between curly braces.
   */
  public BusinessRuleViolation(Persistable persistable, String field, Integer businessRuleId, String message) {
    this.persistable = persistable;
    this.field = field;
    this.businessRuleId = businessRuleId;
    this.message = message;
  }

  /**
   * @return the object that violates the rule.
   */
  public Persistable getPersistable() {
    return persistable;
  }

  /**
   * @return the field that violates the rule.
   */
  public String getField() {
    return field;
  }

  /**
   * @return the id of the rule.
   */
  public Integer getBusinessRuleId() {
    return businessRuleId;
  }

  /**
   * The violation as one JSON object, for example {ruleId:2,field:"name",message:"{name} exceeds {max}"}.
   *
   * @return the JSON.
   */
  @NotNull
  public String toJSON() {
    final StringWriter json = new StringWriter();
    final JSONWriter writer = new JSONWriter(new PrintWriter(json));
    writer.print('{');
    writer.kvp("ruleId", businessRuleId);
    writer.print(',');
    writer.quoted("field", field);
    writer.print(',');
    try {
      writer.escaped("message", message);
    } catch (JSONException e) {
      // A string is read without I/O, so this does not happen.
      throw new IllegalStateException(e);
    }
    writer.print('}');
    writer.flush();
    return json.toString();
  }
}
