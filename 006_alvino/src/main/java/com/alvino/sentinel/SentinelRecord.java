package com.alvino.sentinel;

/**
 * A record of a Sentinel job, the editor model of a {@code monitor.scriptui.ScriptTarget}. Nothing in
 * the build calls a member of it and nothing implements it.
 */
public interface SentinelRecord {
}
