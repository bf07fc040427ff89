/*
 * Runs the constraint editor panel over a proxy of table metadata backed by a list of two
 * constraints. The test checks that the table model lists them with one extra row. It then selects
 * the first row and runs the first popup item; the proxy removes that constraint from the list,
 * and the editor's text becomes the alter SQL the proxy builds from the new list size.
 */
package com.alvino.ifxstudio.constraints;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ConstraintEditorTest
{
	@Test
	public void droppingAConstraintFromThePopupRereadsTheListAndShowsTheAlterSql() throws Exception
	{
		// This list is shared with the proxy, so deleting through the metadata changes what
		// getConstraintList returns next.
		final List<TEConstraint> constraints = new ArrayList<TEConstraint>();
		constraints.add(new IfxConstraint("c1", "", "", null, 1));
		constraints.add(new IfxConstraint("c2", "", "", null, 2));
		// Any method not handled below returns null.
		TETableMetaData metaData = (TETableMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { TETableMetaData.class }, new InvocationHandler()
				{
					public Object invoke(Object proxy, Method method, Object[] args)
					{
						String name = method.getName();
						if (name.equals("isEditable"))
							return Boolean.TRUE;
						if (name.equals("getConstraintList"))
							return constraints.toArray(new TEConstraint[0]);
						// No value is returned here, so the call falls through the later checks to
						// the final null.
						if (name.equals("deleteConstraint"))
							constraints.remove(args[0]);
						// The SQL names the current list size, so after one delete it reads "alter
						// 1".
						if (name.equals("getAlterSQL"))
							return new String[] { "alter " + constraints.size() };
						return null;
					}
				});
		EditorPanel editor = new EditorPanel(metaData);
		JSplitPane split = (JSplitPane) editor.getComponent(0);
		JTable table = (JTable) ((JScrollPane) split.getTopComponent()).getViewport().getView();
		ConstraintTableModel model = (ConstraintTableModel) table.getModel();
		// Two constraints give three rows, so the model has one row beyond the constraints.
		assertEquals(3, model.getRowCount());
		assertEquals("c2", model.getValueAt(1, 0));

		table.setRowSelectionInterval(0, 0);
		// preparePopup sets the popup's items for the current selection; the first item then acts
		// on the selected first row, c1.
		EditorPanel.preparePopup(editor, editor.popupMenu);
		((JMenuItem) editor.popupMenu.getComponent(0)).doClick();
		// The drop may queue its list reload and SQL display on the event thread, so those are run
		// before the checks.
		flushEvents();

		// With c1 gone, c2 moves up to row 0 and the extra row remains, giving two rows.
		assertEquals(2, model.getRowCount());
		assertEquals("c2", model.getValueAt(0, 0));
		assertEquals(1, constraints.size());
		// The editor shows each alter statement followed by a newline.
		assertEquals("alter 1\n", editor.editor.getText());
	}

	/**
	 * Two rounds of empty tasks let event-thread work queued from the first round also finish.
	 */
	private static void flushEvents() throws Exception
	{
		for (int i = 0; i < 2; i++)
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
				}
			});
	}
}
