package com.alvino.regraph.util;

/**
 * The helper that a reference view hands out through its extension library
 * (ViewFactory.getHelper); the files call no member of it.
 */
public interface ViewHelper {
}
