/*
 * Shows the rows a server object's query returns, in a Swing panel. An edit table holds the
 * object's parameter entries (a ResultTableModel), and below it a sortable results table shows an
 * ObjectTableModel wrapped by a TableSorter. loadObject binds the panel to a ConnectionObjectNode,
 * reusing a model cached per node or reading column metadata from a prepared statement; reloadData
 * runs the query through executeQuery, which first switches the accessor to each selected database
 * entry, then fills a fresh model and caches it. stopEditing saves pending parameter edits and is
 * called before models are replaced or the document is saved, deactivated or closed. Export writes
 * either a PDF through the printer built in createPrinter or the model's own file format, and a
 * double-click dispatches on the definition's node type to open, create or show properties for the
 * selected row.
 */
package com.alvino.servermanager;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.servermanager.nodes.ConnectionObjectNode;
import com.alvino.servermanager.nodes.DatabaseNode;
import com.alvino.servermanager.nodes.FieldNode;
import com.alvino.servermanager.utils.NodeEntry;
import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.servermanager.utils.ObjectDefinition;
import com.alvino.servermanager.utils.TableComboCellEditor;
import com.wildcrest.j2printerworks.J2ComponentPrinter;
import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2Printer14;
import com.wildcrest.j2printerworks.J2TablePrinter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;

/**
 * Panel document hosted by the workspace; state is per instance except the icons, modelCache and
 * cachedClass, which every instance shares.
 */
public class ServerDataDocument extends PanelDocument {

    // string constants, decoded when the class is loaded
    private static String[] strings = {
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")),
            decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf("")), decodeChars(toggleBitsOf(""))
    };

    GridBagLayout layout = new GridBagLayout();
    JPanel tablePanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JScrollPane mainScrollPane = new JScrollPane();
    /**
     * Displays the fetched rows; its model is swapped on every load and reload, and row values for
     * actions are read through sorter rather than the table.
     */
    JTable mainTable = new JTable();
    /**
     * Holds the object definition's parameter entries; its default renderer and editor are
     * registered under cachedClass, so only cells reported as that class use them.
     */
    JTable editTable = new JTable();
    JScrollPane editScrollPane = new JScrollPane(editTable);
    StudioExplorer explorer;
    Icon infoIcon = ResourceUtil.loadIcon(strings[27]);
    PropertiesHeader header = new PropertiesHeader();
    /**
     * Wraps mainTable; handleSelection reads cell values from it using the table's selected row
     * index.
     */
    TableSorter sorter;
    /**
     * Current results model; replaced in loadObject and reloadData and stored in modelCache under
     * the node it belongs to.
     */
    ObjectTableModel tableModel;
    /**
     * Stays null until loadObject receives a ConnectionObjectNode; getIcon, getTabTitle and
     * stopEditing check for that.
     */
    StudioNode node = null;
    JButton fetchButton = new JButton();
    JButton stopButton = new JButton();
    JLabel titleLabel = new JLabel();
    /**
     * Class-level icons are loaded once and shared by all documents.
     */
    static Icon fetchIcon = IconLoader.getIcon(decodeChars(toggleBitsOf("")));
    static Icon exportIcon = IconLoader.getIcon(decodeChars(toggleBitsOf("")));
    static Icon printIcon = ResourceUtil.loadIcon(decodeChars(toggleBitsOf("")));
    /**
     * Shared by all documents and keyed by node: reloadData stores a model only after a successful
     * fetch, and loadObject reuses it so reopening a node shows the last fetched rows without
     * preparing a statement.
     */
    static HashMap modelCache = new HashMap(10);
    JButton exportButton = new JButton();
    JButton printButton = new JButton();
    /**
     * True while loadObject rewraps the table and while reloadData queries and fills the new
     * model.
     */
    boolean sortingInProgress = false;
    static Icon propertiesIcon = IconLoader.getIcon(decodeChars(toggleBitsOf("")));
    JButton propertiesButton = new JButton();
    Border emptyBorder;
    /**
     * Exposed through getLock so listener classes can synchronize on this document.
     */
    private Object lock = new Object();
    JLabel statusLabel = new JLabel();
    /**
     * Class key for the default renderers and editor of both tables; resolved lazily through
     * loadClass(strings[20]) and then reused by every instance.
     */
    static Class cachedClass;

    /**
     * Builds the UI; an exception from jbInit is only printed, so the constructor still returns a
     * possibly partly built panel.
     */
    public ServerDataDocument() {
        try {
            jbInit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the header in row 0, tablePanel in row 1 (edit table left, button column right),
     * the status label in row 2 and the results scroll pane in row 3, then installs renderers, the
     * initial models and the sorter.
     */
    private void jbInit() throws Exception {
        // Steps guarded by i == 0 here and in the other methods run only when
        // ResourceUtil.flowFlag reads zero; the comments describe that path.
        int i = ResourceUtil.flowFlag;
        emptyBorder = BorderFactory.createEmptyBorder();
        this.setLayout(layout);
        tablePanel.setLayout(new GridBagLayout());
        buttonPanel.setLayout(new GridBagLayout());
        titleLabel.setText(strings[47]);
        mainTable.addMouseListener(new ServerDataMouseAdapter(this));
        fetchButton.setIcon(fetchIcon);
        fetchButton.setText(strings[49]);
        fetchButton.addActionListener(new ServerDataSecondaryActionListener(this));
        editScrollPane.setPreferredSize(new Dimension(300, 75));
        editScrollPane.setMinimumSize(new Dimension(300, 75));

        header.setSmallText(strings[50]);
        tablePanel.setBorder(emptyBorder);
        // Export, print and properties start disabled; connectAccessor enables them once the
        // module's action has been found.
        exportButton.setEnabled(false);
        exportButton.setIcon(exportIcon);
        exportButton.setText(strings[51]);
        exportButton.addActionListener(new ServerDataTertiaryActionListener(this));
        propertiesButton.setEnabled(false);
        printButton.setEnabled(false);
        printButton.setIcon(printIcon);
        printButton.setText(strings[46]);
        printButton.addActionListener(new PrintActionListener(this));
        propertiesButton.setText(strings[45]);
        propertiesButton.setIcon(propertiesIcon);
        propertiesButton.addActionListener(new PropertiesActionListener(this));
        statusLabel.setText(strings[48]);
        tablePanel.add(titleLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        tablePanel.add(editScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 6, 0), 0, 0));
        // The button column at gridx 2 takes weightx 1.0, so it absorbs extra width and the edit
        // table keeps its 300 by 75 size.
        tablePanel.add(buttonPanel, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(fetchButton, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 10), 0, 0));
        buttonPanel.add(exportButton, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 10), 0, 0));
        buttonPanel.add(printButton, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 0, 10), 0, 0));
        buttonPanel.add(propertiesButton, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 15, 5, 10), 0, 0));
        mainScrollPane.getViewport().add(mainTable, null);
        add(header, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(tablePanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // Only the results pane has weighty 1.0, so it takes all extra vertical space when the
        // document is resized.
        add(mainScrollPane, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
        add(statusLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        // Each table gets its own ResultCellRenderer instance; the second cachedClass check is a
        // no-op once the first has set it.
        ResultCellRenderer renderer = new ResultCellRenderer(this);
        if ( i == 0 ) {
            if ( cachedClass == null ) {
                cachedClass = loadClass(strings[20]);
            }
        }
        editTable.setDefaultRenderer(cachedClass, renderer);
        renderer = new ResultCellRenderer(this);
        if ( i == 0 ) {
            if ( cachedClass == null ) {
                cachedClass = loadClass(strings[20]);
            }
        }
        mainTable.setDefaultRenderer(cachedClass, renderer);
        mainTable.setBackground(this.getBackground());
        // Starts with an empty model and wraps it in a sorter on column 0 so printing and sorting
        // have something to work on before any load.
        tableModel = new ObjectTableModel(this, mainTable);
        mainTable.setModel(tableModel);
        sorter = TableSorter.wrapTable(mainTable, 0);
        // The edit table starts with a model that has no definition until loadObject installs one
        // for the chosen node.
        ResultTableModel model = new ResultTableModel(null, tableModel);
        editTable.setModel(model);
        editTable.setBackground(this.getBackground());
        // Removing the header leaves the edit table as bare parameter rows.
        editTable.setTableHeader(null);
        editTable.setRowHeight(GUIDefaults.getTableRowHeight(20));
    }

    /**
     * Proposes a file name from strings[44] plus the definition name, lets the user pick a file
     * and filter, completes a missing extension, confirms overwriting, then writes a PDF or the
     * model's own export depending on the extension.
     */
    void exportFile() {
        int i = ResourceUtil.flowFlag;
        JFileChooser fc = new JFileChooser(Folders.get(Folders.STUDIO_DATA_STAGE));
        String fname = strings[44] + tableModel.definition.getName();
        fname = fname.replace(' ', '_');
        // replaceAll treats strings[38] as a regular expression, so every match is removed from
        // the suggested name, not just a literal occurrence.
        fname = fname.replaceAll(strings[38], "");
        File file = new File(fname);
        fc.setDialogTitle(strings[43]);
        fc.setSelectedFile(file);
        ExtensionFileFilter primaryFilter = new ExtensionFileFilter(strings[41], strings[42]);
        ExtensionFileFilter secondaryFilter = new ExtensionFileFilter(strings[40], strings[36]);
        fc.addChoosableFileFilter(primaryFilter);
        fc.addChoosableFileFilter(secondaryFilter);
        // Both filters are offered and the primary one is preselected, so its description supplies
        // the extension when the user types none.
        fc.setFileFilter(primaryFilter);
        // Any result other than APPROVE_OPTION, such as cancelling, ends the export with nothing
        // written.
        int result = fc.showSaveDialog(StudioApplication.getCurrentFrame());
        if ( result == JFileChooser.APPROVE_OPTION ) {
            file = fc.getSelectedFile();
            int sepI = file.getName().indexOf("");
            boolean exists = sepI != 0;
            if ( i == 0 ) {
                if ( sepI < 0 ) {
                    // no extension typed: take it from the chosen filter's description
                    String filter = fc.getFileFilter().getDescription();
                    String dir = fc.getCurrentDirectory().getPath();
                    String name = file.getName();
                    filter = filter.substring(filter.indexOf("") + 1, filter.indexOf(""));
                    int dotIndex = filter.indexOf("");
                    filter = filter.substring(dotIndex + 1).trim();
                    // The rebuilt path joins the chooser's current directory, the typed name and
                    // the extension taken from the filter description.
                    file = new File(dir + File.separator + name + "" + filter);
                }
                // The overwrite check is made on the completed path, so a file that exists only
                // with the added extension is still detected.
                exists = file.exists();
            }
            if ( i == 0 ) {
                if ( exists ) {
                    // strings[37] is formatted with the file name as its single argument to build
                    // the overwrite question.
                    MessageFormat mf = new MessageFormat(strings[37]);
                    Object[] replacements = { file.getName() };
                    int response = JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame()
                                                                 ,mf.format(replacements), StudioApplication.getTitle()
                                                                 ,JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    exists = response != 0;
                    if ( i == 0 ) {
                        // Answering No returns before anything is written.
                        if ( response == JOptionPane.NO_OPTION ) {
                            return;
                        } else {
                            // The path is lower-cased before the suffix test, so the choice
                            // between PDF and model export ignores the extension's case.
                            exists = file.getAbsolutePath().toLowerCase().endsWith(strings[39]);
                        }
                    }
                } else {
                    exists = file.getAbsolutePath().toLowerCase().endsWith(strings[39]);
                }
            }
            if ( exists ) {
                writePdf(file);
            } else {
                // Every other extension goes to the model's own exporter, which writes the fetched
                // rows rather than the printed layout.
                tableModel.exportToFile(file);
                if ( i == 0 ) {
                    return;
                }
            }
        }
    }

    /**
     * Builds the printer shared by print preview and PDF export, so both produce the same pages:
     * the header component, the status label and then the results table, in that order in one
     * flow.
     */
    private J2Printer14 createPrinter() {
        J2Printer14 printer = new J2Printer14(strings[12]);
        // All four margins are 0.25 and the preview opens at scale 1.0.
        printer.setLeftMargin(0.25);
        printer.setRightMargin(0.25);
        printer.setTopMargin(0.25);
        printer.setBottomMargin(0.25);
        printer.setPrintPreviewScale(1.0);

        // get main table
        JTable table = mainTable;

        // create component from header
        J2ComponentPrinter compPrinter = new J2ComponentPrinter(header);
        J2FlowPrinter flow = new J2FlowPrinter();
        flow.addFlowable(compPrinter);
        flow.addFlowable(new J2ComponentPrinter(statusLabel));

        int i = ResourceUtil.flowFlag;
        if ( i == 0 ) {
            if ( table != null ) {
                // create table printer
                J2TablePrinter tablePrinter = new J2TablePrinter(table);
                flow.addFlowable(tablePrinter);
                tablePrinter.setColumnHeaderPrinting(2);
                tablePrinter.setHorizontalPageRule(5);
                tablePrinter.setVerticalPageRule(5);
                tablePrinter.setScale(0.75d);
                tablePrinter.setHorizontalAlignment(-1);
            }
            // configure the printer
            printer.setLeftHeader(strings[11]);
            printer.setCenterHeader("");
            printer.setRightHeader("");
            printer.setHeaderStyle(1);
            printer.setFooterStyle(1);

            printer.setCrossPlatformDialogs(false);
            // The flow is the only pageable added, so it alone defines the page sequence.
            printer.addPageable(flow);
        }
        return printer;
    }

    /**
     * Any exception, including one raised while building the printer, is shown as an error dialog
     * with strings[23] and the exception text instead of being thrown.
     */
    void showPrintPreview() {
        try {
            J2Printer14 printer = createPrinter();
            printer.showPrintPreviewDialog(StudioApplication.getCurrentFrame());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[23] + e, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Renders the same flow as the preview into the chosen file; failures are reported in a
     * dialog, so exportFile always returns normally.
     */
    void writePdf(File file) {
        try {
            J2Printer14 printer = createPrinter();
            printer.printToPDF(new FileOutputStream(file));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[10] + e, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Binds this document to a ConnectionObjectNode; other node types are ignored and the previous
     * state stays. It picks a cached or new model, refreshes the header and status text, rebuilds
     * the parameter editor and rewraps the results table with the definition's sort column.
     */
    public void loadObject(StudioNode node, int loadMode) {
        int i = ResourceUtil.flowFlag;
        if ( node instanceof ConnectionObjectNode ) {
            DatabaseObject dbNode = (DatabaseObject) node;
            this.node = dbNode;
            if ( i == 0 ) {
                explorer = StudioApplication.getCurrentWorkspace().getActiveExplorer();
                // A cache hit skips the metadata query below, so previously fetched rows reappear
                // at once.
                tableModel = (ObjectTableModel) modelCache.get(this.node);
                boolean cached = true;
                if ( i == 0 ) {
                    if ( tableModel == null ) {
                        tableModel = new ObjectTableModel(this, mainTable);
                        cached = false;
                    }
                    // Runs before the edit table gets a new model, so pending edits in the current
                    // one are saved first.
                    stopEditing();
                }
                ConnectionObjectNode obj = (ConnectionObjectNode) this.node;
                // The definition is initialized before hasQuery and getQuery are consulted.
                obj.getDefinition().initialize();
                if ( i == 0 ) {
                    metaDataBlock:
                    if ( !cached ) {
                        try {
                            if ( i == 0 ) {
                                if ( !obj.getDefinition().hasQuery() ) {
                                    tableModel.setMetaData((ResultSetMetaData) null);
                                    break metaDataBlock;
                                }
                                dbNode = (DatabaseObject) this.node;
                            }
                            // The statement is only prepared, never executed here; its metadata
                            // gives the results table its columns before any rows are fetched.
                            PreparedStatement ps = dbNode.getAccessor().getConnection().prepareStatement(obj.getDefinition().getQuery(((DatabaseObject)this.node).getAccessor()));
                            tableModel.setMetaData(ps.getMetaData());
                            if ( i != 0 ) {
                                tableModel.setMetaData((ResultSetMetaData) null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[31] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    header.setFromNode(node);
                    // The small header text joins the server name, the login parameter named by
                    // strings[32] and the definition description, separated by fixed strings.
                    header.setSmallText(strings[34] + ((ConnectionObjectNode)this.node).getAccessor().getSession().getServerName() + strings[30] + ((ConnectionObjectNode)this.node).getAccessor().getSession().getLoginParameters().getParameterValue(strings[32])
                                        + strings[35] + obj.getDefinition().getDescription());
                }
                if ( i == 0 ) {
                    // Shows the last refresh as a medium date and time in the default locale, or
                    // an empty label if the object was never fetched.
                    if ( ((ConnectionObjectNode) this.node).getDefinition().getLastRefresh() != null ) {
                        statusLabel.setText(strings[33] + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(((ConnectionObjectNode) this.node).getDefinition().getLastRefresh()));
                    } else {
                        statusLabel.setText("");
                    }
                } else {
                    statusLabel.setText("");
                }
                ResultTableModel rtm = new ResultTableModel(((ConnectionObjectNode) this.node).getDefinition(), tableModel);
                // The combo editor's flag is true when the definition has a database index of zero
                // or more.
                TableComboCellEditor rtce = new TableComboCellEditor((obj.getDefinition().getDatabaseIndex() > -1 ? true : false));
                try {
                    rtce.setItems(((ConnectionObjectNode) this.node).getAccessor().getDatabases());
                    NodeEntry entries[] = ((ConnectionObjectNode) this.node).getDefinition().getEntries();
                    if ( entries != null ) {
                        for ( int j = 0; j < entries.length; j++ ) {
                            if ( i == 0 ) {
                                // pinnedRow ends up one past the index of the last selected entry,
                                // because later selected entries overwrite earlier ones; entries
                                // selected at 0 and 2 give pinnedRow 3.
                                if ( entries[j].selected ) {
                                    rtce.pinnedRow = j + 1;
                                }
                            }
                            if ( i != 0 ) {
                                break;
                            }
                        }
                    }
                } catch (Exception _ex) {
                }
                if ( i == 0 ) {
                    if ( cachedClass == null ) {
                        cachedClass = loadClass(strings[20]);
                    }
                }
                // The editor is registered before the model is set, so the first edit started
                // below already uses it.
                editTable.setDefaultEditor(cachedClass, rtce);
                editTable.setModel(rtm);
                // A whole-table change event makes the edit table rebuild its columns for the new
                // model.
                editTable.tableChanged(new TableModelEvent(rtm));
                editTable.sizeColumnsToFit(-1);
                editTable.setRowHeight(GUIDefaults.getTableRowHeight(20));
                if ( i == 0 ) {
                    if ( editTable.getRowCount() > 0 ) {
                        // Opens the editor on row 0, column 1 when there are rows, so the first
                        // parameter's value cell is ready for input.
                        editTable.editCellAt(0, 1);
                    }
                }
                mainTable.setModel(tableModel);
                ObjectDefinition d = obj.getDefinition();
                int sortBy = d.getSortColumn();
                if ( i == 0 ) {
                    // The sign of the column number carries the direction; sort column 3
                    // descending becomes -3 for wrapTable.
                    sortBy = d.isSortAscending() ? sortBy : -sortBy;
                    try {
                        sortingInProgress = true;
                        // Rewraps on every load; the finally clears sortingInProgress even if
                        // wrapping or column adjustment throws.
                        sorter = TableSorter.wrapTable(mainTable, sortBy);
                        sorter.setAlignmentModel(d.getAlignmentModel());
                        NodeUtils.adjustColumns(mainTable);
                    } finally {
                        sortingInProgress = false;
                    }
                }
                // Renderers are applied after wrapping and column adjustment, so they land on the
                // column model the table uses from now on.
                applyColumnRenderers(d);
            }
        }
    }

    /**
     * For each results column it looks up the definition property strings[24] plus the column name
     * and, when one is present, installs it as that column's renderer; columns with no property
     * keep the default. A property that is not a TableCellRenderer raises ClassCastException.
     */
    private void applyColumnRenderers(ObjectDefinition d) {
        int i = ResourceUtil.flowFlag;
        for ( int j = 0; j < tableModel.getColumnCount(); j++ ) {
            TableCellRenderer renderer = (TableCellRenderer) d.getProperty((Object) (strings[24] + tableModel.getColumnName(j)));
            if ( i == 0 ) {
                if ( renderer != null ) {
                    mainTable.getColumnModel().getColumn(j).setCellRenderer(renderer);
                }
            }
            if ( i != 0 ) {
                break;
            }
        }
    }

    /**
     * Commits parameter edits, runs the query, stamps the refresh time, fills a new model from the
     * result set and caches it, then puts it behind the sorter with the definition's sort column
     * and alignment. The fetch button stays busy until the end or until an error.
     */
    public void reloadData() {
        int i = ResourceUtil.flowFlag;
        NodeUtils.setButtonBusy(fetchButton, strings[53], true);
        stopEditing();
        tableModel = new ObjectTableModel(this, mainTable);
        try {
            sortingInProgress = true;
            ((ConnectionObjectNode) this.node).getDefinition().initialize();
            ResultSet rs = this.executeQuery((ConnectionObjectNode) this.node);
            ObjectDefinition d = ((ConnectionObjectNode) this.node).getDefinition();
            // The refresh time is taken after the query returns but before the rows are read into
            // the model.
            d.setLastRefresh(new Timestamp(System.currentTimeMillis()));
            statusLabel.setText(strings[33] + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
                                .format(d.getLastRefresh()));
            tableModel.setData(rs, d);
            // The result set is closed after setData has read it, and then the definition's
            // finishQuery receives the accessor.
            rs.close();
            d.finishQuery(((DatabaseObject) node).getAccessor());
            // Caching happens only after a successful fetch, so loadObject never reuses a model
            // from a failed reload.
            modelCache.put(this.node, tableModel);
        } catch (Exception e) {
            NodeUtils.setButtonBusy(fetchButton, "", false);
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[31] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        sortingInProgress = false;
        ObjectDefinition d = ((ConnectionObjectNode) this.node).getDefinition();
        int sortBy = d.getSortColumn();
        if ( i == 0 ) {
            sortBy = d.isSortAscending() ? sortBy : -sortBy;
            // The table is hidden while its model is replaced; the finally makes it visible again
            // on every path through the try.
            mainTable.setVisible(false);
        }
        try {
            if ( i == 0 ) {
                // The existing sorter keeps its wrapping and just takes the new model; a fresh
                // sorter is created only if none exists yet.
                if ( sorter == null ) {
                    mainTable.setModel(tableModel);
                    sorter = TableSorter.wrapTable(mainTable, sortBy);
                } else {
                    sorter.setTableModel(tableModel);
                }
            } else {
                sorter.setTableModel(tableModel);
            }
            sorter.setAlignmentModel(d.getAlignmentModel());
            if ( i == 0 ) {
                // An empty result shows an information message after the model is installed, so
                // the table still shows the result's columns.
                if ( tableModel.getRowCount() == 0 ) {
                    JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[54], StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
                }
                NodeUtils.setButtonBusy(fetchButton, "", false);
                NodeUtils.adjustColumns(mainTable);
                applyColumnRenderers(d);
            }
        } finally {
            mainTable.setVisible(true);
        }
    }

    /**
     * Returns null before any node is loaded; afterwards the node's icon in the requested size.
     */
    public Icon getIcon(int size) {
        if ( ResourceUtil.flowFlag == 0 ) {
            if ( node == null ) {
                return null;
            }
        }
        return node.getIcon(size);
    }

    public String getMenuTitle() {
        return getTabTitle();
    }

    public StudioNode getNode() {
        return node;
    }

    public String getTooltip() {
        return strings[29] + getTabTitle();
    }

    /**
     * Before a node is loaded the tab shows strings[28]; afterwards the node's caption, which
     * getMenuTitle and getTooltip reuse.
     */
    public String getTabTitle() {
        if ( ResourceUtil.flowFlag == 0 ) {
            if ( node == null ) {
                return strings[28];
            }
        }
        return node.getCaption();
    }

    /**
     * With the flag at zero only refresh, save-as and print are enabled; isActionSupported below
     * reports the same three codes.
     */
    public boolean isActionEnabled(int code) {
        if ( ResourceUtil.flowFlag != 0 ) {
            return (code & 1) != 0;
        }
        return code == ActionPool.OBJECT_REFRESH || code == ActionPool.FILE_SAVE_AS || code == ActionPool.FILE_PRINT;
    }

    public boolean isActionSupported(int code) {
        if ( ResourceUtil.flowFlag != 0 ) {
            return (code & 1) != 0;
        }
        return code == ActionPool.OBJECT_REFRESH || code == ActionPool.FILE_SAVE_AS || code == ActionPool.FILE_PRINT;
    }

    /**
     * Save, deactivate and close commit pending parameter edits; save-as exports when a model
     * exists, print opens the preview and refresh reloads. With the flag at zero it returns 1 for
     * every code, handled or not.
     */
    public int performAction(int code) {
        int i = ResourceUtil.flowFlag;
        if ( i == 0 ) {
            switch ( code ) {
            case ActionPool.DOCUMENT_SAVE:
                stopEditing();
                break;
            case ActionPool.DOCUMENT_DEACTIVATED:
            case ActionPool.DOCUMENT_CLOSE:
                stopEditing();
                break;
            case ActionPool.FILE_SAVE_AS:
                if ( tableModel != null ) {
                    exportFile();
                }
                break;
            case ActionPool.FILE_PRINT:
                if ( mainTable.getModel() != null ) {
                    showPrintPreview();
                }
                break;
            case ActionPool.OBJECT_REFRESH:
                reloadData();
                break;
            default:
                break;
            }
            return 1;
        }
        return code;
    }

    /**
     * Does nothing before a node is loaded. Otherwise it stops any active cell editor, tells the
     * table editing has stopped, saves the edit model and commits the definition. Failures are
     * shown in a dialog, not thrown, so callers such as reloadData carry on.
     */
    private void stopEditing() {
        int i = ResourceUtil.flowFlag;
        if ( i == 0 ) {
            if ( node == null ) {
                return;
            }
        }
        if ( i == 0 ) {
            if ( editTable.isEditing() ) {
                if ( i == 0 ) {
                    if ( cachedClass == null ) {
                        cachedClass = loadClass(strings[20]);
                    }
                }
                // The editor fetched here is the one loadObject registered for cachedClass, so its
                // pending value is pushed into the model before saveEdits reads it.
                editTable.getDefaultEditor(cachedClass).stopCellEditing();
            }
            editTable.editingStopped(new ChangeEvent(this));
        }
        // Every model this class gives editTable is a ResultTableModel, which makes this cast
        // hold.
        ResultTableModel rtm = (ResultTableModel) (editTable.getModel());
        try {
            rtm.saveEdits();
            ((ConnectionObjectNode) this.node).getDefinition().commitChanges();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[19] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Switches the document's accessor to each selected entry's database in turn and then runs the
     * definition's query once; node types 7 and 8 use the database entries instead of the plain
     * entries. With A and C selected and B not, it switches to A, then to C, and the query runs
     * against C.
     */
    public ResultSet executeQuery(ConnectionObjectNode node) throws SQLException {
        int i = ResourceUtil.flowFlag;
        ObjectDefinition d = node.getDefinition();
        NodeEntry[] dbs = d.getEntries();
        if ( i == 0 ) {
            if ( d.getNodeType() == 7 ) {
                dbs = d.getDatabaseEntries();
            } else {
                if ( d.getNodeType() == 8 ) {
                    dbs = d.getDatabaseEntries();
                }
            }
        }
        // A null entry array skips all switching, and the query runs against the accessor's
        // current database.
        if ( dbs != null ) {
            for ( int i2 = 0; i2 < dbs.length; i2++ ) {
                Object data = dbs[i2];
                if ( i == 0 ) {
                    if ( dbs[i2].selected ) {
                        data = dbs[i2].getData();
                    } else {
                        continue; // skip un-checked items
                    }
                }
                // Entry data must be a non-empty String; null or empty raises SQLException with
                // strings[52] before the query is run.
                String name = (String) data;
                if ( name == null || name.length() == 0 ) {
                    throw new SQLException(strings[52]);
                }
                ((DatabaseObject) this.node).getAccessor().switchDatabase(name);
            }
        }
        // The definition comes from the node argument, but the database switches and the query
        // both use the accessor of this document's node.
        return d.executeQuery(((DatabaseObject) this.node).getAccessor());
    }

    void onMouse(MouseEvent me) {
        handleMouseClick(me);
    }

    /**
     * A popup trigger selects the row under the pointer (rowAtPoint returns -1 outside rows, so
     * nothing is selected there) and shows the model's popup when it has items. Otherwise only a
     * double-click goes on to handleSelection.
     */
    void handleMouseClick(MouseEvent e) {
        int i = ResourceUtil.flowFlag;
        if ( i == 0 ) {
            if ( e.isPopupTrigger() ) {
                ObjectTableModel model = tableModel;
                int r = mainTable.rowAtPoint(e.getPoint());
                if ( i == 0 ) {
                    if ( r > -1 && r < mainTable.getRowCount() ) {
                        mainTable.setRowSelectionInterval(r, r);
                    }
                }
                JPopupMenu rowMenu = model.getPopupMenu();
                if ( i == 0 ) {
                    // An empty popup menu is not shown at all.
                    if ( rowMenu.getComponentCount() == 0 ) {
                        return;
                    }
                }
                rowMenu.show(mainTable, e.getX(), e.getY());
                return;
            }
            if ( e.getClickCount() != 2 ) {
                return;
            }
        }
        if ( !e.isPopupTrigger() ) {
            handleSelection();
        }
    }

    /**
     * Publishes this node's accessor in the shared map property under the module instance, then
     * looks up the module's action. If the action is missing or getCode throws, it returns before
     * enabling the buttons.
     */
    void connectAccessor(ActionEvent e) {
        ((Map) StudioApplication.getProperty(strings[22])).put(ServerManagerModule.instance, ((DatabaseObject) this.node).getAccessor());
        StudioAction action = (StudioAction) StudioApplication.getProperty(strings[21] + ServerManagerModule.instance.toString());
        try {
            action.getCode();
        } catch (Exception ex) {
            return;
        }
        printButton.setEnabled(true);
        propertiesButton.setEnabled(true);
        exportButton.setEnabled(true);
        // ConnectRunnable is queued on the event thread, so it runs after this event has been
        // fully handled.
        SwingUtilities.invokeLater(new ConnectRunnable(this));
    }

    void onExport(ActionEvent e) {
        exportFile();
    }

    void onPrint(ActionEvent e) {
        showPrintPreview();
    }

    /**
     * Opens the same node in a new document with its properties button hidden; because modelCache
     * is keyed by node, the new document shows any cached rows without fetching. Failures are
     * reported in a dialog.
     */
    void openInNewDocument(ActionEvent e) {
        ServerDataDocument docu = new ServerDataDocument();
        try {
            docu.propertiesButton.setVisible(false);
            docu.loadObject(node, 0);
            StudioApplication.getCurrentWorkspace().addDocument(docu);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, strings[55] + ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Dispatches on the definition's node type: 11 and 12 open the row's object by id, 4, 5, 9, 10
     * and 13 synthesize and show an object, 6 and 7 show object properties, 8 shows field
     * properties, and any other type gets an information message. Exceptions from the helpers are
     * shown with strings[1].
     */
    private void handleSelection() {
        int i = ResourceUtil.flowFlag;
        DatabaseAccessor da = ((DatabaseObject) this.node).getAccessor();
        TableSorter sorter = this.sorter;
        int selectedRow = mainTable.getSelectedRow();
        int sel = selectedRow;
        if ( i == 0 ) {
            // No selected row means the double-click did nothing.
            if ( selectedRow < 0 ) {
                return;
            }
            sel = tableModel.definition.getNodeType();
        }
        try {
            if ( sel == 11 || sel == 12 ) {
                runRowAction(da, sorter, selectedRow);
                return;
            }
            if ( sel == 5 || sel == 9 || sel == 4 || sel == 10 || sel == 13 ) {
                createObject(da, sorter, selectedRow);
                return;
            }
            if ( sel == 7 || sel == 6 ) {
                showObjectProperties(da, sorter, selectedRow);
                return;
            }
            if ( sel == 8 ) {
                showFieldProperties(da, sorter, selectedRow);
                return;
            }
            JOptionPane.showMessageDialog(this, strings[0], StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, strings[1] + e.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The name column's value must parse as an int; otherwise NumberFormatException reaches
     * handleSelection's dialog.
     */
    private void runRowAction(DatabaseAccessor da, TableSorter sorter, int selectedRow) throws Exception {
        int id = Integer.parseInt(sorter.getValueAt(selectedRow, columnIndexForName(sorter)).toString());
        NodeUtils.openObject(da, id, getNode());
    }

    /**
     * Takes the name from the row; the owner is the accessor's current database for type 13 and
     * the key column's value for the other types. The new object records the active document's
     * node under strings[2] before it is shown.
     */
    private void createObject(DatabaseAccessor da, TableSorter sorter, int selectedRow) throws Exception {
        int i = ResourceUtil.flowFlag;
        String name = sorter.getValueAt(selectedRow, columnIndexForName(sorter)).toString();
        String owner = "";
        int sel = tableModel.definition.getNodeType();
        if ( i == 0 ) {
            if ( sel == 13 ) {
                owner = ((DatabaseObject) node).getAccessor().getDatabase();
            } else {
                owner = sorter.getValueAt(selectedRow, columnIndexForKey(sorter)).toString();
            }
        } else {
            owner = ((DatabaseObject) node).getAccessor().getDatabase();
        }
        DatabaseObject object = da.synthesizeObject(1, name, "", owner);
        object.putProperty(strings[2], getWorkspace().getActiveDocument().getNode());
        NodeUtils.showObject(object);
    }

    /**
     * Parses the row's name column as an id, builds a database node for it, records the active
     * document's node under strings[2] and opens the workspace's properties view.
     */
    private void showObjectProperties(DatabaseAccessor da, TableSorter sorter, int selectedRow) throws Exception {
        int id = Integer.parseInt(sorter.getValueAt(selectedRow, columnIndexForName(sorter)).toString());
        DatabaseNode node = NodeUtils.createDatabaseNode(da, id);
        node.putProperty(strings[2], getWorkspace().getActiveDocument().getNode());
        StudioApplication.getCurrentWorkspace().invokeObjectProperties(node);
    }

    /**
     * Builds a field node from the row's name column, records the active document's node under
     * strings[2] and opens the workspace's properties view.
     */
    private void showFieldProperties(DatabaseAccessor da, TableSorter sorter, int selectedRow) throws Exception {
        String name = sorter.getValueAt(selectedRow, columnIndexForName(sorter)).toString();
        FieldNode node = NodeUtils.createFieldNode(da, name);
        node.putProperty(strings[2], getWorkspace().getActiveDocument().getNode());
        StudioApplication.getCurrentWorkspace().invokeObjectProperties(node);
    }

    /**
     * Maps the node type to a column name (6 and 7 to strings[17], 4, 5, 9 and 10 to strings[16],
     * 13 to strings[15], 8 to strings[18], 11 and 12 to strings[14]) and returns the first sorter
     * column whose name matches it ignoring case. An unmapped type or a missing column throws.
     */
    private int columnIndexForName(TableSorter sorter) throws Exception {
        int i = ResourceUtil.flowFlag;
        String colName = null;
        int sel = tableModel.definition.getNodeType();
        if ( i == 0 ) {
            if ( sel == 6 ) {
                colName = strings[17];
            } else if ( sel == 7 ) {
                colName = strings[17];
            } else if ( sel == 4 ) {
                colName = strings[16];
            } else if ( sel == 5 ) {
                colName = strings[16];
            } else if ( sel == 9 ) {
                colName = strings[16];
            } else if ( sel == 10 ) {
                colName = strings[16];
            } else if ( sel == 13 ) {
                colName = strings[15];
            } else if ( sel == 8 ) {
                colName = strings[18];
            } else if ( sel == 12 ) {
                colName = strings[14];
            } else if ( sel == 11 ) {
                colName = strings[14];
            }
        }
        if ( colName == null ) {
            throw new Exception(strings[13]);
        }
        for ( int i2 = 0; i2 < sorter.getColumnCount(); i2++ ) {
            boolean found = sorter.getColumnName(i2).equalsIgnoreCase(colName);
            if ( i == 0 ) {
                if ( found ) {
                    return i2;
                }
            } else {
                return found ? 1 : 0;
            }
        }
        throw new Exception(strings[8] + colName + strings[7]);
    }

    /**
     * Maps types 4 to strings[26] and 5, 9 and 10 to strings[25], then finds that column ignoring
     * case. Any other type throws, which is why createObject does not call it for type 13.
     */
    private int columnIndexForKey(TableSorter sorter) throws Exception {
        int i = ResourceUtil.flowFlag;
        String colName = null;
        int sel = tableModel.definition.getNodeType();
        if ( i == 0 ) {
            if ( sel == 4 ) {
                colName = strings[26];
            } else if ( sel == 10 ) {
                colName = strings[25];
            } else if ( sel == 9 ) {
                colName = strings[25];
            } else if ( sel == 10 ) {
                colName = strings[25];
            } else if ( sel == 5 ) {
                colName = strings[25];
            }
        }
        if ( colName == null ) {
            throw new Exception(strings[13]);
        }
        for ( int i2 = 0; i2 < sorter.getColumnCount(); i2++ ) {
            boolean found = sorter.getColumnName(i2).equalsIgnoreCase(colName);
            if ( i == 0 ) {
                if ( found ) {
                    return i2;
                }
            } else {
                return found ? 1 : 0;
            }
        }
        throw new Exception(strings[8] + colName + strings[7]);
    }

    /**
     * Builds a key expression from the column name for the node type plus the suffix strings[4];
     * an unmapped type throws. Other classes reach it through getSelectedKey.
     */
    private String selectedKey() throws Exception {
        int i = ResourceUtil.flowFlag;
        int sel = tableModel.definition.getNodeType();
        String colName = null;
        if ( i == 0 ) {
            if ( sel == 11 ) {
                colName = strings[9];
            } else if ( sel == 12 ) {
                colName = strings[9];
            } else if ( sel == 5 ) {
                colName = strings[5];
            } else if ( sel == 9 ) {
                colName = strings[5];
            } else if ( sel == 4 ) {
                colName = strings[5];
            } else if ( sel == 10 ) {
                colName = strings[5];
            } else if ( sel == 13 ) {
                colName = strings[5];
            } else if ( sel == 7 ) {
                colName = strings[3];
            } else if ( sel == 6 ) {
                colName = strings[3];
            } else if ( sel == 8 ) {
                colName = strings[6];
            }
        }
        String where = colName;
        if ( i == 0 ) {
            if ( where == null ) {
                throw new Exception(strings[8] + colName + strings[7]);
            }
            where = colName + strings[4];
        }
        return where;
    }

    // turns "some_name" into "Some Name"
    private String toTitleCase(String value) {
        // Upper-cases the first character, turns each underscore into a space and upper-cases the
        // character after an underscore; "last_refresh" becomes "Last Refresh". An empty value
        // returns an empty string.
        int i = ResourceUtil.flowFlag;
        StringBuffer buf = new StringBuffer();
        for ( int i2 = 0; i2 < value.length(); i2++ ) {
            if ( i == 0 ) {
                if ( i2 == 0 ) {
                    buf.append(value.substring(0, 1).toUpperCase());
                    continue;
                }
                if ( value.charAt(i2) == '_' ) {
                    buf.append(' ');
                    continue;
                }
            }
            // On this path i2 is at least 1, because index 0 was handled above, so charAt(i2 - 1)
            // stays in range.
            if ( value.charAt(i2 - 1) == '_' ) {
                buf.append(new String(new char[] { value.charAt(i2) }).toUpperCase());
            } else {
                buf.append(value.charAt(i2));
            }
            if ( i != 0 ) {
                break;
            }
        }
        return buf.toString();
    }

    /**
     * These static helpers let listener classes in the package reach this document's private lock,
     * title formatting, selection handling and key building.
     */
    static Object getLock(ServerDataDocument d) {
        return d.lock;
    }

    static String formatLabel(ServerDataDocument d, String label) {
        return d.toTitleCase(label);
    }

    /**
     * A blank name maps to Object.class; an unknown class name is rethrown as the unchecked
     * NoClassDefFoundError, so callers need not declare it.
     */
    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static void handleSelectionOf(ServerDataDocument d) {
        d.handleSelection();
    }

    static String getSelectedKey(ServerDataDocument d) throws Exception {
        return d.selectedKey();
    }

    // first step of the string decoding: flips the low bit of one-character strings
    private static char[] toggleBitsOf(String ref) {
        // Only a one-character array has its low bit flipped; arrays of any other length are
        // returned unchanged.
        char[] chars = ref.toCharArray();
        int length;
        do {
            length = chars.length;
            if ( length != 1 ) {
                return chars;
            }
        } while ( length == 0 );
        chars[0] ^= 1;
        return chars;
    }

    // second step of the string decoding: XORs every character with a repeating key
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        int index = 0;
        while ( index < length ) {
            int mask;
            switch ( index % 5 ) {
            case 0:
                mask = 73;
                break;
            case 1:
                mask = 37;
                break;
            case 2:
                mask = 116;
                break;
            case 3:
                mask = 87;
                break;
            default:
                mask = 1;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }
}
