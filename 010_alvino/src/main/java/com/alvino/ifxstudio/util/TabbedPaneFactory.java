/*
 * Builds one JTabbedPane and holds the settings its mouse handling checks. A popup trigger over a
 * tab opens a menu with the close action, but only when the menu and closing are enabled and an
 * action is set. Drag state (flag and index) is kept here and handed to the drag listeners this
 * factory is given to; isDragging reports a drag only while placement is enabled. The static
 * helpers work on any JTabbedPane: a client property marks panes whose titles may be edited, and
 * tab colors are passed on only to SSJETabPane instances.
 */
package com.alvino.ifxstudio.util;

import com.alvino.global.TabColorProvider;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * Makes the tabbed panes of the studio: tabs that can be dragged to another
 * place, closed from their popup menu, and whose titles may be edited.
 */
public class TabbedPaneFactory {

    /**
     * The class name serves as the key of the client property.
     */
    private static final String EDITING_ALLOWED = TabbedPaneFactory.class.getName();

    final JTabbedPane tabbedPane = new JTabbedPane();
    private boolean dragging;
    /**
     * Starts at -1.
     */
    private int dragIndex = -1;
    private boolean placementEnabled;
    private boolean closingEnabled;
    private boolean menuEnabled;
    private int designStyle;
    private Action tabCloseAction;
    private String[] tabKeys;

    public TabbedPaneFactory() {
        tabbedPane.addMouseMotionListener(new TabDragListener(this));
        tabbedPane.addMouseListener(new TabDragReleaseListener(this));
        tabbedPane.addMouseListener(new MouseAdapter() {
            // The popup trigger comes on press on some platforms and on release on others, so both
            // are checked.
            public void mousePressed(MouseEvent e) {
                showMenu(e);
            }

            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
    }

    /**
     * Offers the close action on the tab under the mouse.
     */
    private void showMenu(MouseEvent e) {
        if (!e.isPopupTrigger() || !menuEnabled || !closingEnabled || tabCloseAction == null) {
            return;
        }
        // Asks the pane's UI which tab lies under the mouse; -1 means none, and then no menu is
        // shown.
        int index = tabbedPane.getUI().tabForCoordinate(tabbedPane, e.getX(), e.getY());
        if (index >= 0) {
            // Selects the tab under the mouse before the menu appears over it.
            tabbedPane.setSelectedIndex(index);
            JPopupMenu menu = new JPopupMenu();
            menu.add(tabCloseAction);
            menu.show(tabbedPane, e.getX(), e.getY());
        }
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public void setPlacementEnabled(boolean enabled) {
        placementEnabled = enabled;
    }

    public void setClosingEnabled(boolean enabled) {
        closingEnabled = enabled;
    }

    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
    }

    public void setWrapEnabled(boolean enabled) {
        // Wrapping puts the tabs on several rows; otherwise they stay on one row that scrolls.
        tabbedPane.setTabLayoutPolicy(enabled ? JTabbedPane.WRAP_TAB_LAYOUT : JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    public void setDesignStyle(int style) {
        designStyle = style;
    }

    public void setTabCloseAction(Action action) {
        tabCloseAction = action;
    }

    public void setTabKeys(String[] keys) {
        tabKeys = keys;
    }

    boolean isDragging() {
        // A drag counts only while placement is enabled, whatever the flag says.
        return placementEnabled && dragging;
    }

    void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    int getDragIndex() {
        return dragIndex;
    }

    void setDragIndex(int index) {
        dragIndex = index;
    }

    public static boolean isTabEditingAllowed(JTabbedPane pane) {
        // False when the property was never set.
        return Boolean.TRUE.equals(pane.getClientProperty(EDITING_ALLOWED));
    }

    public static void setTabEditingAllowed(JTabbedPane pane, boolean allowed) {
        pane.putClientProperty(EDITING_ALLOWED, Boolean.valueOf(allowed));
    }

    public static void setTabColorProvider(JTabbedPane pane, TabColorProvider provider) {
        // Other panes are left unchanged.
        if (pane instanceof SSJETabPane) {
            ((SSJETabPane) pane).setTabColorProvider(provider);
        }
    }

    /**
     * Lets the user retitle the selected tab.
     */
    public static void startTabEditing(JTabbedPane pane, int pos) {
        int index = pane.getSelectedIndex();
        if (index < 0) {
            return;
        }
        // The input dialog starts with the current title; Cancel returns null and leaves the title
        // as it was.
        String title = JOptionPane.showInputDialog(pane, null, pane.getTitleAt(index));
        if (title != null) {
            pane.setTitleAt(index, title);
        }
    }

    public static void setTabPlacementPolicy(JTabbedPane pane, int side) {
        pane.setTabPlacement(side);
    }

    public static void install(PropertyChangeListener listener, JComponent c) {
        c.addPropertyChangeListener(listener);
    }
}
