package com.alvino.versioncontrol;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ActionTarget {
    void performAction();
}
