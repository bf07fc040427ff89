package com.alvino.tty;

/**
 * Told the bounds a terminal view takes, so that the session can pass its
 * size on.
 */
public interface ResizeCallback {

  void resize(int x, int y, int width, int height);
}
