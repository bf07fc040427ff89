/*
 * Shows a modal dialog that lists studio nodes in a sortable table, runs one operation over them,
 * and can save their syntax to a script file. The constructor builds the components and the
 * NodeTableModel. onStart switches the table to status rows and starts a ReloadTask on a new
 * thread. processNodes, which other classes in the package reach through the static
 * startProcessing hook, handles each node's session by ID. It records a success or failure status
 * and a detail text for each row, and showSelectedDetail displays the detail of the selected row.
 * onSaveAs picks a file, and writeScriptFile writes the enable or disable syntax of each object
 * that is not skipped. Titles and messages come from the static encodedStrings table, which is
 * filled once at class load. Most methods read SessionNode.disabled first and, when it is set,
 * bypass most of their steps.
 */
package com.alvino.servermanager.nodes;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.TextWriter;
import com.alvino.servermanager.ids11.session.SessionManager;
import com.alvino.shellop.ShellCommandRunner;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.filechooser.FileFilter;

public class ScriptExportDialog extends SSJEDialog {
    /**
     * Row status texts that processNodes writes into the model for each node that succeeds or
     * fails. Both are set in the static initializer below.
     */
    public static String successStatus;
    public static String failureStatus;

    GridBagLayout layout = new GridBagLayout();

    HintTextArea hintArea = new HintTextArea();
    JScrollPane tableScroll = new JScrollPane();
    JTable table = new JTable();

    JButton confirmButton = new JButton();
    JButton applyButton = new JButton();
    JButton startButton = new JButton();
    JButton closeButton = new JButton();

    Border border;

    /**
     * Set to true when onStart begins a run and back to false by onCancel.
     */
    boolean running = false;
    /**
     * Operation code taken from the constructor's second argument. processNodes compares it with
     * SessionNode.killActionCode to choose the action word. writeScriptFile compares it with
     * ActionPool.OBJECT_ENABLE to choose between enable and disable syntax.
     */
    int mode = 0;
    NodeTableModel model;
    TableSorter sorter;

    /**
     * Loaded for each instance. The static encodedStrings table it indexes is filled at class
     * initialization, before any constructor runs.
     */
    Icon icon = IconLoader.getIcon(encodedStrings[25]);

    JScrollPane resultScroll = new JScrollPane();
    HintTextArea resultArea = new HintTextArea();
    JLabel label = new JLabel();

    JProgressBar progressBar = new JProgressBar();

    JButton saveButton = new JButton();
    /**
     * When true, resetTable narrows the name column from 240 to 120, and writeScriptFile sorts the
     * nodes with NodeComparator before writing.
     */
    boolean compact;

    JLabel statusLabel = new JLabel();
    /**
     * Set only at the very end of processNodes. onCancel queues a RefreshTask only when this is
     * true.
     */
    private boolean finished;

    static Class dialogClass;

    static Class runtimeClass;

    /**
     * Each entry goes through toXorChars and then decodeString once, at class initialization. Code
     * elsewhere looks entries up by fixed index for titles, labels and messages, and entry 6 is
     * the property key under which each node's detail text is stored and read.
     */
    private static String[] encodedStrings = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars("")), decodeString(toXorChars(""))};

    static {
        // Static initializers run in textual order, so encodedStrings is already filled here.
        // failureStatus reuses entry 0, which writeScriptFile also uses as the title of its error
        // dialog.
        successStatus = decodeString(toXorChars(""));
        failureStatus = encodedStrings[0];
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    /**
     * Builds the components first, then returns early with an empty dialog when the node array is
     * empty, or null while the flag is clear. Parameter i becomes mode. The kill code retitles the
     * dialog, relabels the confirm button, rewrites the hint and hides the save button. j is not
     * read. Any exception is printed, and the dialog is left as far as it got.
     */
    public ScriptExportDialog(StudioNode[] studiodatabaseNodes, int i, int j) {
        super(StudioApplication.getCurrentFrame(), true);
        // shared control flag; when set, most of the work below is skipped
        boolean disabled = SessionNode.disabled;
        try {
            initComponents();
            StudioNode[] nodeList = studiodatabaseNodes;
            if (!disabled) {
                if (nodeList == null) {
                    return;
                }
                nodeList = studiodatabaseNodes;
            }
            if (nodeList.length == 0) {
                return;
            }
            mode = i;
            String itemName = encodedStrings[26];
            if (!disabled) {
                if (i == SessionNode.killActionCode) {
                    setTitle(new StringBuffer().append(encodedStrings[22]).append(itemName).toString());
                    confirmButton.setText(encodedStrings[27]);
                    hintArea.setText(new StringBuffer().append(encodedStrings[24]).append(itemName.toLowerCase()).append(encodedStrings[23]).toString());
                    saveButton.setVisible(false);
                }
                // resetTable below sets the model and the sorter again and also fixes the column
                // widths.
                model = new NodeTableModel(this, studiodatabaseNodes);
                table.setModel(model);
                sorter = TableSorter.wrapTable(table);
                // 0 is JTable.AUTO_RESIZE_OFF for the table and
                // ListSelectionModel.SINGLE_SELECTION for the selection, so at most one row is
                // selected at a time.
                table.setAutoResizeMode(0);
                table.getSelectionModel().setSelectionMode(0);
                table.getSelectionModel().addListSelectionListener(new ListSelectionHandler(this));
                resetTable();
                table.getColumnModel().getColumn(1).setCellRenderer(new NodeTableCellRenderer(this));
                // resetTable has already run resizeLastColumn before this size is set. At that
                // point the bounds are still empty, which is why resizeLastColumn has a fallback
                // width.
                setSize(new Dimension(670, 480));
                layout.layoutContainer(this);
                setLocationRelativeTo(null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Gives the last column whatever is left of the dialog width after subtracting 40, the current
     * width of every column (the last one included) and 25 more. Example: a 670-wide dialog leaves
     * 630; with columns of 20, 240 and 100, the last column gets 630 − 360 − 25 = 245.
     */
    void resizeLastColumn() {
        boolean disabled = SessionNode.disabled;
        int width = (int) (getBounds().getWidth() - 40.0);
        int checkedWidth = width;
        if (!disabled) {
            // A width below 1 means the dialog has no size yet, as during construction, where 0 −
            // 40 = −40, so 584 is used instead.
            if (checkedWidth < 1) {
                checkedWidth = 584;
                width = checkedWidth;
            }
        } else {
            width = checkedWidth;
        }
        JTable jtable = table;
        int column = 0;
        while (true) {
            if (column < jtable.getColumnCount()) {
                width -= jtable.getColumnModel().getColumn(column).getWidth();
                column++;
                if (disabled) {
                    break;
                }
                if (!disabled) {
                    continue;
                }
            }
            width -= 25;
            break;
        }
        if (!disabled) {
            // The clamp keeps the last column at least 55 wide even when the other columns already
            // fill the dialog.
            if (width < 55) {
                width = 55;
            }
            jtable.getColumnModel().getColumn(jtable.getColumnCount() - 1).setPreferredWidth(width);
        }
    }

    /**
     * Maps the selected view row through the sorter to a model row and shows the detail text that
     * processNodes stored on that node.
     */
    public void showSelectedDetail() {
        int selectedRow = table.getSelectedRow();
        Object value = sorter;
        if (!SessionNode.disabled) {
            int modelIndex = ((TableSorter) value).modelIndex(selectedRow);
            // A negative model index, such as one from an empty selection, returns and leaves the
            // result area unchanged.
            if (modelIndex < 0) {
                return;
            }
            value = model.objects[modelIndex].getProperty(encodedStrings[6]);
        }
        String text = (String) value;
        resultArea.setText(text);
    }

    public StudioNode[] getNodes() {
        return model.getNodes();
    }

    public DatabaseObject[] getObjects() {
        return model.getObjects();
    }

    public int getResult() {
        return 0;
    }

    /**
     * Only creates and places components; the table gets its model later, in the constructor.
     */
    private void initComponents() throws Exception {
        hintArea.setMinimumSize(new Dimension(500, 40));
        hintArea.setPreferredSize(new Dimension(500, 40));
        hintArea.setEditable(false);
        hintArea.setText(encodedStrings[33]);
        getContentPane().setLayout(layout);
        hintArea.setText(encodedStrings[29]);
        confirmButton.setText(encodedStrings[30]);
        confirmButton.addActionListener(new ForwardingActionListener(this));
        applyButton.setText(encodedStrings[31]);
        applyButton.addActionListener(new ApplyActionListener(this));
        startButton.setText(encodedStrings[35]);
        startButton.addActionListener(new ReportOwnerActionListener(this));
        closeButton.setText(encodedStrings[32]);
        closeButton.addActionListener(new CloseActionListener(this));
        resultArea.setEditable(false);
        resultArea.setText("");
        label.setText(encodedStrings[34]);
        saveButton.setText(encodedStrings[21]);
        saveButton.addActionListener(new NodeOwnerActionListener(this));
        statusLabel.setText(encodedStrings[36]);
        // Grid: the hint spans row 0. The table spans columns 0–1 and rows 1–5. Column 2 stacks
        // the start, close, save, confirm and apply buttons from row 1 to row 5. The label, result
        // area, status label and progress bar follow in rows 6 to 9. Anchor 18 is NORTHWEST and 10
        // is CENTER; fill 1 is BOTH, 2 is HORIZONTAL and 0 is NONE.
        getContentPane().add(hintArea, new GridBagConstraints(0, 0, 4, 1, 1.0D, 0.0D, 18, 1, new Insets(5, 5, 5, 0), 0, 0));
        // The table is the only component with weighty 1.0, so it takes all the extra height when
        // the dialog grows.
        getContentPane().add(tableScroll, new GridBagConstraints(0, 1, 2, 5, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 0, 5), 0, 0));

       getContentPane().add(startButton, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(5, 5, 0, 5), 0, 0));

       getContentPane().add(closeButton, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, 18, 2, new Insets(5, 5, 0, 5), 0, 0));


       // ipady 40 adds 40 pixels to the minimum height of the result area without letting it grow
       // vertically.
       getContentPane().add(resultScroll, new GridBagConstraints(0, 7, 2, 1, 1.0D, 0.0D, 10, 1, new Insets(0, 5, 0, 5), 0, 40));
        getContentPane().add(label, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 5, 0, 0), 0, 0));
        getContentPane().add(progressBar, new GridBagConstraints(0, 9, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 5, 10, 5), 0, 0));
        getContentPane().add(confirmButton, new GridBagConstraints(2, 4, 1, 1, 0.0D, 0.0D, 18, 2, new Insets(30, 5, 5, 5), 0, 0));

      getContentPane().add(applyButton, new GridBagConstraints(2, 5, 1, 3, 0.0D, 0.0D, 18, 2, new Insets(5, 5, 5, 5), 0, 0));

      getContentPane().add(saveButton, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, 18, 2, new Insets(15, 5, 5, 5), 0, 0));

       getContentPane().add(statusLabel, new GridBagConstraints(0, 8, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 0), 0, 0));

        // The text area and the table are shown through their scroll panes' viewports, which were
        // placed in the grid above.
        resultScroll.getViewport().add(resultArea, null);
        tableScroll.getViewport().add(table, null);
    }

    void onRemove(ActionEvent actionevent) {
        model.removeSelected();
        // A TableModelEvent built from only the source model means all rows may have changed, so
        // the table redraws every row after the model drops the selected ones.
        table.tableChanged(new TableModelEvent(model));
    }

    void onClear(ActionEvent actionevent) {
        model.clearAll();
        // Same full redraw, here after every row has been removed.
        table.tableChanged(new TableModelEvent(model));
    }

    /**
     * Refuses to run on an empty node list. Otherwise it prepares the table and hands the work to
     * a new thread, so the event dispatch thread is not blocked during the run.
     */
    void onStart(ActionEvent actionevent) {
        boolean disabled = SessionNode.disabled;
        int count = getNodes().length;
        if (!disabled) {
            if (count == 0) {
                // Message type 0 is JOptionPane.ERROR_MESSAGE.
                JOptionPane.showMessageDialog(this, encodedStrings[28], StudioApplication.getTitle(), 0);
                return;
            }
            running = true;
            // count is reused as a flag: it is 1 when the model is in selected-only form, which
            // skips the rebuild below.
            count = model.selectedOnly ? 1 : 0;
        }
        // rebuild the rows with a status column unless the model is already prepared
        if (count == 0) {
            model.prepareRows();
            resetTable();
            // After prepareRows the status column is the last one, so StatusCellRenderer goes
            // there.
            table.getColumnModel().getColumn(table.getColumnCount() - 1).setCellRenderer(new StatusCellRenderer(this));
        }
        new Thread(new ReloadTask(this)).start();
    }

    /**
     * Clears running and closes the dialog. A RefreshTask is queued on the event thread only if
     * processNodes has already set finished.
     */
    void onCancel(ActionEvent actionevent) {
        running = false;
        dispose();
        if (isFinished())
            SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * setModel rebuilds the column model from the model, which drops earlier widths and renderers.
     * So every step below is needed again whenever the model's columns change, as after
     * prepareRows.
     */
    void resetTable() {
        boolean disabled = SessionNode.disabled;
        table.setModel(model);
        sorter = TableSorter.wrapTable(table);
        table.setAutoResizeMode(0);
        table.getColumnModel().getColumn(0).setWidth(20);
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(1).setWidth(240);
        table.getColumnModel().getColumn(1).setPreferredWidth(240);
        if (!disabled) {
            if (compact) {
                table.getColumnModel().getColumn(1).setWidth(120);
                table.getColumnModel().getColumn(1).setPreferredWidth(120);
            } else {
                table.getColumnModel().getColumn(1).setWidth(240);
                table.getColumnModel().getColumn(1).setPreferredWidth(240);
            }
        } else {
            table.getColumnModel().getColumn(1).setPreferredWidth(240);
        }
        table.getColumnModel().getColumn(1).setCellRenderer(new NodeTableCellRenderer(this));
        // Runs last, so the fixed widths of columns 0 and 1 are already counted when the remainder
        // is computed.
        resizeLastColumn();
    }

    /**
     * With the flag clear, the result is true only for an object of type 22 whose name starts with
     * a space and passes the indexOf check. Every other object gets type 0, so the final bit test
     * yields false. Example: type 22 with a matching name returns true; type 5 becomes 0 and
     * returns false.
     */
    boolean isSkipped(DatabaseObject databaseobject) {
        boolean disabled = SessionNode.disabled;
        int type = databaseobject.getType();
        if (!disabled) {
            if (type == 22) {
                if (databaseobject.getName().startsWith(" ")) {
                    if (databaseobject.getName().indexOf("") > -1) {
                        return true;
                    }
                }
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    /**
     * Runs on the worker thread. Each node is cast to SessionNode and its session handled by ID,
     * and every failure is counted. After the loop, the result area gets the success summary when
     * nothing failed and encodedStrings[7] otherwise. The progress bar and table are refreshed at
     * an interval and once more at the end, and finished is set last.
     */
    private void processNodes() {
        boolean disabled = SessionNode.disabled;
        StudioNode[] nodes = getNodes();
        int length = nodes.length;
        resultArea.setText(encodedStrings[10]);
        String action = encodedStrings[15];
        int modeValue = mode;
        if (!disabled) {
            if (modeValue == SessionNode.killActionCode) {
                action = encodedStrings[14];
            }
            // With the flag clear, the failure counter starts at 0; modeValue is reused to carry
            // that start value.
            modeValue = 0;
        }
        int failures = modeValue;
        int sinceUpdate = 0;
        // refresh the progress display every few nodes
        int interval = length;
        if (!disabled) {
            // 10 when there are more than 30 nodes, else 2. With 31 nodes the bar updates while
            // handling indexes 10, 20 and 30. With 12 nodes it updates at indexes 2, 4, 6, 8 and
            // 10.
            interval = interval > 30 ? 10 : 2;
        }
        progressBar.setMinimum(0);
        progressBar.setMaximum(length);
        int index = 0;
        while (true) {
            summary: {
                if (index < length) {
                    next: {
                        SessionNode node;
                        try {
                            // A node that is not a SessionNode throws ClassCastException here. It
                            // is skipped without a status, a detail text or a count toward the
                            // update interval.
                            node = (SessionNode) nodes[index];
                        } catch (Exception exception) {
                            break next;
                        }
                        if (disabled) {
                            break summary;
                        }
                        try {
                            SessionManager manager = new SessionManager(node.getAccessor());
                            boolean done = manager.isAvailable();
                            if (done) {
                                // With the session API available, the node's ID is passed as text.
                                // A failure there throws, and the catch below handles it.
                                manager.handleSession(String.valueOf(node.getID()));
                            } else {
                                // fall back to the shell when the session API cannot be used
                                done = ShellCommandRunner.execute(node, String.valueOf(node.getID()), 5);
                                // A false result from the shell path becomes an exception, so both
                                // paths share the same failure handling.
                                if (!done) {
                                    throw new Exception(encodedStrings[11]);
                                }
                            }
                            model.setNodeMessage(node, successStatus);
                            // Stores the detail text under key encodedStrings[6], where
                            // showSelectedDetail reads it when this row is selected.
                            node.putProperty(encodedStrings[6],
                                    new StringBuffer().append(encodedStrings[4]).append(node.getID()).append(encodedStrings[13]).append(action)
                                    .append(encodedStrings[12]).toString());
                        } catch (Exception exception) {
                            // A failed node is counted, marked with failureStatus, and its
                            // exception message is stored in the detail text.
                            failures++;
                            model.setNodeMessage(node, failureStatus);
                            node.putProperty(encodedStrings[6],
                                    new StringBuffer().append(encodedStrings[8]).append(action).append(" ").append(node.getID()).append("")
                                    .append(exception.getMessage()).append("\n").toString());
                        }
                        // Table redraws happen only every interval nodes, which keeps the event
                        // traffic down on long lists.
                        if (sinceUpdate == interval) {
                            progressBar.setValue(index);
                            table.tableChanged(new TableModelEvent(model));
                            sinceUpdate = 0;
                        }
                        sinceUpdate++;
                    }
                    index++;
                    if (!disabled) {
                        continue;
                    }
                }
                // The success summary is shown only when no node failed; in every other case
                // control falls through to encodedStrings[7].
                if (failures == 0) {
                    resultArea.setText(new StringBuffer().append(encodedStrings[5]).append(action).append(encodedStrings[9]).toString());
                    if (!disabled) {
                        break;
                    }
                }
            }
            resultArea.setText(encodedStrings[7]);
            break;
        }
        // A final refresh so the nodes handled after the last interval update are shown. finished
        // is set only once everything above has run.
        progressBar.setValue(length);
        table.tableChanged(new TableModelEvent(model));
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Tells the current workspace that all of the model's objects changed, passing this dialog as
     * the source and code 2. It then asks the active document to refresh its objects.
     */
    private void notifyWorkspace() {
        DatabaseObject[] adatabaseobject = model.getObjects();
        StudioApplication.getCurrentWorkspace().multipleObjectsChanged(adatabaseobject, this, 2);
        StudioApplication.getCurrentWorkspace().getActiveDocument().performAction(ActionPool.OBJECT_REFRESH);
    }

    /**
     * Opens a save chooser in the cached scripts folder with two extension filters and preselects
     * the first. On approval (0 is JFileChooser.APPROVE_OPTION) it caches the chosen folder,
     * adjusts the name, asks before replacing an existing file, and writes the script.
     */
    void onSaveAs(ActionEvent actionevent) {
        boolean disabled = SessionNode.disabled;
        JFileChooser jfilechooser = new JFileChooser(Folders.getCached(Folders.STUDIO_DATA_SCRIPTS));
        jfilechooser.setDialogTitle(encodedStrings[21]);
        ExtensionFileFilter extensionfilefilter = new ExtensionFileFilter(encodedStrings[20], encodedStrings[18]);
        jfilechooser.addChoosableFileFilter(extensionfilefilter);
        jfilechooser.addChoosableFileFilter(new ExtensionFileFilter(encodedStrings[17], encodedStrings[19]));
        jfilechooser.setFileFilter(extensionfilefilter);
        if (jfilechooser.showSaveDialog(this) == 0) {
            File file = jfilechooser.getSelectedFile();
            // The folder is cached before the extension is added; adding it changes only the name,
            // not the parent folder.
            Folders.putCached(Folders.STUDIO_DATA_SCRIPTS, file.getParentFile());
            FileFilter fileFilter = jfilechooser.getFileFilter();
            int extensionIndex = file.getName().indexOf("");
            if (!disabled) {
                // add the extension of the chosen filter when the name has none
                if (extensionIndex < 0) {
                    if (fileFilter instanceof ExtensionFileFilter) {
                        ExtensionFileFilter chosenFilter = (ExtensionFileFilter) fileFilter;
                        file = new File(new StringBuffer().append(file.getAbsolutePath())
                                .append("").append(chosenFilter.getExtension()).toString());
                    }
                }
                if (file.exists()) {
                    // The existing file's name fills the first placeholder of the confirmation
                    // message.
                    MessageFormat messageformat = new MessageFormat(encodedStrings[16]);
                    Object[] aobj = {file.getName()};
                    int answer = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(),
                            messageformat.format(aobj), StudioApplication.getTitle(), 0, 3);
                    // Only NO_OPTION (1) cancels the save. Closing the confirmation dialog returns
                    // −1 and still writes the file.
                    if (answer == 1) {
                        return;
                    }
                }
                writeScriptFile(file.getPath());
            }
        }
    }

    /**
     * Builds the script from every node in order, first sorted with NodeComparator when compact is
     * true, and writes it to path s. It returns true on success. Any exception, including the one
     * for an empty node list, is printed, reported in an error dialog with the path and message,
     * and gives false.
     */
    private boolean writeScriptFile(String s) {
        boolean disabled = SessionNode.disabled;
        try {
            StringBuffer stringbuffer = new StringBuffer();
            StudioNode[] nodes = getNodes();
            int syntaxOptions = 0;
            int syntaxType = mode;
            if (!disabled) {
                // Enable syntax is used when mode is OBJECT_ENABLE, and disable syntax for any
                // other mode.
                syntaxType = syntaxType == ActionPool.OBJECT_ENABLE ? DatabaseObject.SET_ENABLE_SYNTAX : DatabaseObject.SET_DISABLE_SYNTAX;
            }
            int start = nodes.length;
            if (!disabled) {
                if (start == 0) {
                    throw new Exception(encodedStrings[3]);
                }
                if (compact) {
                    Arrays.sort(nodes, new NodeComparator(this, mode));
                }
                start = 0;
            }
            int index = start;
            while (index < nodes.length) {
                next: {
                    DatabaseObject target;
                    try {
                        // Nodes that are not DatabaseObjects throw here and are skipped.
                        target = (DatabaseObject) nodes[index];
                    } catch (Exception exception) {
                        break next;
                    }
                    if (disabled) {
                        return true;
                    }
                    if (!isSkipped(target)) {
                        // Each object that is not skipped adds its syntax (with options 0), a
                        // semicolon and a newline. Syntax X then Y gives "X;" and "Y;" on separate
                        // lines.
                        stringbuffer.append(target.getSyntax(syntaxType, syntaxOptions)).append(';').append('\n');
                    }
                }
                index++;
                if (disabled) {
                    break;
                }
            }
            // The whole text is built before this single write, so an exception while building
            // means no file is written.
            TextWriter.writeTextToFile(stringbuffer.toString(), s);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace(System.out);
            JOptionPane.showMessageDialog(this,
                    new StringBuffer().append(encodedStrings[2]).append(s).append(encodedStrings[1]).append(exception.getMessage()).toString(),
                    encodedStrings[0], 0);
            return false;
        }
    }

    static Class loadClass(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // A missing class is rethrown as the unchecked NoClassDefFoundError, so callers need
            // no checked exception handling.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Lets other classes in the package start the private processNodes.
     */
    static void startProcessing(ScriptExportDialog scriptexportdialog) {
        scriptexportdialog.processNodes();
    }

    /**
     * Lets other classes in the package run the private notifyWorkspace.
     */
    static void notifyChanged(ScriptExportDialog scriptexportdialog) {
        scriptexportdialog.notifyWorkspace();
    }

    // first step of string decoding: single characters get an extra XOR with 0x43
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            // Arrays of length 0 or of 2 or more return unchanged at once, and only a single
            // character reaches the XOR below. The loop body runs a single time.
            if (length >= 2 || length == 0) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        // Changes the array in place; for example, a single char 0x61 becomes 0x61 ^ 0x43 = 0x22.
        current[0] ^= 0x43;
        return result;
    }

    // second step of string decoding: XOR with a repeating five-value key
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] buffer = chars;
        int checkEnd;
        // checkEnd decides whether the end test runs before the next character. A one-character
        // array starts at 0, so its only character is XORed before any test. Longer arrays test
        // first, which also returns an empty array unchanged.
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (end <= index) {
                    // intern() returns the pooled instance, so equal decoded texts share one
                    // String object.
                    return new String(buffer).intern();
                }
                checkEnd = 0;
                continue;
            }
            char[] target = buffer;
            int position = index;
            while (true) {
                char c = target[position];
                int key;
                // Each position p is XORed with the key at p % 5; for example, position 7 gives 7
                // % 5 = 2 and so key 44.
                switch (index % 5) {
                    case 0:
                        key = 15;
                        break;

                    case 1:
                        key = 83;
                        break;

                    case 2:
                        key = 44;
                        break;

                    case 3:
                        key = 119;
                        break;

                    default:
                        key = 67;
                        break;
                }
                target[position] = (char) (c ^ key);
                index++;
                // After each character, control returns to the outer loop, which runs the end test
                // before the next one.
                if (end != 0) {
                    checkEnd = 1;
                    break;
                }
                target = buffer;
                position = end;
            }
        }
    }
}
