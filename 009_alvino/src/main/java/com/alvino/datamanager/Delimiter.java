/*
 * Pairs a delimiter's text (name) with a display label. Five shared instances sit in VALUES: of
 * looks one up by index, and parse maps a token onto one of the first four or wraps it in a new
 * delimiter.
 */
package com.alvino.datamanager;

/**
 * The Delimiter class describe a column delimiter on a text file.
 * Delimiter callit may be special values like Tab, Comma, Space, Nothing
 * or simply user defined characters
 * 
 */
public class Delimiter
{
	public final static int NONE = 0;
	public final static int TAB = 1;
	public final static int COMMA = 2;
	public final static int SPACE = 3;
	public final static int NULL_DELIMITER = 4;
	/**
	 * Five entries, indexed 0 to 4 like the int constants; only the last has a null name, and
	 * parse never returns it.
	 */
	static Delimiter [] VALUES = new Delimiter[]{ 
		new Delimiter( "", decodeString("") ),
			new Delimiter( "", decodeString("") ),
			new Delimiter( "\t", decodeString("") ),
			new Delimiter( "", decodeString("") ),
			new Delimiter( null, decodeString("") )
	};

	String name;
	String label;
	
	public Delimiter( String del )
	{
		this.name = del;
		label = del;
	}
	public Delimiter( String del, String lbl )
	{
		this.name = del;
		this.label = lbl;
	}
	
	public String getName(){ return this.name; }
	
	public String getLabel(){ return label; }
	
	/**
	 * The character is used as special string
	 */
	public static boolean isSpecial( String str )
	{
		if( str.equals("") ) return true;
		if( str.equals("") ) return true;
		if( str.equals("\t") ) return true;
		if( str.equals("") ) return true;
		
		return false;
	}
	
	public static boolean isSingleSeparator( String str )
	{
		if( str == null )
			return false;
		
		if( str.length() > 1 )
			return false;
		
		// A single character counts only when it is not among the characters decodeString returns;
		// null or longer strings never do.
		return decodeString("").indexOf( str.charAt(0) ) == -1;
	}
	
	public static Delimiter of( int key )
	{
		// Keys past the table give null rather than an exception.
		if( key >= VALUES.length )
			return null;
		
		return VALUES[ key ];
	}
	
	public String toString()
	{
		// Both branches yield the label's text, since name is returned only when it equals the
		// label.
		if( label.equals(name) )
			return name;
		
		return label;
	}
	
	public static Delimiter parse(String token)
	{
		if( token.equals("") ) return VALUES[0];
		if( token.equals("") ) return VALUES[1];
		if( token.equals("\t") ) return VALUES[2];
		if( token.equals("") ) return VALUES[3];
		
		return new Delimiter(token);				
	}
	
	public boolean equals(Object obj) 
	{
		if( obj instanceof Delimiter ) {
	   		Delimiter other = (Delimiter) obj;
	   		
	   		// Identical references, including two null names, are equal; a null name never equals
	   		// a non-null one, and a non-null name compares by String.equals, so no null reaches a
	   		// call.
	   		if( this.name == other.name )
	   			return true;
	   		else if( this.name == null && other.name != null )
	   			return false;
	   		
	   		return this.name.equals( other.name );
		}
		
		return false;
	}
	
	/**
	 * Returns a new string whose characters are each XORed with one of five masks picked by
	 * position modulo 5.
	 */
	private static String decodeString( String es_Stuff )
	{
		int loopIndex=0;
		int lengthData= 0;
		char[] bytesData = null;
		
		bytesData= es_Stuff.toCharArray();
		lengthData= bytesData.length;
			
		loopIndex= 0;
		if (lengthData == 0) return new String(bytesData);
		do {
			switch( loopIndex%5 ) {
			default:
				bytesData[loopIndex] = (char) (((int) bytesData[loopIndex])^0x33);
				break;
			case 3:
				bytesData[loopIndex] = (char) (((int) bytesData[loopIndex])^0x2b);
				break;
			case 0:
				bytesData[loopIndex] = (char) (((int) bytesData[loopIndex])^0x1d);
				break;
			case 2:
				bytesData[loopIndex] = (char) (((int) bytesData[loopIndex])^0x11);
				break;
			case 1:
				bytesData[loopIndex] = (char) (((int) bytesData[loopIndex])^0x01);
			}
			loopIndex += 1;
			while (loopIndex >= lengthData) return new String(bytesData);
		} while(true);		
	}
}
