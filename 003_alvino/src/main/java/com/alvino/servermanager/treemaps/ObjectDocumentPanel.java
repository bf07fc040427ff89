/*
 * Shows a database object's space usage as a treemap in a tab document. loadNode checks the node,
 * sets the title and header, and registers the object's accessor in an application-wide map. It
 * then starts a DbSpaceOpener thread so the caller is not blocked while the map loads. As the
 * ProgressController, the panel receives progress callbacks on that worker thread and queues most
 * of the UI updates onto the Swing event thread. The refresh action starts a ReloadThread, but
 * only once the panel is marked loaded. Closing asks for confirmation while StandardTreeInfo
 * reports the map as modified. The package-level static accessors near the end let other classes
 * in this package read and set the private model, tree map and scroll pane.
 */
package com.alvino.servermanager.treemaps;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.servermanager.ServerManagerModule;
import com.alvino.servermanager.IconLoader2;
import com.alvino.treemap.dbspace.DbSpaceTreeMap;
import com.alvino.treemap.dbspace.DbSpaceTreeModel;
import com.alvino.treemap.dbspace.DbSpaceTreeSource;
import com.alvino.treemap.standard.StandardTreeInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Provides a tab based document interface in the application for database
 * objects which can be mapped to a treemap.
 *
 */
public class ObjectDocumentPanel extends PanelDocument implements ProgressController {

    /**
     * Mode codes 1 to 4. getModeName turns a code into a display name and getModeCode turns a name
     * back into a code. Unknown codes or names fall back to MODE_3.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    /**
     * Each entry is decoded once, at class load, by _xorChars and then _buildString. Titles,
     * dialog texts and property keys are all read by index, so the order of the entries must stay
     * the same.
     */
    private static String[] _strings = {_buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")),
        _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars("")), _buildString(_xorChars(""))};
    public static final Icon icon = IconLoader2.getIcon(_buildString(_xorChars("")));
    public static final Icon treeIcon = IconLoader2.getIcon(_buildString(_xorChars("")));

    /**
     * Codes are allocated from ActionPool when the class loads. isActionEnabled, isActionSupported
     * and performAction test action codes against these values.
     */
    public static final int refreshCode = ActionPool.newCode(_buildString(_xorChars("")));
    public static final int collapseCode = ActionPool.newCode(_buildString(_xorChars("")));
    public static final int ACTION_DEFAULT = refreshCode;
    public static final StudioAction refreshAction
            = new StudioAction(refreshCode, _strings[14], _strings[16], "", IconLoader.getIcon(_strings[13]), (KeyStroke) null);
    public static final StudioAction collapseAction
            = new StudioAction(collapseCode, _strings[17], _strings[15], "", IconLoader.getIcon(_strings[12]), (KeyStroke) null);

    private DatabaseObject databaseObject;
    GridBagLayout panelLayout = new GridBagLayout();
    JPanel contentPanel = new JPanel();
    PropertiesHeader header = new PropertiesHeader();
    private String title;
    GridBagLayout contentLayout = new GridBagLayout();
    private DbSpaceTreeMap treeMap;
    HashMap nodeMap = new HashMap();
    HashMap cellMap = new HashMap();
    JProgressBar progressBar = new JProgressBar();
    JLabel progressLabel = new JLabel();
    private DbSpaceTreeModel treeMapModel;
    /**
     * loaded decides whether refresh does anything and what hasPendingChanges reports. busy is
     * cleared by loadNode and set again when setLoaded(false) resets the panel.
     */
    private boolean loaded = false;
    private boolean busy = false;
    private JScrollPane scrollPane;

    /**
     * Any failure while building the layout is printed and swallowed, so the panel is still
     * constructed, possibly incomplete.
     */
    public ObjectDocumentPanel() {
        super();
        try {

            buildLayout();

            setMinimumSize(new Dimension(700, 25));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Icon getIcon(int iconsize) {
        return icon;
    }

    public String getMenuTitle() {
        return this.getTabTitle();
    }

    /**
     * The modified flag is looked up in StandardTreeInfo by the model's space and index name.
     * Answering yes clears that flag and lets the close go on. Any other answer throws before
     * super.documentClosing runs. forceClose does not skip the prompt.
     */
    public void documentClosing(boolean forceClose) throws DocumentCloseAbortedException {
        DbSpaceTreeModel model = treeMap.getModel();
        boolean result = !StandardTreeInfo.get(model.getSpace(),
                model.getIndexName()).isModified();
        if (!result) {
            int confirm = NarrowOptionPane.showConfirmDialog(this, _strings[11],
                    _strings[10], JOptionPane.YES_NO_OPTION);
            if (confirm == JOptionPane.YES_OPTION) {
                StandardTreeInfo.get(model.getSpace(),
                        model.getIndexName()).setModified(false);
                result = true;
            }
        }
        if (!result) {
            throw new DocumentCloseAbortedException();
        }
        super.documentClosing(forceClose);
    }

    public StudioNode getNode() {
        return databaseObject;
    }

    public String getTooltip() {
        return _strings[9] + getTabTitle();
    }

    public String getTabTitle() {
        // title stays null until loadNode builds one, so a fallback caption is shown before the
        // first load.
        if (title == null) {
            return _strings[4];
        }
        return title;
    }

    /**
     * Enabled and supported give the same answer: the three ActionPool codes listed here plus this
     * panel's own refresh and collapse codes.
     */
    public boolean isActionEnabled(int actionCode) {
        switch (actionCode) {
            case ActionPool.OBJECT_REFRESH:
            case ActionPool.FILE_SAVE_AS:
            case ActionPool.FILE_PRINT:
                return true;
            default:
                return actionCode == collapseCode || actionCode == refreshCode;
        }
    }

    public boolean isActionSupported(int actionCode) {
        switch (actionCode) {
            case ActionPool.OBJECT_REFRESH:
            case ActionPool.FILE_SAVE_AS:
            case ActionPool.FILE_PRINT:
                return true;
            default:
                return actionCode == collapseCode || actionCode == refreshCode;
        }

    }

    public void loadObject(StudioNode node, int actionCode) {
        loadNode(node, actionCode, true);
    }

    public void loadNode(StudioNode node, int actionCode, boolean switchTo) {
        // A node that is not a DatabaseObject is ignored without any message, and the panel keeps
        // its previous object.
        if (!(node instanceof DatabaseObject)) {
            return;
        }
        setBusy(false);
        this.databaseObject = (DatabaseObject) node;

        // The title is the object's caption, then the separator in _strings[6], then the name of
        // the server its session is connected to.
        title = new StringBuffer().append(databaseObject.getCaption()).append(_strings[6]).append(databaseObject.getAccessor().getSession().getServerName()).toString();
        header.setFromNode(node);
        Map properties = (Map) StudioApplication.getProperty(_strings[8]);
        // If the shared property map is missing, or no action is registered under the key, the
        // exception ends the load here. By then databaseObject, title and header have already been
        // switched to the new node.
        try {
            properties.put(ServerManagerModule.instance, this.databaseObject.getAccessor());
            StudioAction action = (StudioAction) StudioApplication.getProperty(_strings[7] + ServerManagerModule.instance.toString());
            // fails when no action is registered for the module
            action.getCode();
        } catch (Exception ex) {
            return;
        }
        SSLogger.getLogger(this).debug(_strings[5] + node.getCaption());

        // Loading runs on its own thread, and progress comes back through the ProgressController
        // methods below.
        new Thread(new DbSpaceOpener(this, actionCode, switchTo, node)).start();

    }

    public void setHeaderVisible(boolean visible) {
        header.setVisible(visible);
    }

    /**
     * getAccessor reads databaseObject, so this must only be called after loadNode has assigned an
     * object.
     */
    public void setTreeMapModel(DbSpaceTreeModel model) {
        treeMap.setModel(model);
        treeMap.setAccessor(getAccessor());
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean hasPendingChanges() {
        if (this.databaseObject == null) {
            return false;
        }
        // Once an object is set, the loaded flag is reported directly as "pending changes".
        return loaded;
    }

    /**
     * setLoaded(true) only records the state. setLoaded(false) also hides the progress widgets,
     * clears the treemap and marks the panel busy. The progress and status resets are queued with
     * invokeLater, so they take effect after the current event finishes.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        if (this.loaded) {
            return;
        }

        progressBar.setVisible(false);
        progressLabel.setVisible(false);
        this.setProgress(0);
        this.setProgressStatus("");
        treeMap.removeAll();
        setBusy(true);

    }

    private DatabaseAccessor getAccessor() {
        return databaseObject.getAccessor();
    }

    /**
     * Refresh does nothing until the panel is loaded. Collapse calls collapse(0) on the treemap.
     * The method returns 1 whichever action code it is given.
     */
    public int performAction(int actionCode) {
        if (actionCode == ObjectDocumentPanel.refreshCode) {
            if (loaded) {
                try {
                    new ReloadThread(this).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } else if (actionCode == ObjectDocumentPanel.collapseCode) {
            treeMap.collapse(0);
        }
        return 1;
    }

    /**
     * The panel has two rows: the header (fixed height) and the content panel, which takes all
     * extra space. Inside the content panel, the rows from top to bottom are the progress label,
     * the progress bar, the legend scroll pane and the scrollable treemap. Only the treemap row
     * grows vertically.
     */
    private void buildLayout() throws Exception {
        this.setLayout(panelLayout);
        this.contentPanel.setLayout(contentLayout);
        this.add(header, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(contentPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        treeMap = new DbSpaceTreeMap(new DbSpaceTreeSource(null, this), this);
        scrollPane = new JScrollPane(treeMap.getView(), JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The viewport and the scroll pane both take the legend view's background colour, so the
        // legend area shows no contrasting strip.
        scrollPane.getViewport().setBackground(new Color(treeMap.getView().getBackground().getRGB()));
        scrollPane.setBackground(new Color(treeMap.getView().getBackground().getRGB()));
        // The legend height depends on the font scale. A scale of 1.0 gives 75, 1.5 gives 85 and
        // 2.0 gives 100. A scale of exactly 1.7 is not above 1.7, so it gives 85.
        int _scrollHeight = GUIDefaults.getFontScaleFactor() > 1f
                ? GUIDefaults.getFontScaleFactor() > 1.7 ? 100 : 85
                : 75;
        scrollPane.setPreferredSize(new Dimension(200, _scrollHeight));
        scrollPane.setMinimumSize(new Dimension(200, _scrollHeight));
        scrollPane.setBorder(null);
        // The legend starts hidden. The scroll pane is exposed through getScrollPaneOf so it can
        // be shown later.
        scrollPane.setVisible(false);
        contentPanel.add(scrollPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        contentPanel.add(new JScrollPane(treeMap, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        contentPanel.add(progressLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Like setProgress, setProgressStatus and processComplete, this only queues a Runnable onto
     * the event thread, so it can be called from the loader thread.
     */
    public synchronized void refreshPanel() {
        SwingUtilities.invokeLater(new RefreshRunnable(this));
    }

    public synchronized void setProgressLimit(int limit) {
        // Unlike the other progress methods, this one changes the bar directly on the calling
        // thread.
        progressBar.setMaximum(limit);
        progressBar.setVisible(true);
    }

    public synchronized void setProgress(int progress) {
        SwingUtilities.invokeLater(new ProgressUpdate(this, progress));
    }

    public synchronized void setProgressStatus(Object message) {
        SwingUtilities.invokeLater(new StatusUpdate(this, message));
    }

    public synchronized void processComplete() {
        SwingUtilities.invokeLater(new CompleteUpdate(this));
    }

    /**
     * Always answers false, so a load started through this controller cannot be cancelled.
     */
    public synchronized boolean cancelRequested() {
        return false;
    }

    public static String getModeName(int mode) {
        // MODE_3 and unknown codes both map to _strings[0]. For example, getModeName(99) returns
        // the same name as getModeName(3), and getModeCode turns that name back into 3.
        switch (mode) {
            case MODE_1:
                return _strings[1];
            case MODE_2:
                return _strings[2];
            case MODE_3:
                return _strings[0];
            case MODE_4:
                return _strings[3];
            default:
                return _strings[0];
        }
    }

    public static int getModeCode(String name) {
        if (_strings[1].equals(name)) {
            return MODE_1;
        }
        if (_strings[2].equals(name)) {
            return MODE_2;
        }
        if (_strings[0].equals(name)) {
            return MODE_3;
        }
        if (_strings[3].equals(name)) {
            return MODE_4;
        }
        // A name matching none of the four mode names falls back to MODE_3.
        return MODE_3;

    }

    public StudioAction[] getSupportedActions() {
        return new StudioAction[]{refreshAction, collapseAction};
    }

    public DbSpaceTreeMap getTreeMap() {
        return treeMap;
    }

    /**
     * These package-level static accessors give other classes in this package access to this
     * instance's private state.
     */
    static DatabaseObject getDatabaseObject(ObjectDocumentPanel In) {
        return In.databaseObject;
    }

    /**
     * The model is both stored and returned, so the assignment can be used inside an expression.
     */
    static DbSpaceTreeModel assignTreeMapModel(ObjectDocumentPanel In, DbSpaceTreeModel Out) {
        In.treeMapModel = Out;
        return Out;
    }

    static DatabaseAccessor getAccessorOf(ObjectDocumentPanel In) {
        return In.getAccessor();
    }

    static DbSpaceTreeModel getTreeMapModel(ObjectDocumentPanel In) {
        return In.treeMapModel;
    }

    static DbSpaceTreeMap getTreeMapOf(ObjectDocumentPanel In) {
        return In.treeMap;
    }

    /**
     * Returns the legend view, which is the component shown in the hidden scroll pane built in
     * buildLayout.
     */
    static DbSpaceTreeMap.Legend getTreeMapView(ObjectDocumentPanel In) {
        return In.treeMap.getView();
    }

    static JScrollPane getScrollPaneOf(ObjectDocumentPanel In) {
        return In.scrollPane;
    }

    // single-character strings get their first character XORed with a fixed value
    private static char[] _xorChars(String str) {
        // Works on the fresh array from toCharArray. Its result always goes on to _buildString, so
        // a one-character string has its only character XORed twice: once here and once there.
        char[] _c = str.toCharArray();
        if (_c.length == 1) {
            _c[0] ^= 0x19;
        }
        return _c;
    }

    // XOR each character with a rotating five-value key
    private static String _buildString(char[] c) {
        // Changes the given array in place. The key position is idx % 5, so index 7 uses the same
        // key as index 2. Interning makes equal results share one String instance.
        int i = 0, idx = 0;
        while (idx < c.length) {
            switch (idx % 5) {
                case 0:
                    i = 56;
                    break;
                case 1:
                    i = 84;
                    break;
                case 2:
                    i = 17;
                    break;
                case 3:
                    i = 125;
                    break;
                default:
                    i = 25;
                    break;
            }
            c[idx] ^= i;
            idx++;
        }
        return new String(c).intern();
    }
}
