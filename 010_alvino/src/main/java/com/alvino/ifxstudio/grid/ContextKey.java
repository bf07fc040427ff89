/*
 * Carries a name, a description and a ScriptContext for one entry, with identity set by the name
 * alone.
 */
package com.alvino.ifxstudio.grid;

import com.alvino.global.scriptvariables.ScriptContext;

class ContextKey {

    private String name;

    private String description;

    private ScriptContext context;

    ContextKey() {
    }

    /**
     * Only the name feeds the hash, and a null name gives 31, so keys differing only in
     * description or context compare equal; don't rename a key while it sits in a hash-based
     * collection.
     */
    public int hashCode() {
        return (31 * 1) + (this.name == null ? 0 : this.name.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means a subclass instance never equals a plain ContextKey, even
        // with the same name.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ContextKey other = (ContextKey) obj;
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        return true;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ScriptContext getContext() {
        return this.context;
    }

    public void setContext(ScriptContext context) {
        this.context = context;
    }
}
