/*
 * Edits a catalog through a name field at the top and a three-column table of entries with two
 * buttons beside it. populate fills the table from the catalog and sets the name, which stays
 * editable only for one id value. setText checks the name, validates every row, replaces the
 * catalog's items with the table rows in order, saves, and adds a note only when the log text is
 * not blank. addRowAction and removeRowAction let the listener classes add a row or remove the
 * selected one, each ending table editing first.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.Entry;
import com.alvino.hpl.wizard.util.ChoiceCellEditor;
import com.alvino.hpl.wizard.util.ItemTextCellEditor;
import com.alvino.hpl.wizard.util.PairCellEditor;
import com.alvino.hpl.wizard.util.PairCellRenderer;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ListEditPanel extends JPanel implements Editable
{
    public static final String BLANK_TEXT_A = "";
    public static final String BLANK_TEXT_B = "";

    public static final String BLANK_TEXT_C = "";
    /**
     * One renderer instance is shared by all three columns.
     */
    public PairCellRenderer cellRenderer = new PairCellRenderer();
    private JButton addButton = new JButton(decode(""));
    private JButton removeButton = new JButton(decode(""));
    private Catalog model;
    private JTable table;
    private GrayOutTextField nameField = new GrayOutTextField(15);
    private DatabaseContext session;

    public ListEditPanel(Catalog model, DatabaseContext session)
    {
        super(new BorderLayout());
        this.model = model;
        this.session = session;
        // layoutComponents must precede populate, which fills the table created during layout.
        layoutComponents();
        bindListeners();
        populate();
    }

    private void bindListeners()
    {
        addButton.addActionListener(new PrimaryActionListener(this));
        removeButton
                .addActionListener(new SecondaryActionListener(this));
    }

    private void layoutComponents()
    {
        JPanel tablePanel = createTablePanel();
        add(createNamePanel(), decode(""));
        // Added without a constraint, BorderLayout places the table panel in its center, so it
        // takes whatever space the name panel leaves.
        add(tablePanel);
    }

    private Component createNamePanel()
    {
        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namePanel.add(new JLabel(decode("")));
        namePanel.add(nameField);
        return namePanel;
    }

    private JPanel createTablePanel()
    {
        JPanel tablePanel = new JPanel(new GridBagLayout());
        table = new JTable(
                new DefaultTableModel(new Object[] { decode(""), decode(""), decode("") }, 0));
        table.setMinimumSize(new Dimension(100, 100));
        TableSorter.decorateTable(table);
        // set editors and renderers
        TableColumn statusCol = table.getColumn(decode(""));
        statusCol.setCellRenderer(cellRenderer);
        TableColumn priorityCol = table.getColumn(decode(""));
        priorityCol.setCellRenderer(cellRenderer);
        TableColumn weightCol = table.getColumn(decode(""));
        weightCol.setCellRenderer(cellRenderer);
        statusCol.setCellEditor(new ChoiceCellEditor());
        priorityCol.setCellEditor(new PairCellEditor());
        weightCol.setCellEditor(new ItemTextCellEditor());
        // set sizes
        ServerStudioUtils.setColumnCharWidths(table, new int[] { 0, 20, 14 });
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setRowHeight(23);
        tablePanel.add(new JScrollPane(table),
                new GridBagConstraints(0, 1, 6, 3, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        tablePanel.add(addButton,
                new GridBagConstraints(7, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
        tablePanel.add(removeButton,
                new GridBagConstraints(7, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
        return tablePanel;
    }

    private void populate()
    {
        TableRows.fillTable(table, this.model);
        nameField.setText(this.model.getLabel());
        // Only an id of -1 leaves the name editable; any other id locks it.
        nameField.setEditable(this.model.getId() == -1);
    }

    @Override
    public void setText(String log) throws Exception
    {
        // set props
        String newName = nameField.getText().trim();
        if ("".equals(newName))
        {
            nameField.requestFocus();
            throw new Exception(decode(""));
        }
        model.setName(newName);
        // stop cell editing
        TableRows.stopEditing(table);
        // check rows
        int count = table.getRowCount();
        Entry[] rows = new Entry[count];
        // Every row is read and validated before the catalog is touched, so one bad row throws
        // before clear() and leaves the items as they were, though the name set above stays
        // changed.
        for (int i = 0; i < count; i++)
        {
            rows[i] = (Entry) table.getValueAt(i, 0);
            validateRow(rows[i]);
        }
        // delete and re-add rows
        this.model.clear();
        // Items are re-added in the table's current row order.
        for (int i = 0; i < rows.length; i++)
        {
            model.addItem(rows[i]);
        }
        // save to db and add note
        try
        {
            model.save(session.getConnection());
            if (!log.trim().equals(""))
            {
                // The note is keyed by the catalog label with id 0, the same pair getKey searches.
                session.getModel().addEntry(session.getConnection(), model.getLabel(), 0, log.trim());
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            // Only SQLException is caught here; it is printed and replaced by an exception with a
            // fixed message, while any other exception from save or addEntry passes through
            // unchanged.
            throw new Exception(decode(""));
        }
    }

    private void validateRow(Entry entry) throws Exception
    {
        // A null or empty display label fails a row whatever its status.
        if (entry.getDisplayLabel() == null || "".equals(entry.getDisplayLabel()))
        {
            throw new Exception(decode(""));
        }
        // Weight and priority are checked only for the status equal to this fixed value; there
        // each must be above zero, so a weight of 0 fails and 1 passes, while other statuses
        // accept any numbers.
        if (entry.getStatus().equals(decode("")))
        {
            if (entry.getWeight() <= 0)
            {
                throw new Exception(decode(""));
            }
            if (entry.getPriority() <= 0)
            {
                throw new Exception(decode(""));
            }
        }
    }

    @Override
    public String getText()
    {
        return decode("") + this.model.getLabel() + "";
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public String getKey()
    {
        return this.session.getModel().findEntryValue(this.model.getLabel(), 0);
    }

    private void refreshTable()
    {
        TableRows.stopEditing(table);
    }

    void addRow()
    {
        refreshTable();
        TableRows.addRow(table, new Entry(-1));
    }

    void removeSelectedRow()
    {
        refreshTable();
        // getSelectedRow returns -1 when no row is selected, and that -1 is passed on unchanged.
        TableRows.removeRow(table, table.getSelectedRow());
    }

    @Override
    public DatabaseContext getOwner()
    {
        return this.session;
    }

    // Accessors used by the panel's listeners.
    static void addRowAction(ListEditPanel panel)
    {
        panel.addRow();
    }

    static void removeRowAction(ListEditPanel panel)
    {
        panel.removeSelectedRow();
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String s)
    {
        // The early return guards the do-while, whose body would otherwise read chars[0] of an
        // empty array; the key index cycles with period five, so index 6 gives 6 % 5 = 1 and uses
        // 97.
        if (s.length() == 0) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars);
    }
}
