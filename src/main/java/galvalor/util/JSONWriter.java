package galvalor.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.sql.Types;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import galvalor.api.fetch.Page;
import galvalor.db.SQLParameter;
import galvalor.exceptions.JSONException;
import galvalor.exceptions.PagingException;
import galvalor.service.BusinessRuleViolation;

/**
 * Writes JSON responses to a {@link PrintWriter}.
 */
public class JSONWriter {
  /**
   * the logger.
   */
  static final transient Logger logger = Logger.getLogger("galvalor.util.JSONWriter");
  /**
   * JSON response status.
   */
  public static enum ResponseStatus {
    /**
     * Success.
     */
    success,
    /**
     * BR Violated.
     */
    brViolated,
    /**
     * Session expired.
     */
    expired,
    /**
     * Access refused.
     */
    refused
  }

  /**
   * For internal use only to generate JSON.
   */
  final PrintWriter out;

  /**
   * Constructor giving you access to the output stream.
   *
   * @param resp the output stream
   * @throws java.io.IOException if the response cannot be written to
   */
  public JSONWriter(@NotNull final HttpServletResponse resp) throws IOException {
    this(resp.getWriter());
    resp.setContentType("application/json");
  }

  /**
   * Constructor giving you access to the output stream.
   *
   * @param out the output stream
   */
  public JSONWriter(@NotNull final PrintWriter out) {
    this.out = out;
  }

  /**
   * Prints null.
   */
  public void nullOut() {
    out.print("null");
  }

  /**
   * Prints a simple key to indicate an object will follow.
   *
   * @param key the key to print
   */
  public void key(@NotNull final String key) {
    // Keys are written unquoted with no separator, so callers write the commas. A strict JSON
    // parser rejects unquoted keys.
    out.print(key);
    out.print(':');
  }

  /**
   * Prints a quoted key to indicate an object will follow.
   *
   * @param key the key to print
   */
  public void keyQuoted(@NotNull final String key) {
    out.print('"');
    out.print(key);
    out.print('"');
    out.print(':');
  }

  /**
   * Writes a generic {@link java.sql.ResultSet#getObject(int)} to JSON.
   *
   * @param sqlType the {@link java.sql.Types} value of the column
   * @param key     the key to print
   * @param value   the value to print
   * @throws JSONException normally should not happen when writing a ResultSet
   */
  public void rs(final int sqlType, @NotNull final String key, @Nullable final String value)
      throws JSONException {
    key(key);
    // BIGINT, INTEGER and DOUBLE are written raw and every other type is quoted and escaped.
    // Example: INTEGER "42" gives key:42 and VARCHAR "42" gives key:"42".
    if (value == null) {
      nullOut();
    } else if (sqlType != Types.BIGINT
        && sqlType != Types.INTEGER
        && sqlType != Types.DOUBLE) {
      out.print('"');
      new JSONTokener(value).stream(out);
      out.print('"');
    } else {
      out.print(value);
    }
  }

  /**
   * Writes an escaped JSON from the value.
   *
   * @param key   the key to print
   * @param value the value to print
   * @throws JSONException normally should not happen when writing a ResultSet
   */
  public void escaped(@NotNull final String key, @Nullable final String value)
      throws JSONException {
    key(key);
    if (value == null) {
      nullOut();
    } else {
      out.print('"');
      new JSONTokener(value).stream(out);
      out.print('"');
    }
  }

  /**
   * Writes an quoted JSON from the value.
   *
   * @param value the value to print
   */
  public void quoteValue(@Nullable final Object value) {
    // The value's toString is written unescaped, so it must hold no quote or backslash.
    if (value == null) {
      nullOut();
    } else {
      out.print('"');
      out.print(value);
      out.print('"');
    }
  }

  /**
   * Writes an quoted JSON from the value. No escaping takes place of the value. Use
   * {@link #rs(int, String, String)} or else use {@link #stream(String, java.io.InputStream, boolean)}
   * if you will return a Stream.
   *
   * @param key   the key
   * @param value the value
   */
  public void quoted(@NotNull final String key, @Nullable final Object value) {
    key(key);
    quoteValue(value);
  }

  /**
   * Writes an kvp out in JSON format. No escaping takes place of the value.
   *
   * @param key   the key
   * @param value the value
   */
  public void kvp(@NotNull final String key, @Nullable final Object value) {
    key(key);
    if (value == null) {
      nullOut();
    } else {
      out.print(value);
    }
  }

  /**
   * Streams the value to {@link #out} in quoted UTF 8 format. If the value was null then
   * null is written as JSON value.
   *
   * @param key     the of the value
   * @param in      the stream
   * @param wasNull whether the stream was null in the database.
   * @throws JSONException if something goes wrong
   */
  public void stream(@NotNull final String key, final InputStream in, boolean wasNull)
      throws JSONException {
    key(key);
    // Only wasNull decides on null, and in is not checked. The stream is decoded as UTF-8 and is
    // not closed here.
    if (wasNull) {
      nullOut();
    } else {
      out.print('"');
      try {
        new JSONTokener(new InputStreamReader(in, "UTF-8")).stream(out);
      } catch (UnsupportedEncodingException ex) {
        throw new JSONException(ex);
      }
      out.print('"');
    }
  }

  /**
   * Prints the Date, or null if the database was null (wasNull is managed on master level).
   *
   * @param key     the key
   * @param date    the date
   * @param wasNull whether the date was null in the database.
   */
  public void date(@NotNull final String key, final Date date, boolean wasNull) {
    // null is written only when wasNull is set and date is null. Any other case converts the date.
    if (wasNull && date == null) {
      key(key);
      nullOut();
    } else {
      date(key, new java.util.Date(date.getTime()));
    }
  }

  /**
   * Prints the modern Date, or null if the date was null in the table..
   *
   * @param key  the key
   * @param date the date
   */
  public void date(@NotNull final String key, @Nullable final java.util.Date date) {
    key(key);
    if (date == null) {
      nullOut();
    } else {
      out.print('"');
      out.print(SQLParameter.yyyyMMdd.format(date));
      out.print('"');
    }
  }

  /**
   * Prints the Date with time, or null if the database was null (wasNull is managed on master level).
   *
   * @param key     the key
   * @param date    the Timestamp
   * @param wasNull whether the date was null in the database.
   */
  public void dateTime(@NotNull final String key, final java.util.Date date, boolean wasNull) {
    // Only wasNull decides on null here, and date is not checked.
    if (wasNull) {
      key(key);
      nullOut();
    } else {
      dateTime(key, new java.util.Date(date.getTime()));
    }
  }

  /**
   * Prints the modern Timestamp, or null if the date was null in the table..
   *
   * @param key  the key
   * @param date the date to print
   */
  public void dateTime(@NotNull final String key, @Nullable final java.util.Date date) {
    key(key);
    if (date == null) {
      nullOut();
    } else {
      out.print('"');
      out.print(SQLParameter.yyyyMMddHHMMSS.format(date));
      out.print('"');
    }
  }

  /**
   * Constructs the basis for generating a JSON response.
   *
   * @param status type of response from {@link galvalor.util.JSONWriter.ResponseStatus}
   */
  public void start(int status) {
    // Opens two braces that a matching end method must close. The status is a ResponseStatus
    // ordinal: success 0, brViolated 1, expired 2, refused 3. Reordering the enum changes these
    // codes.
    out.print("{response:{status:");
    out.print(String.valueOf(status));
  }

  /**
   * Constructs the basis for generating a JSON response.
   */
  public void startSuccess() {
    start(ResponseStatus.success.ordinal());
  }

  /**
   * The start of a 1:1 response.
   */
  public void responseStart() {
    // Pairs with responseEnd. Example output: {response:{status:0,data:...}}.
    startSuccess();
    out.print(",data:");
  }

  /**
   * End of the response, must be called after {@link #responseStart()}, not for 1:N.
   */
  public void responseEnd() {
    out.print("}}");
  }

  /**
   * Closes the JSON response, use this for 1:N objects which do not fit any specific kind of JSON.
   */
  public void responseSuccess() {
    startSuccess();
    out.print("}}");
  }

  /**
   * Closes the JSON response, and indicates that the session has expired.
   */
  public void expired() {
    start(ResponseStatus.expired.ordinal());
    responseEnd();
  }

  /**
   * Closes the JSON response, and indicates that access is refused.
   */
  public void refused() {
    start(ResponseStatus.refused.ordinal());
    responseEnd();
  }

  /**
   * Wraps the page. Opens the tag.
   *
   * @param page to wrap
   * @throws PagingException when things go wrong
   */
  public void responseWithPageStart(@NotNull final Page page) throws PagingException {
    startSuccess();
    // Leaves the data array open, so it must be closed by responseWithArrayEnd.
    out.print(",page:{");
    out.print(page.toJSON());
    out.print("},data:[");
  }

  public void responseWithArrayStart() {
    startSuccess();
    out.print(",data:[");
  }

  public void responseWithArrayEnd() {
    // Closes the array opened by the array or page start methods, then both braces from start.
    out.print("]}}");
  }

  public void persist(@NotNull final Set<BusinessRuleViolation> ret) {
    // An empty set counts as success.
    if (ret.isEmpty()) {
      responseSuccess();
    } else {
      logger.log(Level.INFO, "Responding {0} business rule violations",
          ret.size());
      violation(ret);
    }
  }

  public void violation(@NotNull final Set<BusinessRuleViolation> ret) {
    start(ResponseStatus.brViolated.ordinal());
    out.print(",violations:[");
    // The first violation is preceded by a space instead of a comma. Example:
    // {response:{status:1,violations:[ v1,v2]}}.
    char comma = ' ';
    for (BusinessRuleViolation br : ret) {
      out.print(comma);
      out.print(br.toJSON());
      comma = ',';
    }
    out.print("]}}");
  }

  /**
   * This method can be used by anyone who wants to create his own JSON
   * output. Be very careful when using this one, because you might
   * corrupt the JSON message format.
   *
   * @param status the response status to print.
   */
  @Deprecated
  public void customResponse(final int status) {
    // Any int is accepted, including values outside ResponseStatus.
    start(status);
    responseEnd();
  }

  /**
   * Prints the exact char.
   *
   * @param c the char to print
   */
  public void print(char c) {
    out.print(c);
  }

  /**
   * Prints an exact string.
   *
   * @param s the string to print
   * @deprecated not literally sure this one is necessary
   */
  @Deprecated
  public void print(String s) {
    out.print(s);
  }

  /**
   * Flushes out but does not close the output stream.
   */
  public void flush() {
    out.flush();
  }
}
