/*
 * Shows the permissions of a database object in a vertical split pane. The top half holds a
 * sortable table fed by a lazily created Settings or PermissionLoader model; the bottom half holds
 * a list table with a bold title and an apply button. loadObject clears the list, checks access
 * through shared application properties, replaces the content with a message when access is
 * refused, and sets up renderers and the model before sizing columns and the divider.
 * performAction routes the apply, remove and refresh codes to applyChanges, removeSelected and
 * reload. The remove button and the list popup reach the same methods, and each wizard that
 * returns true triggers reload.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

public class PermissionDocument extends PanelDocument{

    StudioWorkspace workspace = null;
    /**
     * Loaded once when the class initialises and shared by every instance.
     */
    static Icon checkIcon = IconLoader.getIcon(decode(""));

    public static final String EMPTY_TEXT = "";

    /**
     * Both codes are requested from ActionPool once per class load, so all documents share them;
     * performAction compares incoming codes against these.
     */
    public static int applyCode = ActionPool.newCode(decode(""));
    public static int removeCode = ActionPool.newCode(decode(""));

    public StudioAction applyAction = new StudioAction(applyCode, decode(""), decode(""),
      ActionPool.ACTION_GROUP_NONE, ModuleIconLoader.loadIcon(decode("")), KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK), new PanelDefaultActionListener(this));
    public StudioAction removeAction = new StudioAction(removeCode, decode(""), decode(""),
      ActionPool.ACTION_GROUP_NONE, ModuleIconLoader.loadIcon(decode("")), KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK), new PanelSecondActionListener(this));
    public StudioAction refreshAction = new StudioAction(130, decode(""), decode(""),
    ActionPool.ACTION_GROUP_NONE, ActionPool.objectRefresh.getIcon(), KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.ALT_MASK), new PanelObjectRefreshListener(this));
    /**
     * Order of the actions returned by getSupportedActions: apply, remove, refresh.
     */
    public StudioAction[] actions = {applyAction, removeAction, refreshAction};

    DatabaseObject currentObject;
    DatabaseAccessor accessor = null;
    PermissionTableRenderer rowRenderer = new PermissionTableRenderer();
    /**
     * Stays null until the first loadObject that reaches model creation; setSortColumn,
     * refreshSelection and reload all return early while it is null.
     */
    Settings tableModel = null;
    JTable table = new JTable();
    JScrollPane tableScroll = new JScrollPane();
    GridBagLayout layout = new GridBagLayout();
    JPopupMenu tablePopup;
    /**
     * Static, so every document shares this flag; hasPermission sets it back to true on each check
     * that gets past the action lookup.
     */
    public static boolean trackingEnabled = true;
    private TableSorter sorter;
    private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    private JScrollPane listScroll = new JScrollPane();
    private PermissionTable listTable = new PermissionTable();
    private JLabel titleLabel;
    private JButton applyButton;
    private JButton removeButton;
    private JPopupMenu listPopup;
    /**
     * Resolved through loadClass on the first loadObject and then reused by every instance.
     */
    static Class rowRendererClass;
    static Class checkRendererClass;

    public PermissionDocument() {
        super();

        // Any exception from buildLayout is printed and not rethrown, so the constructor always
        // completes.
        try {
            buildLayout();
        } catch(Exception e) {
            e.printStackTrace();
        }
        setProperty(decode(""), decode(""));
        setProperty(decode(""), new Integer(2));
    }

    /**
     * Does nothing before a model exists; otherwise the model sorts first and the sorter then
     * rebuilds its view order from it.
     */
    public void setSortColumn(int column) {
        if (tableModel == null) {
            return;
        }
        tableModel.sortByColumn(column);
        sorter.resort();
    }

    public void setTablePopup(JPopupMenu p) {
        tablePopup = p;
        table.addMouseListener(new PopupMenuMouseAdapter(this));
    }

    /**
     * Popup triggers are checked on both press and release because Swing platforms differ in which
     * of the two events reports isPopupTrigger.
     */
    void handleMousePressed(MouseEvent e) {
        handleMouseReleased(e);
    }

    void handleMouseReleased(MouseEvent e) {
        if(e.isPopupTrigger() && tablePopup != null)
            tablePopup.show(e.getComponent(), e.getX(), e.getY());
    }

    public void setListPopup(JPopupMenu p) {
        listPopup = p;
        listTable.addMouseListener(new PopupTriggerMouseAdapter(this));
    }

    public void setWorkspace(StudioWorkspace w) {
        this.workspace = w;
    }

    public StudioNode getNode() {
        return currentObject;
    }

    /**
     * Returns true only if every step runs without an exception: reading the shared map from the
     * application properties, storing this module's entries in it, and reading the action keyed by
     * the module's string form. A missing map or action, or any other failure, counts as no
     * access.
     */
    private boolean hasPermission() {
        Map map = (Map)StudioApplication.getProperty(decode(""));
        try {
            if(trackingEnabled) map.get(PermissionModule.instance);
            map.put(PermissionModule.instance, currentObject.getAccessor());
            map.put(PermissionModule.instance, decode(""));
            StudioAction act = (StudioAction) StudioApplication.getProperty(decode("")+PermissionModule.instance.toString());
            trackingEnabled = true;
            act.getCode(); //fails if the action has not been set
            return true;
        } catch(Exception exc) {
            return false;
        }
    }

    public void loadObject(StudioNode node, int type) {
        /**
         * Cleaning list table either way.
		 */
        listTable.setData(null);

        // A node that is not a database object returns here, after the list was cleared, and
        // leaves currentObject as it was.
        if(node instanceof DatabaseObject) {
            currentObject = (DatabaseObject) node;
        } else {
            return;
        }

        boolean hasAccess = hasPermission();
        /**
         * Without permission, a message replaces the panel content.
		 */
        if(!hasAccess) {
            String value = (String)StudioApplication.getProperty(decode(""));
            String s = decode("");
            // The message changes only for a non-null value that differs from a fixed constant;
            // replaceAll treats its first argument as a regular expression and the value as a
            // replacement string, in which $ and backslash are special.
            if(value!=null){
                if(!decode("").equals(value)){
                    s = s.replaceAll(decode(""), value);
                }
            }
            // removeAll takes the split pane out of this panel, so only the centred message is
            // shown; the loading below still runs.
            removeAll();
            JLabel jl = new JLabel(s);
            jl.setHorizontalAlignment(JLabel.CENTER);
            add(jl);
        }
        try {
            CheckBoxCellRenderer renderer = new CheckBoxCellRenderer();
            renderer.highlight = rowRenderer.highlightSelected;
            // The assignment inside each conditional fills a static cache on first use, so
            // loadClass runs once per renderer class for the life of the program.
            table.setDefaultRenderer(rowRendererClass == null ? rowRendererClass = loadClass(decode("")) :
                rowRendererClass, rowRenderer);
            table.setDefaultRenderer(checkRendererClass == null ? checkRendererClass = loadClass(decode("")) :
                checkRendererClass, renderer);
            // The model is created only on the first load, with its type chosen by this object's
            // type, and it is reused for every later object even if that object's type differs.
            if(tableModel == null) {
                if(currentObject instanceof VCDatabaseObject){
                    tableModel = new PermissionLoader();
                } else {
                    tableModel = new Settings();
                }
                /**
                 * Loading database data in case of permission.
                 */
                if(hasAccess) {
                    tableModel.load(currentObject.getAccessor(), currentObject);
                }

                table.setModel(tableModel);
                // getSelectedItems later casts table.getModel() to TableSorter, so wrapping must
                // happen after setModel and before any selection is read.
                sorter = TableSorter.wrapTable(table);
                // Column 3 gets the checkbox renderer and column 0 the row renderer, so the model
                // needs at least four columns; a missing column throws and is caught below.
                table.getColumnModel().getColumn(3).setCellRenderer(renderer);
                tableModel.sortByColumn(-1);
                table.getColumnModel().getColumn(0).setCellRenderer(rowRenderer);
                sorter.resort(0, 1);
            } else {
                if(hasAccess) {
                    tableModel.load(currentObject.getAccessor(), currentObject);
                    tableModel.sortByColumn(-1);
                }
                table.getColumnModel().getColumn(0).setCellRenderer(rowRenderer);
                sorter.resort();
            }
            if(!hasAccess) {
                setProperty(decode(""), Boolean.TRUE);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Sizes are 75% of the frame: a 1200 by 800 frame gives 900 by 600, which puts the divider
        // at 240; a zero height falls back to 350.
        Dimension dim = getPanelSize();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        listTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        PermissionUtils.setColumnWidths(table, (int) dim.getWidth(), true);
        PermissionUtils.setColumnWidths(listTable, (int) dim.getWidth(), true);

        if(dim.getHeight()>0)splitPane.setDividerLocation((int)(dim.getHeight()*0.4)); else splitPane.setDividerLocation(350);

        // Both buttons start disabled on every load, whatever was selected before.
        applyButton.setEnabled(false);
        removeButton.setEnabled(false);

        titleLabel.setText(decode(""));
        listTable.setData(null);
    }

    private Dimension getPanelSize() {
        Dimension dm2 = StudioApplication.getCurrentFrame().getSize();
        return new Dimension((int)(dm2.getWidth() * 0.75), (int) (dm2.getHeight() * 0.75));
    }

    private void buildLayout() throws Exception {
        // The list table gets its own sorter before it is placed in the scroll pane.
        TableSorter.wrapTable(listTable);

        this.setLayout(new GridBagLayout());
        this.add(splitPane, new GridBagConstraints(0,0,1,1,1.0,1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0,0,0,0),0,0));


        final JPanel listPanel = new JPanel(new GridBagLayout());
        titleLabel = new JLabel();
        listPanel.add(titleLabel, new GridBagConstraints(0,0,1,1,0.0,0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5,5,5,0),0,0));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        listScroll.getViewport().add(listTable, null);
        listPanel.add(listScroll, new GridBagConstraints(0,1,1,1,1.0,1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets(0,0,0,0),0,0));
        final JPanel listButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        listPanel.add(listButtons, new GridBagConstraints(0,2,1,1,1.0,0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0),0,0));
        Icon icon2 = ModuleIconLoader.loadIcon(decode(""));
        applyButton = new JButton(decode(""), icon2);
        listButtons.add(applyButton);
        splitPane.setBottomComponent(listPanel);

        final JPanel main = new JPanel(new GridBagLayout());
        main.add(tableScroll,new GridBagConstraints(0,1,1,1,1.0,1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets(0,0,0,0),0,0));
        final JPanel mainButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        main.add(mainButtons, new GridBagConstraints(0,2,1,1,1.0,0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0),0,0));

        icon2 = ModuleIconLoader.loadIcon(decode(""));
        removeButton = new JButton(decode(""), icon2);
        mainButtons.add(removeButton);

        tableScroll.getViewport().add(table, null);
        splitPane.setTopComponent(main);
        table.getSelectionModel().addListSelectionListener(new PanelSelectionListener(this));
        listTable.getSelectionModel().addListSelectionListener(new PanelSelectionEnableListener(this));


        // The remove button runs removeSelected on the top table's selection; the apply button is
        // wired to a separate listener.
        removeButton.addActionListener(new PanelRemoveSelectedListener(this));
        applyButton.addActionListener(new PanelRemoveListener(this));

        table.setRowHeight(18);
        JPopupMenu popup = new JPopupMenu();
        JMenuItem item = new JMenuItem(decode(""), applyAction.getIcon());
        popup.add(item);
        item.addActionListener(new PanelApplyListener(this));
        JMenuItem item2 = new JMenuItem(decode(""), removeAction.getIcon());
        popup.add(item2);
        item2.addActionListener(new PanelDeleteListener(this));
        JMenuItem item3 = new JMenuItem(decode(""), refreshAction.getIcon());
        popup.add(item3);
        item3.addActionListener(new PanelReloadListener(this));
        // This popup goes on the list table; setTablePopup attaches a different popup to the top
        // table.
        setListPopup(popup);
    }

    public JComponent getJComponent() {
        return this;
    }

    public String getTabTitle() {
        // Reads currentObject, so it needs an object to have been loaded first.
        return decode("") + currentObject.getName();
    }

    public Icon getIcon(int orientation) {
        return ModuleIconLoader.loadIcon(decode(""));
    }

    public String getMenuTitle() {
        return null;
    }

    public String getTooltip() {
        return null;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isModified() {
        return false;
    }

    public String getFileName() {
        return EMPTY_TEXT;
    }

    public boolean isClosable() {
        return false;
    }

    public boolean isPrintable() {
        return false;
    }

    public boolean close() {
        return false;
    }

    public String getDescription() {
        return decode("");
    }

    public StudioAction[] getSupportedActions() {
        return actions;
    }

    public boolean isActionSupported(int action) {
        return true;
    }

    public boolean isActionEnabled(int action) {
        return true;
    }

    /**
     * Returns 1 when the code is handled and 0 for any other code, while isActionSupported and
     * isActionEnabled answer true for every code.
     */
    public int performAction(int action) {
        if(action == applyCode) {
            applyChanges();
            return 1;
        } else if(action==removeCode){
            removeSelected();
            return 1;
        } else if(action==ActionPool.OBJECT_REFRESH) {
            reload();
            return 1;
        } else {
            return 0;
        }
    }


    public void addChangeListener(ChangeListener l) {}

    public void removeChangeListener(ChangeListener l) {}

    public boolean hasTopLevelMenu() {
        return false;
    }

    public JMenu getTopLevelMenu() {
        return null;
    }

    public boolean hasPopupMenu() {
        return false;
    }

    public JPopupMenu getPopupMenu() {
        return null;
    }

    public void refreshTable(){
        setSortColumn(-1);
    }

    public void addAccess(DatabaseObject object, String user, String privileges, boolean grantOption) {
        tableModel.addEntry(object, user, privileges, grantOption);
    }

    public void grantPermission(PermissionItem item) {
        tableModel.addRow(item);
    }

    public void revokePermission(PermissionItem item) {
        tableModel.removeEntry(item);
    }

    public Vector getSelectedItems() {
        // View rows are mapped to model rows through the sorter, and each model row may add
        // several items. If selected view rows 0 and 2 sit at model rows 5 and 1, the items of row
        // 5 come first. An empty selection gives an empty vector.
        int[] indices = table.getSelectedRows();
        Vector v = new Vector(5,3);
        TableSorter sorter = (TableSorter) table.getModel();
        indices = sorter.modelIndex(indices);
        for(int i = 0; i < indices.length; i++){
            v.addAll(tableModel.getRowItems(indices[i]));
        }
        return v;
    }

    public Vector refreshSelection() {
        if(tableModel==null) return null;
        table.setVisible(false);
        // Sorts with -1 and selects every row to collect all items, then clears the selection and
        // restores the earlier sort column; the table stays hidden meanwhile so the temporary
        // selection is never drawn.
        int sortColumn = tableModel.getSortColumn();
        refreshTable();
        if(table.getRowCount() > 0){
            table.selectAll();
        }
        Vector v = getSelectedItems();
        table.clearSelection();
        setSortColumn(sortColumn);
        table.setVisible(true);
        return v;
    }

    public void reload() {
        if(tableModel == null) return;
        new TableModelEvent(tableModel);
        /**
         * Selects the first row if the model has any rows.
         */
        if(tableModel.getRowCount() > 0){
            table.setRowSelectionInterval(0,0);
        }
        // The wait cursor goes on both the frame and the table, and both are later set to this
        // panel's cursor, not to the frame's earlier one.
        Cursor c = getCursor();
        JFrame frame = StudioApplication.getCurrentFrame();
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        table.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Reloads from the object the model reports, not from currentObject.
        tableModel.load(tableModel.getDatabaseObject().getAccessor(),
                        tableModel.getDatabaseObject());
        tableModel.refresh();
        sorter.resort();
        listTable.setData(null);

        table.setCursor(c);
        frame.setCursor(c);
    }

    public void documentClosed() {

    }

    public void applyChanges(){
        // Reloads only when the wizard returns true; a false result leaves the table as it is.
        if(com.alvino.permission.guiwizard.PermissionWizard.showDialog(tableModel)) reload();
    }

    public void removeSelected() {
        Vector vec = getSelectedItems();
        // An empty selection shows a message and stops before the wizard opens.
        if(vec.size() == 0){
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                          decode(""));
            return;
        }
        if(com.alvino.permission.guiwizard.PermissionEditWizard.showWizard(tableModel, vec)) {
            reload();
        }
    }

    public void removeFromList() {
        // Same flow as removeSelected, but for the rows selected in the list table.
        Vector vec = listTable.getSelectedItems();
        if(vec.size() == 0) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode(""));
            return;
        }
        if(com.alvino.permission.guiwizard.PermissionEditWizard.showWizard(tableModel, vec)) {
            reload();
        }
    }

    /**
     * Static accessors let other classes in this package reach the private list table, popup,
     * title label and buttons.
     */
    static PermissionTable getListTable(PermissionDocument p){
        return p.listTable;
    }

    static JPopupMenu getListPopup(PermissionDocument p){
        return p.listPopup;
    }

    /**
     * Any other name goes to Class.forName, and a class that cannot be found is rethrown as
     * NoClassDefFoundError with the same message, which is an Error and not a checked exception.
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

    static JLabel getTitleLabel(PermissionDocument p){
        return p.titleLabel;
    }

    static JButton getRemoveButton(PermissionDocument p){
        return p.removeButton;
    }

    static JButton getApplyButton(PermissionDocument p){
        return p.applyButton;
    }

    // Reverses the XOR masking of the embedded strings.
    private static String decode(String s){
        // Each character is XORed with a key that cycles through five values by position, so the
        // output keeps the input's length and applying decode twice gives back the input.
        char[] c = s.toCharArray();
        int i = 0;
        while (i < c.length) {
            int key;
            switch(i % 5){
                case 0: key = 9; break;
                case 1: key = 50; break;
                case 2: key = 74; break;
                case 3: key = 44; break;
                default: key = 77; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        return new String(c);
    }

}
