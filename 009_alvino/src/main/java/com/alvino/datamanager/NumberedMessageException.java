/*
 * Checked exception that builds its message from a prefix produced by its decrypt helper, then the
 * numeric code, then the caller's message. For example, code 42 with message "x" gives the prefix
 * followed by "42x".
 */
package com.alvino.datamanager;

class NumberedMessageException extends Exception {
    public NumberedMessageException(int code, String message) {
        // Concatenation turns the int into decimal text, so a negative code keeps its minus sign.
        super(decrypt("") + code + "" + message);
    }

    // Restores an obfuscated string literal by XOR with a five-value key.
    private static String decrypt(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by position, and index 5 reuses the key of index
            // 0.
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
