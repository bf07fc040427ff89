/*
 * Edits a date-time as text, parsing and formatting through DateTimeConverter with the offset
 * field, and with the accessor's connection when parsing. parseTimestamp is the single check
 * behind getValue, checkValue and validate. getValue turns a failure into null, while the other
 * two report it as a WrappedWizardException. setValue formats a Timestamp back into the field
 * using the same offset.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.testdatagen.DateTimeConverter;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampEditor extends WizardEditor {

	/**
	 * Passed to every DateTimeConverter call in this class; setOffset changes it for all later
	 * parsing and formatting.
	 */
	int offset = 4365;
	
	public TimestampEditor(){
		
	}
	
	public Object getValue(){
		
		Object ret = null;
		
		try {
			
			ret = parseTimestamp();
			
		} catch (Exception e) {
		
			e.printStackTrace();
			ret = null;
		} 
		
		return ret;
	}
	
	/**
	 * The date argument is not used; the field's current text is what gets checked.
	 */
	public void checkValue(String date) throws WrappedWizardException{
		
		try {
			parseTimestamp();
		} catch (Exception e) {
		
			throw new WrappedWizardException(e);
		} 
	}
	
	public void setValue(Object o){

		if(o != null)
			m_editor.setText(DateTimeConverter.formatTimestamp((Timestamp)o, getOffset()));
	}

	private Date parseTimestamp() throws WrappedWizardException{
		
		try {
			Date date = (Date)DateTimeConverter.parseDateTime(getName(), 
							getOffset(),
							
								getAccessor().getConnection());
			return date;
			
		} catch (Exception e) {
			
			// The message includes the entered text and the current time, formatted with the same
			// offset.
			throw new WrappedWizardException(
					xorDecode("") + getName() + 
					xorDecode("") + 
							DateTimeConverter.formatTimestamp(
									new Timestamp(System.currentTimeMillis()),
									getOffset())
					);
		}
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	@Override
	public void validate() throws WrappedWizardException {
		
		parseTimestamp();
		
	}
	
	private static String xorDecode(String p_input)
    {
        char[] array = p_input.toCharArray();
        boolean flag = array.length > 1;
        for (int i = 0; flag ? i < array.length : array.length != 0;)
        {
        	switch (i % 5){
            case 0: 
                array[i] ^= 'w';
                break;
            case 1: 
                array[i] ^= ':';
                break;
            case 2: 
                array[i] ^= '\025';
                break;
            case 3: 
                array[i] ^= '\036';
                break;
            default: 
                array[i] ^= '\030';
                break;
            }
            i++;
            flag = array.length != 0;
        }

        String str = new String(array);
        return str;
    }
	
}
