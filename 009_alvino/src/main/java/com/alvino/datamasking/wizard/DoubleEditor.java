/*
 * Edits a double typed as text; execute validates by parsing, and a NumberFormatException
 * propagates unwrapped.
 */
package com.alvino.datamasking.wizard;

public class DoubleEditor extends ValueEditor{
    public Object getValue() {
        return new Double(this.getTitle());
    }
    public void execute() throws WrappedException{
        Double.parseDouble(this.getTitle());        
    }
}
