/*
 * Builds and runs a multi-page wizard document over a table of ConfigRow entries, filled from
 * given rows, from selected explorer nodes, or with one blank row. The static open methods put an
 * accessor into a shared application property map and call getCode on a studio action, aborting if
 * it throws. They then build the wizard, set its title by mode and add its NodeWizardDocument page
 * manager to the current workspace. Both building paths fill the table through loadRows before
 * adding the same four pages and wiring the selection panel and its listeners. The wizard is a
 * connection listener from construction until dispose, and it vetoes disconnecting a session its
 * rows use while the last page's job is performing.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.ifxstudio.dbtools.ItemTableModel;
import com.alvino.ifxstudio.dbtools.SelectedItem;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.explorer.ModuleIconLoader;
import com.alvino.hpl.explorer.Module;
import com.alvino.hpl.model.StoredItem;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.DisconnectVetoException;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConnectionWizard implements ConnectionListener {
    /**
     * Starts true; only the four-argument constructor and setEnabled change it, and isEnabled
     * reads it.
     */
    private boolean enabled = true;
    /**
     * Mode values. Primary builds rows with ConfigRow(2) and fills the first reference; any other
     * mode builds ConfigRow(1) and fills the second reference.
     */
    public final static int KIND_PRIMARY = 1;
    public final static int KIND_SECONDARY = 2;
    static Icon iconFirst = ModuleIconLoader.getIcon(decryptString(""));
    static Icon iconSecond = ModuleIconLoader.getIcon(decryptString(""));
    static Icon iconThird = ModuleIconLoader.getIcon(decryptString(""));
    static Icon iconFourth = ModuleIconLoader.getIcon(decryptString(""));
    int pageHeight = 80;
    int mode;
    /**
     * Set only by the node constructor; loadRows consults it only when models is null.
     */
    StudioNode[] nodes;
    private ColumnSelectionPage optionsPage;
    private FormWizardPage summaryPage;
    /**
     * Rows passed to the row constructors; loadRows copies them into the table and resetRowFlags
     * makes the stored ones read-only.
     */
    private ConfigRow[] models;
    private ObjectSelectionPanel rowModel;
    NodeWizardDocument pageManager;
    /**
     * Guard for updateOtherPages: a nested call made while its loop runs returns at once.
     */
    boolean updating = false;
    /**
     * Page order seen by pageManager; the JobSchedulePage is always last, which saveAll and
     * openForModels rely on.
     */
    Vector pages = new Vector(10);
    SourcePage configPage;
    JobSchedulePage firstPage;
    StudioWorkspace workspace;
    /**
     * Rows shown by rowModel; loadRows leaves at least one row in it unless given rows are empty
     * or all null.
     */
    ItemTableModel table = new ItemTableModel();

    /**
     * setUp has no body, so this builds no pages, table rows or page manager; any exception is
     * printed, not thrown.
     */
    public ConnectionWizard() {
        try {
            setUp();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the three-argument row constructor, except that enabled is set before the pages are
     * built.
     */
    public ConnectionWizard(int mode, ConfigRow[] rows, boolean p2, boolean enabled) {
        this.enabled = enabled;
        initialize(mode, rows);
    }

    public void setEnabled(boolean yes) {
        enabled = yes;
    }

    public void goToPage(int index)
    {
        pageManager.setPageIndex(index);
    }

    /**
     * Returns true at the first row whose item has NEW_ID, meaning it was never stored; otherwise
     * true if any row is dirty. For example, saved-clean then saved-dirty gives false, then true,
     * so the result is true. Any exception gives false.
     */
    public boolean hasUnsavedRows() {
        try {
            boolean dirty = false;
            for (int i = 0; i < table.getRowCount(); i++) {
                ConfigRow row = table.getRow(i);
                if (row.getItem().getRowId() == StoredItem.NEW_ID) {
                    return true;
                }
                dirty = dirty || row.isDirty();
            }
            return dirty;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * For each row: validate it, require the page manager to be on its last page, then pass the
     * row to that JobSchedulePage through applyName and performAction. A failure stops the loop,
     * and earlier rows have already been applied.
     */
    public void saveAll() throws Exception {
        for (int i = 0; i < table.getRowCount(); i++) {
            ConfigRow row = table.getRow(i);
            row.validate();
            if (pageManager.getPageIndex() != pageManager.pages.size() - 1) {
                throw new Exception(decryptString(""));
            }
            ((JobSchedulePage) pageManager.pages.get(pageManager.getPageIndex())).applyName(row);
            ((JobSchedulePage) pageManager.pages.get(pageManager.getPageIndex())).performAction();
        }
    }

    public ConnectionWizard(int mode, ConfigRow[] rows, boolean p2) {
        initialize(mode, rows);
    }

    /**
     * loadRows must fill the table before ObjectSelectionPanel is built over it and before the
     * first row is selected. resetRowFlags runs after that selection, and option visibility is
     * turned off only on this path.
     */
    private void initialize(int mode, ConfigRow[] rows) {
        this.mode = mode;
        models = rows;
        configPage = new SourcePage(mode);
        configPage.setNavigationEnabled(false);
        optionsPage = new ColumnSelectionPage();
        optionsPage.setMode(mode);
        summaryPage = new FormWizardPage(mode);
        firstPage = new JobSchedulePage(false);
        loadRows();
        if (mode == KIND_PRIMARY) {
            pages.add(configPage);
            pages.add(optionsPage);
            pages.add(summaryPage);
            pages.add(firstPage);
        } else {
            pages.add(configPage);
            pages.add(optionsPage);
            pages.add(summaryPage);
            pages.add(firstPage);
        }
        configPage.setWizard(this);
        optionsPage.setWizard(this);
        summaryPage.setWizard(this);

        summaryPage.setWizard(this);
        firstPage.setHost(this);

        // Built after pages are set up; pageManager takes the pages vector next and the panel
        // becomes its top component.
        rowModel = new ObjectSelectionPanel(table, mode);

        pageManager = new NodeWizardDocument(this, pages);

        pageManager.setTopComponent(rowModel);

        rowModel.addSelectionListener(new WizardSelectionListener(this));

        rowModel.setDocument(pageManager);
        // Slot 3 of the default button names gets this wizard's label before the page manager is
        // used.
        pageManager.defaultButtonNames[3] = decryptString("");

        pageManager.helpButton.addActionListener(new WizardNextListener(this));
        ConnectionManager.addConnectionListener(this);
        // Gives the panel a current row to start with; skipped when the table is empty.
        if (rowModel.getRowCount() > 0) {
            rowModel.selectItem(rowModel.getItem(0));
        }
        resetRowFlags();
        pageManager.setOptionVisible(false);
    }

    /**
     * Mirrors initialize for nodes, with some differences. The JobSchedulePage is built with true,
     * and PageSelectionListener and WizardFinishListener are used. The button name is set before
     * the top component, and option visibility is left untouched.
     */
    public ConnectionWizard(int mode, StudioNode[] nodes) {
        this.mode = mode;
        this.nodes = nodes;
        configPage = new SourcePage(mode);
        configPage.setNavigationEnabled(false);
        optionsPage = new ColumnSelectionPage();
        optionsPage.setMode(mode);
        summaryPage = new FormWizardPage(mode);
        firstPage = new JobSchedulePage(true);
        loadRows();
        if (mode == KIND_PRIMARY) {
            pages.add(configPage);
            pages.add(optionsPage);
            pages.add(summaryPage);
            pages.add(firstPage);
        } else {
            pages.add(configPage);
            pages.add(optionsPage);
            pages.add(summaryPage);
            pages.add(firstPage);
        }
        configPage.setWizard(this);
        optionsPage.setWizard(this);
        summaryPage.setWizard(this);

        summaryPage.setWizard(this);
        firstPage.setHost(this);

        rowModel = new ObjectSelectionPanel(table, mode);

        pageManager = new NodeWizardDocument(this, pages);

        pageManager.defaultButtonNames[3] = decryptString("");

        pageManager.setTopComponent(rowModel);

        rowModel.addSelectionListener(new PageSelectionListener(this));

        rowModel.setDocument(pageManager);

        pageManager.helpButton.addActionListener(new WizardFinishListener(this));
        ConnectionManager.addConnectionListener(this);
        if (rowModel.getRowCount() > 0) {
            rowModel.selectItem(rowModel.getItem(0));
        }
        resetRowFlags();
    }

    private void placeholder() {
    }

    /**
     * Forwards a selection only when the current page implements ListSelectionListener. The
     * selected row becomes the event source, with range 0..0. With no selected row nothing is
     * sent.
     */
    private void notifyPageSelection() {
        WizardPage page = pageManager.getCurrentPage();
        if (page instanceof ListSelectionListener) {
            ConfigRow row = rowModel.getSelectedItem();
            if (row== null) return;
            ListSelectionEvent eve = new ListSelectionEvent(row, 0, 0, false);
            ((ListSelectionListener) page).valueChanged(eve);
        }
    }

    /**
     * Makes each non-null given row that already has a stored id read-only; NEW_ID rows stay
     * editable, and rows built from nodes are not touched.
     */
    private void resetRowFlags() {
        if (models != null) {
            for (int i = 0; i < models.length; i++) {
                ConfigRow row = models[i];
                if (row != null) {
                    if (row.getItem().getRowId() != StoredItem.NEW_ID) {
                        row.setReadOnly(true);
                    }
                }
            }
        }
    }

    public ObjectSelectionPanel getRowModel() {
        return rowModel;
    }

    /**
     * Uses three sources. Given rows are copied with their dirty flag cleared. With no nodes, one
     * blank row is added. Otherwise each usable node becomes an editable row bound to its
     * database. For example, nodes [null, table object] yield one row for the table object.
     */
    private void loadRows() {
        if (models != null) {
            for (int i = 0; i < models.length; i++) {
                ConfigRow row = models[i];
                if (row != null) {
                    table.addRow(row);
                    commitRow(row);
                }
            }
        } else {
            if (nodes == null) {
                if (mode == KIND_PRIMARY) {
                    ConfigRow row = new ConfigRow(2);
                    table.addRow(row);
                } else {
                    ConfigRow row = new ConfigRow(1);
                    table.addRow(row);
                }
            } else {
                for (int i = 0; i < nodes.length; i++) {
                    if (nodes[i] == null) {
                        continue;
                    }
                    DatabaseObject node = null;
                    // A node that is not a DatabaseObject fails this cast and is skipped.
                    try {
                        node = (DatabaseObject) nodes[i];
                    } catch (Exception e) {
                        continue;
                    }
                    ConfigRow row;
                    if (mode == ConnectionWizard.KIND_PRIMARY) {
                        row = new ConfigRow(2);
                        row.setFirstRef(new SelectedItem(node));
                    } else {
                        row = new ConfigRow(1);
                        row.setSecondRef(new SelectedItem(node));
                    }
                    row.setDatabase(node.getDatabase());
                    row.setReadOnly(false);
                    table.addRow(row);
                    commitRow(row);
                }
                // Falls back to one blank row, so the node path never leaves the table empty.
                if (table.getRowCount() == 0) { //empty selection
                    if (mode == ConnectionWizard.KIND_PRIMARY) {
                        ConfigRow row = new ConfigRow(2);
                        table.addRow(row);
                    } else {
                        ConfigRow row1 = new ConfigRow(1);
                        table.addRow(row1);
                    }
                }
            }
        }
    }

    /**
     * Clears the flag so freshly loaded rows do not count as unsaved in hasUnsavedRows.
     */
    private void commitRow(ConfigRow row) {
        if (row.isDirty()) {
            row.setDirty(false);
        }
    }


    /**
     * Vetoes only while the last page is performing and a row uses the session; the message starts
     * with the tab title.
     */
    public void connectionActionPerformed(ConnectionEvent evt) throws DisconnectVetoException {
        if (firstPage.performing && usesSession(evt.getDatabaseSession())) {
            throw new DisconnectVetoException(this, pageManager.getTabTitle() + decryptString(""), evt);
        }
    }

    /**
     * Picks a row's first reference when its mode is 1 and its second reference otherwise, skips
     * rows without a database object, and returns true at the first session that is equal.
     */
    public boolean usesSession(DatabaseSession session) {
        for (int i = 0; i < table.getRowCount(); i++) {
            ConfigRow row = table.getRow(i);

            DatabaseObject obj;
            if (row.getMode() == 1) {
                obj = row.getFirstRef().getDatabaseObject();
            } else {
                obj = row.getSecondRef().getDatabaseObject();
            }
            if (obj == null) {
                continue;
            }
            if (obj.getAccessor().getSession().equals(session)) {
                return true; };
        }
        return false;
    }

    /**
     * Adds a blank row of the same kind that loadRows creates for this mode.
     */
    public void addRow() {
        if (mode == KIND_PRIMARY) {
            ConfigRow row = new ConfigRow(2);
            table.addRow(row);
        } else {
            ConfigRow row1 = new ConfigRow(1);
            table.addRow(row1);
        }
    }

    public JFrame getFrame() {
        return workspace.getFrame();
    }

    /**
     * Returns true at once for a null accessor or a connected session. Otherwise it reconnects
     * with the session's profile. On failure it shows an error dialog with a profile parameter and
     * the exception message, then returns false. On success it shows an information dialog and
     * returns true.
     */
    protected boolean ensureConnected(DatabaseAccessor accessor) {
        if (accessor == null || accessor.getSession().isConnected()) {
            return true;
        }

        try {
            ConnectionManager.reconnectSession(accessor.getSession().getProfile(), accessor.getSession());
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decryptString("") +
                    accessor.getSession().getProfile().getParameterValue(decryptString("")) +
                    decryptString("") +
                    StudioApplication.getTitle() +
                    decryptString("") +
                    ex.getMessage(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        JOptionPane.showMessageDialog(
                StudioApplication.getCurrentFrame(),
                decryptString("") +
                        accessor.getSession().getProfile().getParameterValue(decryptString("")) +
                        decryptString("") +
                        StudioApplication.getTitle() + decryptString(""),
                StudioApplication.getTitle(), JOptionPane.INFORMATION_MESSAGE);
        return true;
    }

    /**
     * Stops a running job before unregistering, so the veto covers the whole run.
     */
    void dispose() {
        if (firstPage.performing) {
            firstPage.stopSelected((ActionEvent) null);
        }

        ConnectionManager.removeConnectionListener(this);
    }

    public void handlePage(WizardPage page) throws Exception {
    }

    /**
     * An empty node array makes loadRows create one blank row.
     */
    public static void openNew(int mode) {
        ConnectionWizard.openForNodes(mode, new DatabaseObject[]{});
    }

    /**
     * A table-folder object is replaced by its children from getChildren(false), so each child
     * becomes a row; any other object is used alone.
     */
    public static void openForObject(int mode, DatabaseObject source) {
        StudioNode[] nodes = new StudioNode[]{source};
        if (source.getType() == DatabaseObject.FOLDER_TABLE) {
            nodes = source.getChildren(false);
        }

        ConnectionWizard.openForNodes(mode, nodes);
    }

    /**
     * Records the first node's accessor, or null, under Module.instance, then calls getCode on the
     * action; any exception aborts without opening. If the first node exists, a DatabaseContext
     * must be obtained for its session. Only then is the wizard built, titled and added to the
     * workspace.
     */
    public static void openForNodes(int mode, StudioNode[] nodes) {
        Map map = (Map) StudioApplication.getProperty(decryptString(""));
        DatabaseAccessor accessor = null;

        if (nodes != null && nodes.length > 0) {
            if (nodes[0] instanceof DatabaseObject) {
                accessor = ((DatabaseObject) nodes[0]).getAccessor();
            }
        }
        map.put(Module.instance, accessor);
        StudioAction action =
                (StudioAction) StudioApplication.getProperty(decryptString("") + Module.instance.toString());
        try {
            action.getCode();
        } catch (Exception ex) {
            return;
        }

        if (nodes != null && nodes.length > 0) {
            if (nodes[0] != null) {
                if (DatabaseContext.getOrCreateContextWithDefault(
                        ((DatabaseObject) nodes[0]).getAccessor().getSession()) == null) {
                    return;
                }
            }
        }
        ConnectionWizard frame = new ConnectionWizard(mode, nodes);

        if (nodes.length > 0) {
            frame.pageManager.setNode(nodes[0]);
        }

        if (mode == KIND_PRIMARY) {
            frame.pageManager.setTitle(decryptString(""));
        } else if (mode == KIND_SECONDARY) {
            frame.pageManager.setTitle(decryptString(""));
        }
        // getFrame reads workspace, so it works only after this assignment.
        frame.workspace = StudioApplication.getCurrentWorkspace();
        frame.pageManager.setController(frame);
        frame.workspace.addDocument(frame.pageManager);
    }

    /**
     * Uses the same action gate with a null accessor. When tt is set, nextPage is called size-1
     * times; for example, four pages give three calls, landing on the JobSchedulePage that saveAll
     * requires. Each failure is printed and the loop goes on.
     */
    public static void openForModels(int mode, ConfigRow[] rows, boolean tt, boolean enabled) {
        Map map = (Map) StudioApplication.getProperty(decryptString(""));
        map.put(Module.instance, null);
        StudioAction action =
                (StudioAction) StudioApplication.getProperty(decryptString("") + Module.instance.toString());
        try {
            action.getCode();
        } catch (Exception ex) {
            return;
        }
        ConnectionWizard frame = new ConnectionWizard(mode, rows, tt, enabled);
        if (mode == KIND_PRIMARY) {
            frame.pageManager.setTitle(decryptString(""));
        } else if (mode == KIND_SECONDARY) {
            frame.pageManager.setTitle(decryptString(""));
        }
        frame.workspace = StudioApplication.getCurrentWorkspace();
        frame.pageManager.setController(frame);
        frame.workspace.addDocument(frame.pageManager);
        if (tt) {
            for (int i = 0; i < frame.pageManager.pages.size() - 1; i++) {
                try {
                    frame.pageManager.nextPage();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls updateUI on every page component except jc.
     */
    protected void updateOtherPages(JComponent jc) {
        if (updating) {
            return;
        }
        updating = true;
        for (int i = 0; i < pages.size(); i++) {
            WizardPage page = (WizardPage) pages.elementAt(i);
            if (!jc.equals(page.getComponent())) {
                ((JComponent) page.getComponent()).updateUI();
            }
        }
        updating = false;
    }

    private void setUp() throws Exception {
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Static helpers let package listener classes reach private methods; noOpSelection's target
     * does nothing.
     */
    static void notifySelection(ConnectionWizard w) {
        w.notifyPageSelection();
    }

    static void noOpSelection(ConnectionWizard w) {
        w.placeholder();
    }

    /**
     * Returns a new string in which the character at index i is XORed with a key chosen by i mod
     * 5; for example, index 6 gives 6 % 5 = 1, so key 41. Applying it twice returns the input,
     * because XOR with the same key cancels.
     */
    private static String decryptString(java.lang.String paramString) {
        char[] chars = paramString.toCharArray();
        int length = chars.length;
        int i = 0;
        // XOR each char with a five-value repeating key; the first char is always processed
        while (i < length) {
            int k;
            switch(i % 5) {
                case 0:
                    k = 22;
                    break;
                case 1:
                    k = 41;
                    break;
                case 2:
                    k = 7;
                    break;
                case 3:
                    k = 44;
                    break;
                default:
                    k = 127;
            }
            // XOR of a char and an int is an int; the cast keeps the low 16 bits, and every key is
            // below 128.
            chars[i] = (char) (chars[i] ^ k);
            ++i;
        }
        return new java.lang.String(chars);
    }
}
