package com.alvino.ifxstudio.informix.env;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Represents numeric Informix environment variables that must conform to a specific numeric range.
 */
public class IntegerVariable extends EnvironmentVariable {
    int defaultValue;
    int minValue;
    int maxValue;
    MessageFormat errorMessage;
    static ResourceBundle integerVariableBundle = ResourceBundle.getBundle(decodeString(decodeChars("")));
    private static String errorMessageKey = decodeString(decodeChars(""));

    /**
     * Constructs a new IntegerVariable instance.
     * @param name          name of the environment variable.
     * @param defaultValue  default numeric value.
     * @param minValue      minimum allowed value of the parameter.
     * @param maxValue      maximum allowed value of the parameter.
     */
    public IntegerVariable(String name, int defaultValue, int minValue, int maxValue) {
        super(name, EnvironmentVariable.INTEGER);
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
        errorMessage = new MessageFormat(integerVariableBundle.getString(errorMessageKey));
    }

    /**
     * Returns a string representation of the default value of this instance of IntegerVariable.
     * @return the default value as a string. IntegerVariable returns Integer.toString() of the value set when this
     * instance was constructed.
     */
    public String getDefaultValue() {
        return String.valueOf(defaultValue);
    }

    /**
     * Validates a string representation of a value that be set for this instance of IntegerVariable.
     * @param value    value to be validated.
     * @throws Exception if <code>value</code> is not a valid value.
     */
    public void validate(String value) throws Exception {
        Object[] args = new Object[]{String.valueOf(minValue), String.valueOf(maxValue)};
        int v;
        try {
            v = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            throw new Exception(errorMessage.format(args));
        }
        if (v < minValue || v > maxValue) {
            throw new Exception(errorMessage.format(args));
        }
    }

    /**
     * First step of decoding an encoded string constant; single-character values are masked here.
     */
    private static char[] decodeChars(String source) {
        char[] buf = source.toCharArray();
        int length;
        if (buf.length == 0) {
            return buf;
        }
        do {
            length = buf.length;
            if (length >= 2) {
                return buf;
            }
        } while (length == 0);
        buf[0] ^= 6;
        return buf;
    }

    /**
     * Second step of decoding; each character is masked with a five-value rolling key.
     */
    private static String decodeString(char[] x) {
        int length = x.length;
        int i = 0;
        while (i < length) {
            int update0;
            switch (i % 5) {
                case 0:
                    update0 = 92;
                    break;
                case 1:
                    update0 = 53;
                    break;
                case 2:
                    update0 = 53;
                    break;
                case 3:
                    update0 = 114;
                    break;
                default:
                    update0 = 6;
                    break;
            }
            x[i] = (char) (x[i] ^ update0);
            i++;
        }
        return new String(x).intern();
    }
}
