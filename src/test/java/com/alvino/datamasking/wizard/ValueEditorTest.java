package com.alvino.datamasking.wizard;

import static org.junit.Assert.fail;

import com.alvino.datamasking.model.WizardStep;

import org.junit.Test;

/**
 * The value editors of the masking generator page: a required text is
 * refused while blank, and accepted once it holds a value.
 */
public class ValueEditorTest {

    @Test
    public void aRequiredTextIsRefusedWhileBlank() throws Exception {
        WizardStep editor = ValueEditor.createEditor(ValueEditor.TYPE_TEXT);
        editor.setValue("  ");
        try {
            editor.execute();
            fail();
        } catch (WrappedException expected) {
        }
        editor.setValue("x");
        editor.execute();
    }
}
