package com.alvino.monitor;

/**
 * The owner of {@code ClearAction}, which clears it through this accessor. It stands nowhere and
 * nothing creates it; what clearing does is shown nowhere.
 */
abstract class ClearPanel {

    abstract void clear();

    static void clear(ClearPanel panel) {
        panel.clear();
    }
}
