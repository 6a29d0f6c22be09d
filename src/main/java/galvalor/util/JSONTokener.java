package galvalor.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

import galvalor.exceptions.JSONException;

/**
 * JSONTokener takes a source string or reader and extracts characters from
 * it.
 */
public class JSONTokener {
  /**
   * the logger.
   */
  static final transient Logger logger = Logger.getLogger("json.JSONTokener");
  /**
   * The position of the current character in the current line.
   */
  int character;
  /**
   * True if there are no remaining characters in the source.
   */
  boolean eof;
  /**
   * The number of characters read.
   */
  int index;
  /**
   * The characters read so far in the current line.
   */
  StringBuilder line;
  /**
   * The previous character read from the input.
   */
  char previous;
  /**
   * The reader.
   */
  final Reader reader;

  /**
   * Constructs a JSONTokener from a Reader.
   *
   * @param reader an object to provide characters to the parser.
   */
  public JSONTokener(@NotNull final Reader reader) {
    eof = false;
    index = 0;
    character = 1;
    previous = 0;
    line = new StringBuilder();
    // A reader without mark support is wrapped in a BufferedReader.
    this.reader = (reader.markSupported())
        ? reader
        : new BufferedReader(reader);
  }

  /**
   * Construct a JSONTokener from a string.
   *
   * @param s A source string.
   */
  public JSONTokener(@NotNull final String s) {
    this(new StringReader(s));
    logger.log(Level.FINE, "Tokening from string {0}", s);
  }

  /**
   * Get the next character in the source string.
   *
   * @return The next character, or 0 if past the end of the source string.
   */
  char next() throws JSONException {
    final int c;
    try {
      c = reader.read();
    } catch (IOException ex) {
      throw new JSONException(ex);
    }
    // read returns -1 at the end.
    if (c < 0) { // End of stream
      eof = true;
    } else {
      // Current-line text is only collected when INFO is loggable. It only serves syntax error
      // messages.
      if (++index > 0 && logger.isLoggable(Level.INFO)) {
        line.append((char) c);
      }
    }
    // CR or LF starts a new line. For "\r\n" the LF resets it once and the next character counts
    // as 1.
    if (previous == '\r' || c == '\n') {
      line = new StringBuilder();
      character = c == '\n' ? 0 : 1;
    } else {
      ++character;
    }
    // At the end the returned char is (char) -1, so callers test eof rather than the value.
    previous = (char) c;
    return previous;
  }

  /**
   * Gets the next n characters.
   *
   * @param n the number of characters to read, must be larger than 0.
   * @return the characters read.
   */
  char[] next(final int n) throws JSONException {
    if (n <= 0) {
      throw new IllegalArgumentException("The n parameter should be larger then 0 (" + n + ")");
    }
    char[] buffer = new char[n];
    for (int pos = 0; pos < n; pos++) {
      buffer[pos] = next();
      // Reaching the end before n characters throws instead of returning a short buffer.
      if (eof) {
        throw syntaxError("Substring bounds error");
      }
    }
    return buffer;
  }

  /**
   * Streams the json naively, except for the escaping of inner strings
   */
  public void stream(@NotNull final PrintWriter out) throws JSONException {
    // Escapes only double quote, LF, CR and backslash. Other characters pass unchanged. No
    // enclosing quotes are written. Example: a"b becomes a\"b.
    char c = next();
    while (!eof) {
      switch (c) {
        case '"':
          out.write("\\\"");
          break;
        case '\n':
          out.write("\\n");
          break;
        case '\r':
          out.write("\\r");
          break;
        case '\\':
          out.write("\\\\");
          break;
        default:
          out.write(c);
          break;
      }
      c = next();
    }
  }

  /**
   * Make a JSONException to signal a syntax error.
   *
   * @param message The error message.
   * @return A JSONException object, suitable for throwing
   */
  @SuppressWarnings({"MethodMayBeStatic"})
  JSONException syntaxError(final String message) {
    // Appends the position, for example " at 12 [character 3 in line: 'ab']".
    return new JSONException(message + toString());
  }

  /**
   * Make a printable string of this JSONTokener.
   *
   * @return " at {index} [character {character} in line {line}]"
   */
  @Override
  public String toString() {
    return " at " + index + " [character " + character + " in line: '" + line + "']";
  }
}
