/*
 * Shows the result of comparing the configuration of two database objects as a sortable table,
 * with three summary labels above it. The constructor calls buildUi, which lays out the labels and
 * the scroll pane and sets their starting texts. Each loadDiff call builds rows with
 * DiffBuilder.compare and installs a new ConfigTableModel. It then adds sorting, sets a
 * StatusCellRenderer bound to that model, sizes the columns and refreshes the labels from the
 * model's counts. The static icons and colors are shared with StatusCellRenderer, which reads them
 * directly or through the getters. exportCsv writes whatever model the table holds when it is
 * called.
 */
package com.alvino.dbdiff.onconfig;

import com.alvino.dbdiff.FileIcons;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.CsvExport;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ConfigDiffPanel extends JPanel {
    /**
     * The icons are static and package-visible so the renderer can draw the same status icons in
     * column 0 that the labels show.
     */
    static Icon changedIcon = com.alvino.dbdiff.FileIcons
            .loadIcon(decodeString(decodeChars("")));
    static Icon defaultIcon = IconLoader.getIcon(decodeString(decodeChars("")));
    static Icon addedIcon = com.alvino.dbdiff.FileIcons
            .loadIcon(decodeString(decodeChars("")));
    static Icon removedIcon = com.alvino.dbdiff.FileIcons
            .loadIcon(decodeString(decodeChars("")));
    /**
     * The renderer uses these row backgrounds: matchedColor for row status 126, addedColor for 43
     * and removedColor for 45.
     */
    private static Color addedColor = new Color(192, 255, 192);
    private static Color removedColor = new Color(255, 182, 182);
    private static Color matchedColor = new Color(230, 255, 230);
    /**
     * linkColor is the text color of value cells whose ConfigValue is marked changed.
     */
    private static Color linkColor = new Color(0, 0, 255);
    /**
     * Unlike the other colors, textColor belongs to each instance and is reached through
     * getTextColor(panel). It colors the text of rows with status 45.
     */
    private Color textColor = new Color(60, 60, 60);

    GridBagLayout layout = new GridBagLayout();
    JScrollPane scrollPane = new JScrollPane();
    JTable table = new JTable();
    JLabel statusLabel = new JLabel();
    JLabel addedLabel = new JLabel();
    JLabel removedLabel = new JLabel();

    /**
     * Errors while building the UI are printed and swallowed, so construction never fails but the
     * panel may be left partly laid out.
     */
    public ConfigDiffPanel() {
        super();

        try {
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The result is always true; a failure can only surface as an IOException. Before the first
     * loadDiff the table still holds its default model.
     */
    public boolean exportCsv(File file) throws IOException {
        CsvExport.exportCSV(table.getModel(), file, true);
        return true;
    }

    /**
     * Any Throwable is printed and shown in an error dialog. A failure after setModel leaves the
     * new model in place with the labels from before.
     */
    public void loadDiff(DatabaseObject left, DatabaseObject right, int type) {
        try {
            ConfigRow[] data = DiffBuilder.compare(left, right, type);
            ConfigTableModel model = new ConfigTableModel(data, type);
            table.setModel(model);
            // Sorting is applied again on every load because setModel has just replaced the
            // previous model.
            TableSorter.decorateTable(table);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // The class is resolved once and cached in the static rendererClass. A new renderer is
            // made on each load because it holds the new model.
            table.setDefaultRenderer(
                    rendererClass == null ? (rendererClass = loadClass(ConfigDiffPanel.strings[7]))
                            : rendererClass, new StatusCellRenderer(
                    this, model));
            // Column 0 is the status icon column and keeps a fixed 23-pixel width.
            table.getColumnModel().getColumn(0).setPreferredWidth(23);
            table.getColumnModel().getColumn(0).setWidth(23);

            // share the remaining width of the properties view among the value columns
            int fw = (StudioApplication.getCurrentWorkspace()
                    .getPropertiesDocument().getJComponent().getWidth()
                    - table.getColumnModel().getColumn(0).getWidth() - (int) scrollPane
                    .getVerticalScrollBar().getPreferredSize().getWidth())
                    / (table.getColumnModel().getColumnCount() - 1);

            // Each value column gets an even share of the width. For example, with a properties
            // view 800 wide, column 0 at 23, a 17-pixel scrollbar and four columns, (800-23-17)/3
            // gives 253 each, and the remainder is dropped. A single-column table gives a zero
            // divisor, and the ArithmeticException is handled by the catch below.
            for (int i = 1; i < table.getColumnModel().getColumnCount(); i++) {
                // Both widths are set so the size applies at once and, with auto-resize off, is
                // kept.
                table.getColumnModel().getColumn(i).setPreferredWidth(fw);
                table.getColumnModel().getColumn(i).setWidth(fw);
            }


            // The labels show, in order, the removed count with removedIcon, the changed count
            // with changedIcon and the added count with addedIcon, whatever their field names
            // suggest.
            if (!model.isIdentical()) {
                statusLabel.setIcon(removedIcon);
                statusLabel
                        .setText(strings[8]
                                + (model.getRemovedCount()));
                addedLabel
                        .setText(strings[6]
                                + (model.getChangedCount()));
                addedLabel.setIcon(changedIcon);
                removedLabel.setText(strings[4]
                        + model.getAddedCount());
                removedLabel.setIcon(addedIcon);
            } else {
                statusLabel.setIcon(null);
                // When the sides are identical, only addedLabel keeps text, in bold, and the other
                // two labels are blanked.
                addedLabel.setText(strings[3]);
                addedLabel.setFont(statusLabel.getFont()
                        .deriveFont(Font.BOLD));
                statusLabel.setText("");
                addedLabel.setIcon(null);
                removedLabel.setText("");
                removedLabel.setIcon(null);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // The dialog text is strings[5] followed by the exception message.
            JOptionPane.showMessageDialog(StudioApplication
                    .getCurrentFrame(), strings[5] + ex.getMessage(),
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Row 0 holds the three labels, each with horizontal weight 1.0 so they share the width
     * evenly. Row 1 holds the scroll pane, which spans all three columns, fills both directions
     * and takes all extra height.
     */
    private void buildUi() throws Exception {
        setLayout(layout);
        add(scrollPane, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                5, 0, 0, 0), 0, 0));

        add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
                10, 5, 0, 0), 0, 0));
        add(addedLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
                10, 0, 0, 0), 0, 0));
        add(removedLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
                10, 0, 0, 0), 0, 0));
        scrollPane.getViewport().add(table, null);

        // The starting texts come from strings[0..2], with the same icon-to-label pairing as
        // loadDiff.
        statusLabel.setIcon(removedIcon);
        statusLabel.setText(strings[1]);
        addedLabel.setText(strings[0]);
        addedLabel.setIcon(changedIcon);
        removedLabel.setText(strings[2]);
        removedLabel.setIcon(addedIcon);
    }

    static Color getMatchedColor() {
        return matchedColor;
    }

    static Color getAddedColor() {
        return addedColor;
    }

    static Color getRemovedColor() {
        return removedColor;
    }

    static Color getLinkColor() {
        return linkColor;
    }

    static Color getTextColor(ConfigDiffPanel pan) {
        return pan.textColor;
    }

    /**
     * A blank name returns Object.class. A missing class is rethrown as NoClassDefFoundError with
     * the original exception as its cause; being an Error, it reaches loadDiff's catch of
     * Throwable.
     */
    static Class loadClass(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    // a single-character string gets an extra mask on its only character
    private static char[] decodeChars(String keyStr) {
        char[] key = keyStr.toCharArray();
        if (key.length == 1) {
            key[0] ^= 0x62;
        }

        return key;
    }

    /**
     * XORs each char in place with a mask picked by position mod 5 (92, 82, 104, 62, 98 for 0 to
     * 4), then interns the result.
     */
    private static String decodeString(char[] key) {
        for (int i = 0; i < key.length; i = i + 1) {
            key[i] ^= i % 5 == 1 ? 82 : (i % 5 == 3 ? 62 : (i % 5 == 2 ? 104 : (i % 5 == 0 ? 92 : 98)));
        }

        return new String(key).intern();
    }

    /**
     * Filled once at class initialization. Indices 0 to 2 are the starting label texts, 3 the
     * identical-result text, 4, 6 and 8 the count prefixes, 5 the error prefix and 7 the renderer
     * class name.
     */
    private static String[] strings = new String[]{
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    /**
     * Shared across panels and filled on the first loadDiff.
     */
    static Class rendererClass;

}
