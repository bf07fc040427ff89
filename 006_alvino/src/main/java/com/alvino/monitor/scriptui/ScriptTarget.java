/*
 * Exposes a script's name, path and title, lets the name be changed, and gives access to its
 * script model and editor record.
 */
package com.alvino.monitor.scriptui;

import com.alvino.sentinel.SentinelRecord;
import com.alvino.sentinel.script.ScriptModel;

public interface ScriptTarget {

    public abstract String getName();

    public abstract String getPath();

    public abstract void setName(String s);

    public abstract String getTitle();

    public abstract ScriptModel getScriptModel();

    public abstract SentinelRecord getEditorModel();
}
