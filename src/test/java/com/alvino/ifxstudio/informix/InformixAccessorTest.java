/*
 * Checks the Informix pieces the SQL editor and table editor use. A script is cut into statements
 * at semicolons that are not inside quotes, comments or a procedure body, and each statement
 * carries its keyword and whether it may return rows. Column lengths and modifiers are decoded
 * from catalog values, type definitions are parsed and rebuilt, and the JDBC URL is built from the
 * login parameters.
 */
package com.alvino.ifxstudio.informix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.ParsedStatement;

import org.junit.Test;

/**
 * The SQL editor's run of a script: the Informix accessor cuts it into its
 * statements, and the type decoders of the table editor.
 */
public class InformixAccessorTest
{
	private InformixAccessor accessor() throws Exception
	{
		// The accessor comes from a session over empty login parameters, which is enough for
		// splitting text.
		return (InformixAccessor) new InformixSession(new InformixDriver(), null, new LoginParameters()).createAccessor(null);
	}

	@Test
	public void scriptIsSplitAtSemicolonsOutsideQuotesCommentsAndRoutines() throws Exception
	{
		// The semicolon inside the quotes, the one inside the comment line and the one inside the
		// procedure body must not end a statement.
		ParsedStatement[] statements = accessor().splitBatch("select * from a where b = ';';\n"
				+ "-- a comment; still a comment\n"
				+ "create procedure p() let x = 1; end procedure;\n" + "update t set c = 1");
		assertEquals(3, statements.length);
		assertEquals("select * from a where b = ';'", statements[0].getText());
		// A select may return rows, while the update checked below may not.
		assertTrue(statements[0].mayProduceResults());
		assertTrue(statements[1].getText().endsWith("end procedure"));
		assertEquals("CREATE", statements[1].getKeyword());
		assertEquals("UPDATE", statements[2].getKeyword());
		assertFalse(statements[2].mayProduceResults());
	}

	@Test
	public void columnLengthsAreDecodedAsTheCatalogEncodesThem()
	{
		// For type 5, the catalog value 10*256+2 = 2562 is decoded as length 10 with modifiers
		// "(10,2)".
		assertEquals(10, InformixAccessor.decodeDataTypeLength(5, 10 * 256 + 2));
		assertEquals("(10,2)", InformixAccessor.decodeDataTypeModifiers(5, 10 * 256 + 2));
		// For type 13, the same kind of packing is read the other way round: 4*256+20 = 1044 gives
		// "(20,4)".
		assertEquals("(20,4)", InformixAccessor.decodeDataTypeModifiers(13, 4 * 256 + 20));
		assertEquals("YEAR TO FRACTION(3)", InformixAccessor.decodeDateTimeModifier(4365));
	}

	@Test
	public void typeDefinitionsRoundTrip()
	{
		InformixType decimal = new InformixType(null, "DECIMAL(10,2)");
		// Parsing "DECIMAL(10,2)" gives generic type code 5 and rebuilds the same text.
		assertEquals(5, decimal.getGenericTypeCode());
		assertEquals("DECIMAL(10,2)", decimal.getTypeDefinition());
		assertEquals(4365, new InformixType(null, "DATETIME YEAR TO FRACTION(3)").getLength());
		assertTrue(new InformixType(null, "varchar(20)").isQuotesExpected());
		// A type code with 256 added marks the column as not nullable, so 256+6 is read as serial
		// and 256+2 as not nullable.
		assertTrue(InformixType.isSerial(256 + 6));
		assertFalse(new InformixType(256 + 2, 4).isNullable());
	}

	@Test
	public void jdbcUrlNamesHostPortDatabaseAndServer()
	{
		LoginParameters params = new LoginParameters();
		params.setParameterValue(LoginParameters.HOST_NAME, "localhost");
		params.setParameterValue(InformixDriver.DATABASE, "stores");
		params.setParameterValue(LoginParameters.SERVER_NAME, "ol_test");
		// No port is set, so the URL uses 9088, and the server name is added as INFORMIXSERVER
		// after the database.
		assertEquals("jdbc:informix-sqli://localhost:9088/stores:INFORMIXSERVER=ol_test", InformixDriver.buildURL(params));
	}
}
