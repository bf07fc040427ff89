package com.alvino.monitor.config;

/**
 * Run-time counter that IdentityDialog reads and steps.
 */
class RuntimeFlags {

    static int mode;
}
