/*
 * Edits the row conditions of one job as a list. Selecting a job loads its filter option text, one
 * list entry per non-empty line; showing the page does the same by building a selection event that
 * carries the job list's selected item. onAdd, onEdit, onRemove and onClear change only the list
 * model. Nothing reaches the job until onApply, or the wizard's performAction, joins the entries
 * back into newline-ended text and stores it under the filter key. The job loaded last stays in
 * item, and that is the job onApply writes to.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The wizard page of the row filters: for the job selected in the job list,
 * the conditions its rows must meet, kept in the job's options, one a line.
 */
public class FilterPage extends JPanel implements WizardPage, ListSelectionListener
{
	/**
	 * Key of the job option that holds all conditions as one text, each condition followed by a
	 * newline.
	 */
	static final String FILTER_KEY = "filter";

	final DefaultListModel conditions = new DefaultListModel();

	final JList conditionList = new JList(conditions);

	private DataManagerWindow manager;

	/**
	 * The job whose conditions are shown; null until the first selection, and onApply does nothing
	 * while it is null.
	 */
	private DataItem item;

	public FilterPage()
	{
		super(new BorderLayout());
		JPanel buttons = new JPanel();
		addButton(buttons, new FilterAddListener(this));
		addButton(buttons, new FilterEditListener(this));
		addButton(buttons, new FilterRemoveListener(this));
		addButton(buttons, new FilterClearListener(this));
		addButton(buttons, new FilterApplyListener(this));
		add(new JScrollPane(conditionList), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	private static void addButton(JPanel panel, java.awt.event.ActionListener listener)
	{
		JButton button = new JButton();
		button.addActionListener(listener);
		panel.add(button);
	}

	public void setManager(DataManagerWindow manager)
	{
		this.manager = manager;
	}

	/**
	 * Shows the conditions of the job selected.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// The event's source is taken to be the job itself, not the list; notifyBeforeDisplay
		// builds its event that way.
		item = (DataItem) e.getSource();
		conditions.clear();
		String text = item.getOptions().getString(FILTER_KEY);
		// Example: for conditions x and y, onApply stores x, newline, y, newline; splitting gives
		// x and y, and the length check below drops any empty piece left by doubled newlines.
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			if (lines[i].length() > 0)
				conditions.addElement(lines[i]);
		}
	}

	void onAdd(ActionEvent e)
	{
		String condition = JOptionPane.showInputDialog(this, "");
		// A cancelled dialog returns null, so it adds nothing, and neither does blank input;
		// entries are stored trimmed.
		if (condition != null && condition.trim().length() > 0)
			conditions.addElement(condition.trim());
	}

	void onEdit(ActionEvent e)
	{
		int index = conditionList.getSelectedIndex();
		// With no selection the index is -1 and the list stays unchanged.
		if (index < 0)
			return;
		String condition = JOptionPane.showInputDialog(this, "", conditions.get(index));
		if (condition != null && condition.trim().length() > 0)
			conditions.set(index, condition.trim());
	}

	void onRemove(ActionEvent e)
	{
		int index = conditionList.getSelectedIndex();
		if (index >= 0)
			conditions.remove(index);
	}

	void onClear(ActionEvent e)
	{
		conditions.clear();
	}

	/**
	 * Keeps the conditions in the options of the job shown.
	 */
	void onApply(ActionEvent e)
	{
		if (item == null)
			return;
		// Two entries a and b become a, newline, b, newline, which valueChanged reads back as the
		// same two entries; an empty list stores an empty text.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < conditions.size(); i++)
			text.append(conditions.get(i)).append('\n');
		item.getOptions().setString(FILTER_KEY, text.toString());
	}

	public Component getComponent()
	{
		return this;
	}

	public String getHintText()
	{
		return null;
	}

	public void validateData() throws Exception
	{
	}

	public void performAction() throws Exception
	{
		// Finishing the page stores the list the same way onApply does, with no event.
		onApply(null);
	}

	/**
	 * Shows the job selected in the job list.
	 */
	public void notifyBeforeDisplay()
	{
		// Without a manager or a selected job, the list keeps whatever it showed before.
		if (manager != null && manager.getDataPage().getSelectedItem() != null)
			valueChanged(new ListSelectionEvent(manager.getDataPage().getSelectedItem(), 0, 0, false));
	}

	public Object getPageProperty(String name)
	{
		return null;
	}

	public void setRelativePages(WizardPage[] relativePages)
	{
	}

	public ImageIcon getIcon()
	{
		return null;
	}

	public String[] getButtonNames()
	{
		return null;
	}

	public boolean shouldBeVisible(JButton button)
	{
		return true;
	}

	public void allowToGoBack() throws Exception
	{
	}
}
