/*
 * Builds a fake Informix catalog out of dynamic proxies and lets the loaded module's explorer
 * extension find one external table under a tables folder. The table is opened in its editor from
 * the node's show action, the delimiter is changed and the document is saved, and the test checks
 * the statements the accessor receives. rows maps each query's text to canned rows, and resultSet,
 * database and openTable wrap them in JDBC and workspace proxies. The lists executed and documents
 * collect what the code under test sends back. A second test empties the column list and checks
 * that the save button stays off.
 */
package com.alvino.ae.externaltables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.Module;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.explorer.group.InformixTableGroup;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * An external table of the catalog, found by the module's explorer extension in the tables folder, opened in its
 * editor from its node's show action, and created anew from the edited definition.
 */
public class ExternalTableEditorTest
{
	/**
	 * Each argument passed to the accessor's executeImmediate, in call order. JUnit makes a new
	 * instance for each test method, so each test starts with an empty list.
	 */
	private final List executed = new ArrayList();
	/**
	 * Documents the fake workspace receives through addDocument; the show action puts the table
	 * editor at index 0.
	 */
	private final List documents = new ArrayList();

	// The catalog's rows for each query the table and its node run.
	private static Object[][] rows(String sql)
	{
		// Each word is looked for past the query's first character, and the first match wins. Any
		// other query gets no rows at all.
		if (sql.indexOf("tabtype") > 0)
			return new Object[][] { { "informix", "ext1", new Integer(120) } };
		// The expected CREATE statement below shows these two rows coming back as id INTEGER NOT
		// NULL and name CHAR(20).
		if (sql.indexOf("syscolumns") > 0)
			return new Object[][] { { "id", new Integer(2 + 256), new Integer(4) }, { "name", new Integer(0), new Integer(20) } };
		if (sql.indexOf("sysexternal") > 0)
			return new Object[][] { { "D", "", "", "|", new Integer(5), "/tmp/ext1.rej", new Integer(0) } };
		if (sql.indexOf("sysextdfiles") > 0)
			return new Object[][] { { "DISK:/tmp/ext1.unl" } };
		if (sql.indexOf("nrows") > 0)
			return new Object[][] { { new Integer(100) } };
		return new Object[0][];
	}

	private static Object proxy(Class type, InvocationHandler handler)
	{
		return Proxy.newProxyInstance(ExternalTableEditorTest.class.getClassLoader(), new Class[] { type }, handler);
	}

	private static Object none(Method method)
	{
		Class type = method.getReturnType();
		// The answer to any call a proxy does not handle. A proxy that returns null for a boolean
		// or int method throws when the result is unboxed, so those two get false and 0.
		return type == boolean.class ? (Object) Boolean.FALSE : type == int.class ? (Object) new Integer(0) : null;
	}

	private static ResultSet resultSet(final Object[][] rows)
	{
		// The cursor is kept in a one-element array so the anonymous handler can move it. It
		// starts before the first row: with one row, next gives true and then false.
		final int[] row = { -1 };
		return (ResultSet) proxy(ResultSet.class, new InvocationHandler()
		{
			public Object invoke(Object p, Method method, Object[] args)
			{
				String name = method.getName();
				if (name.equals("next"))
					return Boolean.valueOf(++row[0] < rows.length);
				if (name.equals("getMetaData"))
					return proxy(ResultSetMetaData.class, new InvocationHandler()
					{
						public Object invoke(Object q, Method m, Object[] a)
						{
							// The column count is the width of the first row, or 0 when there are
							// no rows.
							return m.getName().equals("getColumnCount") ? new Integer(rows.length == 0 ? 0 : rows[0].length) : none(m);
						}
					});
				if (name.equals("getObject") || name.equals("getString"))
					return rows[row[0]][((Integer) args[0]).intValue() - 1];
				// getInt hands back the stored object as it is, so int columns must hold Integer
				// values in the canned rows.
				if (name.equals("getInt"))
					return rows[row[0]][((Integer) args[0]).intValue() - 1];
				return none(method);
			}
		});
	}

	private DatabaseAccessor database()
	{
		final Connection connection = (Connection) proxy(Connection.class, new InvocationHandler()
		{
			public Object invoke(Object p, Method method, final Object[] args)
			{
				if (!method.getName().equals("prepareStatement"))
					return none(method);
				return proxy(PreparedStatement.class, new InvocationHandler()
				{
					public Object invoke(Object q, Method m, Object[] a)
					{
						// args is the SQL of the enclosing prepareStatement call, so executing the
						// statement returns the rows canned for that query.
						return m.getName().equals("executeQuery") ? resultSet(rows((String) args[0])) : none(m);
					}
				});
			}
		});
		// The session wraps the same fake connection, so queries made through the session also
		// reach rows.
		final InformixSession session = new InformixSession(new InformixDriver(), connection, new LoginParameters());
		return (DatabaseAccessor) proxy(DatabaseAccessor.class, new InvocationHandler()
		{
			public Object invoke(Object p, Method method, Object[] args)
			{
				if (method.getName().equals("getConnection"))
					return connection;
				if (method.getName().equals("getSession"))
					return session;
				if (method.getName().equals("getDatabase"))
					return "stores";
				// The statement is only recorded; the call then falls through to return the
				// default value.
				if (method.getName().equals("executeImmediate"))
					executed.add(args[0]);
				return none(method);
			}
		});
	}

	private ExternalTable openTable()
	{
		// Checked first, so that a module that fails to load stops the test here rather than at
		// the extension search.
		assertTrue(new Module().loaded());
		// Every addDocument call on this workspace lands in documents, where the tests pick up the
		// editor.
		StudioApplication.setCurrentWorkspace((StudioWorkspace) proxy(StudioWorkspace.class, new InvocationHandler()
		{
			public Object invoke(Object p, Method method, Object[] args)
			{
				if (method.getName().equals("addDocument"))
					documents.add(args[0]);
				return none(method);
			}
		}));
		ExplorerExtension[] extensions = ExtensionManager.getExplorerExtensions();
		InformixTableGroup folder = new InformixTableGroup(database(), false);
		for (int i = 0; i < extensions.length; i++)
		{
			if (extensions[i] instanceof ExternalTableExtension && extensions[i].matchNode(folder))
			{
				// The folder is given no children of its own. The tabtype query yields one row, so
				// exactly one external table node must come back.
				StudioNode[] children = extensions[i].overrideChildren(folder, new StudioNode[0]);
				assertEquals(1, children.length);
				return (ExternalTable) children[0];
			}
		}
		// No loaded extension accepted the folder.
		throw new AssertionError();
	}

	private static Component find(Container container, Class type)
	{
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			Component component = container.getComponent(i);
			if (type.isInstance(component))
				return component;
			// Searches depth first. A subtree that holds a match is searched twice: once to test
			// it and once to return the result.
			if (component instanceof Container && find((Container) component, type) != null)
				return find((Container) component, type);
		}
		return null;
	}

	@Test
	public void editedExternalTableIsCreatedAnew()
	{
		ExternalTable table = openTable();
		assertEquals("ext1", table.getName());
		assertEquals("informix", table.getOwner());

		table.performCustomAction(new CustomActionEvent(null, new com.alvino.ifxstudio.api.action.StudioAction(ExternalTable.showActionCode)));
		TableEditorDocument document = (TableEditorDocument) documents.get(0);
		TableInfo info = document.getTableInfo();
		// the options tab: a label, then its field, for each option; the fourth field is the delimiter
		ExternalTablesController options = (ExternalTablesController) find(document, ExternalTablesController.class);
		// Labels and fields alternate starting at index 0, so the fields sit at 1, 3, 5 and 7, and
		// index 7 is the fourth.
		JTextField delimiter = (JTextField) options.getComponent(7);
		assertEquals("|", delimiter.getText());
		delimiter.setText(";");
		// Firing the field's action event pushes the text into the table info; the next two
		// assertions show it marked modified and the save button enabled.
		delimiter.postActionEvent();
		assertTrue(info.isModified());
		assertTrue(TableEditorDocument.getButton(document).isEnabled());

		document.performPrimaryAction();
		// The first recorded statement is the bare table name. The second rebuilds the table with
		// the new delimiter and the catalog's other options, for example MAXERRORS 5 and
		// REJECTFILE from the sysexternal row, and NUMROWS 100 from the nrows query.
		assertEquals(2, executed.size());
		assertEquals("ext1", executed.get(0));
		assertEquals("CREATE EXTERNAL TABLE ext1 (id INTEGER NOT NULL, name CHAR(20)) USING (DATAFILES ('DISK:/tmp/ext1.unl'), "
			+ "FORMAT 'DELIMITED', DELIMITER ';', MAXERRORS 5, REJECTFILE '/tmp/ext1.rej', NUMROWS 100)", executed.get(1));
		assertFalse(info.isModified());
	}

	@Test
	public void tableWithoutColumnsCannotBeCreated()
	{
		ExternalTable table = openTable();
		table.performCustomAction(new CustomActionEvent(null, new com.alvino.ifxstudio.api.action.StudioAction(ExternalTable.showActionCode)));
		TableEditorDocument document = (TableEditorDocument) documents.get(0);
		// With no columns the button stays disabled even though the info is marked modified.
		document.getTableInfo().getColumns().clear();
		document.getTableInfo().setModified(true);
		assertFalse(TableEditorDocument.getButton(document).isEnabled());
	}
}
