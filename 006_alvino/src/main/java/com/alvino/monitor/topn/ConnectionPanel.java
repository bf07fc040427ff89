/*
 * Builds the panel for a Sentinel connection: the profile row at the top, the attribute table in
 * the middle and the filter row at the bottom. The constructor fills a TopNTableModel with the
 * page's attributes, marks every one as selected and collects their distinct groups. The filter
 * controls then lead to onButtonAction, which refilters the model and refreshes the table, while
 * getAttributes reads the ticked rows back.
 */
package com.alvino.monitor.topn;

import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.monitor.Messages;
import com.alvino.sentinel.Attribute;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * The page of a ConnectionWizardPage: the login profile and default interval of a Sentinel
 * connection, and the table of its attributes, filtered by group, selection and activity.
 */
class ConnectionPanel extends JPanel
{
	private final TopNTableModel model;
	private final JTable table;
	private final LoginProfileComboBox profileCombo = new LoginProfileComboBox();
	private final JFormattedTextField intervalField = new JFormattedTextField(ConnectionWizardPage.defaultValue);
	/**
	 * Starts with one empty entry, which onButtonAction maps to no group filter. Each distinct
	 * group found in the constructor is appended after it.
	 */
	private final JComboBox groupCombo = new JComboBox(new String[] {""});
	/**
	 * Unlike the other filter box, this one is package-private, so other classes of the package
	 * can read or set it directly.
	 */
	final JCheckBox selectedOnly = new JCheckBox("");
	private final JCheckBox activeOnly = new JCheckBox("");

	ConnectionPanel(ConnectionWizardPage page)
	{
		super(new BorderLayout());
		this.model = new TopNTableModel(page);
		Attribute[] attributes = page.connectionSettings.getAttributes();
		List selectedKeys = TopNTableModel.getSelectedKeys(this.model);
		for (int i = 0; i < attributes.length; i++)
		{
			this.model.addRow(attributes[i]);
			// Every attribute starts ticked, because its name is added to the model's selected-key
			// list.
			selectedKeys.add(attributes[i].getName());
			String group = Messages.getGroup(attributes[i].getName());
			// Each group is added only once, because getIndexOf finds it when it is already
			// present. For example, attributes in groups A, A and B give the combo entries empty,
			// A, B.
			if (((javax.swing.DefaultComboBoxModel) this.groupCombo.getModel()).getIndexOf(group) < 0)
				this.groupCombo.addItem(group);
		}
		// Called only after all rows are added, so the visible rows are computed from the full
		// attribute list before the table first reads the model.
		this.model.resetVisibleRows();
		this.table = new JTable(this.model);
		this.table.setDefaultEditor(Object.class, new WizardCellEditor(page));
		this.table.setDefaultRenderer(Object.class, new BooleanCellRenderer(page));

		if (page.profileName != null)
			this.profileCombo.setSelectedItem(page.profileName);
		JButton profilesButton = new JButton("");
		profilesButton.addActionListener(new ConnectionManagerAction(this));
		this.intervalField.addPropertyChangeListener("value", new IntervalChangeListener(this));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(this.profileCombo);
		top.add(profilesButton);
		top.add(this.intervalField);

		this.groupCombo.addActionListener(new ConnectionPanelActionListener(this));
		this.selectedOnly.addActionListener(new ConnectionPanelActionListener(this));
		this.activeOnly.addActionListener(new ConnectionPanelActionListener(this));
		JPanel filters = new JPanel(new FlowLayout(FlowLayout.LEFT));
		filters.add(this.groupCombo);
		filters.add(this.selectedOnly);
		filters.add(this.activeOnly);

		add(top, BorderLayout.NORTH);
		add(new JScrollPane(this.table), BorderLayout.CENTER);
		add(filters, BorderLayout.SOUTH);
	}

	JTable getTable()
	{
		return this.table;
	}

	/** The attributes ticked in the table. */
	Object[] getAttributes()
	{
		List selectedKeys = TopNTableModel.getSelectedKeys(this.model);
		Object[] all = this.model.getAllRowsArray();
		List selected = new ArrayList();
		// Keeps model order and keeps only the rows whose name is in the selected-key list. With
		// nothing ticked, it returns an empty array.
		for (int i = 0; i < all.length; i++)
			if (selectedKeys.contains(((Attribute) all[i]).getName()))
				selected.add(all[i]);
		return selected.toArray();
	}

	static JTable getTable(ConnectionPanel panel)
	{
		return panel.table;
	}

	static LoginProfileComboBox getProfileCombo(ConnectionPanel panel)
	{
		return panel.profileCombo;
	}

	static JFormattedTextField getIntervalField(ConnectionPanel panel)
	{
		return panel.intervalField;
	}

	/** Shows the rows of the chosen group, only the ticked or active ones when asked. */
	static void onButtonAction(ConnectionPanel panel)
	{
		String group = (String) panel.groupCombo.getSelectedItem();
		// A null or empty group becomes null, which means no group filter. Both check boxes are
		// read at the moment of the call.
		panel.model.applyFilter(group == null || group.length() == 0 ? null : group,
				panel.selectedOnly.isSelected(), panel.activeOnly.isSelected());
		// Sends a whole-table change event straight to the table, so it rereads the row count and
		// cells after the filter has changed them.
		panel.table.tableChanged(new TableModelEvent(panel.model));
	}
}
