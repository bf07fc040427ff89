/*
 * Renders one database object as a graph cell: a bold title label above a headerless, scrolled
 * table of the object's columns, with checkbox, preview, name and type columns. The constructor
 * builds the layout once. refreshHeader runs again from setDbObject and refreshTitle; it rebuilds
 * the title, reloads the columns from the Config cell, fixes the column widths and caches the
 * preferred size that getPreferredSize returns. Row check state lives in table column 0 and is
 * read and written through the table. Presses, releases and drags on the panel are shifted by the
 * scroll bar's x position and the title height, then passed to the vertical scroll bar's
 * listeners.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.toolbar.IconFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.GraphCell;

public class ObjectRowPanel extends JPanel implements CellViewRenderer, MouseListener, MouseMotionListener {

    private DatabaseObject dbObject;
    private JLabel titleLabel = new JLabel("");
    private ColumnTableModel model = new ColumnTableModel(this);
    private JTable table = new JTable(model);
    /**
     * Set only by refreshHeader and returned as is by getPreferredSize, so it stays stale until
     * refreshHeader runs again.
     */
    private Dimension preferredSize;
    /**
     * Supplies the table's columns, the graph attribute shown in the title and the flag for
     * showing column types.
     */
    private Config cell;
    public static final Icon checkedIcon = IconLoader.getIcon(decode(toChars("")));
    public static final Icon uncheckedIcon = IconLoader.getIcon(decode(toChars("")));
    public static final Icon partialIcon = IconFactory.getIcon(decode(toChars("")));
    public static final Icon expandIcon = IconLoader.getIcon(decode(toChars("")));
    public static final Icon collapseIcon = IconLoader.getIcon(decode(toChars("")));
    private JScrollPane scrollPane;
    /**
     * Caps in pixels on the computed preferred width and height; rows beyond the height are
     * reached through the vertical scroll bar.
     */
    private static final int MAX_WIDTH = 700;
    private static final int MAX_HEIGHT = 150;
    private Color background;
    // encoded string table, decoded once at class initialization
    private static String[] strings = {decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

    /**
     * Both fields must be set before layoutComponents, because refreshHeader reads dbObject and
     * cell. The UIManager background is kept so the viewport can reuse it.
     */
    public ObjectRowPanel(Config cell) {
        this.dbObject = cell.getDatabaseObject();
        this.cell = cell;

        background = UIManager.getColor(strings[7]);
        this.setBackground(background);
        layoutComponents();
    }

    private void layoutComponents() {

        setLayout(new BorderLayout());
        add(titleLabel, strings[8]);
        table.setTableHeader(null);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // The vertical bar is always present, so its position is stable for translateMouseEvent.
        // There is never a horizontal bar, so the columns must fit the panel width.
        scrollPane = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        add(scrollPane);
        scrollPane.getViewport().setBackground(background);

        // refreshHeader comes last because it measures the title and the table font to size the
        // columns and the panel.
        configureTable();
        refreshHeader();
    }

    private void configureTable() {

        table.setRowHeight(21);
        table.setShowGrid(false);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);

        table.setShowGrid(false);

        final CheckBoxRenderer cbr = new CheckBoxRenderer(this);
        table.setDefaultRenderer(classForName(strings[3]), cbr);
        // Read before it is replaced, so BorderedCellRenderer wraps the earlier renderer and not
        // itself.
        final TableCellRenderer old = table.getDefaultRenderer(classForName(strings[5]));

        table.setDefaultRenderer(classForName(strings[5]), new BorderedCellRenderer(this, old));
        table.setDefaultRenderer(classForName(strings[2]), new SingleIconCellRenderer(this));
        table.setDefaultRenderer(classForName(strings[4]), new RowBorderRenderer(this));

        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        titleLabel.setHorizontalTextPosition(JLabel.CENTER);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Selection colors equal the normal colors, so a selected row looks the same as the
        // others; zero spacing makes cells touch edge to edge.
        table.setSelectionBackground(table.getBackground());
        table.setSelectionForeground(table.getForeground());
        table.setIntercellSpacing(new Dimension(0, 0));

        setBorder(BorderFactory.createLineBorder(Color.gray));
    }

    public DatabaseObject getDbObject() {
        return dbObject;
    }

    /**
     * Only the object changes; the columns are still taken from the same Config cell.
     */
    public void setDbObject(DatabaseObject dbObject) {
        this.dbObject = dbObject;
        refreshHeader();
    }

    /**
     * Removes the old title label and adds a new one, so the BorderLayout region holds a single
     * label.
     */
    private void refreshHeader() {

        remove(titleLabel);

        titleLabel = new JLabel(getTitleText(), dbObject.getIcon(), JLabel.LEFT);
        titleLabel.setName(getTitleText());
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setIconTextGap(2);
        titleLabel.setForeground(Color.white);
        titleLabel.setPreferredSize(new Dimension(titleLabel.getPreferredSize().width, 19));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        // Replaces the UIManager color set in the constructor with a fixed color behind the white
        // title text; the viewport keeps the UIManager color.
        setBackground(new Color(128, 128, 200));
        add(titleLabel, strings[8]);

        // Column model indices 0 to 3 are used below, so the model must expose at least four table
        // columns after setColumns.
        TEColumn[] columns = cell.getColumns();

        model.setColumns(columns);

        int preferred = titleLabel.getPreferredSize().width;

        int previewCol = 21;
        int typeCol = 0;
        int cbCol = 21;

        TableColumnModel tcm = table.getColumnModel();
        tcm.getColumn(0).setWidth(cbCol);
        tcm.getColumn(0).setPreferredWidth(cbCol);
        tcm.getColumn(0).setMaxWidth(cbCol);
        tcm.getColumn(0).setMinWidth(cbCol);
        tcm.getColumn(0).setResizable(false);
        // Example: with a preview column, this is 2 + 21 + 21 = 44.
        int projColWidth = 2 + cbCol;

        // Without a preview column, column 1 is kept but squeezed to zero width, so the later
        // column indices do not move.
        if (model.hasPreviewColumn()) {
            tcm.getColumn(1).setWidth(previewCol);
            tcm.getColumn(1).setPreferredWidth(previewCol);
            tcm.getColumn(1).setMaxWidth(previewCol);
            tcm.getColumn(1).setMinWidth(previewCol);
            projColWidth += previewCol;
        } else {
            tcm.getColumn(1).setWidth(0);
            tcm.getColumn(1).setPreferredWidth(0);
            tcm.getColumn(1).setMaxWidth(0);
            tcm.getColumn(1).setMinWidth(0);
        }

        tcm.getColumn(1).setResizable(false);

        // Widest column name in the table's font; it becomes the minimum width of column 2, so
        // auto-resize cannot cut names.
        int max = model.getMaxNameWidth(table.getFontMetrics(table.getFont()));

        model.refresh();

        // The type column is fixed at 54; with a widest name of 100, propColWidth is 154.
        typeCol = 9 + 45;
        int propColWidth = max + typeCol;
        tcm.getColumn(2).setMinWidth(max);

        tcm.getColumn(3).setWidth(typeCol);
        tcm.getColumn(3).setPreferredWidth(typeCol);
        tcm.getColumn(3).setMaxWidth(typeCol);
        tcm.getColumn(3).setMinWidth(typeCol);
        tcm.getColumn(3).setResizable(false);

        float scale = GUIDefaults.getFontScaleFactor();

        // Example: title width 150 and 44 + 154 = 198 give 198, and at scale 1 this adds 20, so
        // 218. Width is capped at 700 and height at 150.
        int width = Math.max(preferred, projColWidth + propColWidth);
        width += (int) (20 * scale);

        int height = (int) ((titleLabel.getPreferredSize().height + table.getPreferredSize().height) * scale);

        preferredSize = new Dimension(Math.min(width, MAX_WIDTH), Math.min(height, MAX_HEIGHT));
    }

    /**
     * Gives the object name, followed by strings[10], the attribute value and ')' when the graph
     * attribute named by strings[9] is not blank. A null, empty or whitespace-only value leaves
     * just the name.
     */
    private String getTitleText() {

        String result = cell.getGraph().getAttribute((GraphCell) cell, strings[9]);
        String title = dbObject.getName();
        if (result != null) {
            if (result.trim().length() > 0) {
                title = title + strings[10] + result + ')';
            }
        }
        return title;
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    /**
     * Returns this same panel whatever the flags, so one panel is both the renderer and the holder
     * of the cell's row state.
     */
    public Component getRendererComponent(JGraph graph, CellView view, boolean sel, boolean focus, boolean preview) {

        return this;
    }

    /**
     * Flips the Boolean in column 0 and fires a whole-table change so the view repaints. It
     * returns the new state; toggling an unchecked row returns true.
     */
    public boolean toggleRow(int row) {

        Boolean b = (Boolean) table.getValueAt(row, 0);
        table.setValueAt(new Boolean(!b.booleanValue()), row, 0);
        table.tableChanged(new TableModelEvent(model));
        return !b.booleanValue();
    }

    public void setRowChecked(int row, boolean state) {

        // -1 is the JTable value for no row, so it is ignored.
        if (row == -1) return;

        table.setValueAt(new Boolean(state), row, 0);
        table.tableChanged(new TableModelEvent(model));
    }

    public boolean isRowChecked(int row) {

        // Depends on column 0 holding a Boolean, which is unboxed on return.
        return (Boolean) table.getValueAt(row, 0);
    }

    public void refreshTitle() {
        titleLabel.setText(getTitleText());
        refreshHeader();
    }

    public void uncheckAll() {

        // Each row goes through setRowChecked, so a change event fires once per row.
        for (int i = 0; i < model.getRowCount(); i++) {
            setRowChecked(i, false);
        }
    }

    /**
     * Moves x to the scroll bar's left edge and y to just below the title. A click at (300, 40),
     * with the bar at x 280 and a title 19 high, becomes (20, 21). Source, id, time, modifiers,
     * click count and popup flag are copied.
     */
    public MouseEvent translateMouseEvent(MouseEvent me) {

        System.out.println(strings[0] + me.getX() + strings[1] + me.getY());

        int scrollBarWidth = scrollPane.getVerticalScrollBar().getWidth();
        int scrollbarX = (int) scrollPane.getVerticalScrollBar().getLocation().getX();

        int translatedX = me.getX() - scrollbarX;
        int translatedY = me.getY() - titleLabel.getHeight();

        return new MouseEvent((Component) me.getSource(),
                me.getID(),
                me.getWhen(),
                me.getModifiers(),
                translatedX,
                translatedY,
                me.getClickCount(),
                me.isPopupTrigger());
    }

    public void mouseClicked(MouseEvent me) {
    }

    /**
     * Only presses, releases and drags are forwarded; clicks, enters, exits and moves do nothing.
     * This lets the scroll bar be driven through the panel's own mouse events.
     */
    public void mousePressed(MouseEvent me) {

        MouseEvent translated = translateMouseEvent(me);
        // forward the translated event to the vertical scroll bar's listeners
        MouseListener listener[] = scrollPane.getVerticalScrollBar().getMouseListeners();
        for (int i = 0; i < listener.length; i++) {
            listener[i].mousePressed(translated);
        }
    }

    public void mouseReleased(MouseEvent me) {

        MouseEvent translated = translateMouseEvent(me);
        MouseListener listener[] = scrollPane.getVerticalScrollBar().getMouseListeners();
        for (int i = 0; i < listener.length; i++) {
            listener[i].mouseReleased(translated);
        }
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    public void mouseDragged(MouseEvent me) {

        MouseEvent translated = translateMouseEvent(me);
        MouseMotionListener listener[] = scrollPane.getVerticalScrollBar().getMouseMotionListeners();
        for (int i = 0; i < listener.length; i++) {
            listener[i].mouseDragged(translated);
        }
    }

    public void mouseMoved(MouseEvent me) {
    }

    /**
     * The vertical bar's current value, which is the scroll offset in the units of its model.
     */
    public int getScrollPosition() {
        return scrollPane.getVerticalScrollBar().getValue();
    }

    /**
     * Uses getType, or the generic type name of the column type when getType returns null. The
     * type is appended after strings[6] only when the cell shows column types.
     */
    private String getColumnLabel(TEColumn column) {

        String type = column.getType();
        if (type == null) {
            type = column.getColumnType().getGenericTypeName();
        }

        String majorLabel = null;
        if (cell.isShowColumnTypes()) {
            majorLabel = column.getName() + strings[6] + type;
        } else {
            majorLabel = column.getName();
        }

        return majorLabel;
    }

    /**
     * Static access to the given panel's private cell, for other classes in this package.
     */
    static Config getOwner(ObjectRowPanel review) {
        return review.cell;
    }

    /**
     * A missing class is rethrown as an unchecked NoClassDefFoundError with the
     * ClassNotFoundException as its cause, so callers need no checked handling.
     */
    static Class classForName(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Static route to the private getColumnLabel of the given panel.
     */
    static String columnLabelOf(ObjectRowPanel review, TEColumn column) {

        return review.getColumnLabel(column);
    }

    // first stage of the string decoding: a single character gets its own key
    private static char[] toChars(String s) {
        // toCharArray returns a new array, so decode can change it in place.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x33;
        }
        return chars;
    }

    // second stage of the string decoding: xor with a repeating five-value key
    private static String decode(char[] chars) {
        // The key is chosen by index mod 5, so positions 0, 5, 10 and so on share one key. The
        // result is interned, so equal strings share one instance.
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
