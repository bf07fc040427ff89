/*
 * Adjusts explorer popup menus for database objects and forwards popup selections and node changes
 * to the owning DbDiffModule. When a menu is built, it records the explorer on the module, drops
 * one matching item from database and database-folder menus, then appends a separator and a new
 * item for a fixed set of object types. Menu labels come from a static array filled once at class
 * load and read by index. Node changes open object properties only while a PropertiesManager is
 * the active document.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.PropertiesManager;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerListener;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

class ExplorerMenuListener implements ExplorerListener {
    private final DbDiffModule host;

    ExplorerMenuListener(DbDiffModule host) {
        this.host = host;
    }

    public void nodePopulating(StudioExplorer explorer, DefaultMutableTreeNode node) {
    }

    public void nodeExpanding(StudioExplorer explorer, DefaultMutableTreeNode node) {
    }

    public void nodeMenuBuilt(StudioExplorer explorer, DefaultMutableTreeNode node, JPopupMenu menu) {
        // Set before the type check, so the module holds the explorer of the latest built menu
        // even when nothing is added.
        host.explorer = explorer;
        Object nodeObject = explorer.getNodeObject(node);
        // Nodes whose object is not a DatabaseObject keep the menu exactly as built.
        if (!(nodeObject instanceof DatabaseObject)) {
            return;
        }
        DatabaseObject object = explorer.getNodeObject(node);
        // For a database and the databases folder remove the first item titled menuTexts[0]
        // together with a separator directly following it.
        if (object.getType() == DatabaseObject.DATABASE || object.getType() == DatabaseObject.FOLDER_DATABASES) {
            // Non-item components are skipped and the match ignores case; if nothing matches, the
            // loop runs off the end and the menu is unchanged. Example: [item A, item X,
            // separator, item B] with X matching removes index 1 twice, leaving [item A, item B].
            int index = 0;
            while (index < menu.getComponentCount()) {
                if (!(menu.getComponent(index) instanceof JMenuItem)) {
                    index++;
                    continue;
                }
                JMenuItem item = (JMenuItem) menu.getComponent(index);
                if (!item.getText().equalsIgnoreCase(menuTexts[0])) {
                    index++;
                    continue;
                }
                menu.remove(index);
                // The bounds check covers a match that was the last component, where nothing
                // follows it.
                if (index < menu.getComponentCount() && menu.getComponent(index) instanceof JPopupMenu.Separator) {
                    menu.remove(index);
                }
                break;
            }
        }
        // Only these fourteen type codes receive the added item; any other type returns here,
        // after the removal step has already run.
        int type = object.getType();
        if (type != 2 && type != 3 && type != 1 && type != 4 && type != 12 && type != 13
                && type != 102 && type != 108 && type != 101 && type != 103 && type != 104
                && type != 11 && type != 105 && type != 10) {
            return;
        }
        menu.addSeparator();
        JMenuItem item = menu.add(new MenuItemAction(this));
        // Servers get the label at menuTexts[2]; every other listed type gets menuTexts[1].
        if (object.getType() == DatabaseObject.SERVER) {
            item.setText(menuTexts[2]);
        } else {
            item.setText(menuTexts[1]);
        }
        item.setIcon(host.menuIcon);
        item.setMnemonic('C');
    }

    public void popupMenuItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action) {
        // Recorded again here so the module's explorer is set before handlePopupAction runs.
        host.explorer = explorer;
        host.handlePopupAction(explorer, node, action);
    }

    public void toolbarItemSelected(StudioExplorer explorer, DefaultMutableTreeNode node, StudioAction action) {
    }

    public void nodeChanged(StudioExplorer explorer, DefaultMutableTreeNode node) {
        // A null node is ignored, so properties open only for an actual node while a
        // PropertiesManager is active.
        if (host.studio.getActiveDocument() instanceof PropertiesManager) {
            if (node != null) {
                host.studio.invokeObjectProperties((StudioNode) node.getUserObject());
            }
        }
    }

    /**
     * Static accessor that lets other classes in the package reach this listener's module.
     */
    static DbDiffModule getHost(ExplorerMenuListener listener) {
        return listener.host;
    }

    //
    // ** Static data
    //
    private static String[] menuTexts;

    static {
        // Fills menuTexts once at class load: three strings are each XORed character by character
        // with a key picked by position mod 5 from 30, 88, 103, 75 and 118, e.g. position 7 gives
        // 7 % 5 = 2, key 103. Index 0 is the removed item's text, 1 the default label, 2 the
        // server label.
        int t;
        int sw;
        String s = "";
        String rez = "";
        char[] rt = s.toCharArray();

        for (t = 0, sw = 0x1e ^ 0xFF; t < rt.length; t++) {
            switch (t % 5) {
                case 0:
                    sw = 30;
                    break;
                case 1:
                    sw = 88;
                    break;
                case 2:
                    sw = 103;
                    break;
                case 3:
                    sw = 75;
                    break;
                default:
                    sw = 118;
                    break;
            }
            rt[t] = (char) (rt[t] ^ sw);
        }

        rez = String.valueOf(rt).intern();
        s = "";
        rt = s.toCharArray();

        for (t = 0, sw = 0x1e ^ 0xFF; t < rt.length; t++) {
            switch (t % 5) {
                case 0:
                    sw = 30;
                    break;
                case 1:
                    sw = 88;
                    break;
                case 2:
                    sw = 103;
                    break;
                case 3:
                    sw = 75;
                    break;
                default:
                    sw = 118;
                    break;
            }
            rt[t] = (char) (rt[t] ^ sw);
        }

        String itemText = String.valueOf(rt).intern();
        s = "";
        rt = s.toCharArray();

        for (t = 0, sw = 0x1e ^ 0xFF; t < rt.length; t++) {
            switch (t % 5) {
                case 0:
                    sw = 30;
                    break;
                case 1:
                    sw = 88;
                    break;
                case 2:
                    sw = 103;
                    break;
                case 3:
                    sw = 75;
                    break;
                default:
                    sw = 118;
                    break;
            }
            rt[t] = (char) (rt[t] ^ sw);
        }

        menuTexts = new String[]{
                rez,
                itemText,
                String.valueOf(rt).intern(),
        };
    }
}
