package com.alvino.ifxstudio.util;

/**
 * Thrown when tab colors are asked for while the tab placement style does not show them.
 */
public class UnsupportedTabPlacementException extends Exception {
}
