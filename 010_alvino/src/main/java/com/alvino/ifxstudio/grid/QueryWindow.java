package com.alvino.ifxstudio.grid;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Window asking for the values of a query's variables: a table of name, null
 * flag and value, whose value cells are edited in place, and buttons that run
 * the query with these values, cancel, clear or refresh the values.
 */
public class QueryWindow extends JDialog {

    /** Column of the table that holds the values */
    static final int VALUE_COLUMN = 2;

    /** Text field that edits the value cells */
    JTextField cellEditor = new JTextField();

    private final TableModel model;

    private final JTable table;

    private final JPopupMenu popup = new JPopupMenu();

    private final JButton executeButton = new JButton("");

    private final JButton clearButton = new JButton("");

    private boolean executed;

    public QueryWindow(Frame parent, TableModel model) {
        super(parent, true);
        this.model = model;
        this.table = new JTable(model);
        this.table.setDefaultRenderer(Object.class, new CellHighlightRenderer(this));
        if (model.getColumnCount() > VALUE_COLUMN) {
            TableColumn column = this.table.getColumnModel().getColumn(VALUE_COLUMN);
            column.setCellEditor(new CellEditor(this, this.cellEditor));
            column.setCellRenderer(new ValueCellRenderer(this));
        }
        this.table.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
        model.addTableModelListener(new TableChangeListener(this));
        this.table.addKeyListener(new KeyReleaseListener(this));
        this.cellEditor.addKeyListener(new EnterKeyListener(this));

        this.popup.add(new JMenuItem(new CutAction(this)));
        this.popup.add(new JMenuItem(new CopyAction(this)));
        this.popup.add(new JMenuItem(new PasteAction(this)));
        this.popup.add(new JMenuItem(new SelectAllAction(this)));
        this.popup.addPopupMenuListener(new PopupMenuListenerAdapter(this));

        JButton cancelButton = new JButton("");
        JButton refreshButton = new JButton("");
        this.executeButton.addActionListener(new ExecuteQueryListener(this));
        cancelButton.addActionListener(new ClearResultListener(this));
        this.clearButton.addActionListener(new ClearActionListener(this));
        refreshButton.addActionListener(new RefreshActionListener(this));
        JPanel buttons = new JPanel();
        buttons.add(this.executeButton);
        buttons.add(this.clearButton);
        buttons.add(refreshButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(this.table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        updateButtons();
    }

    public boolean isExecuted() {
        return this.executed;
    }

    public JTable getTable() {
        return this.table;
    }

    /** Takes the values as they stand and closes the window to run the query */
    public void execute() {
        stopEditing();
        this.executed = true;
        setVisible(false);
    }

    /** Closes the window without running the query */
    public void clearResult() {
        if (this.table.isEditing()) {
            this.table.getCellEditor().cancelCellEditing();
        }
        this.executed = false;
        setVisible(false);
    }

    /** Empties the values of all rows */
    public void clear() {
        stopEditing();
        for (int row = 0; row < this.model.getRowCount(); row++) {
            if (this.model.isCellEditable(row, VALUE_COLUMN)) {
                this.model.setValueAt("", row, VALUE_COLUMN);
            }
        }
        updateButtons();
    }

    /** Shows the values of the model anew */
    public void refresh() {
        stopEditing();
        this.table.repaint();
        updateButtons();
    }

    public void selectionChanged() {
        updateButtons();
    }

    public void tableChanged() {
        updateButtons();
    }

    void press(MouseEvent e) {
        showPopup(e);
    }

    void release(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            this.popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private boolean stopEditing() {
        return !this.table.isEditing() || this.table.getCellEditor().stopCellEditing();
    }

    private void updateButtons() {
        this.clearButton.setEnabled(this.model.getRowCount() > 0);
    }

    static void executeQuery(QueryWindow window) {
        window.execute();
    }

    static void keyReleased(QueryWindow window) {
        window.updateButtons();
    }

    /** Puts the text of the edited cell into the model after a paste */
    static void updateAfterEdit(QueryWindow window) {
        if (window.table.isEditing()) {
            int row = window.table.getEditingRow();
            int column = window.table.getEditingColumn();
            window.model.setValueAt(window.cellEditor.getText(), row, column);
        }
        window.updateButtons();
    }
}
