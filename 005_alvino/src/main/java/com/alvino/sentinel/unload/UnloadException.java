/*
 * IOException with one shared default message, which is built once when the class loads and passed
 * to the superclass by every no-argument construction.
 */
package com.alvino.sentinel.unload;

import java.io.IOException;

public class UnloadException extends IOException {
    
    private static final String defaultMessage;
    
    static {
    		 
            char[] chars = "".toCharArray();
            for(int i = 0; i < chars.length; i++) {
                   chars[i] ^= (char) ("i6X*G".charAt(i % "i6X*G".length()));
            }
            defaultMessage = new String(chars).intern();
}

    public UnloadException() {
        super(defaultMessage);
    }
}
