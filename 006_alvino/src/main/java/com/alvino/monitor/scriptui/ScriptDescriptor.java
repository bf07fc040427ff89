/*
 * Describes a script by name, alias and display label, and decides whether it applies to a given
 * context.
 */
package com.alvino.monitor.scriptui;

public interface ScriptDescriptor {

    public abstract String getName();

    public abstract String getAlias();

    public abstract String getLabel();

    public abstract boolean accepts(ScriptContext context);
}
