/*
 * Edits a timestamp as text, parsing and formatting it with DateTimeConverter in the style held by
 * formatStyle and, when parsing, on the accessor's connection. parseDate is the single parsing
 * path: execute surfaces its WrappedException, while getValue prints the failure and returns null.
 * The failure message embeds the rejected text and the current time formatted in the same style,
 * between decoded fragments.
 */
package com.alvino.datamasking.wizard;

import com.alvino.testdatagen.DateTimeConverter;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampEditor extends ValueEditor {
	/**
	 * Passed to every parse and format call; setFormatStyle affects only later calls.
	 */
	int formatStyle = 4365;
	
    public Object getValue() {
        try{
            return parseDate();
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;        
    }
    
    public void checkValue(String value) throws WrappedException
    {
    	try{
            parseDate();
        }catch(Exception e){
            throw new WrappedException(e);
        }        
    }
    
    public void setValue(Object o){
        if(o != null ){
            // A null argument leaves the text unchanged; any other value must be a
            // java.sql.Timestamp, or the cast fails.
            textField.setText(DateTimeConverter.formatTimestamp((java.sql.Timestamp)o, getFormatStyle()));
        }
    }
    
    private Date parseDate()throws WrappedException {
       try{
             // The parsed result is cast to java.util.Date; any exception, a failed cast included,
             // becomes the WrappedException below.
             return (Date)DateTimeConverter.parseDateTime(this.getTitle(), getFormatStyle(), getAccessor().getConnection());
       }catch(Exception e){
           throw(new WrappedException(xorDecode("")+this.getTitle()+xorDecode("")
                   +DateTimeConverter.formatTimestamp(new java.sql.Timestamp(System.currentTimeMillis()), getFormatStyle())));
       }
    }

	public int getFormatStyle() {
		return formatStyle;
	}

	public void setFormatStyle(int formatStyle) {
		this.formatStyle = formatStyle;
	}
	public void execute() throws WrappedException {
		parseDate();		
	}

	/**
	 * Same position-based XOR scheme with different masks; index 9 gives 9 % 5 = 4 and the default
	 * mask 22.
	 */
	private static String xorDecode(String encoded) {
		String decoded = "";
		char[] chars = encoded.toCharArray();
		int mask;
		for (int i = 0, length = chars.length; i < length; i++) {
			switch(i%5) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 45;
				break;
			case 2:
				mask = 89;
				break;
			case 3:
				mask = 70;
				break;
			default:
				mask = 22;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		decoded = new String(chars);
		return decoded;
	}
}
