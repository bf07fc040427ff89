/*
 * Shows the errors and warnings of one update run: a sortable table of problems, a summary
 * paragraph, and detail fields for the selected problem. createAndShow is the entry point. It
 * builds the dialog, calls populate to install the problem model, sorter and source-table
 * references, writes the summary from the status counts, sizes the window by font scale, selects
 * the first row and shows the dialog modeless. Each selection change goes through
 * ListSelectionForwarder to onRowSelected, which fills the details and, when a source table was
 * given, scrolls to and selects the matching row there. populate must run before any row is
 * selected, because onRowSelected reads the sorter and model it sets.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.DataEditorRowProblem;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.informix.DataEditorUpdateStatus;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *  A dialog that displays the errors and warnings from an update operation.
 *
 */
public class ProblemDetailsDialog extends SSJEDialog {

    /* Cached icons for showing severity level in the problem table.  Severity column displays the applicable icon. */
    private Icon headerIcon = IconLoader.getIcon(decode(""));  /* Problem heading on dialog  */
    private Icon warningIcon = IconLoader2.getIcon(decode("")); /* Warning on dialog */
    private Icon errorIcon = IconLoader2.getIcon(decode("")); /* Error on dialog */

    /**
     * Set only by populate and null before it; problems is the array the problem table model is
     * built from.
     */
    private DataEditorUpdateStatus status;
    private DataEditorRowProblem[] problems;
    private ProblemTableModel problemModel;

    /**
     * Shows the selected problem's statement; made read-only in the constructor and rewritten by
     * showProblem on each selection.
     */
    private TextEditor statementEditor = ConfigurationManager.createTextEditor(decode(""));

    private JComponent statementScrollPane = ConfigurationManager.makeScrollableEditor(statementEditor);

    /**
     * One shared renderer instance, installed on column 0 in populate.
     */
    private ProblemIconRenderer problemCellRenderer = new ProblemIconRenderer();
    /**
     * Wraps problemTable after populate; onRowSelected uses it to map a view row back to a
     * problemModel row.
     */
    private TableSorter sorter;
    /**
     * The source table, its model and its sorter stay null for a dialog that was never populated;
     * onRowSelected tests only sourceTable before using the other two.
     */
    private JTable sourceTable;
    private TableSorter sourceSorter;
    private DataEditorTableModel sourceModel;



    /* ---- Fields for UI controls displayed on the dialog ---- */

    JPanel contentPanel = new JPanel();
    GridBagLayout contentLayout = new GridBagLayout();
    JPanel buttonPanel = new JPanel();
    JButton closeButton = new JButton();
    GridBagLayout buttonLayout = new GridBagLayout();
    JLabel buttonHintLabel = new JLabel();
    JPanel tablePanel = new JPanel();
    GridBagLayout tablePanelLayout = new GridBagLayout();
    JPanel messagePanel = new JPanel();
    GridBagLayout messagePanelLayout = new GridBagLayout();
    JLabel iconLabel = new JLabel();
    JPanel detailsPanel = new JPanel();
    GridBagLayout detailsPanelLayout = new GridBagLayout();
    JLabel rowLabel = new JLabel();
    /**
     * Shows the 1-based row number of the problem's row in the source table, as computed in
     * showProblem.
     */
    GrayOutTextField rowNumberField = new GrayOutTextField();
    JLabel statusCaption = new JLabel();
    JLabel statementLabel = new JLabel();
    HintTextArea messageArea = new HintTextArea();
    JScrollPane messageScroll = new JScrollPane();
    GrayOutTextField statusField = new GrayOutTextField();

    JScrollPane tableScroll = new JScrollPane();
    JTable problemTable = new JTable();

    JScrollPane summaryScroll = new JScrollPane();
    HintTextArea summaryArea = new HintTextArea();

    JLabel messageLabel = new JLabel();
    JLabel rowsLabel = new JLabel();
    JLabel severityIconLabel = new JLabel();
    JLabel tableHintLabel = new JLabel();




    /* No-arg constructor with a default owner frame and title */
    public ProblemDetailsDialog() {
        // Builds a modeless dialog owned by a new Frame; it holds no problems, because populate is
        // private and only createAndShow calls it.
        this(new Frame(), decode(""), false);
    }

    /**
     * Constructs a new problem details dialog with the given owner, title and modality.
     * 
     * @param frame the owner frame
     * @param title the dialog title
     * @param modal whether the dialog is modal
     */
    public ProblemDetailsDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // An exception from layout is printed and swallowed, so the constructor still returns,
        // possibly with a partly built layout.
        try {
            // Disposing on close matches closeDialog, so closing with the window control also
            // releases the dialog.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            initLayout();

            // Single selection guarantees that getSelectedRow in onRowSelected names the one
            // problem the detail fields describe.
            problemTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            statementEditor.setEditable(false);
            statementScrollPane.setAutoscrolls(false);

            // pack gives an initial size and null centers the dialog on screen; createAndShow
            // later replaces this size with setSize.
            pack();
            setLocationRelativeTo(null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }




    /*
     * Layout code for the problem dialog.
     */
	private void initLayout() throws Exception
    {
		// Most widths and heights below are multiplied by this factor and truncated to int; for
		// example at 1.5 the 80-pixel fields become 120 pixels wide, while their height stays 20.
		float scale = GUIDefaults.getFontScaleFactor();

        contentPanel.setLayout(contentLayout);
        closeButton.setText(decode(""));
        // The close button reaches closeDialog through ListActionListener.
        closeButton.addActionListener(new ListActionListener(this));
        buttonPanel.setLayout(buttonLayout);

        tablePanel.setLayout(tablePanelLayout);
        messagePanel.setLayout(messagePanelLayout);
        iconLabel.setIcon(headerIcon);
        detailsPanel.setLayout(detailsPanelLayout);
        rowLabel.setText(decode(""));
        rowNumberField.setMinimumSize(new Dimension((int)(80 * scale), 20));
        rowNumberField.setPreferredSize(new Dimension((int)(80 * scale), 20));
        rowNumberField.setEditable(false);

        statusCaption.setText(decode(""));
        statementLabel.setText(decode(""));
        statusField.setMinimumSize(new Dimension((int)(80 * scale), 20));
        statusField.setPreferredSize(new Dimension((int)(80 * scale), 20));
        statusField.setEditable(false);
        summaryArea.setBorder(null);
        summaryArea.setEditable(false);
        summaryScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        summaryScroll.setBorder(null);
        // A preferred width of only 3 keeps the summary from asking for width; the BOTH fill and
        // 1.0 weight it gets in messagePanel stretch it to the space available.
        summaryScroll.setMinimumSize(new Dimension(18, 72));
        summaryScroll.setPreferredSize(new Dimension(3, 72));
        messageLabel.setText(decode(""));

        /* Preferred size depends on the font scale factor */
        int defaultWidth = 600;
        int defaultHeight = 400;

        // Three size tiers: a scale of exactly 1 gives 600x400 and above 1.7 gives 900x550. Every
        // other value, including scales below 1, gives 740x450; for example 1.25 falls to the last
        // branch.
        if (scale == 1)
        {
            defaultWidth = 600;
            defaultHeight = 400;
        }
        else if (scale > 1.7)
        {
            defaultWidth = 900;
            defaultHeight = 550;
        }
        else
        {
            defaultWidth = 740;
            defaultHeight = 450;
        }
        contentPanel.setMinimumSize(new Dimension(defaultWidth, defaultHeight));
        contentPanel.setPreferredSize(new Dimension(defaultWidth, defaultHeight));

        // Row height and margin are fixed pixels and are not scaled, unlike the scroll sizes that
        // follow.
        problemTable.setRowHeight(18);
        problemTable.setRowMargin(1);

        // At scale 1.5 the table scroll asks for 600x150 and the details panel for about 711x210.
        tableScroll.setMinimumSize(new Dimension((int)(400 * scale * 1.0), (int)(100 * scale)));
        tableScroll.setPreferredSize(new Dimension((int)(400 * scale), (int)(100 * scale)));
        tablePanel.setMinimumSize(new Dimension((int)(400 * scale), 80));
        tablePanel.setPreferredSize(new Dimension((int)(450 * scale), 80));
        detailsPanel.setMinimumSize(new Dimension((int)(446 * scale), (int)(140 * scale)));
        detailsPanel.setPreferredSize(new Dimension((int)(474 * scale), (int)(140 * scale)));

        messageArea.setMargin(new Insets(4, 4, 4, 4));
        messageScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        messageScroll.setMinimumSize(new Dimension(18, 58));
        messageScroll.setPreferredSize(new Dimension(3, 58));
        rowsLabel.setText(decode(""));
        severityIconLabel.setMinimumSize(new Dimension((int)(80 * scale), 20));
        severityIconLabel.setPreferredSize(new Dimension((int)(80 * scale), 20));
        severityIconLabel.setText(decode(""));
        tableHintLabel.setText(decode(""));
        // contentPanel stacks four rows in one column: header message (0), problem table (1),
        // details (2) and buttons (3). Only the table row has vertical weight, so it takes any
        // extra height.
        this.getContentPane().add(contentPanel);
        // The hint label in column 0 carries all horizontal weight, which pushes the close button
        // in column 1 to the right edge.
        buttonPanel.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(buttonHintLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        summaryScroll.getViewport().add(summaryArea);

        contentPanel.add(tablePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 8, 0, 8), 0, 0));
        contentPanel.add(detailsPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 4, 8), 0, 0));
        contentPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 4, 8), 0, 0));
        tableScroll.getViewport().add(problemTable);
        messagePanel.add(summaryScroll,  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        messageScroll.getViewport().add(messageArea);
        contentPanel.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 8, 8), 0, 0));
        messagePanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 8, 0, 8), 0, 0));
        // Row 0 of the details grid runs row caption, row field, status caption, status field,
        // rows label and severity icon across columns 0 to 5.
        detailsPanel.add(rowNumberField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(statusField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(rowLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
        // Rows 1 and 2 pair a caption in column 0 with a scroll pane spanning seven columns from
        // column 1; only the row 2 pane has vertical weight.
        detailsPanel.add(statementLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 4), 0, 0));
        detailsPanel.add(messageLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 4), 0, 0));
        detailsPanel.add(messageScroll, new GridBagConstraints(1, 1, 7, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
        detailsPanel.add(statementScrollPane, new GridBagConstraints(1, 2, 7, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 0, 0, 0), 0, 0));
        detailsPanel.add(severityIconLabel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
        detailsPanel.add(statusCaption, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 4), 0, 0));
        detailsPanel.add(rowsLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
        // The table sits in grid row 2 under the hint label in row 1; grid row 0 of tablePanel is
        // empty.
        tablePanel.add(tableScroll, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        tablePanel.add(tableHintLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));

        // The listener is registered on the selection model, so programmatic selection such as the
        // first-row selection in createAndShow also reaches onRowSelected.
        ListSelectionListener oneListener = new ListSelectionForwarder(this);
        problemTable.getSelectionModel().addListSelectionListener(oneListener);
	}





    /**
     * Runs for every selection event, including adjusting ones, because no isAdjusting check is
     * made. Each call re-reads the current selection, so the details always reflect the latest
     * row.
     */
    private void onRowSelected(ListSelectionEvent event)
    {
        int row = problemTable.getSelectedRow();
        // A negative row means the selection was cleared; the detail fields keep their last
        // values.
        if (row < 0) {
            return;
        }
        // Converts the view row to a model row; for example, if sorting puts model row 3 at the
        // top, view row 0 maps to 3.
        int sortedIndex = sorter.modelIndex(row);
        DataEditorRowProblem problem = problemModel.getProblem(sortedIndex);
        showProblem(problem);

        /* If this detail dialog was created as a result of an edit/update operation, then it will have
         * state needed to move the selected row of the source table.  If this dialog is a static,
         * stand-alone instance, then this code will not be executed. */
        if (sourceTable != null) {
            // The matching source row is found by the problem's row hash; resolveRowHash returning
            // -1 means the source model has no such row.
            int sourceHash = problem.getRowHash();
            int sourceIndex = sourceModel.resolveRowHash(sourceHash);
            if (sourceIndex == -1) {
                return;   /* No corresponding row in the source table. */
            }
            try {
                /* If no sorter is given, the source model index is used directly as the view index. */
                if (sourceSorter != null) {
                    // Model index to view index in the source table, so scrolling and selection
                    // hit the row the user sees.
                    sourceIndex = sourceSorter.viewIndex(sourceIndex);
                }
                // Scrolls column 0 of that row into view first, then makes it the only selected
                // source row.
                Rectangle visibleRect = sourceTable.getCellRect(sourceIndex, 0, true);
                sourceTable.scrollRectToVisible(visibleRect);
                sourceTable.setRowSelectionInterval(sourceIndex, sourceIndex);
            }
            catch (Exception eat) {
                // ignore
            }
        }
    }


    /**
     * Fills every detail control from one problem. The row number is the source view index plus 1;
     * for example, model row 4 shown at view index 2 displays 3, and with no source sorter it
     * displays 5.
     */
    private void showProblem(DataEditorRowProblem problem)
    {
        int modelRow = problem.getModelRow();
        int rowNumber = sourceSorter == null ? modelRow : sourceSorter.viewIndex(modelRow);
        rowNumberField.setText(Integer.toString(rowNumber + 1));
        statusField.setText(problem.getStatusAsString());
        statementEditor.setText(problem.getStatement());
        // Caret reset to 0 keeps the start of long text in view after setText.
        statementEditor.setCaretPosition(0);
        messageArea.setText(problem.getMessage());
        messageArea.setCaretPosition(0);
        // Severity 1 selects the error icon and any other value the warning icon, the same rule
        // ProblemIconRenderer uses in the table.
        if( problem.getSeverity()==1){
        	severityIconLabel.setIcon(errorIcon);
        	severityIconLabel.setText(decode(""));
        }else{
        	severityIconLabel.setIcon(warningIcon);
        	severityIconLabel.setText(decode(""));
        }
    }


    /**
     * Exactly 1 yields a fixed text; any other count, including 0, yields its decimal digits
     * followed by a fixed text, so 3 gives "3" plus that text.
     */
    private static String formatCount(int count) {
        return count == 1 ? decode("") : Integer.toString(count) + decode("");
    }

    /**
     * One text for values above 1 and another for 0, 1 and negatives.
     */
    private static String pluralSuffix(int i) {
        return i > 1 ? decode("") : decode("");
    }

    /**
     * Returns an already visible, modeless dialog. status must hold at least one problem, because
     * row 0 is selected before showing and JTable throws IllegalArgumentException when that row is
     * out of range.
     */
    public static ProblemDetailsDialog createAndShow(DataEditorUpdateStatus status, DataEditorTableModel source_model,
                                              JTable source_table, TableSorter source_sorter)
    {
        ProblemDetailsDialog dialog = new ProblemDetailsDialog(StudioApplication.getCurrentFrame(),
                    decode(""), false);
        dialog.populate(status, source_model, source_table, source_sorter);

        /* Summary text for the dialog. */
        StringBuffer messageBuffer = new StringBuffer();

        // The headline comes from the first matching case: no successful rows, then any errors,
        // then warnings only. A run where rows succeeded with no errors and no warnings gets no
        // headline.
        if (status.getRowsSucceeded() == 0) {
            messageBuffer.append(decode(""));
        }
        else if (status.getErrorCount() > 0) {
            messageBuffer.append(decode(""));
        }
        else if (status.getErrorCount() == 0 && status.getWarningCount() > 0) {
            messageBuffer.append(decode(""));
        }

        // Each count line is the count text, a separator, the processed total and a suffix chosen
        // by that count; for example, 2 errors of 10 rows gives formatCount(2), then 10, then
        // pluralSuffix(2).
        if (status.getRowsSucceeded() > 0) {
            messageBuffer.append(formatCount(status.getRowsSucceeded()))
                    .append(decode("")).append(status.getRowsProcessed())
                    .append(" ").append(pluralSuffix(status.getRowsSucceeded()))
                    .append(decode(""));
        }

        int errorCount = status.getErrorCount();
        if (errorCount > 0) {
            messageBuffer.append(formatCount(errorCount))
                    .append(decode("")).append(status.getRowsProcessed())
                    .append(" ").append(pluralSuffix(errorCount))
                    .append(decode(""));
        }

        if (status.getWarningCount() > 0) {
            messageBuffer.append(formatCount(status.getWarningCount()))
                .append(decode("")).append(status.getRowsProcessed())
                .append(" ").append(pluralSuffix(status.getWarningCount()))
                .append(decode(""));
        }

        // The cancellation note comes after all count lines, and a fixed closing text always ends
        // the summary.
        if (status.isCancelled()) {
            messageBuffer.append(decode(""));
        }
        messageBuffer.append(decode(""));

        dialog.summaryArea.setText(messageBuffer.toString());
        dialog.summaryArea.setCaretPosition(0);

        // set dialog size
        float scale = GUIDefaults.getFontScaleFactor();
        // These tiers match initLayout but are slightly larger at scale 1 (636x440 versus
        // 600x400), since they size the whole dialog; at scale 2.0 both give 900x550.
        int width = scale == 1 ? 636 : (scale > 1.7 ? 900 : 740);
        int height = scale == 1 ? 440 : (scale > 1.7 ? 550 : 450);
        // setSize overrides the size pack chose in the constructor.
        dialog.setSize(width, height);

        // set the selected row
        dialog.problemTable.setRowSelectionInterval(0, 0);

        /* Finally, show it as a modeless dialog. */
        dialog.setVisible(true);

        // Because the dialog is modeless, setVisible returns at once and the caller gets the open
        // dialog.
        return dialog;
    }


    /*
     * Populate dialog UI controls with the problems of the
     * specified update operation result.
     *
     * @param status the update operation result containing the problems
     * @param source_model the source table model
     */
    private void populate(DataEditorUpdateStatus status, DataEditorTableModel source_model,
                             JTable source_table, TableSorter source_sorter)
    {
        // Keeps the source references that onRowSelected and showProblem read on each selection.
        this.status = status;
        this.sourceModel = source_model;
        this.sourceTable = source_table;
        this.sourceSorter = source_sorter;
        problems = this.status.getProblems();
        // The problem model also receives the source sorter, the same one showProblem uses to turn
        // model rows into view rows.
        problemModel = new ProblemTableModel(problems, source_sorter);
        problemTable.setModel(problemModel);
        // Wrapped after setModel, so the sorter is built on the table that already holds
        // problemModel; onRowSelected depends on its modelIndex.
        sorter = TableSorter.wrapTable(problemTable);

        // Column 0 holds the severity value and is drawn as an icon by the shared renderer.
        TableColumn stat_col = problemTable.getColumnModel().getColumn(0);
	    stat_col.setCellRenderer(problemCellRenderer);

        float scale = GUIDefaults.getFontScaleFactor();
        // Character widths for four columns; at scale 1.5 they truncate to 1, 5, 10 and 57.
        int[] widths = { (int)(1 * scale), (int)(3 * scale * 1.2),  (int)(7 * scale),  (int)(32 * scale * 1.2)  };
		ServerStudioUtils.setColumnCharWidths(problemTable, widths);
        // Applied after the character widths, this one-element array gives column 0 a pixel width,
        // 28 at scale 1.5.
        widths = new int[] {(int)(19 * scale), };
        ServerStudioUtils.setColumnPixelWidths(problemTable, widths);

        // A full table-changed event makes the view rebuild from the new model.
        problemTable.tableChanged(new TableModelEvent(problemModel));
    }


    /**
     * An inner class so it can reach the dialog's cached icons. Its setValue sets only the icon
     * and no text, so the severity cell shows an icon alone.
     */
    private class ProblemIconRenderer extends DefaultTableCellRenderer
    {
        // Shows the error icon for severity 1, the warning icon otherwise
        public void setValue(Object value)
        {
            // The cell value must be an Integer: any other type throws ClassCastException and null
            // throws NullPointerException.
            int severityValue = ((Integer)value).intValue();
            if (severityValue == 1)
            {
                setIcon(errorIcon);
            }
            else {
                setIcon(warningIcon);
            }
        }
    }




    /* ---- Event Handler methods called by supporting event listener classes ---- */

    public void closeDialog(ActionEvent event)
    {
        // Hides the dialog first, then dispose releases its native window resources.
        setVisible(false);
        dispose();
    }


    static Class cachedClass1;
    static Class cachedClass2;

    /**
     * A missing class surfaces as NoClassDefFoundError, an unchecked Error, so callers need no try
     * block.
     */
    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try { return Class.forName(className); }
        catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
    }

    /**
     * Static and holding an explicit dialog reference; as a nested class it may call the private
     * onRowSelected.
     */
    static class ListSelectionForwarder implements ListSelectionListener
    {
        ProblemDetailsDialog o;
        ListSelectionForwarder(ProblemDetailsDialog adaptee) {
          o = adaptee;
        }

        public void valueChanged(ListSelectionEvent event) {
            o.onRowSelected(event);
        }
    }


    /* Reverses the XOR scrambling applied to string literals. */
    private static String decode(String s) {
        // toCharArray gives a fresh array, so the argument is never altered. Each character is
        // XORed with one of five keys picked by its index modulo 5, and because XOR undoes itself,
        // applying the method twice returns the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 81;
                    break;
            }
            // For example, index 7 uses the case-2 key, since 7 % 5 is 2; the output has the same
            // length as the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}


/**
 * Listener for the close button: every action event calls closeDialog.
 */
class ListActionListener implements ActionListener
{
    ProblemDetailsDialog o;
    ListActionListener(ProblemDetailsDialog o) {
      this.o = o;
    }

    public void actionPerformed(ActionEvent event) {
        o.closeDialog(event);
    }
}
