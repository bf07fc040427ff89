/*
 * Turns a label type string read from a serialized cluster into a Labeled bound to that cluster.
 * It recognizes one type name, and any other string yields null.
 */
package com.alvino.analize.model;

public class PartFactory {
    /**
     * Computed once at class load by decode below.
     */
    public static final String typeName = decode("");

    // Reverses the character masking applied to the stored constant
    private static String decode(String s) {
        // XORs each char with one of five keys picked by index modulo 5, then interns the result.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static Labeled create(String s, Cluster c){
        // The match is an exact, case-sensitive string comparison.
        if(s.equals(typeName)){
            return new ClusterLabel(c);
        }
        
        return null;
    }
}
