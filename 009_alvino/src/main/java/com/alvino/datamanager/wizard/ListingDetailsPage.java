/*
 * Edits the column mapping of whichever DataItem row is selected in the host window's table. When
 * the selection changes, valueChanged writes the current ConfigTableModel back into the row being
 * left through setLink. It then loads the new row's link, or builds a fresh model from that row's
 * primary and secondary nodes. A bold summary line shows the row position and the names of the
 * row's source and target values. The action button opens a dialog listing the primary node's
 * loader data. setHost must be called before the page is displayed, because nearly every method
 * reads host.
 */
package com.alvino.datamanager.wizard;

import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.datamanager.ConfigTableModel;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.NodeFilter;
import com.alvino.datamanager.XmlDatabaseObject;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

public class ListingDetailsPage extends JPanel implements WizardPage, ListSelectionListener {

	/**
	 * The row whose mapping is on screen and that saveRow writes into; it is null before the first
	 * selection and again after allowToGoBack.
	 */
	DataItem selectedRow = null;
	Border raisedBorder = ServerStudioUtils.createRaisedBevelBorder();
	Border loweredBorder = ServerStudioUtils.createLoweredBevelBorder();
	/**
	 * Supplies the row table, the data page, the frame for dialogs and the shared tabWidth divider
	 * position.
	 */
	DataManagerWindow host;
	ConfigTableModel tableModel;
	/**
	 * A single combo box serves as the column 0 editor; setTableModel replaces its model on every
	 * row switch.
	 */
	JComboBox comboBox = new JComboBox();
	JLabel titleLabel = new JLabel();
	JScrollPane scrollPane = new JScrollPane();
	JTable table = new JTable();
	JButton actionButton = new JButton();
	JPanel contentPanel = new JPanel();
	GridBagLayout gridLayout = new GridBagLayout();
	JLabel summaryLabel = new JLabel();
	JSplitPane splitPane = new JSplitPane();
	JPanel detailPanel = new JPanel();
	BorderLayout detailLayout = new BorderLayout();
	BorderLayout pageLayout = new BorderLayout();

	public ListingDetailsPage() {
		// Any failure while building the layout is only printed, so the page may appear partly
		// assembled.
		try {
			buildLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHost(DataManagerWindow host) {
		this.host = host;
	}

	private void reset() {
	}

	public void setTableModel(ConfigTableModel model) {
		// With no stored link, a new model is built from selectedRow, so selectedRow must already
		// be set when null is passed.
		if (model == null) {
			model = new ConfigTableModel(selectedRow.getPrimaryNode(), selectedRow
					.getSecondaryNode());
		}
		this.tableModel = model;
		comboBox.setModel(new DefaultComboBoxModel(model.getSourceColumns()));
		// One extra fixed entry is appended after the source column names offered in the editor.
		comboBox.addItem(decrypt(""));

		table.setModel(model);
		TableSorter.decorateTable(table);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().getColumn(0).setCellEditor(new ComboBoxCellEditor(this, comboBox));
		// Column 1 gets an editable combo box only when the model reports that cell as editable,
		// which lets the user type a value.
		if (model.isCellEditable(0, 1)) {
			final JComboBox importFileList = new JComboBox();
			importFileList.setEditable(true);
			importFileList.addItem(decrypt(""));
			table.getColumnModel().getColumn(1).setCellEditor(
					new DefaultCellEditor(importFileList));
		}
		// Widths scale with the font factor; at a factor of 1.5, column 0 becomes (int)(120 × 1.5)
		// = 180 pixels. The code requires the model to have at least seven columns.
		float factor = GUIDefaults.getFontScaleFactor();
		TableColumnModel tcModel = table.getColumnModel();
		tcModel.getColumn(0).setWidth((int) (120.0f * factor));
		tcModel.getColumn(1).setWidth((int) (120.0f * factor));
		tcModel.getColumn(2).setWidth((int) (90.0f * factor));
		tcModel.getColumn(3).setWidth((int) (45.0f * factor));
		tcModel.getColumn(4).setWidth((int) (40.0f * factor));

		tcModel.getColumn(5).setWidth((int) (36.0f * factor));

		tcModel.getColumn(6).setWidth((int) (120.0f * factor));

		tcModel.getColumn(0).setPreferredWidth((int) (120.0f * factor));
		tcModel.getColumn(1).setPreferredWidth((int) (120.0f * factor));
		tcModel.getColumn(2).setPreferredWidth((int) (90.0f * factor));
		tcModel.getColumn(3).setPreferredWidth((int) (45.0f * factor));
		tcModel.getColumn(4).setPreferredWidth((int) (40.0f * factor));
		tcModel.getColumn(5).setPreferredWidth((int) (36.0f * factor));
		tcModel.getColumn(6).setPreferredWidth((int) (120.0f * factor));

		// A TableModelEvent built from only the model signals that the whole table changed, so the
		// view redraws all rows.
		table.tableChanged(new javax.swing.event.TableModelEvent(model));
	}

	public ConfigTableModel getTableModel() {
		return tableModel;
	}

	public Component getComponent() {
		return this;
	}

	public String getHintText() {
		return decrypt("");
	}

	public void validateData() throws Exception {
		// Validation is delegated entirely to the host's row table.
		host.table.validate(16);
	}

	public void updateUI() {
		super.updateUI();
		// host is not yet set when the superclass constructor calls this
		if (host != null) {
			host.refreshComponents(this);
		}
	}

	/**
	 * Does nothing when no row is selected; otherwise it stores the current table model as the
	 * selected row's link.
	 */
	void saveRow() throws Exception {
		if (selectedRow == null) {
			return;
		}
		if (selectedRow == null) {
			throw new Exception(decrypt(""));
		}
		selectedRow.setLink(getTableModel());
	}

	public void performAction() throws Exception {
		try {
			// A save error is reported in a dialog and not rethrown, so host.onPage still runs.
			saveRow();
		}
		catch (Exception e) {
			NarrowOptionPane.showErrorDialog(host.getFrame(), e.getMessage());
		}
		host.onPage(this);
	}

	public void notifyBeforeDisplay() {
		JobList pageDetail = host.getDataPage();
		// Export, move and add on the data page stay disabled while this page is shown.
		pageDetail.exportButton.setEnabled(false);
		pageDetail.moveButton.setEnabled(false);
		pageDetail.addButton.setEnabled(false);
		// Restores the divider position that onResized last saved into host.tabWidth.
		splitPane.setDividerLocation(host.tabWidth);
		// valueChanged ignores its event, so passing null simply loads the currently selected row.
		valueChanged(null);
	}

	private void showRowSummary(int row) {
		StringBuffer buffer = new StringBuffer(decrypt(""));
		// The row is shown 1-based: index 0 appears as 1, followed by the total row count.
		buffer.append(row + 1);
		buffer.append(decrypt("")).append(host.table.getRowCount()).append("");
		Object node = null;
		DataItem data = host.table.getRow(row);
		node = data.getPrimaryNode();
		if (node != null) {
			// For a DatabaseObject the value's string form is appended, and for a File only its
			// name. A primary XmlDatabaseObject gets a fixed text, and any other type adds only
			// the separator.
			node = data.getPrimaryNode().getValue(decrypt(""));
			buffer.append(decrypt(""));
			if (node instanceof DatabaseObject || node instanceof File ||
					node instanceof XmlDatabaseObject)
			{
				if (node instanceof DatabaseObject) {
					buffer.append(node);
				}
				else if (node instanceof File) {
					buffer.append(((File) node).getName());
				}
				else {
					buffer.append(decrypt(""));
				}
			}
		}
		node = data.getSecondaryNode();
		if (node != null) {
			// Unlike the primary branch, a secondary XmlDatabaseObject adds nothing after the
			// separator.
			node = data.getSecondaryNode().getValue(decrypt(""));
			buffer.append(decrypt(""));
			if (node instanceof DatabaseObject || node instanceof File ||
					node instanceof XmlDatabaseObject)
			{
				if (node instanceof DatabaseObject) {
					buffer.append(node);
				}
				else if (node instanceof File) {
					buffer.append(((File) node).getName());
				}
			}
		}

		summaryLabel.setText(buffer.toString());
	}

	public Object getPageProperty(String property) {
		return null;
	}

	public void setRelativePages(WizardPage[] wizardPages) {
	}

	public ImageIcon getIcon() {
		return null;
	}

	public String[] getButtonNames() {
		return null;
	}

	public boolean shouldBeVisible(JButton button) {
		return true;
	}

	public void allowToGoBack() throws Exception {
		// Clearing the row stops the next valueChanged from saving into the row that was on screen
		// before going back.
		selectedRow = null;
	}

	private void buildLayout() throws Exception {
		this.setLayout(pageLayout);
		titleLabel.setText(decrypt(""));
		// With large Windows fonts the button gets a fixed width of 190 and the field height plus
		// 5. Otherwise it is 23 pixels tall and 140 wide, growing to at most 200.
		if (GUIDefaults.isWindowsLargeFont()) {
			actionButton.setMaximumSize(new Dimension(190, GUIDefaults.getFieldHeight() + 5));
			actionButton.setMinimumSize(new Dimension(190, GUIDefaults.getFieldHeight() + 5));
			actionButton.setPreferredSize(new Dimension(190, GUIDefaults.getFieldHeight() + 5));
		}
		else {
			actionButton.setMaximumSize(new Dimension(200, 23));
			actionButton.setMinimumSize(new Dimension(140, 23));
			actionButton.setPreferredSize(new Dimension(140, 23));
		}
		actionButton.setToolTipText("");
		actionButton.setMargin(new Insets(2, 10, 2, 10));
		actionButton.setText(decrypt(""));
		actionButton.addActionListener(new DialogActionListener(this));
		contentPanel.setLayout(gridLayout);
		summaryLabel.setText(decrypt(""));
		summaryLabel.setFont(summaryLabel.getFont().deriveFont(Font.BOLD));
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		detailPanel.setLayout(detailLayout);
		detailPanel.addComponentListener(new DetailPanelResizeAdapter(this));
		scrollPane.setBorder(loweredBorder);
		this.add(contentPanel, decrypt(""));
		// Grid rows: summary across two columns at row 0, title at row 1, the table at row 2
		// taking all spare space, and the button at row 3, right-aligned.
		contentPanel.add(titleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0,
				0));
		contentPanel.add(summaryLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
						5, 0, 10, 0), 0, 0));
		contentPanel.add(scrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2),
				0, 0));
		contentPanel.add(actionButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 0, 4, 8), 0,
				0));
		scrollPane.getViewport().add(table, null);
	}

	void handleMouse(MouseEvent e) {
	}

	void showDetailsDialog(ActionEvent event) {
		// This local table shadows the page's table field and exists only for the dialog.
		JTable table = new JTable();
		if (selectedRow == null) {
			return;
		}
		// The dialog, fixed at 450 by 350, shows the primary node's loader as its table model.
		table.setModel(selectedRow.getPrimaryNode().getLoader());
		TableSorter.wrapTable(table);
		NodeUtils.configureTable(table);
		JScrollPane scrollPane = new JScrollPane(table);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setMinimumSize(new Dimension(450, 350));
		panel.setPreferredSize(new Dimension(450, 350));
		panel.add(scrollPane);
		JOptionPane.showMessageDialog(host.getFrame(), panel, decrypt(""),
				JOptionPane.PLAIN_MESSAGE);
	}

	void onResized(ComponentEvent ce) {
		// Saves the divider position into the host so that notifyBeforeDisplay can restore it.
		host.tabWidth = splitPane.getDividerLocation();
	}

	public void valueChanged(ListSelectionEvent e) {
		int selectedRowIndex = host.getDataPage().getSelectedViewIndex();
		// A negative index means nothing is selected, and the page is left as it is.
		if (selectedRowIndex < 0) {
			return;
		}
		showRowSummary(selectedRowIndex);
		try {
			// The outgoing row is saved before selectedRow is reassigned; in the other order, the
			// old row's edits would be written into the new row. A save error is shown, and the
			// switch still goes ahead.
			saveRow();
		}
		catch (Exception e1) {
			NarrowOptionPane.showErrorDialog(host.getFrame(), e1.getMessage());
		}
		selectedRow = host.table.getRow(selectedRowIndex);
		setTableModel(selectedRow.getLink());
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decrypt(String s) {
		// Each character is XORed with a key chosen by its index mod 5, so index 6 uses the case 1
		// key. The length never changes, and applying the method twice returns the input.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

	/**
	 * Sends action button clicks to showDetailsDialog.
	 */
	class DialogActionListener implements java.awt.event.ActionListener {

		ListingDetailsPage adaptee;

		DialogActionListener(ListingDetailsPage adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent event) {
			adaptee.showDetailsDialog(event);
		}
	}

	/**
	 * Sends the detail panel's resize events to onResized, which records the divider position.
	 */
	class DetailPanelResizeAdapter extends java.awt.event.ComponentAdapter {

		ListingDetailsPage adaptee;

		DetailPanelResizeAdapter(ListingDetailsPage adaptee) {
			this.adaptee = adaptee;
		}

		public void componentResized(ComponentEvent ce) {
			adaptee.onResized(ce);
		}
	}
}
