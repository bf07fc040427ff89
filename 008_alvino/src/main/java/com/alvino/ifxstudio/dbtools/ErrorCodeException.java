/*
 * Checked exception whose message joins the xorText prefix, the numeric code and the caller's
 * message, in that order. The code is kept only inside that text, not in a field of its own. The
 * class is visible only within its package.
 */
package com.alvino.ifxstudio.dbtools;

/**
 * The Class ErrorCodeException.
 */
class ErrorCodeException extends Exception
{
    
    /**
     * Instantiates a new error code exception.
     *
     * @param code the code
     * @param message the message
     */
    public ErrorCodeException(int code,
            String message)
    {
        // A null message is appended as null by string concatenation, so construction does not
        // fail on it.
        super(xorText("") +
                code +
                "" + message);
    }


    /**
     * Xor text.
     *
     * @param text the text
     * @return the string
     */
    private static String xorText(String text) {
        // Empty input comes back unchanged. Otherwise each character is XORed with one of five
        // fixed keys picked by its position modulo 5, one character per pass of the outer loop.
        // The result is returned as a new string, and applying the method twice gives back the
        // input.
        if (text.length() == 0) return text;
        char[] chars = text.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;

        if (length <= 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int pos = index;
            while (true) {
                char ch = target[pos];
                int key;
                switch (index % 5) {
                    case 0: key = 113;
                            break;
                    case 1: key = 77;
                            break;
                    case 2: key = 121;
                            break;
                    case 3: key = 32;
                            break;
                    default: key = 29;
                            break;
                }
                target[pos] = (char) (ch ^ key);
                index++;

                if (length == 0) {
                    target = chars;
                    pos = length;
                } else {
                    checkEnd = 1;
                    break;
                }
            }
        }
    }

}
