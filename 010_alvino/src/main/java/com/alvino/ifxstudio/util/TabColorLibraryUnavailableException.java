package com.alvino.ifxstudio.util;

/**
 * Thrown when tab colors are asked for while the library that provides them is not there.
 */
public class TabColorLibraryUnavailableException extends Exception {
}
