package com.alvino.monitor;

/**
 * Marks the constructor of {@link SelectionState} that its owner's panel calls, beside the private one.
 */
class SettingsPanelAccess {
}
