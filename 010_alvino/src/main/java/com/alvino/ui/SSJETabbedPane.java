/*
 * A Swing tabbed pane whose tab headers are replaced by panels holding a title label and a close
 * cross, with registered listeners able to veto a close. Adding a tab goes through
 * installTabComponent, which puts a ClosableHeader at the tab's index; setTitleAt, setIconAt and
 * setToolTipTextAt then push their values into that header, so they cast getTabComponentAt to
 * ClosableHeader. Mouse events on the label and cross are moved into the coordinates of their
 * third ancestor and re-dispatched there, so that selecting and dragging tabs still work. A
 * selection change hides every cross and then shows the one on the selected tab, if
 * getTabClosebleStatus allows its title; closing asks fireTabClosing before removing.
 */
package com.alvino.ui;

import com.alvino.ifxstudio.util.SSJETabClosingListener;
import com.alvino.ifxstudio.util.SSJETabPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class SSJETabbedPane extends SSJETabPane {
    /**
     * The close icons are shared by all panes and loaded once in the static block; any left null
     * give installIcons no image, so the cross shows nothing.
     */
    public static Icon close_icon;
    public static Icon close_icon_over;
    public static Icon close_icon_pressed;
    /**
     * Sizes the cross: its preferred size is 19 by 16 pixels (ICON_DIMENSION + 3 wide).
     */
    public static int ICON_DIMENSION = 16;
    /**
     * A HashSet, so a listener added twice is asked only once, and the order in which
     * fireTabClosing asks listeners is not defined.
     */
    private Collection<SSJETabClosingListener> tabClosingListeners = new HashSet<SSJETabClosingListener>();

    static {
        try {

            // Any exception while loading is swallowed, and the icons not yet assigned stay null.
            close_icon = createIcon("tab-close.png");
            close_icon_over = createIcon("tab-close-over.png");
            close_icon_pressed = createIcon("tab-close-pressed.png");
        } catch (Exception e) {
        }
    }

    /**
     * The tooltip is kept on the header's label, not on the pane; an empty string is turned into
     * null, which clears the tooltip.
     */
    public void setToolTipTextAt(int index, String toolTipText) {
        if (index == -1 || !testJavaVersion())
            return;

        ClosableHeader at = (ClosableHeader) getTabComponentAt(index);
        if ("".equals(toolTipText)) toolTipText = null;
        at.setToolTip(toolTipText);
    }

    /**
     * Reads the tooltip back from the header's label, matching where setToolTipTextAt stores it.
     */
    public String getToolTipTextAt(int index) {
        if (index == -1 || !testJavaVersion())
            return null;
        ClosableHeader at = (ClosableHeader) getTabComponentAt(index);
        return at.getToolTipText();
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * indexOfComponent gives -1 for a component not in the pane, and closeTab(int) ignores -1.
     */
    public void closeTab(Component component) {
        int index = indexOfComponent(component);

        closeTab(index);

    }

    public void closeTab() {
        closeTab(getSelectedIndex());
    }

    /**
     * Keeps the same tab selected after a removal. If a tab after the selected one closes, the
     * index is unchanged and only reselected to refresh the crosses; if one before it closes, the
     * index moves down by one (selected 3, close 1: the old tab 3 is now 2, so 2 is selected).
     * Closing the selected tab itself leaves the new selection to the base class's remove.
     */
    public void closeTab(int index) {
        int currindex = getSelectedIndex();
        if (index != -1) {
            if (fireTabClosing(index)) {
                remove(index);
                if (index > currindex) {
                    setSelectedIndex(currindex);
                } else if (index < currindex) {
                    setSelectedIndex(currindex - 1);
                }
            }
        }
    }

    /**
     * Compares tab components (the headers, not the tab contents) by identity. It returns the last
     * match or -1, and lets a header or cross find its current index, which changes as other tabs
     * come and go.
     */
    public int findPosition(Component c) {
        int index = -1;
        SSJETabbedPane tab = this;
        int i = 0;
        for (i = 0; i < tab.getTabCount(); i++) {
            Component at = tab.getTabComponentAt(i);
            if (at == c) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the live set, so changes made through it affect fireTabClosing.
     */
    public Collection getTabClosingListeners() {
        return tabClosingListeners;
    }

    public void addTabClosingListener(SSJETabClosingListener listener) {
        tabClosingListeners.add(listener);
    }

    public void removeTabClosingListener(SSJETabClosingListener listener) {
        tabClosingListeners.remove(listener);
    }

    /**
     * Closing is allowed only if getTabClosebleStatus accepts the tab's title and every listener's
     * allowToClose returns true; the first veto ends the loop.
     */
    public boolean fireTabClosing(int index) {
        if (!getTabClosebleStatus(getTitleAt(index))) {
            return false;
        }
        Iterator it = tabClosingListeners.iterator();
        while (it.hasNext()) {
            SSJETabClosingListener tabClosingListener = (SSJETabClosingListener) it.next();
            if (!tabClosingListener.allowToClose(this, index)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The label fills the centre and the cross sits on the east side, with OFFSET pixels of empty
     * border on the left and right.
     */
    class ClosableHeader extends JPanel {
        final static int OFFSET = 8;
        JLabel label;
        CrossIcon cross;


        ClosableHeader() {
            super();

            label = new ClosableLabel();
            cross = new CrossIcon();

            setBorder(BorderFactory.createEmptyBorder(1, OFFSET, 1, OFFSET));
            setLayout(new BorderLayout());
            add(label);
            add(cross, BorderLayout.EAST);

            // Show the close cross while hovering over an unselected tab
            label.addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    if (getSelectedIndex() != findPosition(ClosableHeader.this)) {
                        cross.setEnableClose(true);
                        cross.repaintParent();

                    }
                }

                // The cross is hidden again only on unselected tabs; the selected tab's cross
                // stays on, as setSelectedIndex set it.
                public void mouseExited(MouseEvent e) {
                    if (getSelectedIndex() != findPosition(ClosableHeader.this)) {
                        cross.setEnableClose(false);
                        cross.repaintParent();

                    }

                }

            });
            // Adding a motion listener, even an empty one, makes AWT deliver motion events, so the
            // processMouseMotionEvent overrides of the label and cross receive them and forward
            // them.
            label.addMouseMotionListener(new MouseAdapter() {
            });
            cross.addMouseMotionListener(new MouseAdapter() {
            });
        }

        public String getToolTipText() {
            return label.getToolTipText();
        }

        public void paint(Graphics g) {
            super.paint(g);
        }

        public void setTitle(String text) {
            label.setText(text);
        }

        public void setIcon(Icon icon) {
            label.setIcon(icon);
        }

        /**
         * Paints only the children and skips the panel's own background fill, so the tab painted
         * beneath shows through.
         */
        protected void paintComponent(Graphics g) {

            super.paintChildren(g);

        }

        public void setEnableClose(boolean enableClose) {
            cross.setEnableClose(enableClose);
        }

        /**
         * When the tab is not closable, the right border drops to 0 and the cross is hidden, so no
         * empty gap follows the title.
         */
        public void setTabClosable(boolean enableClose) {
            setBorder(BorderFactory.createEmptyBorder(1, OFFSET, 1, enableClose ? OFFSET : 0));
            cross.setVisible(enableClose);
            cross.setTabClosable(enableClose);
            invalidate();
        }

        /**
         * Registers the label with the shared ToolTipManager on every call before the text is set.
         */
        public void setToolTip(String toolTipText) {
            ToolTipManager.sharedInstance().registerComponent(label);
            label.setToolTipText(toolTipText);

        }

        /**
         * Adds OFFSET (8 pixels) to a width that already includes both side borders.
         */
        public Dimension getPreferredSize() {
            Dimension preferredSize = super.getPreferredSize();
            return new Dimension(preferredSize.width + OFFSET,
                    preferredSize.height);
        }

        /**
         * Replaces the x chosen by the layout. The first tab starts at 2. A tab whose previous
         * header lies more than 5 pixels above or below it starts a new row at 2 with delta 1;
         * otherwise it starts at the previous header's right edge. The selected tab is moved down
         * one pixel, and moved back up one if the selected header is on another row. Bounds are
         * left unset while the header is not in the pane or the previous header is missing.
         */
        public void setBounds(int x, int y, int width, int height) {
            int index = findPosition(this);
            if (index < 0) return;
            int xOffset = 0;
            int delta = 0;
            if (index == 0) {
                xOffset += 2;
            } else {
                Component at = getTabComponentAt(index - 1);
                if (at == null) return;
                if (Math.abs(at.getY() - y) > 5) {
                    xOffset = 2;
                    delta = 1;
                } else {
                    xOffset = at.getX() + at.getWidth();
                }
            }
            if (index == getSelectedIndex())
                y++;

            if (getSelectedIndex() != -1) {
                Component at = null;
                at = getTabComponentAt(getSelectedIndex());
                if (at != null) {
                    if (Math.abs(at.getY() - y) > 5) {
                        y--;
                    }
                }
            }

            // Example: x 50, xOffset 48, width 80, delta 0 gives bounds starting at 48 with width
            // 84, twice the 2-pixel shift added.
            super.setBounds(xOffset + delta, y, width + 2 * (x - xOffset) - delta, height);

        }

    }

    /**
     * A JLabel whose constructors only pass their arguments to the JLabel constructors.
     */
    static class TransferableLabel extends JLabel {

        TransferableLabel(String text, Icon icon, int horizontalAlignment) {
            super(text, icon, horizontalAlignment);
        }

        TransferableLabel(String text, int horizontalAlignment) {
            super(text, horizontalAlignment);
        }

        TransferableLabel(String text) {
            super(text);
        }

        TransferableLabel(Icon image, int horizontalAlignment) {
            super(image, horizontalAlignment);
        }

        TransferableLabel(Icon image) {
            super(image);
        }

        TransferableLabel() {
        }
    }

    class ClosableLabel extends TransferableLabel {
        ClosableLabel(String text, Icon icon, int horizontalAlignment) {
            super(text, icon, horizontalAlignment);
        }

        ClosableLabel(String text, int horizontalAlignment) {
            super(text, horizontalAlignment);
        }

        ClosableLabel(String text) {
            super(text);
        }

        ClosableLabel(Icon image, int horizontalAlignment) {
            super(image, horizontalAlignment);
        }

        ClosableLabel(Icon image) {
            super(image);
        }

        ClosableLabel() {
        }

        /**
         * After normal handling, the event is converted into the coordinates of the label's third
         * ancestor, which the inline comment calls the tabbed pane, and dispatched there. Its
         * point is moved back afterwards, so later handlers see the original coordinates. An
         * exception, such as a null ancestor before the label is attached, is swallowed.
         */
        protected void processMouseEvent(MouseEvent evt) {
            super.processMouseEvent(evt);
            try {
                Point destPoint = SwingUtilities.
                        convertPoint((Component) evt.getSource(),
                                new Point(evt.getX(), evt.getY()),
                                getParent().getParent().getParent());
                int dx = destPoint.x - evt.getX();
                int dy = destPoint.y - evt.getY();
                evt.translatePoint(destPoint.x - evt.getX(), destPoint.y - evt.getY());
                getParent().getParent().getParent().dispatchEvent(evt); // forward the event to the tabbed pane
                evt.translatePoint(-dx, -dy);
            } catch (Exception e) {
            }
        }

        /**
         * The tooltip goes through WrappingTooltip, so line breaks in HTML text are kept.
         */
        public JToolTip createToolTip() {
            return new WrappingTooltip(getToolTipText());
        }

        /**
         * Works like processMouseEvent, but x is moved one pixel further and the source is set to
         * the header's parent before dispatch. The point is moved back afterwards; the source is
         * not reset.
         */
        protected void processMouseMotionEvent(MouseEvent evt) {
            super.processMouseMotionEvent(evt);
            try {
                Point destPoint = SwingUtilities.
                        convertPoint((Component) evt.getSource(),
                                new Point(evt.getX(), evt.getY()),
                                getParent().getParent().getParent());
                int dx = destPoint.x - evt.getX() + 1;
                int dy = destPoint.y - evt.getY();
                evt.translatePoint(dx, dy);
                evt.setSource(getParent().getParent());
                getParent().getParent().getParent().dispatchEvent(evt); // forward the event to the tabbed pane

                evt.translatePoint(-dx, -dy);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Holds four states: enableClose shows the idle cross, overIcon marks hovering on the hit
     * area, pressed lasts from a press to the release, and closable is the tab's status.
     * installIcons uses them in the order pressed, over, enabled, none.
     */
    class CrossIcon extends TransferableLabel {

        private boolean enableClose = false;
        private boolean overIcon = false;
        private boolean pressed = false;
        private boolean closable = true;

        CrossIcon() {
            ToolTipManager.sharedInstance().registerComponent(this);
            setToolTipText("Close");
            // A click arrives after the release. When the release has already closed the tab, the
            // header is no longer in the pane, findPosition gives -1, and this closeTab does
            // nothing.
            addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    if (closable) {
                        if (isOverIcon(e.getX(), e.getY())) {
                            closeTab(findPosition(getParent()));

                        }
                    }
                }

                public void mousePressed(MouseEvent e) {
                    if (closable) {
                        if (isOverIcon(e.getX(), e.getY())) {
                            pressed = true;
                            repaintParent();
                        }
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    if (closable) {
                        if (isOverIcon(e.getX(), e.getY())) {
                            if (pressed) {
                                closeTab(findPosition(getParent()));
                                repaintParent();

                            }
                        }
                    }
                    pressed = false;
                }

                public void mouseEntered(MouseEvent e) {

                }

                // On leaving, the cross stays visible only if its tab is the selected one.
                public void mouseExited(MouseEvent e) {
                    overIcon = false;
                    setEnableClose(getSelectedIndex() == findPosition(getParent()));
                    repaintParent();
                }
            });

            addMouseMotionListener(new MouseAdapter() {
                public void mouseDragged(MouseEvent e) {
                    processMouseMoveEvent(e);
                }

                public void mouseMoved(MouseEvent e) {
                    processMouseMoveEvent(e);
                }

            });
        }

        /**
         * Repaints the container two levels up, so a change of cross image is shown on the tab.
         */
        public void repaintParent() {
            Container container = getParent().getParent();
            if (container != null) container.repaint();
        }

        /**
         * On a closable tab the cross handles the event itself. Events outside the icon area, or
         * every event when the tab is not closable, are forwarded to the third ancestor, so a
         * click beside the cross still selects the tab.
         */
        protected void processMouseEvent(MouseEvent evt) {
            if (closable) super.processMouseEvent(evt);
            if (!isOverIcon(evt.getX(), evt.getY()) || !closable) {
                try {
                    Point destPoint = SwingUtilities.
                            convertPoint((Component) evt.getSource(),
                                    new Point(evt.getX(), evt.getY()),
                                    getParent().getParent().getParent());
                    int dx = destPoint.x - evt.getX();
                    int dy = destPoint.y - evt.getY();
                    evt.translatePoint(destPoint.x - evt.getX(), destPoint.y - evt.getY());
                    getParent().getParent().getParent().dispatchEvent(evt); // forward the event to the tabbed pane
                    evt.translatePoint(-dx, -dy);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Moving off the hit area clears a pending press and shows the idle cross, even on an
         * unselected tab, while the pointer is over the cross.
         */
        public void processMouseMoveEvent(MouseEvent e) {
            if (isOverIcon(e.getX(), e.getY())) {
                overIcon = true;
            } else {
                overIcon = false;
                pressed = false;
                setEnableClose(true);
            }
            repaintParent();
        }

        /**
         * The "Close" tooltip appears only over the hit area.
         */
        public String getToolTipText(MouseEvent e) {
            if (isOverIcon(e.getX(), e.getY()))
                return super.getToolTipText(e);
            else
                return null;
        }

        /**
         * Unlike mouse button events, motion events are always forwarded, whether or not they fall
         * on the icon.
         */
        protected void processMouseMotionEvent(MouseEvent evt) {
            if (closable) super.processMouseMotionEvent(evt);
            try {
                Point destPoint = SwingUtilities.
                        convertPoint((Component) evt.getSource(),
                                new Point(evt.getX(), evt.getY()),
                                getParent().getParent().getParent());
                int dx = destPoint.x - evt.getX();
                int dy = destPoint.y - evt.getY();
                evt.translatePoint(dx, dy);
                getParent().getParent().getParent().dispatchEvent(evt); // forward the event to the tabbed pane

                evt.translatePoint(-dx, -dy);
            } catch (Exception e) {
            }
        }

        /**
         * The hit area is x 7 to 15 and y 3 to 13 within the 19 by 16 cross.
         */
        private boolean isOverIcon(int x, int y) {
            if (x > 6)
                if (x < 16)
                    if (y > 2)
                        if (y < 14)
                            return true;
            return false;
        }

        public Dimension getPreferredSize() {
            return new Dimension(ICON_DIMENSION + 3,
                    ICON_DIMENSION);
        }

        /**
         * The image is chosen again on every paint from the current state, so the state setters
         * only need a repaint to take effect.
         */
        protected void paintComponent(Graphics g) {
            installIcons();
            super.paintComponent(g);

        }

        protected void installIcons() {
            Icon img = null;
            if (closable)
                if (pressed)
                    img = close_icon_pressed;
                else if (overIcon)
                    img = close_icon_over;
                else if (isEnableClose()) img = close_icon;
            setIcon(img);
        }

        public boolean isEnableClose() {
            return enableClose;
        }

        public void setEnableClose(boolean enableClose) {
            this.enableClose = enableClose;
        }

        public void setTabClosable(boolean flag) {
            closable = flag;
        }
    }

    /**
     * Each add variant calls super first so the tab exists, then installs the header, then
     * reapplies the icon and tooltip so they show on the header.
     */
    public void addTab(String title, Component component) {
        super.addTab(title, component);
        installTabComponent(title, component);
    }

    public void addTab(String title, Icon icon, Component component) {
        super.addTab(title, icon, component);
        installTabComponent(title, component);
        setIconAt(indexOfComponent(component), icon);
    }

    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        installTabComponent(title, component);
        int ind = indexOfComponent(component);
        setIconAt(ind, icon);
        setToolTipTextAt(ind, tip);
    }

    public void addTab(String title, Icon icon, Component component, String tip) {
        super.addTab(title, icon, component, tip);
        installTabComponent(title, component);
        int ind = indexOfComponent(component);
        setIconAt(ind, icon);
        setToolTipTextAt(ind, tip);
    }


    /**
     * A new header replaces the tab component. setTitleAt copies the title into it, reselecting
     * the current index brings the crosses in line with the selection, and a tab whose title is
     * not closable has its cross hidden.
     */
    private void installTabComponent(String title, Component component) {
        if (testJavaVersion()) {
            int index = indexOfComponent(component);
            ClosableHeader header = new ClosableHeader();
            setTabComponentAt(index, header);
            setTitleAt(index, title);
            setSelectedIndex(getSelectedIndex());
            if (!getTabClosebleStatus(title)) setTabClosableStatus(index, false);
        }
    }

    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        if (testJavaVersion()) {
            ClosableHeader comp = (ClosableHeader) getTabComponentAt(index);
            if (comp != null)
                comp.setTitle(title);
        }
    }

    /**
     * Hides every cross, selects, then shows the selected tab's cross, so at most one cross is
     * left on by selection.
     */
    public void setSelectedIndex(int index) {
        hideCrosses();
        super.setSelectedIndex(index);
        enableCross(index);
    }

    private void enableCross(int index) {
        if (index > -1 && getTabClosebleStatus(getTitleAt(index)))
            setEnabledCross(index, true);
    }

    /**
     * Does nothing for index -1 or a tab without a header.
     */
    public void setEnabledCross(int index, boolean flag) {
        if (index == -1 || !testJavaVersion()) {
            return;
        }
        ClosableHeader closableHeader = (ClosableHeader) getTabComponentAt(index);
        if (closableHeader != null) {
            closableHeader.setEnableClose(flag);
        }
    }

    public void setTabClosableStatus(int index, boolean flag) {
        if (index == -1 || !testJavaVersion()) return;
        ClosableHeader closableHeader = (ClosableHeader) getTabComponentAt(index);
        if (closableHeader != null) {
            closableHeader.setTabClosable(flag);
        }
    }


    private void hideCrosses() {
        if (!testJavaVersion()) return;
        int count = getTabCount();
        ClosableHeader comp;

        for (int i = 0; i < count; i++) {
            comp = (ClosableHeader) getTabComponentAt(i);
            if (comp != null) {
                comp.setEnableClose(false);
            }
        }
    }

    /**
     * Expects a header at index; the add variants call this only after installTabComponent.
     */
    public void setIconAt(int index, Icon icon) {
        super.setIconAt(index, icon);
        if (testJavaVersion()) {
            ClosableHeader comp = (ClosableHeader) getTabComponentAt(index);
            comp.setIcon(icon);
        }

    }

    /**
     * The same hide, change, show sequence as setSelectedIndex, around the removal.
     */
    public void removeTabAt(int index) {
        hideCrosses();
        super.removeTabAt(index);
        enableCross(getSelectedIndex());
    }

    /**
     * Always true, so every branch guarded by this check runs.
     */
    private static boolean testJavaVersion() {
        return true;
    }

    static class WrappingTooltip extends JToolTip {
        private JLabel area = new JLabel();

        WrappingTooltip(String text) {
            super();
            setLayout(new BorderLayout());
            removeAll();
            updateUI();
            area.setBackground(super.getBackground());
            setTipText(text);
        }

        /**
         * Text starting with <html>, in any case, has each newline replaced by <br> (for example
         * "<html>a\nb" becomes "<html>a<br>b"); plain text is passed on unchanged.
         */
        public void setTipText(String tipText) {
            if (tipText != null && (tipText.toUpperCase().startsWith("<HTML>")))
                tipText = tipText.replaceAll("\n", "<br>");
            super.setTipText(tipText);
        }

        public Dimension getPreferredSize() {
            return super.getPreferredSize();
        }

        /**
         * Reports a maximum size of 400 by 100 pixels.
         */
        public Dimension getMaximumSize() {
            return new Dimension(400, 100);
        }

    }
}
