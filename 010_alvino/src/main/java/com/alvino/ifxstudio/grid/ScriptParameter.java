/*
 * Wraps one ScriptVariable as a positional SQL parameter, adding the index and original SQL text
 * taken from a ScriptVariableSubstitution, and converts its value into an InformixValue for a
 * DatabaseAccessor. Name, display name and value all read through the wrapped variable, so the
 * parameter keeps no copy and shares changes with any other holder of that variable. The static
 * literals pair is shared by every instance and drives both null handling and the type used in
 * conversion.
 */
package com.alvino.ifxstudio.grid;

import com.alvino.global.scriptvariables.ScriptVariable;
import com.alvino.global.scriptvariables.ScriptVariableSubstitution;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.informix.InformixType;
import com.alvino.ifxstudio.informix.InformixValue;

import java.sql.SQLException;

public class ScriptParameter {

    int index;

    String original_sql;

    ScriptVariable variable;

    // [0]: value text that stands for null, [1]: Informix type name for values
    private static String[] literals = {"".intern(), "".intern()};

    protected boolean isValueNull() {
        return this.variable.isValueNull();
    }

    /**
     * With b true the stored value is the null marker from literals[0], the same form setValue
     * uses; with b false it is an empty string.
     */
    protected void clearValue(boolean b) {
        if (b) {
            getScriptVariable().setValue(literals[0]);
        } else {
            getScriptVariable().setValue("");
        }
    }

    public String getName() {
        return getScriptVariable().getName();
    }

    public String getDisplayName() {
        return getScriptVariable().getDisplayName();
    }

    public String getValue() {
        return getScriptVariable().getValue();
    }

    protected ScriptParameter(ScriptVariable variable) {
        setScriptVariable(variable);
    }

    public String toString() {
        return getName() + "" + getValue() + "" + getScriptVariable() + "";
    }

    /**
     * Hash and equality depend only on the wrapped variable, so two parameters with different
     * index or SQL text over the same variable are equal; a null variable hashes to 31.
     */
    public int hashCode() {
        return (31 * 1) + (this.variable == null ? 0 : this.variable.hashCode());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ScriptParameter other = (ScriptParameter) obj;
        if (this.variable == null) {
            if (other.variable != null) {
                return false;
            }
        } else if (!this.variable.equals(other.variable)) {
            return false;
        }
        return true;
    }

    /**
     * Text equal to the null marker goes through clearValue(true) so nulls are stored in one form;
     * any other text, including a null reference, is stored as given.
     */
    public void setValue(String s) {
        if (literals[0].equals(s)) {
            clearValue(true);
        } else {
            getScriptVariable().setValue(s);
        }
    }

    public void refresh() throws SQLException {
    }

    /**
     * The returned parameter shares the substitution's ScriptVariable object and takes its index
     * and original SQL as they are at call time.
     */
    public static ScriptParameter fromSubstitution(ScriptVariableSubstitution p, DatabaseAccessor databaseAccessor) throws SQLException {
        InformixType informixType = new InformixType(databaseAccessor, literals[1]);
        new InformixValue(databaseAccessor, informixType, null);
        ScriptParameter ret = new ScriptParameter(p.getScriptVariable());
        ret.setIndex(p.getIndex());
        ret.setOriginalSql(p.getOriginalSql());
        return ret;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Builds the value with the literals[1] type and a null start, then sets text only when the
     * variable is not null, so a null variable yields an InformixValue left at that null start.
     */
    public InformixValue toInformixValue(DatabaseAccessor databaseAccessor) throws SQLException {
        InformixType informixType = new InformixType(databaseAccessor, literals[1]);
        InformixValue v = new InformixValue(databaseAccessor, informixType, null);
        if (!isValueNull()) {
            v.setValue(getValue());
        }
        return v;
    }

    public String getOriginalSql() {
        return this.original_sql;
    }

    public void setOriginalSql(String original_sql) {
        this.original_sql = original_sql;
    }

    public ScriptVariable getScriptVariable() {
        return this.variable;
    }

    public void setScriptVariable(ScriptVariable variable) {
        this.variable = variable;
    }

    /**
     * Unlike fromSubstitution this sets no index or SQL, so index stays 0 and original_sql stays
     * null.
     */
    public static ScriptParameter of(ScriptVariable variable) {
        return new ScriptParameter(variable);
    }
}
