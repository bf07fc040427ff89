/*
 * Edits a SQL date as text and converts between the text field and java.sql.Date through IfxProxy
 * on the accessor's connection. getValue and execute both parse the current text: getValue prints
 * any failure and returns null, while execute rethrows it as a WrappedException carrying the
 * message.
 */
package com.alvino.datamasking.wizard;

import com.alvino.jdbc.IfxProxy;

import java.sql.Date;
import java.sql.SQLException;

public class DateEditor extends ValueEditor{
    public Object getValue() {
        Date result = null; 
        try{
            result = parseDate();
        }catch(Exception e){ e.printStackTrace(); }
        return result;
    }
    public void setValue(Object o){
        if(o != null ){
            try{
                // A null argument leaves the text as it was; any other value must be a
                // java.sql.Date, or the cast fails.
                textField.setText(IfxProxy.convertDateStr((java.sql.Date)o, getAccessor().getConnection()));
            }catch (SQLException e) { e.printStackTrace(); }
        }
    }
    private Date parseDate()throws NumberFormatException, SQLException {
       return IfxProxy.convertDateObj(this.getTitle(), getAccessor().getConnection());
    }
    public void execute() throws WrappedException{
        try {
            parseDate();            
        } catch (Exception exception) {
            throw(new WrappedException(exception.getMessage()));
        }        
    }
}
