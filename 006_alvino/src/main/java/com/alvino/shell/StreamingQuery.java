package com.alvino.shell;

/**
 * A query of a shell session that can be cancelled, as {@code ShutdownTask} stops it. It stands nowhere
 * and nothing implements it.
 */
interface StreamingQuery {
    void cancel();
}
