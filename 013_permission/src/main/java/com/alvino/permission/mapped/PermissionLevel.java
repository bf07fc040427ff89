/*
 * Fixed set of five permission levels, each pairing a code with a display label. Because the
 * constructor is private, these constants are the only instances. Lookups by code or by label scan
 * VALUES and return the matching constant. toString returns the label, so a level shows as its
 * label wherever its string form is used.
 */
package com.alvino.permission.mapped;

public class PermissionLevel {
    
    public static final PermissionLevel GUEST = new PermissionLevel(decrypt(""), decrypt(""));
    public static final PermissionLevel USER = new PermissionLevel(decrypt(""), decrypt(""));
    public static final PermissionLevel MANAGER = new PermissionLevel(decrypt(""), decrypt(""));
    public static final PermissionLevel ADMIN = new PermissionLevel(decrypt(""), decrypt(""));
    public static final PermissionLevel SUPERUSER = new PermissionLevel(decrypt(""), decrypt(""));
    
    /**
     * fromCode and fromLabel return the first match in this array, so its order decides which
     * constant wins if two share a code or a label.
     */
    public static final PermissionLevel[] VALUES = {
        GUEST,
        USER,
        MANAGER,
        ADMIN,
        SUPERUSER
    };
    
    private String code;
    private String label;
    
    private PermissionLevel(String code_, String label_) {
        code = code_;
        label = label_;
    }
    
    public String getCode() {
        return code;
    }
    
    public String getLabel() {
        return label;
    }
    
    public String toString() {
        return getLabel();
    }
    
    /**
     * Linear scan over the five values. A null or unknown code matches nothing, since
     * String.equals(null) is false, and the method then returns null.
     */
    public static PermissionLevel fromCode(String code) {
        for (int i = 0, n = VALUES.length; i < n; i++) {
            PermissionLevel item = VALUES[i];
            if (item.getCode().equals(code))
                return item;
        }
        return null;
    }
    
    /**
     * Works the same way as fromCode but compares labels, and returns null when no label matches.
     */
    public static PermissionLevel fromLabel(String label) {
        for (int i = 0, n = VALUES.length; i < n; i++) {
            PermissionLevel item = VALUES[i];
            if (item.getLabel().equals(label))
                return item;
        }
        return null;
    }
    
    /**
     * Each character is XORed with the five-character key, cycling through the key by position.
     */
    private static String decrypt(String str) {
        char[] xs = str.toCharArray();
        for (int i = 0, n = xs.length; i < n; i++)
            xs[i] = (char) (xs[i] ^ "\u001aF9yJ".charAt(i % 5));
        return new String(xs);
    }
}
