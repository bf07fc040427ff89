/*
 * Drives the Informix table properties viewer through its Swing controls. The first test uses real
 * meta data built for a table without an accessor; the others use dynamic proxies of
 * TETableMetaData and DatabaseAccessor that answer only the calls they need. Each dialog test
 * clicks a popup item later on the event thread and polls Window.getWindows until the dialog
 * shows. It then answers the dialog and waits until the viewer's metaData field holds the proxy
 * that getClone handed out. The pane field carries the JOptionPane found by openFromPopup to
 * pressOk, so those two are called in that order within one test.
 */
package com.alvino.ifxstudio.informix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.constraints.EditorPanel;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.tableeditor.ui.ButtonPanel;
import com.alvino.ifxstudio.tableeditor.ui.ColumnOrderDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The table properties viewer lists the table's columns, and for the index
 * distribution the columns of the chosen index; its constraints popup opens the
 * constraint and foreign-key editors, and that of the indexes the column order of an index.
 */
public class InformixTablePropertiesViewerTest
{
	@Test
	public void indexDistributionShowsTheIndexColumns() throws Exception
	{
		InformixTable table = new InformixTable(null, "informix", "orders", 0, 0);
		IfxTableMetaData metaData = new IfxTableMetaData(table);
		IfxColumn id = new IfxColumn("id", new InformixType(2, 4), 0, table, false, null, null, false);
		IfxColumn note = new IfxColumn("note", new InformixType(null, "VARCHAR(20)"), 1, table, true, null, null, false);
		metaData.insertColumn(id, -1);
		metaData.insertColumn(note, -1);
		// The only index covers just note, so switching to the index distribution below must
		// shrink the table from two rows to one.
		metaData.addIndex(new IfxIndex("ix_note", "informix", new TEColumn[] { note }, table));

		InformixTablePropertiesViewer viewer = new InformixTablePropertiesViewer(metaData);
		// Before the radio button is clicked, the distribution table lists the same two columns as
		// the column table.
		assertEquals(2, viewer.jTableColumns.getRowCount());
		assertEquals(2, viewer.jTableDevDistr.getRowCount());

		// doClick calls the button's listeners on this thread, and the assertions right after it
		// rely on the table being refilled by then.
		viewer.jRadioButtonIdxDistr.doClick();
		assertEquals(1, viewer.jTableDevDistr.getRowCount());
		assertEquals("note", viewer.jTableDevDistr.getValueAt(0, 0));
	}

	/**
	 * New Constraint of the constraints popup opens the constraint editor on a copy of
	 * the definition; OK saves the copy in the database and the viewer shows it.
	 */
	@Test(timeout = 60000)
	public void newConstraintEditsACopyAndOkSavesIt() throws Exception
	{
		// A one-element array lets the anonymous handler built in metaData set a flag the test
		// reads afterwards; the original and the copy share it, so a save on either sets it.
		boolean[] saved = { false };
		// The copy holds constraint c2 and the original holds c1, so finding c2 in the table
		// afterwards shows that the viewer moved over to the copy.
		TETableMetaData copy = metaData(new TEConstraint[] { new IfxConstraint("c2", "", "C", null, 2) }, null, null, saved);
		InformixTablePropertiesViewer viewer = new InformixTablePropertiesViewer(metaData(
				new TEConstraint[] { new IfxConstraint("c1", "", "C", null, 1) }, copy, null, saved));
		// Item 0 of the constraints popup; the message of the dialog it opens must be the
		// constraint editor panel.
		assertTrue(openFromPopup(viewer, 0) instanceof EditorPanel);
		pressOk(viewer, copy);
		assertTrue(saved[0]);
		assertEquals("c2", viewer.jTableCstr.getValueAt(0, 0));
	}

	/**
	 * New Foreign Key opens the foreign-key editor on a copy, offering the tables of
	 * the database with their keys; OK saves the copy.
	 */
	@Test(timeout = 60000)
	public void newForeignKeyOffersTheTablesAndTheirKeys() throws Exception
	{
		boolean[] saved = { false };
		InformixTable customers = new InformixTable(null, "informix", "customers", 102, 0);
		IfxConstraint key = new IfxConstraint("pk_customers", "informix", "P", customers, 7);
		// Only pk_customers gets an index, and the check constraint ck is left out of the expected
		// reference list below: the table followed by its primary key alone.
		key.setIndex(new IfxIndex("ix_customers", "informix", new TEColumn[0], customers));
		final TETableMetaData customersData = metaData(new TEConstraint[] { key, new IfxConstraint("ck", "informix", "C",
				customers, 8) }, null, customers, saved);
		final DatabaseObject[] tables = { customers };
		// getTables answers the one customers table, and any method whose return type
		// customersData is an instance of (TETableMetaData or Object) gets that meta data; every
		// other call gets null.
		DatabaseAccessor accessor = (DatabaseAccessor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { DatabaseAccessor.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						if (method.getName().equals("getTables"))
							return tables;
						return method.getReturnType().isInstance(customersData) ? customersData : null;
					}
				});
		// Unlike customers, orders carries the proxy accessor, which is how the foreign-key editor
		// reaches the customers table and its keys.
		InformixTable orders = new InformixTable(accessor, "informix", "orders", 101, 0);
		TETableMetaData copy = metaData(new TEConstraint[0], null, orders, saved);
		InformixTablePropertiesViewer viewer = new InformixTablePropertiesViewer(metaData(new TEConstraint[0], copy,
				orders, saved));
		// Item 2 of the constraints popup opens the foreign-key editor, whose panel is a
		// ButtonPanel.
		assertTrue(openFromPopup(viewer, 2) instanceof ButtonPanel);
		// The viewer's reference list is read while the dialog is still open: the table first,
		// then the key that can be referenced.
		assertArrayEquals(new Object[] { customers, key }, viewer.referencedKeys());
		pressOk(viewer, copy);
		assertTrue(saved[0]);
	}

	/**
	 * Edit of the indexes popup lets the user put the index's columns in their order on a
	 * copy; the new order is saved.
	 */
	@Test(timeout = 60000)
	public void editIndexReordersItsColumnsInACopy() throws Exception
	{
		InformixTable table = new InformixTable(null, "informix", "orders", 0, 0);
		IfxColumn a = new IfxColumn("a", new InformixType(2, 4), 0, table, false, null, null, false);
		IfxColumn b = new IfxColumn("b", new InformixType(2, 4), 1, table, false, null, null, false);
		// The index starts as a, b; the assertion at the end expects b, a after the dialog's
		// buttons are pressed.
		final TEIndex[] indexes = { new IfxIndex("ix", "informix", new TEColumn[] { a, b }, table) };
		// Receives the second argument of modifyIndex on the copy, which is the index with its new
		// column order.
		final Object[] saved = new Object[1];
		final TETableMetaData copy = (TETableMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { TETableMetaData.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						if (method.getName().equals("modifyIndex"))
							saved[0] = args[1];
						return method.getName().equals("getIndexList") ? indexes : null;
					}
				});
		// The viewer's own meta data answers only getClone and getIndexList, so the edit can only
		// land on copy; every other call returns null.
		final InformixTablePropertiesViewer viewer = new InformixTablePropertiesViewer((TETableMetaData) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] { TETableMetaData.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						return method.getName().equals("getClone") ? copy : method.getName().equals("getIndexList") ? indexes : null;
					}
				}));
		// Selects ix so that the Edit item of the indexes popup has an index to act on.
		viewer.jListIndex.setSelectedIndex(0);
		// The menu item is clicked later on the event thread so that this thread stays free to
		// find and drive the dialog, even if showing it blocks.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((JMenuItem) viewer.indexPopup.getComponent(1)).doClick();
			}
		});
		// Polls every 100 ms until a showing ColumnOrderDialog turns up; if it never does, the
		// test's timeout ends the loop.
		Window dialog = null;
		while (dialog == null)
		{
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof ColumnOrderDialog && windows[i].isShowing())
					dialog = windows[i];
		}
		final Container content = ((ColumnOrderDialog) dialog).getContentPane();
		// Both clicks run in one event-thread task, Save before Apply. The buttons are found by
		// the simple class name of their first action listener, not by their labels.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				click(content, "SaveButtonListener");
				click(content, "ApplyButtonListener");
			}
		});
		// The viewer switching its metaData to copy shows that it took the edited copy, and by
		// then modifyIndex has been recorded.
		while (viewer.metaData != copy)
			Thread.sleep(100);
		assertArrayEquals(new TEColumn[] { b, a }, ((TEIndex) saved[0]).getColumnList());
	}

	/** Clicks the button of the container whose listener is of the named class. */
	private static void click(Container container, String listener)
	{
		// Walks the component tree depth first and clicks every matching button, not just the
		// first. Only a button's first action listener is compared.
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			Component c = container.getComponent(i);
			if (c instanceof JButton && ((JButton) c).getActionListeners().length > 0
					&& ((JButton) c).getActionListeners()[0].getClass().getSimpleName().equals(listener))
				((JButton) c).doClick();
			else if (c instanceof Container)
				click((Container) c, listener);
		}
	}

	/**
	 * Set by openFromPopup and read by pressOk. It is never reset, but JUnit 4 makes a new
	 * instance for each test method, so every test starts with null.
	 */
	private JOptionPane pane;

	@After
	public void closeWindows() throws Exception
	{
		// Runs on the event thread and disposes every window that is still displayable, hidden
		// ones included, so dialogs left open by a failing test do not reach the next one.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					if (windows[i].isDisplayable())
						windows[i].dispose();
			}
		});
	}

	/** Chooses the item of the constraints popup and returns the editor of the dialog it opens. */
	private Component openFromPopup(final InformixTablePropertiesViewer viewer, final int item) throws Exception
	{
		// invokeLater keeps this thread free while the modal option dialog that the item opens is
		// showing.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((JMenuItem) viewer.cstrPopup.getComponent(item)).doClick();
			}
		});
		// Takes any showing JDialog and casts component 0 of its content pane to JOptionPane, so
		// only the viewer's option dialog may be open at this point.
		while (pane == null)
		{
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing())
					pane = (JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0);
		}
		// The pane's message is the editor component the viewer put into the dialog.
		return (Component) pane.getMessage();
	}

	private void pressOk(InformixTablePropertiesViewer viewer, TETableMetaData copy) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Setting the value closes the option dialog as if OK had been pressed; the viewer
				// then goes on with the OK result on the event thread.
				pane.setValue(new Integer(JOptionPane.OK_OPTION));
			}
		});
		// Returns once the viewer has adopted the copy, which happens after it saved.
		while (viewer.metaData != copy)
			Thread.sleep(100);
	}

	private static TETableMetaData metaData(final TEConstraint[] constraints, final TETableMetaData clone,
			final DatabaseObject table, final boolean[] saved)
	{
		// getConstraintList, getClone and getTable return the given values and isEditable returns
		// true. saveInDatabase only sets saved[0], and every other call returns null; a null clone
		// makes getClone return null.
		return (TETableMetaData) Proxy.newProxyInstance(InformixTablePropertiesViewerTest.class.getClassLoader(),
				new Class[] { TETableMetaData.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						String name = method.getName();
						if (name.equals("getConstraintList"))
							return constraints;
						if (name.equals("getClone"))
							return clone;
						if (name.equals("getTable"))
							return table;
						if (name.equals("saveInDatabase"))
							saved[0] = true;
						return name.equals("isEditable") ? Boolean.TRUE : null;
					}
				});
	}
}
