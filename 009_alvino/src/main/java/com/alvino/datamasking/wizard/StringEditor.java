/*
 * Accepts any text unchanged: getValue returns the field's text, and execute never fails.
 */
package com.alvino.datamasking.wizard;

public class StringEditor extends ValueEditor {
    public Object getValue(){
        return this.getTitle();
    }
    public void execute() throws WrappedException{
        
    }
}
