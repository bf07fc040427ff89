/*
 * Displays a Swing workspace panel that loads a table of entries through a database accessor.
 * buildLayout assembles a header, a status panel holding a type combo box, add/edit/delete buttons
 * and a sortable table, plus a popup menu with edit, delete and refresh. loadObject or setAccessor
 * first ensures a connection, fills the header from the session's server and host names, then
 * starts a LoadEntriesThread to fill the table. The static helpers that take a document hand its
 * private state to the package's listener and action classes, which are built with this document.
 */
package com.alvino.permission.mapped;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.permission.ModuleIconLoader;
import com.alvino.permission.nodes.LeafNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class MappedUsersDocument extends PanelDocument
    implements ObjectPanelContract {

    /**
     * Icons are loaded once per class when it is initialised; headerIcon goes on the header in
     * setAccessor and tabIcon serves both tab icon states.
     */
    private static Icon headerIcon = ModuleIconLoader.loadIcon(decrypt(""));
    private static Icon tabIcon = ModuleIconLoader.loadIcon(decrypt(""));
    private static Icon fallbackIcon = ModuleIconLoader.loadIcon(decrypt(""));

    private PropertiesHeader header;
    private StatusPanel statusPanel;
    /**
     * The accessor currently shown; setAccessor compares against it to skip redundant reloads, and
     * connect may replace it with a freshly created one.
     */
    private DatabaseAccessor currentAccessor;

    private EntryTableModel entryModel;
    private JTable entryTable;
    private TableSorter sorter;

    private JComboBox typeCombo;

    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;

    private JPopupMenu popupMenu=new JPopupMenu();
    /**
     * Only read and written through getCurrentMode and setSelectedName; nothing in this class
     * assigns it directly.
     */
    private String selectedName;
    private AbstractAction deleteAction;
    private AbstractAction editAction;

    private StudioNode node;

    // cached class used for the logger
    static Class loggerClass;

    // number of edit dialogs opened
    static int counter;

    /**
     * Kept so isBusy can ask whether a load is still running; each setAccessor that gets past the
     * connection check replaces it with a new started thread.
     */
    private LoadEntriesThread loader;

        /** Constructs the panel. */
    public MappedUsersDocument() {
        super();
        // Layout must come first: registerListeners dereferences the buttons, table, combo box and
        // actions that buildLayout creates, and would throw NullPointerException otherwise.
        buildLayout();
        registerListeners();
    }

    private void registerListeners() {
        deleteButton.setAction(deleteAction);
        editButton.addActionListener(editAction);
        typeCombo.addActionListener(new SelectionConfirmListener(this));
        entryTable.addMouseListener(new PopupTriggerListener(this));
        addButton.addActionListener(new AddEntryListener(this));
        entryTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
    }

    private void updateButtonStates() {
        int[] selectedRows=entryTable.getSelectedRows();

        // Edit needs exactly one selected row while delete accepts any non-empty selection; with
        // the single-selection mode set in buildLayout this means both are enabled together or not
        // at all.
        editAction.setEnabled(selectedRows.length==1);
        deleteAction.setEnabled(selectedRows.length!=0);
    }

    private void refresh() {
        // Passing true as forceReload makes setAccessor reload even though the accessor has not
        // changed.
        setAccessor(currentAccessor, true);
    }

    private void buildLayout() {

        setLayout(new BorderLayout());

            // header panel
        add(header = new PropertiesHeader(), decrypt(""));

            // define status panel
        statusPanel = new StatusPanel();
        add(statusPanel, decrypt(""));

            // status panel content
        JPanel sp=statusPanel.getPanel();
        sp.setLayout(new GridBagLayout());
        // Row 0 holds the label, the combo box and the button panel; only the button panel has
        // horizontal weight, so it absorbs the extra width and its FlowLayout keeps the buttons
        // right-aligned.
        sp.add(new JLabel(decrypt("")), new GridBagConstraints(0, 0,
            1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 4, 4, 4), 0, 0));
        typeCombo=new JComboBox(new Object[] {
            decrypt(""), decrypt(""),
            decrypt("") });
        sp.add(typeCombo, new GridBagConstraints(1, 0,
            1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(4, 4, 4, 4), 0, 0));
        JPanel bsp=new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
        sp.add(bsp, new GridBagConstraints(2, 0,
            1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        bsp.add(addButton=new JButton(decrypt("")));
        bsp.add(editButton=new JButton(decrypt("")));
        bsp.add(deleteButton=new JButton(decrypt("")));

// entry table
        entryModel = new EntryTableModel(this);
        entryTable = new JTable(entryModel);
        // The sorter wraps the table after its model is set, and column 0 is given an initial
        // sorting status.
        sorter=TableSorter.wrapTable(entryTable);
        sorter.setSortingStatus(0, 1);
        // The scroll pane spans all three columns and takes both weights, so the table fills the
        // remaining space of the status panel.
        sp.add(new JScrollPane(entryTable), new GridBagConstraints(0, 2,
            3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(4, 4, 4, 4), 0, 0));
        entryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

// popup menu
        deleteAction=new DeleteEntryAction(this, decrypt(""));
        editAction=new EditEntryAction(this, decrypt(""));
        popupMenu.add(new JMenuItem(editAction));
        popupMenu.add(new JMenuItem(deleteAction));
        popupMenu.addSeparator();
        JMenuItem refreshItem=new JMenuItem(decrypt(""));
        popupMenu.add(refreshItem);
        refreshItem.addActionListener(new RefreshActionListener(this));
    }

    public String getTabTitle() {
        return decrypt("");
    }

    public static Icon getDefaultIcon() {
        return tabIcon;
    }
    public static Icon getSelectedIcon() {
        return tabIcon;
    }
    public Icon getIcon(int iconType) {
        // An iconType of 2 asks for the selected icon and anything else for the default one; both
        // currently resolve to tabIcon.
        return (iconType==2 ? getSelectedIcon() : getDefaultIcon());
    }
    public void loadObject(StudioNode node, int accessorType) {
        setNode(node);
        // Only a LeafNode supplies an accessor; for other nodes the node is recorded but nothing
        // is loaded.
        if (node instanceof LeafNode) {
            setAccessor(((LeafNode)node).getAccessor(), true);
        }
    }

    private void setNode(StudioNode node)
    {
        this.node = node;
    }

    public StudioNode getNode() {
        return node;
    }

    public void setAccessor(DatabaseAccessor accessor, boolean forceReload) {

// do nothing if it's the same accessor
        if(!forceReload && currentAccessor==accessor) return;

        currentAccessor=accessor;

// connect if necessary
        if(connect(accessor)) return;

        // The node from loadObject is replaced by one the factory builds for this accessor, so
        // getNode then returns the factory's object.
        createNode(accessor);

            // status hints and progress
        statusPanel.showProgress(decrypt(""));
        statusPanel.showHint(null, -2);
// set the header
        header.setIcon(headerIcon);
        header.setBigText(decrypt(""));
        // Reads the server name and login host name from the accessor's session, so accessor must
        // be non-null here.
        header.setSmallText(decrypt("") + accessor.getSession().getServerName() +
            decrypt("") + accessor.getSession().getLoginParameters().getHostName());

           // load the table
        (loader = new LoadEntriesThread(this)).start();
    }

    private void createNode(DatabaseAccessor accessor) {
        setNode(InformixObjectFactory.createObject(11, accessor, "", "", 0, null));
    }

    /**
     * Nothing happens when an accessor with a live connection is given; otherwise
     * ConnectionManager is asked for a session, seeded with the existing database and session when
     * there is one, and a new accessor is created from it.
     */
    private boolean connect(DatabaseAccessor accessor) {
        if(accessor==null || accessor.getConnection()==null) {
            DatabaseSession session;
            if(accessor==null) {
                session=ConnectionManager.connect(null, null, ConnectionManager.HIDE_DATABASE_FIELD);
            }
            else {
                session=ConnectionManager.connect(accessor.getDatabase(), accessor.getSession(), ConnectionManager.HIDE_DATABASE_FIELD);
            }
            try {
                currentAccessor=session.createAccessor(decrypt(""));
                // Returning false for a non-null accessor lets setAccessor continue loading after
                // reconnecting; a null accessor stops the caller even though currentAccessor is
                // now set.
                return accessor==null;
            }
            catch(SQLException ex) {
                if(loggerClass==null) {
                    // The logger class is resolved once and cached in the static field.
                    loggerClass=classForName(decrypt(""));
                }
                Logger.getLogger(loggerClass).error(ex);
            }
            return true;
        }
        return false;
    }

    public StudioAction[] getSupportedActions() {
        return new StudioAction[] {ActionPool.objectRefresh};
    }

    public boolean isActionSupported(int action) {
        return ActionPool.OBJECT_REFRESH == action;
    }

    public boolean isActionEnabled(int action) {
        // Refresh is reported as always enabled, whatever the connection or loading state.
        return ActionPool.OBJECT_REFRESH == action;
    }

    public int performAction(int action) {
        switch(action) {
            case ActionPool.OBJECT_REFRESH:
                refresh();
                break;
            default:
                break;
            }
        // The result is 1 for every action, handled or not.
        return 1;
    }

    /** True while there is no connection or the entries are still loading. */
    static boolean isBusy(MappedUsersDocument doc, DatabaseAccessor accessor) {
        // A null accessor counts as busy just as a load thread that is still alive does; a loader
        // that has not been created yet or has finished counts as idle.
        return accessor == null || (doc.loader != null && doc.loader.isAlive());
    }

    static DatabaseAccessor getStore(MappedUsersDocument doc) {
        return doc.currentAccessor;
    }

    static JTable getTable(MappedUsersDocument doc) {
        return doc.entryTable;
    }

    static EntryTableModel getTableModel(MappedUsersDocument doc) {
        return doc.entryModel;
    }

    static TableSorter getSorter(MappedUsersDocument doc) {
        return doc.sorter;
    }

    static StatusPanel getStatusPanel(MappedUsersDocument doc) {
        return doc.statusPanel;
    }

    static JComboBox getComboBox(MappedUsersDocument doc) {
        return doc.typeCombo;
    }

    static String getCurrentMode(MappedUsersDocument doc) {
        return doc.selectedName;
    }

    static void setSelectedName(MappedUsersDocument doc, String name) {
        doc.selectedName = name;
    }

    static JPopupMenu popupMenuOf(MappedUsersDocument doc) {
        return doc.popupMenu;
    }

    static JTable invokerOf(MappedUsersDocument doc) {
        return doc.entryTable;
    }

    static void updateSelectionState(MappedUsersDocument doc) {
        doc.updateButtonStates();
    }

    static void refresh(MappedUsersDocument doc) {
        doc.refresh();
    }

    /** Shows the loaded entries again. */
    static void reloadEntries(MappedUsersDocument doc) {
        // Tells the table its data changed, re-sorts the view, then recomputes which buttons apply
        // to the new selection.
        doc.entryModel.fireTableDataChanged();
        doc.sorter.resort();
        doc.updateButtonStates();
    }

    static Class classForName(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex) {
            // A missing class is turned into an Error, so callers such as connect do not have to
            // handle a checked exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // XORs each character with a repeating five-value key
    private static String decrypt(String text) {
        char[] chars=text.toCharArray();
        // The key depends only on position modulo 5; for example index 7 gives 7 % 5 = 2 and is
        // XORed with 14. Applying the same XOR twice restores the input, and an empty input
        // returns an empty string.
        for(int idx=0; idx<chars.length; idx++) {
            int key;
            switch(idx % 5) {
                case 0:
                    key=117;
                    break;
                case 1:
                    key=103;
                    break;
                case 2:
                    key=14;
                    break;
                case 3:
                    key=45;
                    break;
                default:
                    key=10;
                    break;
            }
            chars[idx]=(char)(chars[idx] ^ key);
        }
        return new String(chars);
    }

}
