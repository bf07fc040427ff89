/*
 * Integer status codes that StatusPanel.showHint switches on, either to pick a hint color or to
 * hide the hint.
 */
package com.alvino.permission.mapped;

public interface StatusLevels {
    
    public static final int HIDDEN = -2;
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;
    public static final int WARNING = 1;
}
