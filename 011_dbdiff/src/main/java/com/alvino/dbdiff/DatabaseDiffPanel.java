package com.alvino.dbdiff;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DisconnectVetoException;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.DataEditorTableModel;
import com.alvino.ifxstudio.informix.InformixValue;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The main user interface for the database differencing module.
 */
public class DatabaseDiffPanel extends PanelDocument implements ConnectionListener {
    
    /** Encoded text resources used by this panel. */
    private static String[] messages = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};
    
    /**
     * Comparator used to sort the status columns of the main table.
     */
    private StatusComparator statusComparator = new StatusComparator(this);
    
    /** The display mode of the part's tables and renderers (0: the default). */
    static int mode;
    
    /** Maximum number of seconds to wait for a job to end. */
    private static final int maxWaitSeconds = 30;
    
    /** Background color of the table headers. */
    private Color headerColor;
    
    /**
     * True while a compare started from this panel is running.
     */
    private boolean busy;
    
    /* Definitions for resources referenced by the module. */
    private static int rowHeight = 22;
    private static int maxLines = 100;
    
    private static String headerTitle = decode(toChars(""));
    
    private static Color greenColor = new Color(192, 255, 192);
    private static Color redColor = new Color(255, 182, 182);
    private static Color lightGreenColor = new Color(230, 255, 230);
    private static Color blueColor = new Color(0,0,255);
    private Color darkGrayColor = new Color(60, 60, 60);
    private static Icon dataIcon = IconLoader.getIcon(decode(toChars("")));
    private static Icon insertIcon = FileIcons.getIcon(decode(toChars("")));
    private static Icon updateIcon = FileIcons.getIcon(decode(toChars("")));
    private static Icon deleteIcon = FileIcons.getIcon(decode(toChars("")));
    private static Icon warningIcon = FileIcons.getIcon(decode(toChars("")));
    private static Icon okIcon = FileIcons.getIcon(decode(toChars("")));
    private static Icon errorIcon = IconLoader.getIcon(decode(toChars("")));
    static Icon runIcon = FileIcons.getIcon(messages[17]);
    static Icon syncIcon = FileIcons.getIcon(messages[18]);
    static Icon exportIcon = IconLoader.getIcon(decode(toChars("")));
    
    /**
     * The renderer for the data cell.
     */
    DiffCellRenderer cellRenderer = null;
    
    /**
     * The main layout for this panel.
     */
    GridBagLayout mainLayout = new GridBagLayout();
    
    /**
     * The splitter that separates the list of compared tables from the
     * comparison result.
     */
    JSplitPane mainSplit = new JSplitPane();
    
    /**
     * An internal panel to hold the list of table names being compared.
     */
    JPanel leftPanel = new JPanel();
    
    /**
     * An internal panel to hold the second component of the main split.
     */
    JPanel rightPanel = new JPanel();
    
    /**
     * The layout for the left panel.
     */
    GridBagLayout leftLayout = new GridBagLayout();
    
    /**
     * The layout used by the right panel.
     */
    GridBagLayout rightLayout = new GridBagLayout();
    
    /**
     * Contains the table view showing the rows of the selected item.
     */
    JScrollPane detailScroll = new JScrollPane();
    
    /**
     * Contains details of the selected item in the main table.
     */
    JTable detailTable = new JTable();
    
    /**
     * The database differencing job.
     */
    DatabaseDiffer diffJob;
    
    /**
     * A vertical split that separates the upper information panel and the
     * lower panel that shows the row details.
     */
    JSplitPane rightSplit = new JSplitPane();
    
    /**
     * A panel that contains the item information and the detail table.
     */
    JPanel upperPanel = new JPanel();
    
    /**
     * The panel that shows the row details.
     */
    JPanel lowerPanel = new JPanel();
    
    /**
     * The layout for the upper panel.
     */
    GridBagLayout upperLayout = new GridBagLayout();
    
    /**
     * The layout for the lower panel.
     */
    GridBagLayout lowerLayout = new GridBagLayout();
    
    /**
     * A panel containing buttons at the bottom of the panel.
     */
    JPanel buttonPanel = new JPanel();
    
    /**
     * The table sorter used for the detail table.
     */
    TableSorter detailSorter;
    
    /**
     * The table sorter used for the main database difference table.
     */
    TableSorter mainSorter;
    
    /**
     * The table model from the selected item.
     */
    RowDiffTableModel currentResult;
    
    /**
     * A cache of formatted object names.
     */
    HashMap labelCache = new HashMap();
    
    /**
     * The main popup menu.
     */
    JPopupMenu popupMenu = new JPopupMenu();
    
    /** The last event used to show the popup menu. */
    MouseEvent popupEvent;
    
    /**
     * Indicates if the user acknowledged the closing of the connection.
     */
    boolean disconnectAcknowledged;
    
    /**
     * Set while a row progress update is pending.
     */
    boolean needsRefresh;
    
    AbstractAction copyCellAction = new CopyCellAction(this);
    
    boolean autoRefresh = true;
    
    /**
     * Set to true once a load error occurred.
     */
    boolean modified;
    
    /**
     * The array of items to compare.
     */
    DiffRecord[] items;
    
    /**
     * The border of the row header cells.
     */
    RaisedBevelBorder selectionHandler = new RaisedBevelBorder(this);
    
    /**
     * A scroller for the subtable.
     */
    JScrollPane subScroll = new JScrollPane();
    
    /**
     * A sub table used to show details of the selected row.
     */
    JTable subTable = new JTable();
    
    /**
     * A check box passed to the row detail model when it is built.
     */
    JCheckBox showAllCheckBox = new JCheckBox();
    
    /**
     * A scroll panel used to show the list of table names.
     */
    JScrollPane leftScroll = new JScrollPane();
    
    /**
     * The main database difference table.
     */
    JTable mainTable = new JTable();
    
    /**
     * A panel used to hold the header of the panel.
     */
    PropertiesHeader headerPanel = new PropertiesHeader();
    
    /* The action codes used for this panel. */
    public static final int compareAllCode = ActionPool.newCode();
    public static final int compareRowCode = ActionPool.newCode();
    public static final int stopCode = ActionPool.newCode();
    public static final int showOptionsCode = ActionPool.newCode();
    public static final int syncAllCode = ActionPool.newCode();
    public static final int syncRowCode = ActionPool.newCode();
    public static final int scriptCode = ActionPool.newCode();
    
    StudioAction compareAllAction
    = new StudioAction(compareAllCode, messages[25],
                       messages[26], (String) null,
                       IconLoader.getIcon(messages[10]), (KeyStroke) null,
                       new CompareAllListener(this));
    
    StudioAction compareRowAction
    = new StudioAction(compareRowCode, messages[24],
                       messages[13], (String) null,
                       IconLoader.getIcon(messages[11]), (KeyStroke) null,
                       new CompareRowListener(this));
    
    StudioAction showOptionsAction
    = new StudioAction(showOptionsCode, messages[15],
                       messages[12], (String) null,
                       IconLoader.getIcon(messages[27]), (KeyStroke) null,
                       new ShowOptionsListener(this));
    
    StudioAction stopAction
    = new StudioAction(stopCode, messages[22],
                       messages[8], (String) null,
                       IconLoader.getIcon(messages[20]), (KeyStroke) null,
                       new StopListener(this));
    
    StudioAction syncAllAction
    = new StudioAction(syncAllCode, messages[28],
                       messages[29], (String) null,
                       FileIcons.getIcon(messages[17]), (KeyStroke) null,
                       new SyncAllListener(this));
    
    StudioAction syncRowAction
    = new StudioAction(syncRowCode, messages[9],
                       messages[23], (String) null,
                       FileIcons.getIcon(messages[16]), (KeyStroke) null,
                       new SyncRowListener(this));
    
    StudioAction scriptAction
    = new StudioAction(scriptCode, messages[21],
                       messages[19], (String) null,
                       FileIcons.getIcon(messages[18]), (KeyStroke) null,
                       new ScriptListener(this));
    
    /**
     * The list of actions for the workspace.
     */
    StudioAction[] actions = {compareAllAction, compareRowAction, stopAction, showOptionsAction,
        ActionPool.separator, syncAllAction, syncRowAction, scriptAction};
    
    /**
     * Listener used to monitor job progress.
     */
    ResultListener progressListener = new ForwardingResultListener(this);
    
    /**
     * A label that shows the selected row of the detail table.
     */
    JLabel countLabel = new JLabel();
    
    JLabel positionLabel = new JLabel();
    
    Border outerBorder;
    Border innerBorder;
    Border panelBorder;
    Border headerBorder;
    JPanel infoPanel = new JPanel();
    JLabel pathLabel = new JLabel();
    JTextField sourcePathField = new JTextField();
    GridBagLayout infoLayout = new GridBagLayout();
    JLabel sourceLabel = new JLabel();
    JTextField sourceField = new JTextField();
    JLabel sourceDbLabel = new JLabel();
    JTextField sourceDbField = new JTextField();
    JLabel targetDbLabel = new JLabel();
    JTextField targetDbField = new JTextField();
    JLabel sourceRowsLabel = new JLabel();
    JLabel insertCountLabel = new JLabel();
    JLabel updateCountLabel = new JLabel();
    JLabel deleteCountLabel = new JLabel();
    TitledBorder groupBorder;
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton runButton = new JButton();
    JButton syncButton = new JButton();
    JButton exportButton = new JButton();
    
    /**
     * Set when a refresh has been queued through queueRefresh().
     */
    private boolean suppressChange;
    
    /** The class used as the default renderer key, loaded on first use. */
    static Class renderClass;
    
    /**
     * <p>Creates the panel for the given workspace.</p>
     */
    public DatabaseDiffPanel(StudioWorkspace workspace) {
        try {
            buildLayout();
            setWorkspace(workspace);
            try {
                headerColor = ServerStudioUtils.shiftColor(UIManager.getColor(messages[14]), 20);
            } catch(Throwable e) {
                headerColor = new Color(0xF9FAFD);
            }
            ConnectionManager.addConnectionListener(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * <p>Constructs and lays out all the components required for this
     * tab.</p>
     * @throws Exception if an error occurs building the layout or setting up
     * resources.
     */
    private void buildLayout() throws Exception {
        int wheight = StudioApplication.getCurrentFrame().getHeight() - 450;
        int fieldHeight = 21;
        int topBar = 130;
        int bottomBar = 230;
        int addTop = wheight - topBar - 200;
        if(addTop > 230)
            bottomBar = addTop;
        int wlabel = 100;
        int wfield1 = 400;
        
        /* Set values for larger font. */
        if(GUIDefaults.isWindowsLargeFont()) {
            fieldHeight = GUIDefaults.getFieldHeight();
            wlabel = 140;
            wfield1 = 650;
            if(bottomBar < 300) bottomBar = 300;
        }
        
        outerBorder = BorderFactory.createBevelBorder(
                BevelBorder.RAISED,
                Color.white,
                Color.white,
                new Color(103, 101, 98),
                new Color(148, 145, 140));
        innerBorder = BorderFactory.createBevelBorder(
                BevelBorder.LOWERED,
                Color.white,
                Color.white,
                new Color(103, 101, 98),
                new Color(148, 145, 140));
        panelBorder = BorderFactory.createBevelBorder(
                BevelBorder.LOWERED,
                Color.white,
                Color.white,
                new Color(103, 101, 98),
                new Color(148, 145, 140));
        headerBorder = BorderFactory.createBevelBorder(
                BevelBorder.LOWERED,
                Color.white,
                Color.white,
                new Color(103, 101, 98),
                new Color(148, 145, 140));
        groupBorder =
                new TitledBorder(
                BorderFactory.createEtchedBorder(
                Color.white,
                new Color(148, 145, 140)),
                messages[63]);
        this.setLayout(mainLayout);
        mainSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        leftPanel.setLayout(leftLayout);
        rightPanel.setLayout(rightLayout);
        rightSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        rightSplit.setDividerSize(6);
        upperPanel.setDebugGraphicsOptions(0);
        upperPanel.setLayout(upperLayout);
        lowerPanel.setLayout(lowerLayout);
        showAllCheckBox.setSelected(true);
        showAllCheckBox.setText(messages[48]);
        showAllCheckBox.addActionListener(new ShowAllToggleListener(this));
        countLabel.setBackground(SystemColor.activeCaptionBorder);
        countLabel.setForeground(Color.black);
        countLabel.setBorder(null);
        countLabel.setDoubleBuffered(false);
        countLabel.setOpaque(true);
        countLabel.setIcon(null);
        countLabel.setText(messages[46]);
        positionLabel.setText(messages[58]);
        pathLabel.setText(messages[55]);
        sourcePathField.setMinimumSize(new Dimension(wfield1, fieldHeight));
        sourcePathField.setPreferredSize(new Dimension(wfield1, fieldHeight));
        sourcePathField.setEditable(false);
        sourcePathField.setText("");
        infoPanel.setLayout(infoLayout);
        sourceLabel.setText(messages[52]);
        sourceField.setMinimumSize(new Dimension(wfield1, fieldHeight));
        sourceField.setPreferredSize(new Dimension(wfield1, fieldHeight));
        sourceField.setEditable(false);
        sourceField.setText("");
        sourceDbLabel.setRequestFocusEnabled(true);
        sourceDbLabel.setText(messages[60]);
        sourceDbField.setMinimumSize(new Dimension(wlabel, fieldHeight));
        sourceDbField.setPreferredSize(new Dimension(wlabel, fieldHeight));
        sourceDbField.setEditable(false);
        sourceDbField.setText("");
        targetDbLabel.setText(messages[60]);
        targetDbField.setMinimumSize(new Dimension(wlabel, fieldHeight));
        targetDbField.setPreferredSize(new Dimension(wlabel, fieldHeight));
        targetDbField.setEditable(false);
        targetDbField.setText("");
        sourceRowsLabel.setText(messages[56]);
        insertCountLabel.setIcon(deleteIcon);
        insertCountLabel.setText(messages[47]);
        updateCountLabel.setIcon(updateIcon);
        updateCountLabel.setText(messages[51]);
        deleteCountLabel.setIcon(insertIcon);
        deleteCountLabel.setText(messages[53]);
        infoPanel.setBorder(groupBorder);
        headerPanel.setIcon(warningIcon);
        headerPanel.setBigText(messages[61]);
        headerPanel.setSmallText(messages[50]);
        mainTable.addMouseListener(new MainTableMouseListener(this));
        detailTable.addMouseListener(new DetailTableMouseListener(this));
        subTable.addMouseListener(new PanelMouseListener(this));
        JMenuItem pitem = popupMenu.add(copyCellAction);
        pitem.setText(messages[67]);
        pitem.setIcon(IconLoader.getIcon(messages[49]));
        buttonPanel.setLayout(buttonLayout);
        runButton.setIcon(runIcon);
        runButton.setText(messages[62]);
        runButton.addActionListener(new RunButtonListener(this));
        syncButton.setIcon(syncIcon);
        syncButton.setText(messages[66]);
        syncButton.addActionListener(new SyncButtonListener(this));
        exportButton.setIcon(exportIcon);
        exportButton.setText(messages[57]);
        exportButton.addActionListener(new ExportButtonListener(this));
        buttonPanel.add(runButton,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(exportButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        mainSplit.add(leftPanel, messages[54]);
        leftPanel.add(leftScroll,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        infoPanel.add(pathLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        infoPanel.add(sourceLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 0, 5), 0, 0));
        infoPanel.add(sourceField,
                new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 0), 0, 0));
        infoPanel.add(sourceDbLabel,
                new GridBagConstraints(4, 0, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 10, 0, 5), 0, 0));
        infoPanel.add(sourceDbField,
                new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 0, 0, 30), 0, 0));
        infoPanel.add(targetDbLabel,
                new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 10, 0, 5), 0, 0));
        infoPanel.add(targetDbField,
                new GridBagConstraints(6, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 0, 0, 30), 0, 0));
        infoPanel.add(sourceRowsLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        infoPanel.add(insertCountLabel,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 0, 0, 10), 0, 0));
        infoPanel.add(updateCountLabel,
                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 0, 0, 10), 0, 0));
        infoPanel.add(deleteCountLabel,
                new GridBagConstraints(3, 2, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5, 0, 0, 0), 0, 0));
        infoPanel.add(sourcePathField,
                new GridBagConstraints(1, 1, 4, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 3, 0), 0, 0));
        leftScroll.getViewport().add(mainTable, null);
        mainSplit.add(rightPanel, messages[64]);
        rightPanel.add(rightSplit,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        rightSplit.add(upperPanel, messages[65]);
        rightSplit.add(lowerPanel, messages[59]);
        upperPanel.add(infoPanel,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));
        upperPanel.add(detailScroll,
                new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.EAST,
                GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 5), 0, 0));
        detailScroll.getViewport().add(detailTable, null);
        mainSplit.setDividerLocation(topBar);
        rightSplit.setDividerLocation(bottomBar);
        lowerPanel.add(subScroll,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 5), 0, 0));
        lowerPanel.add(showAllCheckBox,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 0, 0), 0, 0));
        subScroll.getViewport().add(subTable, null);
        lowerPanel.add(countLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(2, 4, 2, 0), 0, 0));
        this.add(mainSplit,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        this.add(headerPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        this.add(buttonPanel,
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(syncButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE,
                new Insets(0, 8, 0, 0), 0, 0));
        detailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        detailTable.getSelectionModel().addListSelectionListener(
                new ResizeColumnsListener(this));
        mainTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mainTable.getSelectionModel().addListSelectionListener(
                new SelectionChangeListener(this));
        detailTable.setRowHeight(rowHeight);
    }
    
    /**
     * <p>Returns the actions supported by this document.</p>
     * @return the actions of this document.
     */
    @Override
    public StudioAction[] getSupportedActions() {
        return actions;
    }
    
    /**
     * <p>Returns true if the panel has a top-level menu.</p>
     */
    @Override
    public boolean hasTopLevelMenu() {
        return true;
    }
    
    /**
     * Prompts the user for a file name and then writes the comparison
     * report to the file. If the file already exists the user is asked
     * to confirm the replacement.
     * @return true if the report was written.
     */
    private boolean promptSaveFile() {
        JFileChooser fc = new JFileChooser(
                Folders.get(Folders.STUDIO_DATA_SCRIPTS));
        fc.setDialogTitle(messages[70]);
        ExtensionFileFilter reportExt
                = new ExtensionFileFilter(messages[73], messages[72]);
        fc.addChoosableFileFilter(reportExt);
        fc.setFileFilter(reportExt);
        int result = fc.showSaveDialog(getWorkspace().getFrame());
        if(result == JFileChooser.APPROVE_OPTION) {
            File ofile = fc.getSelectedFile();
            String fname = ofile.getName();
            
            /* If the extension was not specified then add one. */
            if(fname.indexOf("") < 0) {
                String fext = fc.getFileFilter().getDescription();
                String dir = fc.getCurrentDirectory().getPath();
                fname = ofile.getName();
                fext = fext.substring(fext.indexOf("") + 1,
                                      fext.indexOf(""));
                fext = fext.substring(fext.indexOf("") + 1).trim();
                ofile = new File(dir + "" + fname + "" + fext);
            }
            boolean found = ofile.exists();
            if(found) {
                MessageFormat mf = new MessageFormat(messages[71]);
                Object[] oArray = {ofile.getName()};
                int dr = JOptionPane.showConfirmDialog(
                        StudioApplication.getCurrentFrame(), mf.format(oArray),
                        StudioApplication.getTitle(),
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE
                        );
                if(dr == JOptionPane.NO_OPTION) return false;
            }
            try {
                writeReport(ofile);
                return true;
            } catch(IOException e) {
                return false;
            }
        }
        return (result & JFileChooser.APPROVE_OPTION) != 0;
    }
    
    /**
     * <p>Returns the top-level menu item for this component.</p>
     * @return a JMenu object for this component.
     */
    @Override
    public JMenu getTopLevelMenu() {
        String label = getMenuTitle();
        JMenu menu = new JMenu(label);
        menu.setMnemonic('T');
        JMenuItem item = null;
        for(int tools = 0; tools < actions.length; tools++) {
            
            /* Handle separators. */
            if(actions[tools].isSeparator()) {
                menu.addSeparator();
                continue;
            }
            item = actions[tools].toMenuItem();
            ActionListener alist = actions[tools].getActionListener();
            if(alist != null) {
                item.addActionListener(alist);
            }
            menu.add(item);
        }
        return menu;
    } // end method getTopLevelMenu
    
    /**
     * <p>The callback from the workspace when the user selects a menu item
     * belonging to this document.</p>
     * @param actionId the numeric action code.
     * @return the result code reported to the workspace.
     */
    @Override
    public int performAction(int actionId) {
        if((actionId == ActionPool.DOCUMENT_SAVE) || (actionId == ActionPool.DOCUMENT_SAVE_AS)
                || (actionId == ActionPool.FILE_SAVE) || (actionId == ActionPool.FILE_SAVE_AS)) {
            promptSaveFile();
            return 1;
        }
        if(actionId == compareAllCode) {
            new Thread(new CompareAllTask(this)).start();
            return 1;
        }
        if(actionId == compareRowCode) {
            int row = mainTable.getSelectedRow();
            
            /* Use the sorter index. */
            int rindex = mainSorter.modelIndex(row);
            if(rindex < 0) {
                NarrowOptionPane.showErrorDialog(this, messages[119]);
            }
            new Thread(new CompareRowTask(this, rindex)).start();
            return 0;
        }
        if(actionId == syncAllCode) {
            startSyncAll();
            return 1;
        }
        if(actionId == syncRowCode) {
            startSync();
            return 1;
        }
        if(actionId == scriptCode) {
            buildSyncScript();
            return 1;
        }
        if(actionId == stopCode) {
            confirmStop();
            return 0;
        }
        if(actionId == showOptionsCode) {
            new Thread(new ShowOptionsTask(this)).start();
        }
        return 0;
    }
    
    /**
     * <p>Shows the options dialog.</p>
     */
    private void showOptions() {
        new OptionsDialog(this).setVisible(true);
    } // end method showOptions
    
    /**
     * <p>Returns the label for the object specified.</p>
     * @return the formatted object label.
     */
    private String getObjectLabel(DatabaseObject object) {
        return formatValue(diffJob, labelCache, object);
    } // end method getObjectLabel
    
    /**
     * <p>Returns the tab title.</p>
     * @return the tab title for the document-specific panel.
     */
    public String getTabTitle() {
        return messages[69];
    } // end method getTabTitle
    
    /**
     * <p>Returns the menu title.</p>
     * @return a label suitable for use as a menu title.
     */
    public String getMenuTitle() {
        return messages[69];
    }
    
    /**
     * <p>Returns the icon associated with this document type.</p>
     * @param iconId the requested icon kind.
     */
    public Icon getIcon(int iconId) {
        return FileIcons.getIcon(messages[120]);
    } // end method getIcon
    
    /**
     * <p>Informs the dialog of the sources to load.</p>
     */
    public void loadSources(DatabaseObject source, DatabaseObject target) {
        Vector dbFields = new Vector();
        Vector dbCodes = new Vector();
        DiffRecord item = new DiffRecord();
        item.sourceObject = source;
        item.targetObject = target;
        DiffRecord[] dbItems = {item};
        items = dbItems;
        ItemsTableModel model = new ItemsTableModel(this, dbItems);
        mainTable.setModel(model);
        mainSorter = TableSorter.wrapTable(mainTable);
        Class render = (renderClass == null)
                ? (renderClass = DatabaseDiffPanel.loadClass(messages[7]))
                : renderClass;
        mainTable.setDefaultRenderer(render, new DefaultCellRenderer(this));
        mainTable.getColumnModel().getColumn(2).setCellRenderer(new ValueCellRenderer(this));
        mainSorter.setComparator(2, statusComparator);
        
        /* Create the database comparison object and start the process. */
        diffJob = new DatabaseDiffer(dbItems, progressListener);
        try {
            
            /* Diff the tables before diffing rows. */
            diffJob.diffTables(-1);
            String errors = buildSummaryText(-1);
            if(dbItems[0].loaded) {
                try {
                    
                    /* Check for table-level errors. */
                    DatabaseDiffer.checkCompatibility(dbItems[0].getLeftMetaData(),
                            dbItems[0].getRightMetaData(), dbItems[0]);
                } catch(Exception e) {
                }
            }
            if((errors != null) && (errors.length() > 0)) {
                NarrowOptionPane.showErrorDialog(this, errors);
                return;
            }
        } catch(Exception e) {
            showLoadError();
            
            /* Continue and try the rows as well. */
        }
        try {
            
            /* Compare the rows of each table. */
            diffJob.runAll();
        } catch(Exception e) {
            showLoadError();
        }
    } // end method loadSources
    
    /**
     * <p>Returns true if the document has been modified.</p>
     * @return true if the document was modified.
     */
    public boolean isModified() {
        return modified;
    }
    
    /**
     * <p>Asks the user before closing while a job is running and stops
     * the job if the user agrees.</p>
     */
    public void documentClosing(boolean onExit)
            throws DocumentCloseAbortedException {
        if((diffJob != null) && (diffJob.isRunning())) {
            String question = diffJob.isFinished()
                    ? messages[40] : messages[39];
            if(NarrowOptionPane.showConfirmDialog(this, getTabTitle()
                            + messages[37] + question + messages[38],
                            JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                
                /* Don't close the tab if a job is active and the user
                   did not request abort. */
                throw new DocumentCloseAbortedException();
            }
            diffJob.requestStop(false);
        }
        ConnectionManager.removeConnectionListener(this);
    }
    
    /**
     * <p>Used to close the statements in the job.</p>
     */
    public void documentClosed() {
        super.documentClosed();
        if(diffJob == null) return;
        diffJob.closeStatements();
    }
    
    /**
     * <p>Builds a list of comparison error messages for the items
     * specified in the comparison array.</p>
     * @param index the index item to scan, or -1 for all items.
     * @return a text list of errors, or an empty string if no errors exist.
     */
    String buildSummaryText(int index) {
        StringBuffer errorBuf = new StringBuffer();
        for(int loop = 0; loop < items.length; loop++) {
            if(((index == -1) || (loop == index))
                    && (items[loop].getDiffKind() == 3)) {
                errorBuf.append(items[loop].name).append('\n');
            }
        }
        return errorBuf.toString();
    } // end method buildSummaryText
    
    /**
     * <p>Called when a comparison step ends; does nothing.</p>
     */
    void onLoadStart() {
    }
    
    /**
     * <p>Display a load error.</p>
     */
    void showLoadError() {
        modified = true;
        showStatus(messages[127]);
        fireDocumentChange();
        if(mainTable.getSelectedRow() >= 0) return;
        SwingUtilities.invokeLater(new ClearDetailTask(this));
        
        /* Update the tables to reflect the error state. */
        SwingUtilities.invokeLater(new RefreshTask(this));
    } // end method showLoadError
    
    /**
     * <p>Shows a status label value.</p>
     * @param status the status, which is typically an error.
     */
    void showStatus(String status) {
        SwingUtilities.invokeLater(new ShowStatusTask(this, status));
    } // end method showStatus
    
    /**
     * <p>Sets the current row-level progress and queues a display
     * refresh.</p>
     * @param item the current item being updated.
     * @param rowIndex the current row index.
     * @param progress not used.
     */
    void setRowProgress(DiffRecord item, int rowIndex, int progress) {
        item.progressRow = rowIndex;
        
        /* Don't do the refresh here since this method is not called from
          the Swing thread. */
        needsRefresh = true;
        SwingUtilities.invokeLater(new TableRefreshTask(this));
    } // end method setRowProgress
    
    /**
     * <p>Shows the source and target information of the item with empty
     * detail tables.</p>
     */
    private void showItemDetail(DiffRecord item) {
        deleteCountLabel.setText(messages[41]);
        insertCountLabel.setText(messages[41]);
        updateCountLabel.setText(messages[41]);
        deleteCountLabel.setIcon(null);
        updateCountLabel.setIcon(null);
        insertCountLabel.setIcon(null);
        DetailRowsTableModel model = new DetailRowsTableModel(this);
        detailTable.setModel(model);
        subTable.setModel(model);
        sourceField.setText(getObjectLabel(item.sourceObject));
        sourcePathField.setText(getObjectLabel(item.targetObject));
        sourceDbField.setText("" + item.sourceObject.getProperty(DatabaseDiffer.ROW_COUNT_KEY));
        targetDbField.setText("" + item.targetObject.getProperty(DatabaseDiffer.ROW_COUNT_KEY));
    } // end method showItemDetail
    
    /**
     * <p>Refreshes the current selection displayed in the main worker
     * table.</p>
     */
    void refreshSelection() {
        if(SwingUtilities.isEventDispatchThread()) updateDetailView(true);
        else SwingUtilities.invokeLater(new EnableTask(this));
    }
    
    /**
     * <p>Returns the model index of the table row selected in the main
     * database comparison grid.</p>
     */
    private int getSelectedModelIndex() {
        int index = mainTable.getSelectionModel().getAnchorSelectionIndex();
        
        /* Convert the view index to a model index if the
          table is using a sort model. */
        if((index != -1) && (mainSorter != null)) {
            index = mainSorter.modelIndex(index);
        }
        return index;
    } // end method getSelectedModelIndex
    
    /**
     * <p>Updates the detail display for the item selected in the main
     * table.</p>
     * @param forced true to allow the item error to be shown.
     */
    private final void updateDetailView(boolean forced) {
        
        /* Skip the update while a progress refresh is pending. */
        if(needsRefresh) return;
        int index = getSelectedModelIndex();
        if(index < 0) {
            if(currentResult == null) return;
            mainTable.tableChanged(new TableModelEvent(currentResult));
            return;
        }
        currentResult = items[index].rowModel;
        
        /* An item in state 3 without rows only shows its error text. */
        if((items[index].getDiffKind() == 3)
                && (items[index].rowModel == null)) {
            showItemDetail(items[index]);
            if(!forced || busy) return;
            NarrowOptionPane.showErrorDialog(
                    DatabaseDiffPanel.this, items[index].name);
            return;
        }
        if((currentResult == null) || (items[index].getDiffKind() == 4)
                || (items[index].getDiffKind() == 5)) {
            showItemDetail(items[index]);
            return;
        }
        Class render = (renderClass == null)
                ? (renderClass = DatabaseDiffPanel.loadClass(messages[7]))
                : renderClass;
        detailTable.setDefaultRenderer(render,
                new DiffCellRenderer(this, currentResult, true));
        detailTable.setModel(currentResult);
        int count = detailTable.getColumnCount();
        for(int loop = 1; loop < count; loop++) {
            TableColumn col = detailTable.getColumnModel().getColumn(loop);
            col.setCellRenderer(cellRenderer);
        }
        detailSorter = TableSorter.wrapTable(detailTable);
        detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        /* Determine the width for each field value and resize. */
        int lengths[] = currentResult.getColumnLengths();
        JTableHeader header = detailTable.getTableHeader();
        Rectangle2D bounds =
                detailTable.getFont().getStringBounds(
                "",
                0,
                1,
                new FontRenderContext(detailTable.getFont().getTransform(),
                true, false));
        int charWidth = (int)bounds.getWidth();
        if(lengths.length > 0) {
            for(int loop = 1; loop < detailTable.getColumnCount(); loop++) {
                TableColumn col = detailTable.getColumnModel().getColumn(loop);
                int newWidth = 12 + (lengths[loop] * charWidth);
                col.setWidth(newWidth);
                col.setPreferredWidth(newWidth);
                header.getColumnModel().getColumn(loop).setPreferredWidth(newWidth);
                header.getColumnModel().getColumn(loop).setWidth(newWidth);
            }
        }
        sizeIndexColumn(detailTable);
        
        /* Select the first row, if one is available. */
        if(detailTable.getRowCount() > 0) {
            detailTable.setRowSelectionInterval(0, 0);
        } else
            subTable.setModel(new DetailRowsTableModel(this));
        
        sourceField.setText(getObjectLabel(items[index].sourceObject));
        sourcePathField.setText(getObjectLabel(items[index].targetObject));
        sourceDbField.setText("" + items[index].sourceObject.getProperty(DatabaseDiffer.ROW_COUNT_KEY));
        targetDbField.setText("" + items[index].targetObject.getProperty(DatabaseDiffer.ROW_COUNT_KEY));
        int addCount = 0;
        int warnCount = 0;
        int updCount = 0;
        
        /* Determine the status of the records. */
        for(int loop = 0; loop < currentResult.getRowCount(); loop++) {
            switch((currentResult.getRowStatus(loop))) {
                case 1:
                    updCount++;
                    break;
                case 2:
                    addCount++;
                    break;
                case 3:
                    warnCount++;
                    break;
                default:
            }
        }
        if((addCount == 0) && (warnCount == 0) && (updCount == 0)) {
            deleteCountLabel.setText(messages[41]);
            insertCountLabel.setText(messages[41]);
            updateCountLabel.setText((items[index].getDiffKind() == 0)
                    ? messages[114] : messages[107]);
            deleteCountLabel.setIcon(null);
            updateCountLabel.setIcon(null);
            insertCountLabel.setIcon(null);
        } else {
            deleteCountLabel.setIcon(insertIcon);
            updateCountLabel.setIcon(updateIcon);
            insertCountLabel.setIcon(deleteIcon);
            deleteCountLabel.setText(messages[118] + addCount);
            insertCountLabel.setText(messages[117] + warnCount);
            updateCountLabel.setText(messages[115] + updCount);
        }
        
        /* Change the count messages if the item is in state 2. */
        if(items[index].getDiffKind() == 2) {
            deleteCountLabel.setText("");
            insertCountLabel.setText(messages[116]);
            updateCountLabel.setText("");
            deleteCountLabel.setIcon(null);
            updateCountLabel.setIcon(null);
            insertCountLabel.setIcon(null);
        }
        if(!forced || !busy) return;
        String message = items[index].name;
        if((message == null) || (message.length() <= 0)) return;
        NarrowOptionPane.showErrorDialog(this, message);
    }
    
    /**
     * <p>Queues a load event in response to an asynch update.</p>
     */
    private void queueRefresh(Object sender) {
        suppressChange = true;
        SwingUtilities.invokeLater(new QueueRefreshTask(this, sender));
    }
    
    /**
     * <p>Resizes the sequence column in the specified table.</p>
     * @param table the table to resize.
     */
    private void sizeIndexColumn(JTable table) {
        int count = table.getRowCount();
        if(count < 99) count = 99;
        String str = Integer.toString(count);
        FontRenderContext context = new FontRenderContext(
                detailTable.getFont().getTransform(), true, false);
        Rectangle2D bounds = detailTable.getFont().getStringBounds(
                messages[68], 0, str.length(), context);
        int labelWidth = (int)bounds.getWidth() + 23;
        TableColumnModel tcm = table.getColumnModel();
        tcm.getColumn(0).setPreferredWidth(labelWidth);
        tcm.getColumn(0).setWidth(labelWidth);
        JTableHeader header = table.getTableHeader();
        header.getColumnModel().getColumn(0).setPreferredWidth(labelWidth);
        header.getColumnModel().getColumn(0).setWidth(labelWidth);
        header.resizeAndRepaint();
    }
    
    /**
     * <p>Assigns a model to the table.</p>
     */
    public void setItems(DiffRecord[] items) {
        this.items = items;
        ItemsTableModel model = new ItemsTableModel(this, items);
        mainTable.setModel(model);
        mainSorter = TableSorter.wrapTable(mainTable);
        Class render = (renderClass == null)
                ? (renderClass = DatabaseDiffPanel.loadClass(messages[7]))
                : renderClass;
        mainTable.setDefaultRenderer(render, new DefaultCellRenderer(this));
        mainTable.getColumnModel().getColumn(2).setCellRenderer(new ValueCellRenderer(this));
    }
    
    /**
     * <p>Shows the field details of the row selected in the detail table
     * and sizes the columns of the sub table.</p>
     */
    void resizeColumns() {
        
        /* Determine the row selected. */
        int index = detailTable.getSelectedRow();
        index = (detailSorter == null) ? index : detailSorter.modelIndex(index);
        if(index <= -1) return;
        countLabel.setText(messages[42] + (index + 1));
        Rectangle2D bounds =
                detailTable.getFont().getStringBounds(
                "",
                0,
                1,
                new FontRenderContext(detailTable.getFont().getTransform(),
                true, false));
        int charWidth = (int)bounds.getWidth();
        
        DetailRowsTableModel model = new DetailRowsTableModel(
                this, currentResult, index, showAllCheckBox.isSelected(), charWidth);
        subTable.setModel(model);
        Class render = (renderClass == null)
                ? (renderClass = DatabaseDiffPanel.loadClass(messages[7]))
                : renderClass;
        subTable.setDefaultRenderer(render,
                new DiffCellRenderer(this, model, false));
        subTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableSorter.wrapTable(subTable);
        sizeIndexColumn(subTable);
        TableColumnModel tcm2 = subTable.getColumnModel();
        float scale = GUIDefaults.getFontScaleFactor();
        tcm2.getColumn(1).setPreferredWidth((int)(scale * 100.0F));
        tcm2.getColumn(1).setMinWidth((int)(scale * 100.0F));
        int columnWidth = (int)scale * model.maxValueWidth;
        if(scale > 1) columnWidth += 20;
        int parentWidth = getParent().getWidth();
        if(tcm2.getColumnCount() > 3) {
            if(columnWidth > (parentWidth - 300))
                columnWidth = parentWidth - 300;
        }
        tcm2.getColumn(2).setPreferredWidth(columnWidth);
        tcm2.getColumn(2).setMinWidth(columnWidth);
        if(tcm2.getColumnCount() <= 3) return;
        tcm2.getColumn(3).setPreferredWidth(columnWidth);
        tcm2.getColumn(3).setMinWidth(columnWidth);
    }
    
    /**
     * <p>Shows the items of the specified job and runs its row
     * comparison.</p>
     */
    public void startDiff(DatabaseDiffer origDiff) {
        DiffRecord[] items = origDiff.items;
        this.items = items;
        ItemsTableModel model = new ItemsTableModel(this, items);
        mainTable.setModel(model);
        mainSorter = TableSorter.wrapTable(mainTable);
        Class render = (renderClass == null)
                ? (renderClass = DatabaseDiffPanel.loadClass(messages[7]))
                : renderClass;
        mainTable.setDefaultRenderer(render, new DefaultCellRenderer(this));
        mainTable.getColumnModel().getColumn(2).setCellRenderer(new ValueCellRenderer(this));
        mainSorter.setComparator(2, statusComparator);
        mainSorter.setComparator(3, statusComparator);
        diffJob = origDiff;
        origDiff.setListener(progressListener);
        diffJob.running = true;
        fireDocumentChange();
        try {
            
            /* Compare the rows of each table. */
            diffJob.runAll();
        } catch(Exception e) {
            showLoadError();
        }
    }
    
    /**
     * <p>Fires a document change event and enables the buttons only while
     * no job is running.</p>
     */
    @Override
    public void fireDocumentChange() {
        super.fireDocumentChange();
        boolean running = (diffJob == null) ? false : diffJob.isRunning();
        runButton.setEnabled(!running);
        syncButton.setEnabled(!running);
    }
    
    /**
     * <p>Shows the given items and runs the table and row comparison
     * for them.</p>
     */
    public void loadAndDiff(DiffRecord[] items) {
        this.items = items;
        ItemsTableModel model = new ItemsTableModel(this, items);
        mainTable.setModel(model);
        mainSorter = TableSorter.wrapTable(mainTable);
        Class render = (renderClass == null)
                ? (renderClass = DatabaseDiffPanel.loadClass(messages[7]))
                : renderClass;
        mainTable.setDefaultRenderer(render, new DefaultCellRenderer(this));
        mainTable.getColumnModel().getColumn(2).setCellRenderer(new ValueCellRenderer(this));
        mainSorter.setComparator(2, statusComparator);
        diffJob = new DatabaseDiffer(items, progressListener);
        diffJob.running = true;
        fireDocumentChange();
        try {
            
            /* Compute the column changes. */
            diffJob.diffTables(-1);
            
            /* Check for table-level errors. If an error exists, then
              do not continue. */
            String errors = buildSummaryText(-1);
            if((errors == null) || (errors.length() <= 0)) {
            } else {
                NarrowOptionPane.showErrorDialog(this, errors);
                fireDocumentChange();
                return;
            }
        } catch(Exception e) {
            showLoadError();
            
            /* Continue and try the rows as well. */
        }
        try {
            
            /* Compare the rows of each table. */
            diffJob.runAll();
        } catch(Exception e) {
            showLoadError();
        }
    }
    
    /**
     * <p>Refreshes the row details if a result is shown.</p>
     */
    void onMainMouseReleased(ActionEvent event) {
        if(currentResult == null) return;
        resizeColumns();
    }
    
    /**
     * <p>Formats a duration in milliseconds to a string value.</p>
     */
    public static String formatDuration(long elapsed) {
        String value;
        
        if(elapsed / 86400000 > 0)
            value = "" + (elapsed / 86400000) + messages[33];
        else if(elapsed / 3600000 > 0)
            value = "" + (elapsed / 3600000) + messages[32];
        else if(elapsed / 60000 > 0)
            value = "" + (elapsed / 60000) + messages[36];
        else {
            elapsed /= 1000;
            if(elapsed == 0) elapsed = 1;
            value = "" + elapsed + messages[35];
        }
        if(!value.startsWith(messages[34])) value += "";
        return value;
    } // end method formatDuration
    
    /**
     * <p>Stops the current job. If more than one item is listed, the user
     * is asked first.</p>
     */
    void confirmStop() {
        if(diffJob != null) {
            boolean wait = true;
            if(mainTable.getRowCount() > 1) {
                String question = diffJob.isFinished()
                        ? messages[40] : messages[44];
                int result = JOptionPane.showConfirmDialog(this, messages[43]
                        + question
                        + messages[45],
                        StudioApplication.getTitle(),
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if(result == JOptionPane.CANCEL_OPTION) return;
                if(result == JOptionPane.NO_OPTION) wait = false;
            }
            diffJob.requestStop(wait);
        }
    } // end method confirmStop
    
    /**
     * <p>Indicates if the specified action type is supported.</p>
     *
     * @return true if the action is supported.
     * @param action the action to be checked.
     */
    public boolean isActionSupported(int action) {
        if((action == ActionPool.DOCUMENT_SAVE) || (action == ActionPool.DOCUMENT_SAVE_AS)
                || (action == ActionPool.FILE_SAVE) || (action == ActionPool.FILE_SAVE_AS)) {
            return true;
        }
        if((action == compareAllCode) || (action == compareRowCode)
                || (action == syncAllCode) || (action == syncRowCode)
                || (action == scriptCode) || (action == stopCode)
                || (action == showOptionsCode)) {
            return true;
        }
        return false;
    } // end method isActionSupported
    
    /**
     * <p>Indicates if the specified action is currently enabled.</p>
     *
     * @return true if the action is enabled.
     * @param action the action to check.
     */
    public boolean isActionEnabled(int action) {
        if((action == ActionPool.DOCUMENT_SAVE) || (action == ActionPool.DOCUMENT_SAVE_AS)
                || (action == ActionPool.FILE_SAVE) || (action == ActionPool.FILE_SAVE_AS)
                || (action == compareAllCode) || (action == compareRowCode)
                || (action == syncAllCode) || (action == syncRowCode)
                || (action == scriptCode)) {
            return (diffJob == null) ? true : !diffJob.isRunning();
        }
        if(action == stopCode) {
            return (diffJob == null) ? true : diffJob.isRunning();
        }
        if(action == showOptionsCode) {
            return (diffJob == null) ? true : !diffJob.isRunning();
        }
        return false;
    } // end method isActionEnabled
    
    /**
     * <p>Reloads the specified table row. If the row is -1, then all
     * items are compared again.</p>
     */
    void reloadRow(int rowIndex) {
        
        showStatus(messages[132]);
        int selRow = mainTable.getSelectedRow();
        
        /* Clear the cached labels. */
        labelCache.clear();
        clearCache();
        if(rowIndex == -1) {
            diffJob = new DatabaseDiffer(items, progressListener);
        } else {
            diffJob = new DatabaseDiffer(new DiffRecord[] {items[rowIndex]},
                    progressListener);
        }
        try {
            
            /* Updates the status and disables the main buttons. */
            diffJob.running = true;
            fireDocumentChange();
            diffJob.diffTables(rowIndex);
            String errors = buildSummaryText(rowIndex);
            if((errors != null) && (errors.length() > 0)) {
                NarrowOptionPane.showErrorDialog(DatabaseDiffPanel.this, errors);
                showLoadError();
                return;
            }
        } catch(Exception e) {
            onLoadStart();
            if(rowIndex == -1) showLoadError();
            else refreshSelection();
            return;
        }
        try {
            
            /* Compare the rows of each table. */
            diffJob.runAll();
        } catch(Exception e) {
            onLoadStart();
            if(rowIndex == -1) showLoadError();
            return;
        } finally {
            onLoadStart();
            if(selRow != -1) mainTable.setRowSelectionInterval(selRow, selRow);
            else if(mainTable.getRowCount() > 0) {
                mainTable.setRowSelectionInterval(0, 0);
            }
            refreshSelection();
            mainSorter.setComparator(2, statusComparator);
        }
    }
    
    /**
     * <p>Compares the specified row, or all rows, with the given options
     * and shows the items afterwards.</p>
     *
     * @param index the row to compare, or -1 for all rows.
     * @param state the options for the compare.
     */
    void runCompare(int index, DiffState state) {
        
        showStatus(messages[31]);
        int selRow = mainTable.getSelectedRow();
        DiffRecord[] activeSync = null;
        try {
            
            busy = true;
            labelCache.clear();
            if(index == -1) {
                diffJob = new DatabaseDiffer(activeSync = items, progressListener);
            } else {
                diffJob = new DatabaseDiffer(activeSync = new DiffRecord[] {items[index]},
                        progressListener);
            }
            try {
                
                /* Updates the status and disables the main buttons. */
                diffJob.running = true;
                fireDocumentChange();
                diffJob.diffTables(index);
                String errors = buildSummaryText(index);
                if((errors != null) && (errors.length() > 0)) {
                    NarrowOptionPane.showErrorDialog(DatabaseDiffPanel.this, errors);
                    showLoadError();
                    return;
                }
            } catch(Exception e) {
                onLoadStart();
                if(index == -1) showLoadError();
                return;
            }
            try {
                
                /* Compare the rows of each table. */
                diffJob.runWithOptions(state);
            } catch(Exception e) {
                onLoadStart();
                if(index == -1) showLoadError();
                return;
            }
            onLoadStart();
            return;
        } finally {
            if(selRow != -1) {
                mainTable.setRowSelectionInterval(selRow, selRow);
            } else if(mainTable.getRowCount() > 0) {
                mainTable.setRowSelectionInterval(0, 0);
            }
            refreshSelection();
            busy = false;
            showItemsLater(activeSync);
        }
    } // end method runCompare
    
    /**
     * <p>Shows the dialog for the item(s) specified. If more than one item
     * is specified, then the multi-item form is used.</p>
     */
    void showItemsDialog(DiffRecord[] items) {
        if(items.length > 1) {
            ItemInfoDialog.showItems(StudioApplication.getCurrentFrame(), items);
            return;
        }
        if(items.length == 1) {
            ItemInfoDialog.showItem(StudioApplication.getCurrentFrame(), items[0]);
        }
    } // end method showItemsDialog
    
    /**
     * <p>Shows the items dialog on the Swing thread.</p>
     */
    void showItemsLater(DiffRecord[] items) {
        if(SwingUtilities.isEventDispatchThread()) showItemsDialog(items);
        else SwingUtilities.invokeLater(new ShowItemsTask(this, items));
    } // end method showItemsLater
    
    /**
     * <p>Returns the overall diff status of the item.</p>
     */
    public static Object formatItemValue(
            DatabaseDiffer dbDiff,
            HashMap labelCache,
            DiffRecord item) {
        
        /* For states 5 and 10 the value is the row progress in percent. */
        int diffKind = item.getDiffKind();
        if((diffKind == 5) || (diffKind == 10)) {
            try {
                double progress = item.progressRow / (double)item.totalRows;
                return (progress < 0) ? null : new Double(progress * 100);
            } catch(Exception e) {
                return new Double(0);
            }
        }
        if(diffKind == 4) {
            return (dbDiff == null || !dbDiff.isRunning()) ? messages[112] : messages[109];
        }
        if(diffKind == 2) {
            return messages[111];
        }
        if(diffKind == 8) {
            return messages[108];
        }
        if(diffKind == 3) {
            return messages[106] + item.getStatusText();
        }
        if(diffKind == 1) {
            int selCount = item.countSelectedRows();
            return (item.rowModel == null) || (selCount == 0)
                    ? messages[107] : messages[110] + selCount;
        }
        if(diffKind == 0) {
            return messages[113];
        }
        return null;
    } // end method formatItemValue
    
    void mainTableMousePressed(MouseEvent msg) {
    }
    
    void mainTableMouseReleased(MouseEvent msg) {
    }
    
    void detailTableMousePressed(MouseEvent msg) {
        showMainPopup(msg);
    }
    
    void showMainPopup(MouseEvent msg) {
        if(msg.isPopupTrigger()) {
            popupEvent = msg;
            popupMenu.show(detailTable, msg.getX(), msg.getY());
        }
    } // end method showMainPopup
    
    void subTableMousePressed(MouseEvent msg) {
        showSubPopup(msg);
    }
    
    void showSubPopup(MouseEvent msg) {
        if(msg.isPopupTrigger()) {
            popupEvent = msg;
            popupMenu.show(subTable, msg.getX(), msg.getY());
        }
    }
    
    /**
     * <p>Copies the value of the cell under the popup event to the system
     * clipboard.</p>
     */
    void copySelectedCell() {
        if(popupEvent == null) return;
        Object source = popupEvent.getSource();
        int rindex;
        int colIndex;
        TableModel model;
        if(detailTable.equals(source)) {
            rindex = detailSorter.modelIndex(detailTable.rowAtPoint(popupEvent.getPoint()));
            colIndex = detailTable.columnAtPoint(popupEvent.getPoint());
            colIndex = detailTable.convertColumnIndexToModel(colIndex);
            model = detailTable.getModel();
        } else {
            rindex = subTable.rowAtPoint(popupEvent.getPoint());
            colIndex = subTable.columnAtPoint(popupEvent.getPoint());
            colIndex = subTable.convertColumnIndexToModel(colIndex);
            model = subTable.getModel();
        }
        String selStr = null;
        if(model instanceof DataEditorTableModel) {
            selStr = ((DataEditorTableModel)model).getCell(rindex, colIndex).getStringValue();
        } else {
            Object obj = model.getValueAt(rindex, colIndex);
            if(obj != null) {
                if(obj instanceof InformixValue)
                    selStr = ((InformixValue)obj).getStringValue();
                else
                    selStr = obj.toString();
            }
        }
        if(selStr == null) selStr = "";
        StringSelection stringSelection = new StringSelection(selStr);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, stringSelection);
    } // end method copySelectedCell

    /**
     * <p>Handles disconnect events. If the connection belongs to one of the
     * compared items, the user is asked, the job is stopped and the tab is
     * closed.</p>
     */
    public void connectionActionPerformed(ConnectionEvent e)
    throws DisconnectVetoException {
        if(e.getActionCode() != ConnectionEvent.DISCONNECTED) return;
        if(items == null) return;
        if(disconnectAcknowledged) return;
        for(int index = 0; index < items.length; index++) {
            if(!items[index].accessor.getSession().getProfile()
                    .getProfileName().equals(e.getLoginProfile().getProfileName())) continue;
            int choice = NarrowOptionPane.showConfirmDialog(
                    StudioApplication.getCurrentFrame(),
                    messages[2]
                    + e.getLoginProfile().getProfileName() + messages[5]
                    + getTabTitle() + messages[3], JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if(choice != JOptionPane.OK_OPTION) throw new DisconnectVetoException(this, messages[4], e);
            disconnectAcknowledged = true;
            
            /* If a job is active, then abort it. */
            if(diffJob != null) {
                diffJob.requestStop(false);
                
                /* Wait a moment for the job to terminate before detaching. */
                int waits = 0;
                while(diffJob.isRunning()) {
                    if(waits++ > maxWaitSeconds) break;
                    try {
                        Thread.sleep(1000);
                    } catch(InterruptedException e2) {
                    }
                }
                if(diffJob.isRunning()) {
                    NarrowOptionPane.showErrorDialog(
                            StudioApplication.getCurrentFrame(), messages[6]
                            + getTabTitle());
                }
            }
            this.getWorkspace().getDocumentTabs().remove(this);
            return;
        } // end for
    } // end method connectionActionPerformed
    
    /**
     * <p>Handles formatting of an object for display purpose.</p>
     */
    String formatObject(Object value) {
        return formatValue(diffJob, labelCache, value);
    }
    
    /**
     * <p>Formats an object for display purpose.</p>
     * @return the object string for display.
     */
    static String formatValue(
            DatabaseDiffer dbDiff,
            HashMap labelCache,
            Object val) {
        if(val == null) return "";
        if(val instanceof DatabaseObject) {
            DatabaseObject dboLeft = (DatabaseObject)val;
            String value = "";
            String database = dboLeft.getDatabase();
            DatabaseAccessor leftAccessor = dboLeft.getAccessor();
            if(leftAccessor != null) {
                
                /* If the database is not provided by the object, then use the
                   database from the accessor. */
                if((database == null) || (database.length() == 0)) {
                    database = leftAccessor.getDatabase();
                }
                String leftDb = database + "" + leftAccessor.getSession().getServerName();
                value = value + " " + leftDb;
                value += messages[130] + leftAccessor.getSession().getLoginParameters().getParameterValue(messages[128]);
            }
            return dboLeft.getName() + messages[129] + value + "";
        } else if(val instanceof DiffRecord) {
            return formatItemValue(dbDiff, labelCache, (DiffRecord)val).toString();
        }
        if(val instanceof InformixValue) {
            String typeName = ((InformixValue)val).getType().getDeclaredName();
            if(typeName != null) {
                if(typeName.toUpperCase().startsWith(messages[131])) {
                    return new StringBuffer(((InformixValue)val).getQuotedStringValue())
                            .insert(0, '\'').append('\'').toString();
                }
            }
            return ((InformixValue)val).getQuotedStringValue();
        }
        return val.toString();
    } // end method formatValue
    
    /**
     * <p>Writes a report to the file provided.</p>
     */
    private void writeReport(File file) throws IOException {
        if(items == null) throw new IOException(messages[101]);
        FileOutputStream fos = new FileOutputStream(file);
        String nl = messages[102] + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
                .format(new Date(System.currentTimeMillis()));
        String lstr = "\n";
        String empty = messages[41];
        
        /* Select the appropriate line ending. */
        if(ServerStudioUtils.isWindows()) lstr = messages[105];
        fos.write(nl.getBytes());
        fos.write(lstr.getBytes());
        fos.write(lstr.getBytes());
        fos.write(messages[99].getBytes());
        fos.write(lstr.getBytes());
        StringBuffer dataBuf = new StringBuffer();
        boolean noData = true;
        for(int tableLoop = 0; tableLoop < items.length; tableLoop++) {
            dataBuf.setLength(0);
            if(items[tableLoop].rowModel == null) continue;
            if((items[tableLoop].getDiffKind() != 1)
                    || (items[tableLoop].rowModel.getRowCount() == 0)) continue;
            noData = false;
            dataBuf.append(messages[103]);
            dataBuf.append(formatObject(mainTable.getValueAt(tableLoop, 0))).append(empty).append(messages[96]);
            dataBuf.append(formatObject(mainTable.getValueAt(tableLoop, 1))).append(empty).append(messages[100]);
            dataBuf.append(items[tableLoop].rowModel.getRowCount());
            fos.write(dataBuf.toString().getBytes());
            fos.write(lstr.getBytes());
        }
        if(noData) {
            fos.write(messages[104].getBytes());
            fos.write(lstr.getBytes());
        }
        fos.write(lstr.getBytes());
        fos.write(messages[98].getBytes());
        fos.write(lstr.getBytes());
        dataBuf = new StringBuffer();
        for(int tloop = 0; tloop < mainTable.getRowCount(); tloop++) {
            dataBuf.setLength(0);
            dataBuf.append(messages[103]);
            dataBuf.append(formatValue(diffJob, labelCache, mainTable.getValueAt(tloop, 0)));
            dataBuf.append(lstr);
            dataBuf.append(messages[96]);
            dataBuf.append(formatValue(diffJob, labelCache, mainTable.getValueAt(tloop, 1)));
            dataBuf.append(lstr);
            dataBuf.append(messages[97]);
            dataBuf.append(formatValue(diffJob, labelCache, mainTable.getValueAt(tloop, 2)).replace(':', ' '));
            fos.write(dataBuf.toString().getBytes());
            fos.write(lstr.getBytes());
            fos.write(lstr.getBytes());
        }
        fos.write(messages[95].getBytes());
        fos.write(lstr.getBytes());
        for(int tableLoop = 0; tableLoop < items.length; tableLoop++) {
            if(items[tableLoop].rowModel == null) continue;
            if(items[tableLoop].rowModel.getRowCount() == 0) continue;
            writeItemSection(fos, items[tableLoop], empty, lstr);
        } // end for tableLoop
        fos.flush();
        fos.close();
    } // end method writeReport
    
    /**
     * <p>Writes a report section for the specified item.</p>
     */
    private void writeItemSection(
            FileOutputStream fos,
            DiffRecord item,
            String empty,
            String lstr) throws IOException {
        StringBuffer dataBuf = new StringBuffer();
        fos.write(messages[103].getBytes());
        fos.write(getObjectLabel(item.sourceObject).getBytes());
        dataBuf.append(messages[140]).append(item.sourceObject.getProperty(DatabaseDiffer.ROW_COUNT_KEY))
                .append(')').append(lstr);
        fos.write(dataBuf.toString().getBytes());
        dataBuf.setLength(0);
        fos.write(messages[96].getBytes());
        fos.write(getObjectLabel(item.targetObject).getBytes());
        dataBuf.append(messages[140]).append(item.targetObject.getProperty(DatabaseDiffer.ROW_COUNT_KEY))
                .append(')');
        fos.write(dataBuf.toString().getBytes());
        fos.write(lstr.getBytes());
        if(item.getDiffKind() == 3) {
            fos.write(messages[136].getBytes());
            fos.write(lstr.getBytes());
            return;
        }
        int addCount = 0;
        int warnCount = 0;
        int updCount = 0;
        for(int loop = 0; loop < item.rowModel.getRowCount(); loop++) {
            switch((item.rowModel.getRowStatus(loop))) {
                case 1:
                    updCount++;
                    break;
                case 2:
                    addCount++;
                    break;
                case 3:
                    warnCount++;
                    break;
                default:
            }
        }
        dataBuf.setLength(0);
        if((addCount == 0) && (warnCount == 0) && (updCount == 0)) {
            if(item.getDiffKind() == 0) {
                fos.write(messages[139].getBytes());
            } else
                fos.write(messages[107].getBytes());
            fos.write(lstr.getBytes());
        } else {
            dataBuf.append(messages[138]);
            fos.write(dataBuf.toString().getBytes());
            fos.write(lstr.getBytes());
            dataBuf.setLength(0);
            dataBuf.append(messages[141]).append(addCount);
            dataBuf.append(messages[142]).append(warnCount);
            dataBuf.append(messages[135]).append(updCount);
            fos.write(dataBuf.toString().getBytes());
            fos.write(lstr.getBytes());
            if((item.getDiffKind() == 2)
                    || (item.getDiffKind() == 8)) {
                fos.write(messages[137].getBytes());
            }
            writeRowDetails(fos, item, empty, lstr);
            fos.write(lstr.getBytes());
        }
    } // end method writeItemSection
    
    /**
     * <p>Writes the row-level differences for the given item to the output
     * stream.</p>
     */
    private void writeRowDetails(
            FileOutputStream fos,
            DiffRecord item,
            String empty,
            String lstr) throws IOException {
        RowDiffTableModel model = item.rowModel;
        StringBuffer dataBuf = new StringBuffer();
        dataBuf.append(messages[124]);
        for(int pkey = 0; pkey < model.keyColumns.size(); pkey++) {
            if(pkey > 0) dataBuf.append(',');
            dataBuf.append(model.keyColumns.elementAt(pkey));
        }
        fos.write(dataBuf.toString().getBytes());
        fos.write(lstr.getBytes());
        Vector pkey = model.keyColumns;
        for(int rowLoop = 0; rowLoop < model.getRowCount();) {
            dataBuf.setLength(0);
            if(rowLoop > maxLines) {
                fos.write(messages[123].getBytes());
                fos.write(lstr.getBytes());
                return;
            }
            dataBuf.append(empty);
            switch(model.getRowStatus(rowLoop)) {
                case 1:
                    dataBuf.append(messages[126]);
                    break;
                case 2:
                    dataBuf.append(messages[125]);
                    break;
                case 3:
                    dataBuf.append(messages[121]);
                    break;
                default:
            }
            for(int pmove = 0; pmove < pkey.size(); pmove++) {
                String colName = pkey.elementAt(pmove).toString();
                if(pmove > 0) dataBuf.append(',');
                dataBuf.append(formatObject(model.getValue(colName, rowLoop)));
            }
            fos.write(dataBuf.toString().getBytes());
            DetailRowsTableModel rowModel
                    = new DetailRowsTableModel(this, item.rowModel, rowLoop, true, 10);
            for(int dl = 0; dl < rowModel.getRowCount(); dl++) {
                dataBuf.setLength(0);
                dataBuf.append(' ').append('(');
                dataBuf.append(formatObject(rowModel.getValueAt(dl, 1)));
                dataBuf.append(':');
                dataBuf.append(formatObject(rowModel.getValueAt(dl, 2)));
                if(rowModel.getColumnCount() > 3) {
                    dataBuf.append(messages[122]);
                    dataBuf.append(formatObject(rowModel.getValueAt(dl, 3)));
                }
                dataBuf.append(')');
                fos.write(dataBuf.toString().getBytes());
            }
            fos.write(lstr.getBytes());
            rowLoop++;
        } // end for rowLoop
    } // end method writeRowDetails
    
    /**
     * <p>Resets all items, asks for the sync options and starts the sync
     * of all items in a background thread.</p>
     */
    private void startSyncAll() {
        for(int loop = 0, max = items.length; loop < max; loop++) {
            items[loop].selected = false;
            items[loop].name = null;
            labelCache.remove(items[loop]);
        }
        DiffState activeSync
                = DatabaseDiffDialog.showDialog(items, messages[134]);
        if(activeSync == null) return;
        clearCache();
        new Thread(new SyncTask(this, activeSync), messages[133]).start();
    } // end method startSyncAll
    
    /**
     * <p>Clears the cached labels of all items.</p>
     */
    private void clearCache() {
        for(int loop = 0, max = items.length; loop < max; loop++) {
            labelCache.remove(items[loop]);
        }
    } // end method clearCache
    
    /**
     * <p>Asks for the sync options for the selected row and starts the sync
     * in a background thread.</p>
     */
    private void startSync() {
        
        /* Determine the item selected to sync. */
        int tabIndex = mainTable.getSelectedRow();
        int rindex = mainSorter.modelIndex(tabIndex);
        if(rindex < 0) {
            NarrowOptionPane.showErrorDialog(this, messages[0]);
        } // end if
        
        /* Mark every item except the selected one. */
        for(int loop = 0, max = items.length; loop < max; loop++) {
            items[loop].selected = (loop != rindex);
            items[loop].name = null;
        }
        DiffState activeSync
                = DatabaseDiffDialog.showDialog(items, messages[1]);
        
        /* Exit if the action was cancelled, otherwise sync the record. */
        if(activeSync == null) return;
        clearCache();
        new Thread(new SyncRowTask(this, activeSync)).start();
    }
    
    /**
     * Starts a synchronization of all items.
     */
    public void syncAllPerformed(ActionEvent event) {
        startSyncAll();
    }
    
    /**
     * <p>Builds the synchronization script for the items that are not
     * marked and opens it in a query document.</p>
     */
    private void runCompareSync(DiffState activeSync) {
        
        try {
            StringBuffer buffer = new StringBuffer();
            int updCount = 0;
            boolean batched = false;
            DatabaseAccessor accessor = null;
            for(int loop = 0, max = items.length; loop < max; loop++) {
                DiffRecord dci = items[loop];
                if(dci.selected) continue;
                int rowCount = dci.rowModel.getRowCount();
                if(rowCount == 0) continue;
                updCount += rowCount;
                boolean syncRight = activeSync.selected;
                DatabaseObject left = syncRight
                        ? dci.getRightSource().getTable() : dci.leftSource.getTable();
                ColumnDiff[] updates
                        = dci.rowModel.buildUpdates(left, activeSync.selected);
                DatabaseAccessor localAccessor = left.getAccessor();
                if(accessor == null) {
                    accessor = localAccessor;
                    LoginProfile src = accessor.getSession().getProfile();
                    DatabaseAccessor targetAccessor = (activeSync.selected)
                            ? dci.leftSource.getTable().getAccessor()
                            : dci.getRightSource().getTable().getAccessor();
                    LoginProfile target = targetAccessor.getSession().getProfile();
                    String sourceName = accessor.getDatabase()
                            + "" + src.getParameterValue(messages[87], "");
                    String targetName = targetAccessor.getDatabase()
                            + "" + target.getParameterValue(messages[87], "");
                    
                    /* Write the script header. */
                    java.util.Date date = new java.util.Date(System.currentTimeMillis());
                    DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
                    String as = format.format(date);
                    buffer.append(messages[91]);
                    buffer.append((messages[78]) + as + "\n");
                    buffer.append((messages[82]) + sourceName + "\n");
                    buffer.append((messages[80]) + targetName + messages[92]);
                    buffer.append(messages[86]);
                    buffer.append(messages[90]);
                    buffer.append(messages[76]);
                    boolean databaseFlag = Boolean.TRUE.equals(accessor.getSession()
                            .getProperty(accessor.getDatabase() + messages[88]));
                    boolean sessionFlag = Boolean.TRUE.equals(accessor.getSession()
                            .getProperty(messages[89]));
                    if(sessionFlag) buffer.append(messages[93]);
                    if((databaseFlag) && (activeSync.count > 1)) {
                        buffer.append(messages[74]);
                        batched = true;
                    }
                } else if(accessor != localAccessor) {
                    
                    /* The connections must use the same server parameter. */
                    LoginProfile src = accessor.getSession().getProfile();
                    LoginProfile target = localAccessor.getSession().getProfile();
                    String sourceServer = src.getParameterValue(messages[87], "");
                    String targetServer = target.getParameterValue(messages[87], "");
                    if(!sourceServer.equals(targetServer)) {
                        String message = messages[79] + sourceServer + messages[94]
                                + targetServer + messages[75] + messages[77];
                        NarrowOptionPane.showErrorDialog(this, message);
                        return;
                    }
                }
                
                /* Append the statements for this item, closing a batch after
                   every activeSync.count statements. */
                int colCount = 0;
                for(int uloop = 0; uloop < updates.length; uloop++) {
                    buffer.append(updates[uloop].getStatement());
                    buffer.append(messages[81]);
                    if(!batched || (activeSync.count <= 1)
                            || (((uloop + 1) % activeSync.count) != 0)) {
                        colCount++;
                    } else {
                        buffer.append(messages[84]);
                        colCount = 0;
                    }
                } // end for
                if(batched && (colCount > 0)) {
                    buffer.append(messages[84]);
                }
            }
            if(updCount == 0) {
                NarrowOptionPane.showErrorDialog(this, messages[83]);
                return;
            }
            StudioWorkspace workspace
                    = StudioApplication.getCurrentWorkspace();
            workspace.setActiveDocument(
                    DefaultQueryManager.createDefaultQueryManager(workspace, accessor,
                    buffer.toString(), messages[85]));
        } catch(OutOfMemoryError e) {
        }
    } // end method runCompareSync
    
    /**
     * Asks for the options and builds the synchronization script.
     */
    public void reportPerformed(ActionEvent event) {
        buildSyncScript();
    }
    
    /**
     * <p>Asks for the sync options and builds the synchronization
     * script.</p>
     */
    private void buildSyncScript() {
        DiffState activeSync
                = DatabaseDiffDialog.showDialog(items, messages[30]);
        if(activeSync == null) return;
        runCompareSync(activeSync);
    }
    
    /**
     * Write the diff report to file.
     */
    public void savePerformed(ActionEvent event) {
        promptSaveFile();
    }
    
    static int selectedIndexOf(DatabaseDiffPanel dbDiffPanel) {
        return dbDiffPanel.getSelectedModelIndex();
    }

    static void setDetailUpdating(DatabaseDiffPanel dbDiffPanel, boolean off) {
        dbDiffPanel.updateDetailView(off);
    }

    static Icon getOkIcon() {
        return okIcon;
    }

    static Icon getErrorIcon() {
        return errorIcon;
    }

    static Icon getUpdateIcon() {
        return updateIcon;
    }
    
    static Class loadClass(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        } // end try
    } // end method loadClass
    
    static String getHeaderTitle() {
        return headerTitle;
    }

    static Color getLightGreenColor() {
        return lightGreenColor;
    }

    static Color getGreenColor() {
        return greenColor;
    }

    static Color getRedColor() {
        return redColor;
    }

    static Color getBlueColor() {
        return blueColor;
    }

    static Color getGridColor(DatabaseDiffPanel dbDiffPanel) {
        return dbDiffPanel.darkGrayColor;
    }

    static Color getHeaderColor(DatabaseDiffPanel dbDiffPanel) {
        return dbDiffPanel.headerColor;
    }

    static Icon getInsertIcon() {
        return insertIcon;
    }

    static Icon getDeleteIcon() {
        return deleteIcon;
    }

    static void showOptionsOf(DatabaseDiffPanel dbDiffPanel) {
        dbDiffPanel.showOptions();
    }

    static boolean setSuppressChange(DatabaseDiffPanel dbDiffPanel, boolean value) {
        dbDiffPanel.suppressChange
                = value;
        return value;
    }
    
    /**
     * <p>First step of the text decoding: a single character is masked.</p>
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 0x7a;
        }
        return chars;
    }
    
    /**
     * <p>Decodes the characters with the cyclic mask and returns the
     * interned text.</p>
     */
    private static String decode(char[] chars) {
        for(int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch(pos % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 5;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 21;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
}
