/*
 * Shows one table's definition in a tabbed Swing panel built over a single TETableMetaData, with
 * every tab rebuilt from it by fill(). Popup actions, mouse adapters and action adapters are each
 * given this viewer and call back into its package-private methods. Edits never change metaData in
 * place: editableCopy clones it, an editor dialog changes the clone, and save writes the clone to
 * the database, makes it the new metaData and refills the tabs. The tab order set in the
 * constructor is fixed (0 columns, 1 constraints, 2 indexes, 3 triggers, 4 privileges, 5
 * distributions), and several methods select or test tabs by these numbers. The detail text area
 * below the tabs is shared by all tabs and is cleared on every tab change.
 */
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEObject;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.constraints.EditorPanel;
import com.alvino.ifxstudio.tableeditor.ui.ButtonPanel;
import com.alvino.ifxstudio.tableeditor.ui.ColumnOrderDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Read-only view of a table's definition: columns, constraints, indexes, triggers,
 * privileges and distributions, each with its popup of property, edit and new actions.
 * The chosen object's definition is shown in the detail area below the tabs.
 */
public class InformixTablePropertiesViewer extends JPanel {

  /**
   * The definition on display; save replaces it with the saved copy, so code should read its lists
   * afresh rather than keep arrays taken from an earlier definition.
   */
  TETableMetaData metaData;

  final JTabbedPane jTabbedPane = new JTabbedPane();
  final JTable jTableColumns = new JTable();
  final JTable jTableCstr = new JTable();
  final JTable jTableDevDistr = new JTable();
  /**
   * The index list and the index combo below are filled from the same TEIndex array in fill(); the
   * list serves the index tab and the combo the distribution tab.
   */
  final JList jListIndex = new JList();
  final JList jListTrig = new JList();
  final JComboBox jComboBoxIndex = new JComboBox();
  final JTextArea jTextAreaDetail = new JTextArea();

  final JRadioButton jRadioButtonSelect = new JRadioButton();
  final JRadioButton jRadioButtonUpdate = new JRadioButton();
  final JRadioButton jRadioButtonInsert = new JRadioButton();
  final JRadioButton jRadioButtonAlter = new JRadioButton();
  final JRadioButton jRadioButtonCreate = new JRadioButton();
  final JRadioButton jRadioButtonPermissions = new JRadioButton();
  final JRadioButton jRadioButtonTableDistr = new JRadioButton();
  final JRadioButton jRadioButtonIdxDistr = new JRadioButton();

  final JPopupMenu columnPopup = new JPopupMenu();
  final JPopupMenu cstrPopup = new JPopupMenu();
  final JPopupMenu indexPopup = new JPopupMenu();
  final JPopupMenu trigPopup = new JPopupMenu();
  final JPopupMenu storagePopup = new JPopupMenu();

  /** The privilege the permission tab shows: the radio button last chosen. */
  JRadioButton selectedPrivilege = jRadioButtonSelect;

  public InformixTablePropertiesViewer(TETableMetaData metaData) {
    super(new BorderLayout());
    this.metaData = metaData;

    // Each action is built with this viewer so that choosing it can call the matching property,
    // edit or new method below.
    columnPopup.add(new InformixTablePropertiesViewer$16(this));
    columnPopup.add(new InformixTablePropertiesViewer$19(this));
    cstrPopup.add(new InformixTablePropertiesViewer$15(this));
    cstrPopup.add(new InformixTablePropertiesViewer$22(this));
    cstrPopup.add(new InformixTablePropertiesViewer$14(this));
    cstrPopup.add(new InformixTablePropertiesViewer$18(this));
    cstrPopup.add(new InformixTablePropertiesViewer$12(this));
    indexPopup.add(new InformixTablePropertiesViewer$13(this));
    indexPopup.add(new InformixTablePropertiesViewer$17(this));
    indexPopup.add(new InformixTablePropertiesViewer$11(this));
    trigPopup.add(new InformixTablePropertiesViewer$20(this));
    storagePopup.add(new InformixTablePropertiesViewer$21(this));

    jListTrig.setCellRenderer(new InformixTablePropertiesViewer$24(this));
    jListIndex.setCellRenderer(new InformixTablePropertiesViewer$28(this));
    // The same renderer class draws index entries in both the list and the combo, so they read
    // alike on both tabs.
    jComboBoxIndex.setRenderer(new InformixTablePropertiesViewer$28(this));
    // The index list shows its popup through Swing's component popup support, while the column
    // table, constraint table and trigger list open theirs from mouse adapters that call
    // maybePopup.
    jListIndex.setComponentPopupMenu(indexPopup);

    jTableColumns.addMouseListener(new InformixTablePropertiesViewer_jTableColumns_mouseAdapter(this));
    jTableCstr.addMouseListener(new InformixTablePropertiesViewer_jTableCstr_mouseAdapter(this));
    jTableDevDistr.addMouseListener(new InformixTablePropertiesViewer_jTableDevDistr_mouseAdapter(this));
    jListTrig.addMouseListener(new InformixTablePropertiesViewer_jListTrig_mouseAdapter(this));
    jComboBoxIndex.addActionListener(new InformixTablePropertiesViewer_jComboBoxIndex_actionAdapter(this));
    jTabbedPane.addChangeListener(new InformixTablePropertiesViewer_jTabbedPane_changeAdapter(this));

    // The group makes the six privilege buttons exclusive; Select is chosen first, which matches
    // the starting value of selectedPrivilege.
    ButtonGroup privileges = new ButtonGroup();
    JRadioButton[] privilegeButtons = {jRadioButtonSelect, jRadioButtonUpdate, jRadioButtonInsert,
        jRadioButtonAlter, jRadioButtonCreate, jRadioButtonPermissions};
    for (int i = 0; i < privilegeButtons.length; i++) {
      privileges.add(privilegeButtons[i]);
    }
    jRadioButtonSelect.setSelected(true);
    jRadioButtonSelect.addActionListener(new InformixTablePropertiesViewer_jRadioButtonSelect_actionAdapter(this));
    jRadioButtonUpdate.addActionListener(new InformixTablePropertiesViewer_jRadioButtonUpdate_actionAdapter(this));
    jRadioButtonInsert.addActionListener(new InformixTablePropertiesViewer_jRadioButtonInsert_actionAdapter(this));
    jRadioButtonAlter.addActionListener(new InformixTablePropertiesViewer_jRadioButtonAlter_actionAdapter(this));
    jRadioButtonCreate.addActionListener(new InformixTablePropertiesViewer_jRadioButtonCreate_actionAdapter(this));
    jRadioButtonPermissions.addActionListener(new InformixTablePropertiesViewer_jRadioButtonPermissions_actionAdapter(this));

    // Table distribution is chosen first, so fill() leaves the index combo disabled until the
    // index button is pressed.
    ButtonGroup distributions = new ButtonGroup();
    distributions.add(jRadioButtonTableDistr);
    distributions.add(jRadioButtonIdxDistr);
    jRadioButtonTableDistr.setSelected(true);
    jRadioButtonTableDistr.addActionListener(new InformixTablePropertiesViewer_jRadioButtonTableDistr_actionAdapter(this));
    jRadioButtonIdxDistr.addActionListener(new InformixTablePropertiesViewer_jRadioButtonIdxDistr_actionAdapter(this));

    JPanel privilegePanel = new JPanel();
    for (int i = 0; i < privilegeButtons.length; i++) {
      privilegePanel.add(privilegeButtons[i]);
    }
    JPanel distrButtons = new JPanel();
    distrButtons.add(jRadioButtonTableDistr);
    distrButtons.add(jRadioButtonIdxDistr);
    distrButtons.add(jComboBoxIndex);
    JPanel distrPanel = new JPanel(new BorderLayout());
    distrPanel.add(distrButtons, BorderLayout.NORTH);
    distrPanel.add(new JScrollPane(jTableDevDistr), BorderLayout.CENTER);

    // Tabs get empty titles; their order here fixes the tab numbers used by selectedIndex and the
    // edit methods.
    jTabbedPane.addTab("", new JScrollPane(jTableColumns));
    jTabbedPane.addTab("", new JScrollPane(jTableCstr));
    jTabbedPane.addTab("", new JScrollPane(jListIndex));
    jTabbedPane.addTab("", new JScrollPane(jListTrig));
    jTabbedPane.addTab("", privilegePanel);
    jTabbedPane.addTab("", distrPanel);

    jTextAreaDetail.setEditable(false);
    add(jTabbedPane, BorderLayout.CENTER);
    add(new JScrollPane(jTextAreaDetail), BorderLayout.SOUTH);
    // fill runs last because it sets the models and calls showDistribution, which reads the
    // distribution radio buttons made above.
    fill();
  }

  /** Fills the tabs from the table's definition. */
  void fill() {
    TEColumn[] columns = metaData.getColumnList();
    // Columns are name, type, nullability as a Boolean and default value, with empty header
    // titles.
    DefaultTableModel columnModel = new DefaultTableModel(new Object[] {"", "", "", ""}, 0);
    // A null column list gives an empty table instead of an exception; the later loops use the
    // same null guard.
    for (int i = 0; columns != null && i < columns.length; i++) {
      columnModel.addRow(new Object[] {columns[i].getName(), columns[i].getColumnType(),
          Boolean.valueOf(columns[i].isAllowNull()), columns[i].getDefaultValue()});
    }
    jTableColumns.setModel(columnModel);

    TEConstraint[] constraints = metaData.getConstraintList();
    DefaultTableModel cstrModel = new DefaultTableModel(new Object[] {"", ""}, 0);
    for (int i = 0; constraints != null && i < constraints.length; i++) {
      // The second cell joins the constraint's column names, so columns a and b show as "a, b".
      cstrModel.addRow(new Object[] {constraints[i].getName(), names(constraints[i].getColumnList())});
    }
    jTableCstr.setModel(cstrModel);

    TEIndex[] indexes = metaData.getIndexList();
    // setListData needs an array, so a null index list becomes an empty one.
    jListIndex.setListData(indexes == null ? new TEIndex[0] : indexes);
    jComboBoxIndex.removeAllItems();
    for (int i = 0; indexes != null && i < indexes.length; i++) {
      jComboBoxIndex.addItem(indexes[i]);
    }
    // Keeps the combo's enabled state in step with the distribution buttons after each refill.
    jComboBoxIndex.setEnabled(jRadioButtonIdxDistr.isSelected());

    // Triggers do not come from the metadata; they are the table node's children of type TRIGGER,
    // read with false passed to getChildren.
    Vector triggers = new Vector();
    DatabaseObject table = metaData.getTable();
    StudioNode[] children = table == null ? null : table.getChildren(false);
    for (int i = 0; children != null && i < children.length; i++) {
      if (children[i] instanceof DatabaseObject
          && ((DatabaseObject) children[i]).getType() == DatabaseObject.TRIGGER) {
        triggers.add(children[i]);
      }
    }
    jListTrig.setListData(triggers);
    showDistribution();
  }

  /**
   * Joins the names with ", "; a null or empty array gives an empty string.
   */
  static String names(TEObject[] objects) {
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; objects != null && i < objects.length; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      buffer.append(objects[i].getName());
    }
    return buffer.toString();
  }

  /** Shows one definition in the detail area. */
  void showDetail(String name, String definition) {
    // The name alone when there is no definition, else the name, a newline and the definition; the
    // caret reset keeps the view at the top.
    jTextAreaDetail.setText(definition == null || definition.length() == 0 ? name : name + "\n" + definition);
    jTextAreaDetail.setCaretPosition(0);
  }

  TEColumn selectedColumn() {
    int row = jTableColumns.getSelectedRow();
    TEColumn[] columns = metaData.getColumnList();
    // The selected view row is checked against the array length and then mapped to its model row,
    // which follows the array order, before indexing.
    return row < 0 || columns == null || row >= columns.length ? null : columns[jTableColumns.convertRowIndexToModel(row)];
  }

  TEConstraint selectedConstraint() {
    int row = jTableCstr.getSelectedRow();
    TEConstraint[] constraints = metaData.getConstraintList();
    return row < 0 || constraints == null || row >= constraints.length ? null : constraints[jTableCstr.convertRowIndexToModel(row)];
  }

  TEIndex selectedIndex() {
    // On the distribution tab (5) the index comes from the combo, elsewhere from the list; a null
    // or other value gives null.
    Object value = jTabbedPane.getSelectedIndex() == 5 ? jComboBoxIndex.getSelectedItem() : jListIndex.getSelectedValue();
    return value instanceof TEIndex ? (TEIndex) value : null;
  }

  void showConstraint(TEConstraint constraint) {
    if (constraint != null) {
      String expression = constraint.getExpression();
      // Shows the column names and, when present, the expression on a line of its own.
      showDetail(constraint.getName(), names(constraint.getColumnList())
          + (expression == null || expression.length() == 0 ? "" : "\n" + expression));
    }
  }

  void showIndex(TEIndex index) {
    if (index != null) {
      showDetail(index.getName(), names(index.getColumnList()));
    }
  }

  void propertyIndex() {
    showIndex(selectedIndex());
  }

  /**
   * Lets the user put the columns of the selected index in their order, on a copy of the
   * table's definition; a new order alters the table in the database.
   */
  void editIndex() {
    // Switching to the index tab first makes selectedIndex read the list rather than the combo.
    jTabbedPane.setSelectedIndex(2);
    TEIndex selected = selectedIndex();
    showIndex(selected);
    if (selected == null) {
      return;
    }
    try {
      // Editing a clone means a cancelled dialog or a failed save leaves the displayed definition
      // unchanged.
      TETableMetaData copy = editableCopy();
      TEIndex[] indexes = copy.getIndexList();
      for (int i = 0; indexes != null && i < indexes.length; i++) {
        // The copy holds its own index objects, so the selected index is found again by name.
        if (indexes[i].getName().equals(selected.getName())) {
          ColumnOrderDialog dialog = new ColumnOrderDialog(ColumnOrderDialog.EDIT_MODE, indexes[i],
              indexes[i].getColumnList());
          dialog.setVisible(true);
          // A null index from the dialog means no new order was given, and nothing is saved.
          if (dialog.getIndex() != null) {
            copy.modifyIndex(indexes[i], dialog.getIndex());
            save(copy);
          }
        }
      }
    } catch (Exception e) {
      // Any failure, including one from the database save, is reported in an error dialog while
      // the view keeps the old definition.
      JOptionPane.showMessageDialog(this, e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }

  void newIndex() {
    jTabbedPane.setSelectedIndex(2);
    jListIndex.clearSelection();
    showDetail("", null);
  }

  void propertyForeignKey() {
    showConstraint(selectedConstraint());
  }

  void editForeignKey() {
    // Brings the constraint tab forward and shows the chosen constraint before the editor opens.
    jTabbedPane.setSelectedIndex(1);
    showConstraint(selectedConstraint());
    editForeignKeys();
  }

  void newForeignKey() {
    jTabbedPane.setSelectedIndex(1);
    // Clearing the selection and detail marks a new key; the editor still works on a copy of the
    // whole table.
    jTableCstr.clearSelection();
    showDetail("", null);
    editForeignKeys();
  }

  void newConstraints() {
    jTabbedPane.setSelectedIndex(1);
    jTableCstr.clearSelection();
    showDetail("", null);
    // Opens the general constraint editor rather than the foreign-key editor used by
    // newForeignKey.
    editConstraints();
  }

  void editConstraintKey() {
    jTabbedPane.setSelectedIndex(1);
    showConstraint(selectedConstraint());
    editConstraints();
  }

  /**
   * Opens the constraint editor on a copy of the table's definition; OK alters the
   * table in the database and shows its new definition.
   */
  void editConstraints() {
    try {
      TETableMetaData copy = editableCopy();
      edit(copy, new EditorPanel(copy));
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Opens the foreign-key editor on a copy of the table's definition, with the tables
   * of the database and their keys to refer to; OK alters the table in the database.
   */
  void editForeignKeys() {
    try {
      TETableMetaData copy = editableCopy();
      edit(copy, new ButtonPanel(copy, referencedKeys()));
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
    }
  }

  private TETableMetaData editableCopy() throws Exception {
    TETableMetaData copy = (TETableMetaData) metaData.getClone();
    // The clone is made editable so the editor panels can change it; the displayed metaData stays
    // as it was.
    copy.setEditable(true);
    return copy;
  }

  private void edit(TETableMetaData copy, JComponent editor) throws Exception {
    // Only OK saves; Cancel or closing the dialog drops the copy.
    if (JOptionPane.showConfirmDialog(this, editor, StudioApplication.getTitle(),
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
      save(copy);
    }
  }

  /** Alters the table in the database to the edited copy and shows the copy. */
  private void save(TETableMetaData copy) throws Exception {
    // The table is altered first; metaData is replaced only after saveInDatabase returns, so an
    // exception leaves the view on the old definition.
    copy.saveInDatabase(false);
    metaData = copy;
    fill();
  }

  /** The tables of the database, each followed by its keys that a foreign key can refer to. */
  Object[] referencedKeys() throws Exception {
    // Reads the metadata of every table in the database, one call per table, so the cost grows
    // with the number of tables.
    DatabaseAccessor accessor = metaData.getTable().getAccessor();
    DatabaseObject[] tables = accessor.getTables();
    Vector items = new Vector();
    for (int i = 0; tables != null && i < tables.length; i++) {
      items.add(tables[i]);
      TEConstraint[] keys = accessor.getTableMetaData(tables[i]).getConstraintList();
      for (int j = 0; keys != null && j < keys.length; j++) {
        // Keeps constraints that refer to no other constraint and have an index, the keys a
        // foreign key can point at; the result runs table, its keys, next table, as in t1, pk_t1,
        // t2.
        if (keys[j].getRefConstraint() == null && keys[j].getIndex() != null) {
          items.add(keys[j]);
        }
      }
    }
    return items.toArray();
  }

  void columnProperty() {
    TEColumn column = selectedColumn();
    if (column != null) {
      // The column type is turned into text by String.valueOf whatever its Java type.
      showDetail(column.getName(), String.valueOf(column.getColumnType()));
    }
  }

  void editColumnProperty() {
    jTabbedPane.setSelectedIndex(0);
    columnProperty();
  }

  void editTrigger() {
    Object value = jListTrig.getSelectedValue();
    if (value instanceof DatabaseObject) {
      // A trigger's procedure parameter list property is shown as its definition; a selection that
      // is not a DatabaseObject is ignored.
      showDetail(((DatabaseObject) value).getName(), ((DatabaseObject) value).getStringProperty(DatabaseObject.PROCEDURE_PARAMETER_LIST_PROPERTY));
    }
  }

  /** Shows the storage options of the column, constraint or index of that name. */
  void showStorageProperties(String name) {
    // Indexes are searched first, then columns, and the table's own storage options are the
    // fallback; the first exact name match wins, so an index sharing a column's name hides that
    // column.
    TEIndex[] indexes = metaData.getIndexList();
    for (int i = 0; indexes != null && i < indexes.length; i++) {
      if (indexes[i].getName() != null && indexes[i].getName().equals(name)) {
        showDetail(name, String.valueOf(indexes[i].getStorageOptions()));
        return;
      }
    }
    TEColumn[] columns = metaData.getColumnList();
    for (int i = 0; columns != null && i < columns.length; i++) {
      if (columns[i].getName() != null && columns[i].getName().equals(name)) {
        showDetail(name, String.valueOf(columns[i].getStorageOptions()));
        return;
      }
    }
    // A null name is shown as an empty one.
    showDetail(name == null ? "" : name, String.valueOf(metaData.getStorageOptions()));
  }

  /** The distribution tab lists the columns of the table, or of the chosen index. */
  void showDistribution() {
    TEColumn[] columns = metaData.getColumnList();
    // With index distribution chosen but no index in the combo, the table comes out empty.
    if (jRadioButtonIdxDistr.isSelected()) {
      Object index = jComboBoxIndex.getSelectedItem();
      columns = index instanceof TEIndex ? ((TEIndex) index).getColumnList() : new TEColumn[0];
    }
    DefaultTableModel model = new DefaultTableModel(new Object[] {"", ""}, 0);
    for (int i = 0; columns != null && i < columns.length; i++) {
      model.addRow(new Object[] {columns[i].getName(), columns[i].getColumnType()});
    }
    jTableDevDistr.setModel(model);
  }

  void jComboBoxIndex_actionPerformed(ActionEvent e) {
    showDistribution();
  }

  void jRadioButtonTableDistr_actionPerformed(ActionEvent e) {
    // The combo is only used for index distribution, so it is disabled before the table's columns
    // are shown.
    jComboBoxIndex.setEnabled(false);
    showDistribution();
  }

  void jRadioButtonIdxDistr_actionPerformed(ActionEvent e) {
    jComboBoxIndex.setEnabled(true);
    showDistribution();
  }

  void jRadioButtonSelect_actionPerformed(ActionEvent e) {
    // Each privilege button records itself as the privilege chosen on the permission tab.
    selectedPrivilege = jRadioButtonSelect;
  }

  void jRadioButtonUpdate_actionPerformed(ActionEvent e) {
    selectedPrivilege = jRadioButtonUpdate;
  }

  void jRadioButtonInsert_actionPerformed(ActionEvent e) {
    selectedPrivilege = jRadioButtonInsert;
  }

  void jRadioButtonAlter_actionPerformed(ActionEvent e) {
    selectedPrivilege = jRadioButtonAlter;
  }

  void jRadioButtonCreate_actionPerformed(ActionEvent e) {
    selectedPrivilege = jRadioButtonCreate;
  }

  void jRadioButtonPermissions_actionPerformed(ActionEvent e) {
    selectedPrivilege = jRadioButtonPermissions;
  }

  void jTabbedPane_stateChanged(ChangeEvent e) {
    // Clearing the detail keeps it from describing an object of the tab just left.
    jTextAreaDetail.setText("");
  }

  void maybePopup(MouseEvent e, JPopupMenu popup) {
    // Popup triggers are tested on both press and release because platforms differ on which of the
    // two events opens a popup.
    if (e.isPopupTrigger()) {
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  void jTableColumns_mousePressed(MouseEvent e) {
    maybePopup(e, columnPopup);
  }

  void jTableColumns_mouseReleased(MouseEvent e) {
    maybePopup(e, columnPopup);
  }

  void jTableCstr_mousePressed(MouseEvent e) {
    maybePopup(e, cstrPopup);
  }

  void jTableCstr_mouseReleased(MouseEvent e) {
    maybePopup(e, cstrPopup);
  }

  void jListTrig_mousePressed(MouseEvent e) {
    maybePopup(e, trigPopup);
  }

  void jListTrig_mouseReleased(MouseEvent e) {
    maybePopup(e, trigPopup);
  }

  /** A double click on a distribution row shows that column's storage. */
  void jTableDevDistr_mouseClicked(MouseEvent e) {
    int row = jTableDevDistr.getSelectedRow();
    // Only a double click on a selected row looks up storage; the name is the row's first cell.
    if (e.getClickCount() == 2 && row >= 0) {
      showStorageProperties(String.valueOf(jTableDevDistr.getValueAt(row, 0)));
    }
  }

  void jTableDevDistr_mousePressed(MouseEvent e) {
    selectStorageRow(e);
  }

  void jTableDevDistr_mouseReleased(MouseEvent e) {
    selectStorageRow(e);
  }

  /** The storage popup acts on the row it was opened on: its name is that row's. */
  void selectStorageRow(MouseEvent e) {
    // The row is taken from the click point, since a popup click need not select the row.
    int row = jTableDevDistr.rowAtPoint(e.getPoint());
    if (e.isPopupTrigger() && row >= 0) {
      // The row's name is kept as the popup's component name, where the popup's action can read
      // which row it was opened on.
      storagePopup.setName(String.valueOf(jTableDevDistr.getValueAt(row, 0)));
      storagePopup.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
