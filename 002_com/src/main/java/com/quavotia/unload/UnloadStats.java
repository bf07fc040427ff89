package com.quavotia.unload;

/**
 * <code>UnloadStats</code> encapsulates the statistics for unload operations.
 */
class UnloadStats {
  long startNanos;
  long endNanos;
  long lastNanos;
  boolean finished;
}
