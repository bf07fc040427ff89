/*
 * Edits a non-negative integer in a SpinEditField instead of the inherited text field; getTitle
 * and getComponent point at the spinner, so the base getPanel sizes it. execute only asks the
 * spinner for its value with the flag true and discards the result.
 */
package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.util.SpinEditField;

import javax.swing.JComponent;

public class IntegerEditor extends ValueEditor{
    SpinEditField spinner = new SpinEditField();
    public IntegerEditor()
    {
        spinner.setSize(150, 25);
        spinner.setMinimumValue(0L);
    }
    public String getTitle(){
        return spinner.getText();
    }
    public Object getValue() {
        return new Integer((int)this.spinner.getValue());
    }
    JComponent getComponent(){
        return spinner;
    }
    public void setValue(Object o){
        if(o != null )
            spinner.setValue(Long.parseLong(o.toString()));
    }
    public void execute() throws WrappedException{
        this.spinner.getValue(true);
    }
    
}
