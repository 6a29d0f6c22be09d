/*
 * Runs a JAXP schema validation with DefaultErrorHandler as the error handler. It checks that the
 * error for an invalid value is kept as a child element named errors, with the line, column and
 * message text.
 */
package galvalor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Validator;

import org.dom4j.Element;
import org.junit.Test;

/**
 * {@link DefaultErrorHandler} in a schema validation.
 */
public class DefaultErrorHandlerTest {
  /**
   * An invalid value ends up in the errors element with its position.
   */
  @Test
  public void collectsValidationErrors() throws Exception {
    // The inline schema declares a single element n of type xs:int, so non-numeric text inside n
    // is invalid.
    final Validator validator = javax.xml.validation.SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
        .newSchema(new StreamSource(new StringReader("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:element name='n' type='xs:int'/></xs:schema>")))
        .newValidator();
    final DefaultErrorHandler handler = new DefaultErrorHandler();
    validator.setErrorHandler(handler);
    validator.validate(new StreamSource(new StringReader("<n>x</n>")));
    final Element error = handler.getErrors().elements().get(0);
    assertEquals("errors", error.getName());
    assertEquals("1", error.attributeValue("line"));
    assertEquals("9", error.attributeValue("column"));
    assertTrue(error.getText(), error.getText().contains("'x'"));
  }
}
