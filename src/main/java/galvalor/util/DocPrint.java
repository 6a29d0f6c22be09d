package galvalor.util;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Node;

/**
 * Prints a {@link Node} to {@link System#out}.
 */
public class DocPrint {
  /**
   * Prints the node to {@link System#out}
   *
   * @param doc the Node to print.
   */
  public static void print(@NotNull final Node doc) {
    final Source source = new DOMSource(doc);
    final Result result = new StreamResult(System.out);
    // A Transformer made without a stylesheet copies the node unchanged. A blank line is printed
    // before and after it.
    final TransformerFactory transformerFactory = TransformerFactory.newInstance();
    try {
      System.out.println();
      final Transformer transformer = transformerFactory.newTransformer();
      transformer.transform(source, result);
      System.out.println();
    } catch (TransformerConfigurationException e1) {
      // Configuration failures print a stack trace. Transformation failures are dropped, which can
      // leave partial output.
      e1.printStackTrace();
    } catch (TransformerException e) {
      // transformation errors are ignored
    }
  }
}
