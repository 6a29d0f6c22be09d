/*
 * Redirects System.out into a byte buffer while DocPrint.print writes a small parsed DOM document.
 * It then checks that the captured text contains the document's markup.
 */
package galvalor.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * {@link DocPrint} to System.out.
 */
public class DocPrintTest {
  /**
   * The printed text holds the document.
   */
  @Test
  public void printsTheXml() throws Exception {
    // The real stream is kept and put back in finally, so a failure in print does not leave
    // System.out redirected for later tests.
    final PrintStream out = System.out;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      DocPrint.print(DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream("<a><b>t</b></a>".getBytes())));
    } finally {
      System.setOut(out);
    }
    assertTrue(printed.toString(), printed.toString().contains("<a><b>t</b></a>"));
  }
}
