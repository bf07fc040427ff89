/*
 * Edits a java.sql.Date as text, converting through IfxProxy with the connection of the editor's
 * DatabaseAccessor. For that reason setAccessor must be called before any value is read, written
 * or validated.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.jdbc.IfxProxy;

import java.sql.SQLException;

public class DateEditor extends WizardEditor {

	public DateEditor(){
		
	}
	
	public Object getValue(){
		
		java.sql.Date value = null;
		try {
			
			// Any failure, including a missing accessor, is printed and yields null.
			value = parseDate();
			
		} catch (Exception e) {
		
			e.printStackTrace();
		} 
		
		return value;
		
	}
	
	public void setValue(Object o){

		if(o != null){
			
			try {
				
				// Only SQLException is caught, so an argument that is not a Date throws
				// ClassCastException to the caller.
				m_editor.setText(IfxProxy.convertDateStr((java.sql.Date)o,
						getAccessor().getConnection()));
				
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	private java.sql.Date parseDate() throws NumberFormatException, SQLException{
		
		return IfxProxy.convertDateObj(getName(),
									   getAccessor().getConnection());
	}

	@Override
	public void validate() throws WrappedWizardException {
		
		try {
			
			parseDate();
			
		} catch (Exception e) {
			
			throw new WrappedWizardException(e.getMessage());
		} 	
	}
	
}
