/*
 * Builds decimal formats from the regional settings options, reading the separator and the
 * zero-padding choice again on each call.
 */
package com.alvino.ifxstudio.util;

import com.alvino.global.SSDecimalFormat;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.options.RegionalSettingOptions;

public class SSDefaultDecimalSeparator {

  /**
   * indicates the scale is not available
   */
  public static final int SCALE_IS_UNAVAILABLE = 0;
  
  /**
   * Private, so the class is used only through its static methods.
   */
  private SSDefaultDecimalSeparator() {
    super();
  }

  public static String getDefaultSeparator(LoginProfile loginProfile) {
    return RegionalSettingOptions.decimalSeparatorOption.getString();
  }

  public static boolean isDecimalZeroPadded() {
    return RegionalSettingOptions.zeroPaddingOption.boolValue();
  }

  /**
   * Scale, separator and padding flag pass straight to SSDecimalFormat.createSSDecimal. The
   * separator is read from the global option.
   */
  public static SSDecimalFormat createDefaultDecimalFormat(int scale, LoginProfile loginProfile) {
    return SSDecimalFormat.createSSDecimal(scale, SSDefaultDecimalSeparator
        .getDefaultSeparator(loginProfile), isDecimalZeroPadded());
  }

  /**
   * Same as the overload above, with scale SCALE_IS_UNAVAILABLE.
   */
  public static SSDecimalFormat createDefaultDecimalFormat(LoginProfile loginProfile) {
    return SSDecimalFormat.createSSDecimal(SCALE_IS_UNAVAILABLE, SSDefaultDecimalSeparator
        .getDefaultSeparator(loginProfile), isDecimalZeroPadded());
  }

}
