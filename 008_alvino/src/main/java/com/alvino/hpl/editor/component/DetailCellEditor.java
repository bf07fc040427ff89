package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.Product;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * <p>
 * A cell editor for column definitions. When not in &quot;<i>popup
 * mode</i>&quot; the editor shows the type information of a column definition
 * together with a button which opens an edit dialog for it.
 * </p>
 * <p>
 * When in &quot;<i>popup mode</i>&quot; the editor lists the type information
 * of a column definition in a read only table shown in a modal dialog.
 * </p>
 */
public class DetailCellEditor extends DefaultCellEditor {
	/**
	 * The last column definition to have its details edited
	 */
	private ColumnDefinition selectedItem;

	/**
	 * Type information being edited
	 */
	private Product editingDetail;
	/**
	 * A table used to display details as a table
	 */
	private JTable detailTable = new JTable();

	/**
	 * Flag set to true when the editor is in <i>popup mode</i>.
	 */
	private boolean popupMode;

	/**
	 * Create a detail cell editor.
	 * 
	 * @param popupMode
	 *            a flag indicating if popup mode is active. When in popup mode,
	 *            a table displaying a collection of details is displayed within
	 *            a <i>dialog</i>.
	 */
	public DetailCellEditor(boolean popupMode) {
		super(new JTextField());
		this.popupMode = popupMode;
	}

	/**
	 * Stop editing and store the edited value
	 * 
	 * @see javax.swing.DefaultCellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
		if (!popupMode) {
			if (editingDetail != null) {
				try {
					selectedItem.setTypeInfo(editingDetail);
				} catch (NumberFormatException nfx) {
					nfx.printStackTrace();
				}
			}
			editingDetail = null;
		}
		return super.stopCellEditing();
	}

	/**
	 * Return the currently selected item.
	 * 
	 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return selectedItem;
	}

	/**
	 * Cancel editing and discard the edited value
	 * 
	 * @see javax.swing.DefaultCellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing() {
		editingDetail = null;
		super.cancelCellEditing();
	}

	/**
	 * Cells are always editable
	 * 
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject e) {
		return true;
	}

	/**
	 * Return a component which can be used to edit the cell value. If not in
	 * popup mode this is a panel with a label and an edit button, or null if
	 * the value is not a column definition. Otherwise, a dialog is shown
	 * listing the details of the column definition and the result is null.
	 * 
	 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column) {
		if (popupMode) {
			JDialog dialog = new JDialog(StudioApplication.getCurrentFrame(),
				decode(""),
				true);
			JPanel content = new JPanel(new GridBagLayout());
			dialog.setContentPane(content);
			if (value instanceof ColumnDefinition) {
				ColumnDefinition detail = (ColumnDefinition) value;
				if (detail.getTypeInfo() == null) {
					return null;
				}
				content.add(new JLabel(new StringBuffer().append(decode(""))
					.append(detail.getDefaultValue())
					.append(decode(""))
					.append(detail.getDataType())
					.append('\'').toString()),
					new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
						GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10,
							10), 0, 0));
				// use nested table to display details
				detailTable.setModel(new DefaultTableModel(new Object[] {
					decode(""), decode("") }, 11));
				detailTable.setValueAt(decode(""), 0, 0);
				detailTable.setValueAt(detail.getTypeInfo().getTitle(), 0,
					1);
				detailTable.setValueAt(decode(""), 1, 0);
				detailTable.setValueAt(detail.getTypeInfo().getCode(), 1,
					1);
				detailTable.setValueAt(decode(""), 2, 0);
				detailTable.setValueAt(detail.getTypeInfo().getBinding(),
					2, 1);
				detailTable.setValueAt(decode(""), 3, 0);
				detailTable.setValueAt(new StringBuffer().append("")
					.append(detail.getTypeInfo()
						.getCount())
					.toString(), 3, 1);
				detailTable.setValueAt(decode(""), 4, 0);
				detailTable.setValueAt(new StringBuffer().append("")
					.append(detail.getTypeInfo()
						.getYear())
					.toString(), 4, 1);
				detailTable.setValueAt(decode(""), 5, 0);
				detailTable.setValueAt(new StringBuffer().append("")
					.append(detail.getTypeInfo()
						.getEdition())
					.toString(), 5, 1);
				detailTable.setValueAt(decode(""), 6, 0);
				detailTable.setValueAt(new StringBuffer().append("")
					.append(detail.getTypeInfo()
						.getWeight())
					.toString(), 6, 1);
				detailTable.setValueAt(decode(""), 7, 0);
				detailTable.setValueAt(new StringBuffer().append("")
					.append(detail.getTypeInfo()
						.getPrice())
					.toString(), 7, 1);
				detailTable.setValueAt(decode(""), 8, 0);
				detailTable.setValueAt(new StringBuffer().append("")
					.append(detail.getTypeInfo()
						.getAuthor())
					.toString(), 8, 1);
				detailTable.setValueAt(decode(""), 9, 0);
				detailTable.setValueAt(new StringBuffer().append("")
					.append(detail.getTypeInfo()
						.getPublisher())
					.toString(), 9, 1);
				detailTable.setValueAt(decode(""), 10, 0);
				detailTable.setValueAt(new StringBuffer().append("")
					.append(detail.getTypeInfo()
						.getCategory())
					.toString(), 10, 1);
				detailTable.setDefaultEditor((editorClass == null)
					? (editorClass = loadClass(decode("")))
					: editorClass,
					new ReadOnlyCellEditor());
				TableSorter.wrapTable(detailTable);
				content
					.add(new JScrollPane(detailTable),
						new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
							GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(10, 10, 10,
								10), 0, 0));
				JButton close = new JButton(decode(""));
				close.addActionListener(new HideDialogListener(this, dialog));
				content.add(close, new GridBagConstraints(0, 3, 1, 1, 0.0,
					0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0,
					0));
				dialog.setSize(500, 400);
				dialog.setLocationRelativeTo(StudioApplication
					.getCurrentFrame());
				dialog.setVisible(true);
			}
		} else {
			if (value instanceof ColumnDefinition) {
				ColumnDefinition item = (ColumnDefinition) value;
				Product detail = item.getTypeInfo();
				this.selectedItem = item;
				String columnName = null, tableName = null;
				if (table instanceof EditorTable) {
					columnName = ((EditorTable) table).getColumnLabel(row);
					tableName = ((EditorTable) table).getRowLabel(row);
				}
				final String fcol = columnName;
				final String ftable = tableName;
				JLabel buttonLabel = new JLabel(detail == null
					? ""
					: detail.describe());
				JButton editButton = new JButton(decode(""));
				editButton
					.addActionListener(new CellEditorActionListener(this,
						detail, item, fcol,
						ftable));
				JPanel cellPanel = new JPanel(new BorderLayout());
				cellPanel.setBackground(Color.white);
				cellPanel.add(buttonLabel);
				cellPanel.add(editButton, 
					decode(""));
				return cellPanel;
			} else {
				this.selectedItem = null;
			}
		}

		return null;
	}

	/**
	 * <p>
	 * Edit type information using the item edit dialog. If the detail
	 * supplied is null then a new detail is created and edited.
	 * </p>
	 * 
	 * @param detail
	 *            the detail to be edited or null if a new detail is to be
	 *            created.
	 * @param def
	 *            the column definition the detail belongs to
	 * @param columnName
	 *            the column name relating to the item
	 * @param tableName
	 *            the table name relating to the item
	 * @return the edited detail, or the detail that was passed as a parameter to
	 *         the method if the dialog reported no change.
	 */
	private Product resolveDetail(Product detail, ColumnDefinition def, String columnName, String tableName) {
		Product editDetail = detail == null ? new Product() : detail;
		return ItemEditDialog.showDialog(editDetail, def, columnName, tableName)
			? editDetail
			: detail;
	}

	static Product setEditingDetail(DetailCellEditor editor, Product detail){
		editor.editingDetail = detail;
		return detail;
	}

	static Product resolveDetailFor(DetailCellEditor editor, Product detail, ColumnDefinition def, String columnName, String tableName){
		return editor.resolveDetail(detail, def, columnName, tableName);
	}

	static Class editorClass;
	
	static Class loadClass(String s){
		// a blank name names no particular class
		if (s.length() == 0) return Object.class;
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Decode an obfuscated string literal.
	 */
	private static String decode(String s){
		if (s.length() == 0) return s;
		char[] chs = s.toCharArray();
		int len = chs.length, i = 0, n = len <= 1 ? 0 : 1;
		while(true){
			if(n != 0){
				if(i >= len) break;
				n = 0;
				continue;
			}
			for(;;){
				int k;
				switch(i % 5){
					case 0: k=57; break;
					case 1: k=1; break;
					case 2: k=7; break;
					case 3: k=56; break;
					default: k=84;
				}
				chs[i] = (char)(chs[i] ^ k);
				i++;
				if(len != 0){
					n = 1;
					break;
				}
			}
		}
		return new String(chs);
	}
}
