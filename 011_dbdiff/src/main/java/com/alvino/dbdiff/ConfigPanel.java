/*
 * The constructor builds the controls once; a caller then sets the node, source and target and
 * calls loadData to fill a three-column model of check box, caption and found flag. Buttons, menu
 * items and mouse events reach the handler methods through small listener classes that hold the
 * panel. execute runs compare on a new thread, which writes found flags into the model and reports
 * progress through a ProgressReporter. onConfirm stores the checked captions in selection and
 * clears cancelled; the other close path leaves cancelled true.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.filters.DiffFilter;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

/**
 * The compare window of the diff: lists the objects below the source node,
 * each with a check box, finds them by name, compares the checked ones with
 * the objects of the same name below the target node (showing whether the
 * target holds them) and keeps the checked names as the filter of the diff.
 */
public class ConfigPanel extends SSJEDialog {

    /** The option parameters of the compare window, read by its options group. */
    static Object[] items = new ConfigurationParameter[0];

    /**
     * Topic handed to the help system by onHelp.
     */
    private static final String helpTopic = "";

    JPanel view = new JPanel(new BorderLayout());
    JPanel extraPanel = new JPanel(new BorderLayout());
    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JTable table = new JTable();
    DefaultTableModel model;
    JTextField findField = new JTextField(20);
    JProgressBar progressBar = new JProgressBar();
    JLabel statusLabel = new JLabel(" ");
    JButton runButton = new JButton("");
    JButton syncButton = new JButton("");
    JButton cancelButton = new JButton("");
    JButton findButton = new JButton("");
    JButton optionsButton = new JButton("");
    JButton refreshButton = new JButton("");
    JPopupMenu popup = new JPopupMenu();
    StudioNode sourceNode;
    StudioNode targetNode;
    /**
     * The node whose children are listed; typed Object, and loadData lists nothing unless it is a
     * StudioNode.
     */
    Object node;
    /**
     * Children of node in row order: row i of the table stands for children[i], which
     * onSelectionChanged relies on.
     */
    StudioNode[] children = new StudioNode[0];
    /**
     * Starts true, so closing by any path other than onConfirm counts as cancelled.
     */
    boolean cancelled = true;
    DiffFilter filter = new DiffFilter();
    /**
     * Checked captions saved by onConfirm; empty until then.
     */
    Vector selection = new Vector();
    ProgressListener reporter = new ProgressReporter(this);

    public ConfigPanel() {
        super(StudioApplication.getCurrentFrame(), "", true);
        // The options group is created only for what its constructor does; no reference is kept.
        new OptionsGroup();
        JPanel findPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        findPanel.add(findField);
        findPanel.add(findButton);
        findPanel.add(refreshButton);
        findPanel.add(optionsButton);
        findField.addActionListener(new FindFieldListener(this));
        findButton.addActionListener(new FindActionListener(this));
        refreshButton.addActionListener(new StaticActionListener(this));
        optionsButton.addActionListener(new ButtonActionListener(this));
        table.addMouseListener(new TableMouseAdapter(this));
        table.getSelectionModel().addListSelectionListener(new ListSelectionForwarder(this));
        JMenuItem selectAll = new JMenuItem("");
        selectAll.addActionListener(new ToggleActionListener(this));
        JMenuItem clear = new JMenuItem("");
        clear.addActionListener(new FormActionListener(this));
        popup.add(selectAll);
        popup.add(clear);
        extraPanel.add(progressBar, BorderLayout.CENTER);
        extraPanel.add(statusLabel, BorderLayout.SOUTH);
        runButton.addActionListener(new ExecuteActionListener(this));
        syncButton.addActionListener(new ToolbarActionListener(this));
        // Sync stays disabled here, and handleAction ignores events from it as well.
        syncButton.setEnabled(false);
        cancelButton.addActionListener(new ActionRelay(this));
        buttonPanel.add(runButton);
        buttonPanel.add(syncButton);
        buttonPanel.add(cancelButton);
        JButton okButton = new JButton("");
        okButton.addActionListener(new ActionForwarder(this));
        JButton closeButton = new JButton("");
        closeButton.addActionListener(new ActionRelay(this));
        JButton helpButton = new JButton("");
        helpButton.addActionListener(new MenuActionListener(this));
        JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okPanel.add(okButton);
        okPanel.add(closeButton);
        okPanel.add(helpButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(extraPanel, BorderLayout.NORTH);
        south.add(buttonPanel, BorderLayout.CENTER);
        south.add(okPanel, BorderLayout.SOUTH);
        view.add(findPanel, BorderLayout.NORTH);
        view.add(new JScrollPane(table), BorderLayout.CENTER);
        view.add(south, BorderLayout.SOUTH);
        getContentPane().add(view);
        pack();
    }

    JPanel getButtonPanel() {
        return buttonPanel;
    }

    void setSourceNode(StudioNode sourceNode) {
        this.sourceNode = sourceNode;
    }

    void setTargetNode(StudioNode targetNode) {
        this.targetNode = targetNode;
    }

    void setNode(Object node) {
        this.node = node;
    }

    /** Lists the objects below the node, all checked, none compared yet. */
    void loadData() {
        // getChildren(false) may give null and a non-StudioNode node gives null too; both end as
        // an empty array so rows and children stay aligned.
        children = node instanceof StudioNode ? ((StudioNode) node).getChildren(false) : null;
        if (children == null) {
            children = new StudioNode[0];
        }
        // A new model on each load, so earlier check states and found flags are discarded.
        model = new DefaultTableModel(new Object[] {"", "", ""}, 0) {
            // Column 1 (caption) is text; columns 0 and 2 are Boolean, so the table draws them as
            // check boxes.
            public Class getColumnClass(int column) {
                return column == 1 ? String.class : Boolean.class;
            }

            // Only the check box is editable by the user; found flags are written by compare
            // alone.
            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }
        };
        for (int i = 0; i < children.length; i++) {
            // Each row starts checked with a null found column, meaning not compared yet.
            model.addRow(new Object[] {Boolean.TRUE, children[i].getCaption(), null});
        }
        table.setModel(model);
    }

    void refreshView() {
        // Defers a RepaintRunner for this panel to the event thread, so callers on other threads
        // still get the work done there.
        SwingUtilities.invokeLater(new RepaintRunner(this));
    }

    /** The names of the checked objects. */
    Vector getCheckedNames() {
        Vector names = new Vector();
        // model is null before the first loadData, which gives an empty list.
        for (int i = 0; model != null && i < model.getRowCount(); i++) {
            if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
                names.add(model.getValueAt(i, 1));
            }
        }
        return names;
    }

    /**
     * Compares the checked objects with the target's objects in the
     * background: each row shows whether the target holds an object of the
     * same name.
     */
    void execute() {
        // Disabled before the thread starts so a second click cannot start a second comparison.
        runButton.setEnabled(false);
        cancelButton.setEnabled(false);
        // compare runs off the event thread and reads and writes the model from there.
        new Thread(new Runnable() {
            public void run() {
                compare();
            }
        }).start();
    }

    void compare() {
        // With no target node targets stays null, and every checked row is marked not found.
        StudioNode[] targets = targetNode == null ? null : targetNode.getChildren(false);
        // Reports the start with the total row count, unchecked rows included, so the progress
        // value i + 1 reaches that total.
        reporter.onMessage("", model.getRowCount());
        for (int i = 0; i < model.getRowCount(); i++) {
            if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
                boolean found = false;
                // Linear search by caption, stopping at the first match; a checked "orders"
                // against children "items", "orders" becomes true after two comparisons.
                for (int j = 0; targets != null && j < targets.length && !found; j++) {
                    found = targets[j].getCaption().equals(model.getValueAt(i, 1));
                }
                model.setValueAt(Boolean.valueOf(found), i, 2);
                // Only compared rows send a table event; unchecked rows keep a null found value
                // but still advance the progress below.
                reporter.onTableEvent(new TaskInfo(i), "", i);
            }
            reporter.onProgress(i + 1);
        }
        // Sent once after the loop, whether or not any row was checked.
        reporter.onFileEvent(new ProgressEvent(true), "", 0);
    }

    /** The buttons of the window: cancel closes it, run compares, find finds. */
    void handleAction(ActionEvent e) {
        Object source = e.getSource();
        if (source == runButton) {
            execute();
        } else if (source == findField || source == findButton) {
            onFind(e);
        } else if (source == optionsButton) {
            toggleOptions();
        } else if (source != syncButton) {
            cancelled = true;
            setVisible(false);
        }
    }

    /**
     * Entry points for the different listener classes; each ends in handleAction.
     */
    void onAction(ActionEvent e) {
        handleAction(e);
    }

    void handleEvent(ActionEvent e) {
        handleAction(e);
    }

    void handleToolbar(ActionEvent e) {
        handleAction(e);
    }

    private void toggleOptions() {
        // Shows or hides the progress bar and status label together.
        extraPanel.setVisible(!extraPanel.isVisible());
        refreshView();
    }

    /** Keeps the checked names and closes the window. */
    void onConfirm(ActionEvent e) {
        // Captured before hiding, so the caller reads the checks as they stood at confirmation.
        selection = getCheckedNames();
        cancelled = false;
        setVisible(false);
    }

    /** Clears every check box. */
    void onReset(ActionEvent e) {
        toggle(this, false);
    }

    void onHelp(ActionEvent e) {
        StudioApplication.showHelp(this, helpTopic);
    }

    /** Selects the next object, after the selected one, whose name holds the find text. */
    void onFind(ActionEvent e) {
        // Case-insensitive substring match; empty text matches the first row tried.
        String text = findField.getText().toLowerCase();
        int rows = table.getRowCount();
        // Starts one row after the selection and wraps by modulo, trying each row once and the
        // selected one last; with 5 rows and row 3 selected it tries 4, 0, 1, 2, 3, and with no
        // selection (-1) it starts at row 0. With zero rows the body never runs, so the modulo
        // never divides by zero.
        for (int i = 1; i <= rows; i++) {
            int row = (table.getSelectedRow() + i) % rows;
            if (String.valueOf(table.getValueAt(row, 1)).toLowerCase().indexOf(text) >= 0) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row, 0, true));
                return;
            }
        }
    }

    /** Shows the specification of the selected object. */
    void onSelectionChanged(ListSelectionEvent e) {
        int row = table.getSelectedRow();
        // Skips events with no selected row or a row beyond the children, such as while the model
        // is being replaced.
        if (row >= 0 && row < children.length) {
            statusLabel.setText(children[row].getSpecification());
        }
    }

    void onTableClick(MouseEvent e) {
        int row = table.rowAtPoint(e.getPoint());
        // A double click flips the check; a null value counts as unchecked and becomes checked.
        if (e.getClickCount() == 2 && row >= 0) {
            model.setValueAt(Boolean.valueOf(!Boolean.TRUE.equals(model.getValueAt(row, 0))), row, 0);
        }
    }

    void onTablePressed(MouseEvent e) {
        showPopup(e);
    }

    void onTableReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        // Both press and release call this because platforms differ in which of them is the popup
        // trigger.
        if (e.isPopupTrigger()) {
            popup.show(table, e.getX(), e.getY());
        }
    }

    /** Reloads the objects of the node. */
    static void performAction(ConfigPanel panel) {
        // Rebuilds the model from node, so the current checks and found flags are lost.
        panel.loadData();
        panel.refreshView();
    }

    /** Checks (or clears) every object. */
    static void toggle(ConfigPanel panel, boolean checked) {
        // Sets column 0 of every row; does nothing before the first loadData.
        for (int i = 0; panel.model != null && i < panel.model.getRowCount(); i++) {
            panel.model.setValueAt(Boolean.valueOf(checked), i, 0);
        }
    }

    static void refreshControls(ConfigPanel panel) {
        panel.refreshView();
    }
}
