/*
 * Base for the wizard's column editors, holding a text field, a DatabaseAccessor and a factory.
 * createEditor maps each TYPE_ constant to a new editor instance and returns null for any other
 * number. By default an editor's value lives in the text field, which getName reads and setValue
 * fills from the argument's string form.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.testdatagen.ColumnEditor;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class WizardEditor extends ColumnEditor{

    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_TIMESTAMP = 4;
    public static final int TYPE_TEXT_BUTTON = 5;
    public static final int TYPE_STRING = 6;
    public static final int TYPE_COMBO = 7;

    /**
     * Subclasses that declare their own m_editor hide this field, while the methods here keep
     * using it.
     */
    JTextField m_editor = new JTextField();

    DatabaseAccessor accessor;

    public String getName(){
        return m_editor.getText();
    }

    JComponent getComponent(){
        return m_editor;
    }

    public JComponent getEditor(){
        // Applies the 75 by 23 minimum to whichever component getComponent returns, so an override
        // such as IntegerEditor's gets it as well.
        getComponent().setMinimumSize(getEditorMinimumSize());
        return getComponent();
    }

    Dimension getEditorMinimumSize(){
        return new Dimension(75, 23);
    }

    public void setValue(Object o){
        if(o != null)
            m_editor.setText(o.toString());
    }

    public static ColumnEditor createEditor(int type){

        switch(type){
        case TYPE_INTEGER:
            return new IntegerEditor();
        case TYPE_DOUBLE:
            return new DoubleEditor();
        case TYPE_DATE:
            return new DateEditor();
        case TYPE_TIMESTAMP:
            return new TimestampEditor();
        case TYPE_TEXT_BUTTON:
            return new TextButtonEditor();
        case TYPE_STRING:
            return new StringEditor();
        case TYPE_COMBO:
            return new ComboSpinEditor();
        }

        return null;
    }

    public DatabaseAccessor getAccessor(){
            return accessor;
    }

    public void setAccessor(DatabaseAccessor accessor){
        this.accessor = accessor;
    }

}
