package com.alvino.monitor;

/**
 * The owner of {@code BufferMessageRunnable}, which holds it and calls no member of it. It stands
 * nowhere and nothing creates it.
 */
interface ViewHost {
}
