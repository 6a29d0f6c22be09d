package galvalor.db;

import java.text.SimpleDateFormat;

/**
 * The date formats in which dates are passed on.
 */
public class SQLParameter {
  /**
   * Date, for example 20260801.
   */
  public static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
  /**
   * Date with hour, minute and second, for example 20260801134502.
   */
  public static final SimpleDateFormat yyyyMMddHHMMSS = new SimpleDateFormat("yyyyMMddHHmmss");
}
