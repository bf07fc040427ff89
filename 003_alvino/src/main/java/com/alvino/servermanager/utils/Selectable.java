/*
 * Declares objects that accept a level and report whether they are enabled.
 */
package com.alvino.servermanager.utils;

public interface Selectable {

    void setLevel(int level);

    boolean isEnabled();
}
