package com.alvino.monitor.scriptui;

/**
 * The script that the {@link ScriptRegistry} registers by default: it applies to every context.
 */
class DefaultScriptDescriptor implements ScriptDescriptor {

    private final String name;
    private final String alias;
    private final String label;

    DefaultScriptDescriptor(String name, String alias, String label) {
        this.name = name;
        this.alias = alias;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getLabel() {
        return label;
    }

    public boolean accepts(ScriptContext context) {
        return true;
    }
}
