package com.alvino.monitor.scriptui;

/**
 * The owner of the extracted listener of this package that calls it.
 */
interface ScriptWrapper {
    void runWrapped();
}
