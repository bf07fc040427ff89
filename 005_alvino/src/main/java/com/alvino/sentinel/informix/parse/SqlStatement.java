package com.alvino.sentinel.informix.parse;

/**
 * One statement of a SQL text as SqlParser splits it: its text, type, place and name.
 */
public class SqlStatement {

	String text;
	int type;
	int start;
	int length;
	String name;
	String clientSql;

	public SqlStatement(String text, int type, int start, int length, String name) {
		this.text = text;
		this.type = type;
		this.start = start;
		this.length = length;
		this.name = name;
	}

	public void setClientSql(String clientSql) {
		this.clientSql = clientSql;
	}
}
