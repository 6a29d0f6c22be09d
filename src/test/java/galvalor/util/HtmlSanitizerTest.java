package galvalor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import galvalor.exceptions.FieldException;

/**
 * {@link HtmlSanitizer} with a standard policy.
 */
public class HtmlSanitizerTest {
  /**
   * A script goes, bold text stays.
   */
  @Test
  public void removesScriptsAndKeepsMarkup() throws FieldException {
    assertEquals("<b>bold</b>", HtmlSanitizer.clean("antisamy-slashdot.xml", "<b>bold</b><script>alert(1)</script>"));
  }

  /**
   * Input over the maximum size is refused.
   */
  @Test
  public void refusesOversizedInput() {
    final String html = "x".repeat(Integer.parseInt(HtmlSanitizer.MAX_INPUT_SIZE) + 1);
    assertThrows(FieldException.class, () -> HtmlSanitizer.clean("antisamy-slashdot.xml", html));
  }
}
