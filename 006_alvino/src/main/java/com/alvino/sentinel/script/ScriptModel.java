package com.alvino.sentinel.script;

/**
 * The script of a {@code monitor.scriptui.ScriptTarget}. Nothing calls a member of it and nothing
 * implements it.
 */
public interface ScriptModel {
}
