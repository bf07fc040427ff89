/*
 * A Table Editor extension that shows a PermissionDocument for the table being edited. The host
 * passes table metadata through setMetaData, which moves the save listener onto the new metadata.
 * load and the shown/hidden callbacks keep a loaded flag, and tableId caches the ID last loaded so
 * that load skips a table already on screen. A table save goes through TableSaveListener and
 * reset, which clear that cache and reload while loaded. invokeMethod is a numbered entry point:
 * it builds a standalone permission panel with a popup menu, opens a node document, or works on
 * application properties.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataChangeListener;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataException;
import com.alvino.ifxstudio.api.tableeditor.TETabComponent;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Cursor;
import java.awt.event.ComponentEvent;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Extension that displays and edites permissions for server objects<br>
 * in the Table Editor.<br>
 *
 * @hidden
 */
public class PermissionLibrary implements ExtensionLibrary {
    /**
     * Metadata of the table being edited. It is null until the first setMetaData, and load
     * dereferences it, so setMetaData must come first.
     */
    TETableMetaData metaData;
    /**
     * Set by load and onShown and cleared by onHidden; it decides whether a metadata change or a
     * save reloads the panel at once.
     */
    boolean loaded = false;
    /**
     * ID of the table last loaded. load reloads whenever it differs from the current table's ID,
     * and reset overwrites it with -99 to force that.
     */
    int tableId = -11;
    PermissionDocument panel = new PermissionDocument();
    Icon icon = ModuleIconLoader.loadIcon(decode(""));
    TEMetaDataChangeListener metaDataListener = new TableSaveListener(this);

    public PermissionLibrary() {
        panel.addComponentListener(new ComponentVisibilityAdapter(this));
    }

    /**
     * Resets the library when the table is saved
     *
     */
    private void reset() {

        // The cached ID is invalidated first, so load rereads permissions even though the table ID
        // has not changed. Load errors are dropped here.
        tableId = -99;
        if (loaded) {
            try {
                load();
            } catch (Exception e) {
            }
        }
    }

    private void openObjectEditor() {
        StudioApplication.getCurrentWorkspace().invokeObjectEditor(metaData.getTable(), 1450);
    }

    public TETabComponent[] getTabComponents() {
        return null;
    }

    public JComponent getComponent() {
        return panel;
    }

    public String getTitle() {
        return decode("");
    }

    public void load() {
        loaded = true;
        // A table that is already shown is not reloaded. tableId is updated only after a
        // successful load, so after a failure the next call tries again.
        if (tableId != metaData.getTable().getID()) {
            try {
                loadPanel();
            } catch (Exception e) {
                NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
                return;
            }
            tableId = metaData.getTable().getID();
        }
    }

    private void loadPanel() throws Exception {
        // The panel must already have a parent. The parent's cursor is saved before the wait
        // cursor is set, so both the success and failure paths restore it and pop the status text
        // pushed below.
        Cursor cursor = panel.getParent().getCursor();
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        workspace.pushStatusText(decode(""), true);
        try {
            panel.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            panel.loadObject(metaData.getTable(), 0);
        } catch (Exception e) {
            panel.getParent().setCursor(cursor);
            workspace.popStatusText();
            throw e;
        }
        panel.getParent().setCursor(cursor);
        workspace.popStatusText();
    }

    public void setMetaData(TETableMetaData meta) {
        if (metaData != null) {
            // Same table ID as before: the existing listener registration and the loaded panel are
            // kept.
            if (metaData.getTable().getID() == meta.getTable().getID()) {
                return;
            }
            // The listener moves to the new metadata, so saves of the old table no longer reset
            // this library.
            metaData.removeTEMetaDataChangeListener(metaDataListener);
        }
        metaData = meta;
        metaData.addTEMetaDataChangeListener(metaDataListener);
        // Reloads at once only while loaded. tableId is left as is here, so the next load call
        // compares it against the new table.
        if (loaded) {
            try {
                loadPanel();
            } catch (Exception e) {
                NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
                return;
            }
        }
    }

    void onShown(ComponentEvent e) {
        loaded = true;
    }

    void onHidden(ComponentEvent e) {
        loaded = false;
    }

    public void dispose() {
    }

    public String getLibraryID() {
        return decode("");
    }

    /**
     * For id 0, args[0] must be a StudioNode and root a TETableMetaData, and the new panel is
     * returned. For id 1, the node document is opened and an empty string returned. For id 11,
     * TRUE or FALSE is returned depending on whether the property steps finish. Any other id
     * returns an empty string.
     */
    public Object invokeMethod(int id, Object args[], Object root) {
        switch (id) {
            case 0:
                PermissionDocument permPanel = new PermissionDocument();
                // trackingEnabled is static, so setting it affects every PermissionDocument, not
                // only the one built here.
                PermissionDocument.trackingEnabled = true;
                permPanel.rowRenderer.highlightSelected = true;

                JPopupMenu popup = new JPopupMenu();
                // Each menu item gets a listener that routes to this same panel's apply, remove or
                // refresh action code.
                popup.add(permPanel.applyAction.toMenuItem()).addActionListener(new FirstMenuActionListener(this, permPanel));
                popup.add(permPanel.removeAction.toMenuItem()).addActionListener(new SecondMenuActionListener(this, permPanel));
                popup.add(permPanel.refreshAction.toMenuItem()).addActionListener(new ThirdMenuActionListener(this, permPanel));

                permPanel.setTablePopup(popup);

                permPanel.loadObject(((StudioNode) args[0]), 0);
                String[] titles = permPanel.tableModel.getTitles();
                StringBuffer sb = new StringBuffer();
                // Titles are joined with no separator; for example {"A","B"} gives "AB".
                for (int i = 0; i < titles.length; i++) {
                    sb.append(titles[i]);
                }
                // Both properties are set with false as the last argument. A TEMetaDataException
                // is ignored, and the panel is still returned.
                try {
                    ((TETableMetaData) root).setProperty(decode(""), permPanel, false);
                    ((TETableMetaData) root).setProperty(decode(""), sb.toString(), false);
                } catch (TEMetaDataException tmde) {
                }
                return permPanel;
            case 1:
                PermissionUtils.openNodeDocument(((StudioNode) args[0]));
                return "";
            case 11:
                PermissionModule mod = PermissionModule.instance;
                try {
                    // Maps this module to null in the loaded-documents map. Any exception,
                    // including a null map or a null action, yields FALSE.
                    Map loadedDocs = (Map) StudioApplication.getProperty(decode(""));
                    loadedDocs.get(mod);
                    loadedDocs.put(mod, null);
                    StudioAction action = (StudioAction) StudioApplication.getProperty(decode("") + mod.toString());
                    int i = 0;
                    action.getCode();
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
        }
        return "";
    }

    /**
     * Resets and redisplays the table editor panel
     */
    static void resetOnSave(PermissionLibrary lib) {
        // Static bridge so that TableSaveListener can reach the private reset.
        lib.reset();
    }

    /**
     * Returns a copy of dec with each char XORed by a key chosen from its index modulo 5.
     */
    private static String decode(String dec) {
        char[] tmp;
        char[] chars = dec.toCharArray();
        for (int n = 0, i = 0, l = chars.length; i < 1 || n < l; ) {
            if (i >= l) {
                return new String(chars);
            } else {
                tmp = chars;
                n = i;
            }
            while (true) {
                char ch = tmp[n];
                int k = 67;
                switch (i % 5) {
                    case 0:
                        k = 6;
                        break;
                    case 1:
                        k = 83;
                        break;
                    case 2:
                        k = 44;
                        break;
                    case 3:
                        k = 127;
                }
                tmp[n] = (char) (ch ^ k);
                ++i;
                if (l != 0)
                    break;
                tmp = chars;
                n = l;
            }
        }
        return new String(chars);
    }
}
