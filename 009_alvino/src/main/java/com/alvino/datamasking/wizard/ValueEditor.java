/*
 * Base for typed wizard-step value editors, which by default edit their value as text in one
 * JTextField; subclasses change parsing, the component or the panel. createEditor maps a TYPE_
 * constant to the matching subclass, and setAccessor supplies the database accessor whose
 * connection the date and timestamp editors use when parsing. getTitle reads the raw text that
 * most subclasses parse.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamasking.model.WizardStep;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class ValueEditor extends WizardStep{
	JTextField textField = new JTextField();
    public static final int TYPE_INTEGER = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_TIMESTAMP = 4;
    public static final int TYPE_TEXT = 5; 
    public static final int TYPE_STRING = 6;
    public static final int TYPE_INCREMENT = 7; 
    /**
     * Null until setAccessor is called; the date and timestamp editors dereference it, so it must
     * be set before they parse.
     */
    DatabaseAccessor accessor;
    public String getTitle() {
        return textField.getText();
    }
    JComponent getComponent(){
        return this.textField;
    }
    /**
     * Applies getDefaultSize as the minimum to whatever getComponent returns, so IntegerEditor's
     * spinner also gets 75 by 23.
     */
    public JComponent getPanel() {
        getComponent().setMinimumSize(getDefaultSize());
        return getComponent();
    }
    Dimension getDefaultSize(){
        return new Dimension(75, 23); 
    }
    /**
     * Default: null leaves the text unchanged, and any other object is shown through toString.
     */
    public void setValue(Object o){
        if(o != null ){
            textField.setText(o.toString());
        }
    }
    
    /**
     * An unknown type such as 0 or 8 matches no case and yields null. The declared return type is
     * WizardStep, so callers cast it to reach ValueEditor methods.
     */
    public static WizardStep createEditor(int type){
        WizardStep result = null;
        switch (type) {
            case TYPE_INTEGER:
                result = new IntegerEditor();
                break;
            case TYPE_DOUBLE:
                result = new DoubleEditor();
                break;
            case TYPE_DATE:
                result = new DateEditor();
                break;
            case TYPE_TIMESTAMP:
                result = new TimestampEditor();
                break;
            case TYPE_TEXT:
                result = new RequiredTextEditor();
                break;
            case TYPE_STRING:
                result = new StringEditor();
                break;
            case TYPE_INCREMENT: 
            	result = new IncrementEditor();
            	break;
        }
        return result; 
    }
    
    public DatabaseAccessor getAccessor() {
        return accessor;
    }
    public void setAccessor(DatabaseAccessor accesor) {
        this.accessor = accesor;
    }
}
