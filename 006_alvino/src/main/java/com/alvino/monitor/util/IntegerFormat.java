/*
 * Formats numbers for display, writing whole values as plain decimal digits and substituting fixed
 * text for fractional ones. It also pads text on the left with a repeated character.
 */
package com.alvino.monitor.util;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

class IntegerFormat extends NumberFormat {

    public Number parse(String text, ParsePosition pos) {
        try {
            return super.parse(text);
        } catch (ParseException pe) {
            return new Double(0);
        }
    }

    /**
     * Casts to long and compares back, so 5.0 is written as "5" by the long overload, while 2.5
     * only appends the literal text.
     */
    public StringBuffer format(double dNumber, StringBuffer buffer,FieldPosition position) {
        long l = (long)dNumber;
        if (l == dNumber) {
            return format(l, buffer, position);
        } else {
            buffer.append("");
            return buffer;
        }
    }

    public StringBuffer format(long l, StringBuffer buffer,FieldPosition position) {
    	buffer.append(String.valueOf(l));
        return buffer;
    }

    // builds the run of c needed to widen s to six characters
    private String padLeft(String s, char c) {
    	// With flowFlag zero, adds one character per missing position, so "abc" gets three; text
    	// of six or more characters gets none, and a nonzero flag stops after one character.
    	int flag=ColorUtil.flowFlag;

        String padding = "";
        int l=s.length();
        while (l < 6) {
          padding += c;
          if (flag!=0) {
            return padding;
          }
          l++;
        }
        return padding;
      }
}
