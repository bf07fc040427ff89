/*
 * Loads one script parameter into a variable table model and checks that its value is put in place
 * of the variable in the script text, both when it is loaded and after the value cell is edited.
 */
package com.alvino.ifxstudio.grid;

import static org.junit.Assert.assertEquals;

import com.alvino.global.scriptvariables.ScriptVariable;

import java.util.Collections;

import org.junit.Test;

public class VariableTableModelTest {

    @Test
    public void valuesAreSubstitutedIntoTheScriptsOfTheirVariable() {
        VariableTableModel model = new VariableTableModel();
        // The parameter wraps the variable "$id"; its SQL and value are set before the model loads
        // it.
        ScriptParameter parameter = ScriptParameter.of(ScriptVariable.createScriptVariable("$id"));
        parameter.setOriginalSql("select * from t where id = $id");
        parameter.setValue("42");
        model.loadRows(Collections.singletonList(parameter));
        // The first row of group 0 is the script the variable appears in; its description is the
        // SQL with the value filled in.
        ContextKey script = (ContextKey) model.getGroupRows(0).get(0);
        assertEquals("select * from t where id = 42", script.getDescription());

        // Column 2 of row 0 holds the value. Setting it to "7" rewrites the script's description
        // from "id = 42" to "id = 7".
        model.setValueAt("7", 0, 2);
        assertEquals("select * from t where id = 7", script.getDescription());
        assertEquals("7", model.getValueAt(0, 2));
    }
}
