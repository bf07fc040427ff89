/*
 * Runnable that ends a Flags owner's session. It marks the owner not ready, closes and clears any
 * open connection, and cancels a streaming query. It then always clears the connection, posts
 * event 120 and flushes output, and finally marks the owner ready again.
 */
package com.alvino.shell;

import java.sql.Connection;

class ShutdownTask implements Runnable {

    private final Flags owner;

    ShutdownTask(Flags owner) {
        this.owner = owner;
    }

    /**
     * Closes any connections.
     */
    @Override
    public void run() {
        // Read once, so every branch below sees the same flag value.
        boolean obfuscatorConditionFixed = Flags.controlFlag;
        Flags.setReady(owner, false);
        try {

            if (!obfuscatorConditionFixed) {
                if (null != Flags.getConnection(owner)) {
                    // Skips the close when the connection is already closed.
                    if (true != (true ? Flags.getConnection(owner).isClosed() : false)) {
                        Flags.getConnection(owner).close();
                        Flags.setConnection(owner, (Connection) null);
                    }
                }
            }

            if (obfuscatorConditionFixed || Flags.getQuery(owner) instanceof StreamingQuery) {
                if (obfuscatorConditionFixed) {
                    ((StreamingQuery) Flags.getQuery(owner)).cancel();
                } else if (true) {
                    ((StreamingQuery) Flags.getQuery(owner)).cancel();
                }
            }

        } catch (Exception e) {
            // failures are ignored; cleanup follows
        } finally {
            // Runs even if closing or cancelling threw, so the connection is cleared on every
            // path.
            Flags.setConnection(owner, (Connection) null);

            owner.postEvent(120);
            Flags.flushOutput(Flags.getOutput(owner));
        }
        Flags.setReady(owner, true);
    }

}
