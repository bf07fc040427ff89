package com.alvino.ifxstudio.informix.parse;

import com.alvino.ifxstudio.api.db.DefaultParsedStatement;

/**
 * Describes one statement found in source text: its keyword, a kind code from the constants below,
 * its start and length in the text, and an optional parameter. setKeyword and setType are
 * package-private, so code in this package can reclassify a statement after it is built.
 */
public class StatementInfo extends DefaultParsedStatement
{
	int type;
	int start;
	int length;
	String parameter;
	
	public static final int SELECT = 1;
	public static final int DML = 2;
	public static final int DDL = 3;
	public static final int CREATE_PROCEDURE = 4;
	public static final int DROP_PROCEDURE = 5;
	public static final int CREATE_TRIGGER = 6;
	public static final int DROP_TRIGGER = 7;
	public static final int SWITCH_DATABASE = 8;
	public static final int CREATE_DATABASE = 9;
	public static final int DROP_DATABASE = 10;
	public static final int RENAME_DATABASE = 11;
	public static final int UPDATE = 12;
	public static final int DELETE = 13;
	public static final int UPDATE_NO_WHERE = 14;
	public static final int DELETE_NO_WHERE = 15;
	
	public StatementInfo(String keyword, int type, int start, int length, String parameter)
	{
		super(keyword);
		this.type = type;
		this.start = start;
		this.length = length;
		this.parameter = parameter;
	}

	public int getType()
	{
		return type;
	}

	public int getStart()
	{
		return start;
	}

	public int getLength()
	{
		return length;
	}

	public String getParameter()
	{
		return parameter;
	}

	public boolean mayProduceResults()
	{
		// This returns true for every type, DDL and DROP codes included, so callers cannot use it
		// to tell statement kinds apart.
		return true;
	}

	void setKeyword(String s)
	{
		this.keyword = s;
	}
	
	void setType(int i)
	{
		this.type = i;
	}

}
