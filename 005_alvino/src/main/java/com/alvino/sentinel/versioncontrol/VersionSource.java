package com.alvino.sentinel.versioncontrol;

/**
 * Something under version control that a VersionEntry is taken from: its name and revision.
 */
public interface VersionSource {

    String getName();

    String getRevision();
}
