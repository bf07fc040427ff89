/*
 * Binds a form of nine labelled fields to a TableInfo in both directions: load copies the info
 * into the fields, and the static refresh copies the fields back and marks the info modified. The
 * loading flag ties the two together, since refresh returns at once while load is filling the
 * fields. In the constructor the listeners are attached to the fields only after the first load.
 */
package com.alvino.ae.externaltables;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The options of the external table editor: its name, data files (separated by semicolons), format, delimiter,
 * record end, escaping, maximum of errors, reject file and number of rows. Each change of a field is copied into
 * the table info at once.
 */
public class ExternalTablesController extends JPanel
{
	private final TableInfo info;
	private final JTextField name = new JTextField();
	private final JTextField dataFiles = new JTextField();
	/** The default format first, then delimited, fixed and Informix (StorageTypeUtil's order). */
	private final JComboBox format = new JComboBox(new Object[] { "", TableInfo.FORMATS[0], TableInfo.FORMATS[1], TableInfo.FORMATS[2] });
	private final JTextField delimiter = new JTextField();
	private final JTextField recordEnd = new JTextField();
	private final JCheckBox escape = new JCheckBox("");
	private final JFormattedTextField maxErrors = new JFormattedTextField(new Integer(0));
	private final JTextField rejectFile = new JTextField();
	private final JFormattedTextField numRows = new JFormattedTextField(new Long(0));
	private boolean loading;

	public ExternalTablesController(TableInfo info)
	{
		// Zero rows lets the grid grow as needed, with two columns per row: a label, then its
		// field, in the order of the rows array below.
		super(new GridLayout(0, 2));
		this.info = info;
		load();
		JTextField[] fields = { name, dataFiles, delimiter, recordEnd, rejectFile };
		for (int i = 0; i < fields.length; i++)
		{
			fields[i].addActionListener(new ActionForwarder(this));
			fields[i].addFocusListener(new RefreshFocusListener(this));
		}
		format.addActionListener(new ActionForwarderSecondary(this));
		escape.addActionListener(new RefreshActionListener(this));
		maxErrors.addPropertyChangeListener("value", new PropertyChangeForwarder(this));
		numRows.addPropertyChangeListener("value", new PropertyChangeForwarder(this));
		Object[] rows = { name, dataFiles, format, delimiter, recordEnd, escape, maxErrors, rejectFile, numRows };
		for (int i = 0; i < rows.length; i++)
		{
			add(new JLabel(""));
			add((java.awt.Component) rows[i]);
		}
	}

	/** The fields show the table info. */
	void load()
	{
		// Setting the combo's index fires its action, and setting a formatted field's value fires
		// its value property event, so the flag stays set until every field is filled.
		loading = true;
		name.setText(info.getTableName());
		StringBuffer files = new StringBuffer();
		for (int i = 0; i < info.getDataFiles().size(); i++)
		{
			// Files are joined with a bare semicolon, so the list [a, b] shows as a;b.
			files.append(i == 0 ? "" : ";").append(info.getDataFiles().get(i));
		}
		dataFiles.setText(files.toString());
		// Index 0 stands for the default format and the other storage types shift up by one, so
		// storage type 1 shows at index 2.
		format.setSelectedIndex(info.isDefaultStorage() ? 0 : info.getStorageType() + 1);
		delimiter.setText(info.getDelimiter());
		recordEnd.setText(info.getRecordEnd());
		escape.setSelected(info.getEscapeChar());
		maxErrors.setValue(new Integer(info.getMaxErrors()));
		rejectFile.setText(info.getRejectFile());
		numRows.setValue(new Long(info.getNumRows()));
		loading = false;
	}

	/** Copies the fields into the table info, which then counts as modified. */
	static void refresh(ExternalTablesController controller)
	{
		if (controller.loading)
		{
			return;
		}
		TableInfo info = controller.info;
		info.setTableName(controller.name.getText().trim());
		List files = new ArrayList();
		// Blank and empty tokens are dropped, so " a ; ;b" gives [a, b].
		for (StringTokenizer tokens = new StringTokenizer(controller.dataFiles.getText(), ";"); tokens.hasMoreTokens();)
		{
			String file = tokens.nextToken().trim();
			if (file.length() > 0)
			{
				files.add(file);
			}
		}
		info.setDataFiles(files);
		// This reverses the mapping in load: index 2 gives storage type 1, while index 0 or -1
		// (nothing selected) means default storage with type 0.
		info.setDefaultStorage(controller.format.getSelectedIndex() <= 0);
		info.setStorageType(Math.max(0, controller.format.getSelectedIndex() - 1));
		info.setDelimiter(controller.delimiter.getText());
		info.setRecordEnd(controller.recordEnd.getText());
		info.setEscapeChar(controller.escape.isSelected());
		// The formatted fields start with an Integer and a Long, and both are read back through
		// Number.
		info.setMaxErrors(((Number) controller.maxErrors.getValue()).intValue());
		info.setRejectFile(controller.rejectFile.getText().trim());
		info.setNumRows(((Number) controller.numRows.getValue()).longValue());
		info.setModified(true);
	}
}
