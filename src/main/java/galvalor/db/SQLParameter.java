package galvalor.db;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * The date formats in which dates are passed on. They are thread-safe, so every request shares them.
 */
public class SQLParameter {
  /**
   * Date, for example 20260801.
   */
  public static final FastDateFormat yyyyMMdd = FastDateFormat.getInstance("yyyyMMdd");
  /**
   * Date with hour, minute and second, for example 20260801134502.
   */
  public static final FastDateFormat yyyyMMddHHMMSS = FastDateFormat.getInstance("yyyyMMddHHmmss");
}
