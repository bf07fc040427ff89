/*
 * Hands out date formats. The plain one uses the default locale, while the regional one replaces
 * the short style's pattern with the regional settings pattern whenever that pattern is set.
 */
package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.options.RegionalSettingOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SSDateFormat {

  public static DateFormat getDateInstance(int style) {
    return DateFormat.getDateInstance(style);
  }

  public static DateFormat getServerStudioRegionalDateInstance(int style) {
    DateFormat df = getDateInstance(style);
    if (df instanceof SimpleDateFormat) {
      if (style == DateFormat.SHORT) {
        String javaDateFormat = RegionalSettingOptions.getJavaDateFormat();
        if (!ServerStudioUtils.isEmpty(javaDateFormat)) {
          ((SimpleDateFormat)df).applyPattern(javaDateFormat);
        }
      }
    }
    return df;
  }

}
