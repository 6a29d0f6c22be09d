package galvalor.util;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.owasp.validator.html.AntiSamy;
import org.owasp.validator.html.CleanResults;
import org.owasp.validator.html.Policy;
import org.owasp.validator.html.PolicyException;
import org.owasp.validator.html.ScanException;

import galvalor.exceptions.FieldException;

/**
 * Cleans a piece of HTML code of malicious XSS scripting.
 */
public class HtmlSanitizer {
  /**
   * The logger.
   */
  private static final transient Logger logger = Logger.getLogger("galvalor.html.HtmlSanitizeFactory");
  /**
   * Cache of different policies we used.
   */
  private static final Map<String, Policy> cache = new ConcurrentHashMap<String, Policy>();
  /**
   * Maximum size of input.
   */
  public static final String MAX_INPUT_SIZE = "100000";

  /**
   * Utility class, private constructor.
   */
  private HtmlSanitizer() {
  }

  /**
   * Cleans the {@param dirtyHtml} of {@param policy}, which is the location of the policy.
   *
   * @param policy    the policy xml file OWASP AntiSamy policy.
   * @param dirtyHtml dirty raw HTML with possible XSS
   * @return clean HTML
   * @throws FieldException when something wrong occurred
   */
  @SuppressWarnings({"unchecked"})
  @NotNull
  public static String clean(@NotNull final String policy, @NotNull final String dirtyHtml)
      throws FieldException {
    try {
      // Each policy is loaded once per name and cached, with maxInputSize set before caching so
      // every scan shares the limit.
      if (!cache.containsKey(policy)) {
        final Policy pol = Policy.getInstance(ResourceFileHandler.findPolicy(policy));
        // setDirective takes string values, hence the String constant.
        pol.setDirective("maxInputSize", MAX_INPUT_SIZE);
        cache.put(policy, pol);
      }
    } catch (PolicyException e) {
      // A failed load caches nothing, so the next call tries again.
      throw new FieldException("Failed to set policy (" + policy + ") file.", e);
    } catch (FileNotFoundException e) {
      throw new FieldException("Failed to set policy (" + policy + ") file.", e);
    }
    try {
      // A new AntiSamy is made per call and only the cached Policy is shared.
      final AntiSamy antiSamy = new AntiSamy();
      final CleanResults cr = antiSamy.scan(dirtyHtml, cache.get(policy));
      // Scan messages are only logged. The cleaned HTML is still returned.
      for (Object error : cr.getErrorMessages()) {
        logger.log(Level.INFO, "Message in html handling for antisamy: {0}", error);
      }
      return cr.getCleanHTML();
    } catch (PolicyException e) {
      throw new FieldException("Failed due to policy error, have a look at your policy file " + policy, e);
    } catch (ScanException e) {
      // The exception message includes the full raw input.
      throw new FieldException("Failed to scan html: " + dirtyHtml, e);
    }
  }
}
