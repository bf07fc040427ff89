package com.alvino.versioncontrol.events;

/**
 * The callback listeners interface to handle state changes.
 *
 */
public interface EventListener {

    /**
     * Called when a version event occurs.
     * @param versionEvent the version event which occurred.
     */
    void onEvent(VersionEvent versionEvent);
}
