package galvalor.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.jetbrains.annotations.NotNull;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * This is a standard error handler, which collects all errors and
 * also warnings in an xml errors element. The xml file is in the format of:
 *
 * <errors>
 * <warning column="204" line="11" systemId="file:/D:/head/webapp/src/main/webapp/xml/agreement.xml">cvc-datatype-valid.1.2.1: 'not-a-date' is not a valid value for 'date'.</warning>
 * </errors>
 * <errors>
 * <errors column="204" line="11" systemId="file:/D:/head/webapp/src/main/webapp/xml/agreement.xml">cvc-complex-type.2.2: Element 'mandatory' cannot have character [children], because the type's content type is element-only.</errors>
 * </errors>
 * <errors>
 * <fatalError column="204" line="11" systemId="file:/D:/head/webapp/src/main/webapp/xml/agreement.xml">cvc-complex-type.2.4.b: The content of element 'person' is not complete.</fatalError>
 * </errors>
 */
public class DefaultErrorHandler implements ErrorHandler {
  /**
   * The logger.
   */
  private static final transient Logger logger = Logger.getLogger("galvalor.util.DefaultErrorHandler");
  /**
   * The element to which we add errors.
   */
  private final Element errors;

  /**
   * Constructor initializing a new empty errors element.
   */
  public DefaultErrorHandler() {
    // One root collects every report for the lifetime of this handler.
    errors = DocumentHelper.createElement("errors");
  }

  /**
   * This is the root element of the XML fragment.
   *
   * @return the root element. Otherwise will an empty Element be returned.
   */
  @NotNull
  public Element getErrors() {
    // The live element is returned, so it keeps growing with later reports.
    return errors;
  }

  /**
   * Adds one exception to the element.
   *
   * @param element   to add the exception to.
   * @param exception to add.
   */
  protected void addException(@NotNull final Element element,
                              @NotNull final SAXParseException exception) {
    // SAX gives -1 for a line or column it does not know. That value is written as is.
    element.addAttribute("column", Integer.toString(exception.getColumnNumber()));
    element.addAttribute("line", Integer.toString(exception.getLineNumber()));
    final String publicId = exception.getPublicId();
    // Missing or empty ids are left out rather than written as empty attributes.
    if (publicId != null && publicId.length() > 0) {
      element.addAttribute("publicId", publicId);
    }
    final String systemId = exception.getSystemId();
    if (systemId != null && systemId.length() > 0) {
      element.addAttribute("systemId", systemId);
    }
    element.addText(exception.getMessage());
  }

  @Override
  public void error(@NotNull SAXParseException exception) {
    // Errors are stored in child elements that are also named "errors". No handler throws, so
    // reports are only collected and logged. Each log writes the whole accumulated element.
    addException(errors.addElement("errors"), exception);
    logger.log(Level.INFO, "XML file is invalid: {0}", errors.asXML());
  }

  @Override
  public void fatalError(@NotNull SAXParseException exception) {
    addException(errors.addElement("fatalError"), exception);
    logger.log(Level.INFO, "XML file is invalid: {0}", errors.asXML());
  }

  @Override
  public void warning(@NotNull SAXParseException exception) {
    addException(errors.addElement("warning"), exception);
    // Warnings are logged at FINE and errors at INFO, so warnings are hidden at default levels.
    logger.log(Level.FINE, "XML file is invalid: {0}", errors.asXML());
  }
}
