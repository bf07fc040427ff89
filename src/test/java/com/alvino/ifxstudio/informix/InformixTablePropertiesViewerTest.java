package com.alvino.ifxstudio.informix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.constraints.EditorPanel;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The table properties viewer lists the table's columns, and for the index
 * distribution the columns of the chosen index.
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
		metaData.addIndex(new IfxIndex("ix_note", "informix", new TEColumn[] { note }, table));

		InformixTablePropertiesViewer viewer = new InformixTablePropertiesViewer(metaData);
		assertEquals(2, viewer.jTableColumns.getRowCount());
		assertEquals(2, viewer.jTableDevDistr.getRowCount());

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
		final boolean[] saved = { false };
		final TETableMetaData copy = metaData(new TEConstraint[] { new IfxConstraint("c2", "", "C", null, 2) }, null, saved);
		final InformixTablePropertiesViewer viewer = new InformixTablePropertiesViewer(metaData(
				new TEConstraint[] { new IfxConstraint("c1", "", "C", null, 1) }, copy, saved));
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((JMenuItem) viewer.cstrPopup.getComponent(0)).doClick();
			}
		});
		JOptionPane pane = null;
		while (pane == null)
		{
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing())
					pane = (JOptionPane) ((JDialog) windows[i]).getContentPane().getComponent(0);
		}
		assertTrue(find(pane));
		final JOptionPane okPane = pane;
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				okPane.setValue(new Integer(JOptionPane.OK_OPTION));
			}
		});
		while (viewer.metaData != copy)
			Thread.sleep(100);
		assertTrue(saved[0]);
		assertSame(copy, viewer.metaData);
		assertEquals("c2", viewer.jTableCstr.getValueAt(0, 0));
	}

	private static boolean find(Container container)
	{
		for (int i = 0; i < container.getComponentCount(); i++)
			if (container.getComponent(i) instanceof EditorPanel
					|| container.getComponent(i) instanceof Container && find((Container) container.getComponent(i)))
				return true;
		return false;
	}

	private static TETableMetaData metaData(final TEConstraint[] constraints, final TETableMetaData clone, final boolean[] saved)
	{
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
						if (name.equals("saveInDatabase"))
							saved[0] = true;
						return name.equals("isEditable") ? Boolean.TRUE : null;
					}
				});
	}
}
