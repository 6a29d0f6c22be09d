/*
 * Checks JSONWriter output by writing into a StringWriter and reading it back through the written
 * helper. Keys are unquoted, and strings are quoted with quotes, backslashes and line breaks
 * escaped. SQL numeric types stay bare, dates use compact digit forms, and null becomes the
 * literal null. The envelopes wrap data in a response with a status code, and persist turns
 * violations into a status 1 response.
 */
package galvalor.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import galvalor.Example.Item;
import galvalor.service.BusinessRuleViolation;

/**
 * Values and responses of {@link JSONWriter}.
 */
public class JSONWriterTest {
  private final StringWriter written = new StringWriter();
  private final JSONWriter writer = new JSONWriter(new PrintWriter(written));

  /**
   * Flushes before reading so that nothing still held by the writer chain is missed. It then
   * empties the buffer, so each assertion sees only what was written since the previous one.
   */
  private String written() {
    writer.flush();
    final String json = written.toString();
    written.getBuffer().setLength(0);
    return json;
  }

  /**
   * Escaped, raw, quoted, date and null values.
   */
  @Test
  public void writesValues() throws Exception {
    // The input holds a quote, a backslash followed by n, a newline and a carriage return. The
    // expected text shows that each becomes a two-character escape: the backslash becomes a
    // doubled backslash, and the newline becomes backslash n.
    writer.escaped("e", "q\"b\\n\nr\r");
    // The bytes are read as UTF-8 text: é comes through unchanged, and the quote is escaped as it
    // is for escaped.
    writer.stream("s", new ByteArrayInputStream("é\"".getBytes(StandardCharsets.UTF_8)), false);
    assertEquals("e:\"q\\\"b\\\\n\\nr\\r\"s:\"é\\\"\"", written());
    // rs chooses the form from the SQL type: the same text 42 is written bare for Types.INTEGER
    // and quoted for Types.VARCHAR.
    writer.rs(Types.INTEGER, "i", "42");
    writer.rs(Types.VARCHAR, "v", "42");
    assertEquals("i:42v:\"42\"", written());
    // GregorianCalendar months count from 0, so the 7 here is the eighth month, which is the 08 in
    // both expected strings. date keeps only the day, and dateTime adds hour, minute and second.
    final Date date = new GregorianCalendar(2026, 7, 1, 13, 45, 2).getTime();
    writer.date("d", date);
    writer.dateTime("t", date);
    assertEquals("d:\"20260801\"t:\"20260801134502\"", written());
    // Each writer puts a bare null for a missing value; date and dateTime do so in their
    // three-argument form with true.
    writer.escaped("a", null);
    writer.rs(Types.VARCHAR, "b", null);
    writer.date("c", null, true);
    writer.dateTime("d", null, true);
    assertEquals("a:nullb:nullc:nulld:null", written());
  }

  /**
   * Dates written by several threads at once keep their own values.
   */
  @Test
  public void writesDatesConcurrently() throws Exception {
    // Eight tasks share four threads, so date formatting runs at the same time on several threads.
    // Each task writes 10000 copies of its own day, and the output must hold only that day.
    final ExecutorService pool = Executors.newFixedThreadPool(4);
    final List<Future<String>> days = new ArrayList<>();
    for (int day = 1; day <= 8; day++) {
      final Date date = new GregorianCalendar(2026, 0, day).getTime();
      days.add(pool.submit(() -> {
        final StringWriter out = new StringWriter();
        final JSONWriter dates = new JSONWriter(new PrintWriter(out));
        for (int i = 0; i < 10000; i++) {
          dates.date("d", date);
        }
        dates.flush();
        return out.toString();
      }));
    }
    for (int day = 1; day <= 8; day++) {
      // day runs from 1 to 8, so the single digit after 2026010 completes the eight-digit date
      // text that the task must have written.
      assertEquals(String.join("", Collections.nCopies(10000, "d:\"2026010" + day + "\"")), days.get(day - 1).get());
    }
    pool.shutdown();
  }

  /**
   * The response envelopes, and the content type of an HTTP response.
   */
  @Test
  public void writesEnvelopes() throws Exception {
    // responseStart opens the response with status 0 and a data key, and responseEnd closes both
    // braces, so whatever is printed in between becomes the data value.
    writer.responseStart();
    writer.print('1');
    writer.responseEnd();
    assertEquals("{response:{status:0,data:1}}", written());
    // Success, expired and refused each write a bare envelope, with status 0, 2 and 3
    // respectively.
    writer.responseSuccess();
    writer.expired();
    writer.refused();
    assertEquals("{response:{status:0}}{response:{status:2}}{response:{status:3}}", written());
    writer.responseWithArrayStart();
    writer.responseWithArrayEnd();
    // The page's toJSON pairs go inside a page object ahead of the data array. The same
    // responseWithArrayEnd closes either array form.
    writer.responseWithPageStart(() -> "total:3");
    writer.responseWithArrayEnd();
    assertEquals("{response:{status:0,data:[]}}{response:{status:0,page:{total:3},data:[]}}", written());

    final String[] contentType = new String[1];
    // A dynamic proxy implements HttpServletResponse: it records the content type and returns a
    // PrintWriter on the same buffer. It answers null to every other call.
    final HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {HttpServletResponse.class}, (proxy, method, args) -> {
          if (method.getName().equals("setContentType")) {
            contentType[0] = (String) args[0];
          }
          return method.getName().equals("getWriter") ? new PrintWriter(written) : null;
        });
    // A writer built from a response sets the content type to application/json and writes through
    // that response's writer.
    final JSONWriter responseWriter = new JSONWriter(response);
    responseWriter.responseSuccess();
    responseWriter.flush();
    assertEquals("application/json", contentType[0]);
    assertEquals("{response:{status:0}}", written());
  }

  /**
   * Success for no violations, else each violation.
   */
  @Test
  public void writesPersistResults() {
    // An empty violation set gives the plain success envelope.
    writer.persist(Collections.emptySet());
    assertEquals("{response:{status:0}}", written());
    final Item item = new Item(1L, "A");
    // A LinkedHashSet keeps insertion order, which fixes the order of the violations. The expected
    // text has a space before the first violation, a comma before the second, and escaped quotes
    // in the message.
    writer.persist(new LinkedHashSet<BusinessRuleViolation>(Arrays.asList(
        new BusinessRuleViolation(item, "name", 1, "say \"hi\""),
        new BusinessRuleViolation(item, "text", 2, "{text} exceeds {max}"))));
    assertEquals("{response:{status:1,violations:[ {ruleId:1,field:\"name\",message:\"say \\\"hi\\\"\"},"
        + "{ruleId:2,field:\"text\",message:\"{text} exceeds {max}\"}]}}", written());
  }
}
