package galvalor.util;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Functional utilities for extracting the placeholder parameters from {@link
 * galvalor.service.BusinessRuleViolation} messages.
 */
public class BusinessRuleMessageUtils {
  /**
   * Parses the message of a BusinessRuleViolation and adds the parameters, the
   * texts between curly braces, to the parameter list.
   *
   * @param tmpMessage message to parse.
   * @param params     the list to which we will add the parameters in the order
   *                   they appear in the message
   */
  public static void getBusinessRuleMessageParams(@NotNull final String tmpMessage,
                                                  @NotNull final List<String> params) {
    // Collects each text between braces in order. Example: "{name} exceeds {max}" adds "name" and
    // then "max". Each '{' is expected to have a '}' after it.
    String tmp = tmpMessage;
    if (tmp.contains("{")) {
      final int beginIndex = tmp.indexOf("{");
      final int endIndex = tmp.indexOf("}");
      params.add(tmp.substring(beginIndex + 1, endIndex));
      tmp = tmp.substring(endIndex + 1);
      if (tmp.contains("{")) {
        getBusinessRuleMessageParams(tmp, params);
      }
    }
  }
}
