/*
 * Edits a record through a name field, a type choice, two selectors filled from the session's
 * notes, and a table with two buttons beside it. The constructor builds the layout, loads values
 * from the record, and only then attaches listeners, so selecting the stored type during loading,
 * which makes JComboBox fire an ActionEvent, does not reach the type combo's listener. setText
 * copies the selectors and name into the record, saves it and adds a note under an empty key and
 * the record id, the pair getKey searches. Listener and table classes share state through the
 * package-level static accessors, including currentItem, which changes only through
 * setCurrentItem.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.editor.component.HistoryComboBox;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.util.PlaceholderCodec;
import com.alvino.ifxstudio.util.GrayOutTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class SettingsEditPanel extends JPanel implements Editable
{
    private Record model;
    private DatabaseContext session;
    private JComboBox typeCombo;
    private JLabel typeLabel;
    private HistoryComboBox firstSelector;
    private JLabel firstLabel;
    private HistoryComboBox secondSelector;
    private JButton actionButton;
    private EditorTable itemTable;
    private JComponent[] editableComponents;
    private GrayOutTextField nameField;
    private PropertyTableModel currentItem;
    private JButton addButton;
    private JButton removeButton;

    public SettingsEditPanel(Record model, DatabaseContext session)
    {
        this.model = model;
        this.session = session;
        buildLayout();
        // A SQLException while loading is printed and swallowed, so the panel is still built and
        // its listeners bound with whatever values were loaded before the failure.
        try
        {
            loadValues();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        bindListeners();
    }

    private void setEditorsVisible(boolean flag)
    {
        // Only the five components in editableComponents are toggled; the name field, type combo,
        // table and its two buttons stay visible.
        for (int i = 0; i < editableComponents.length; i++)
            editableComponents[i].setVisible(flag);
    }

    private void bindListeners()
    {
        addButton.addActionListener(new AddEntryListener(SettingsEditPanel.this));
        removeButton.addActionListener(new RemoveRowsListener(SettingsEditPanel.this));
        actionButton.addActionListener(new OpenDialogListener(SettingsEditPanel.this));
        typeCombo.addActionListener(new ModeChangeListener(SettingsEditPanel.this));
    }

    private void loadValues() throws SQLException
    {
        // Both selectors are filled from the same notes list.
        firstSelector.loadItems(this.session.loadModel().getNotes());
        secondSelector.loadItems(this.session.loadModel().getNotes());
        typeCombo.setSelectedItem(model.getSecondaryName());
        // encodeEmpty here pairs with decodeEmpty in setText, so a value round-trips from record
        // to selector and back.
        firstSelector.setSelectedItem(PlaceholderCodec.encodeEmpty(model.getDescription()));
        secondSelector.setSelectedItem(PlaceholderCodec.encodeEmpty(model.getTag()));
        // getSecondaryName must not be null here, since equals is called on it; when it matches
        // this fixed value, the two buttons beside the table are disabled.
        boolean empty = model.getSecondaryName().equals(decode(""));
        addButton.setEnabled(!empty);
        removeButton.setEnabled(!empty);
        nameField.setText(this.model.getLabel());
    }

    private void buildLayout()
    {
        // set layout
        setLayout(new GridBagLayout());
        // name
        add(new JLabel(decode("")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        nameField = new GrayOutTextField();
        nameField.setPreferredSize(new Dimension(100, 21));
        // Setting the minimum equal to the preferred size stops GridBagLayout from collapsing the
        // field when the panel is too narrow; the combo boxes below use the same 100 by 21 sizes.
        nameField.setMinimumSize(new Dimension(100, 21));
        add(nameField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
        add(new JLabel(decode("")), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        typeCombo = new JComboBox(new Object[] { decode(""), decode(""),
            decode("") });
        typeCombo.setPreferredSize(new Dimension(100, 21));
        typeCombo.setMinimumSize(new Dimension(100, 21));
        add(typeCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
        // label
        typeLabel = new JLabel(decode(""));
        add(typeLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
        // first field
        firstSelector = new HistoryComboBox();
        firstSelector.setPreferredSize(new Dimension(100, 21));
        firstSelector.setMinimumSize(new Dimension(100, 21));
        add(firstSelector, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
        firstLabel = new JLabel(decode(""));
        add(firstLabel, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
        // second field
        secondSelector = new HistoryComboBox();
        secondSelector.setPreferredSize(new Dimension(100, 21));
        secondSelector.setMinimumSize(new Dimension(100, 21));
        add(secondSelector, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
        // action button
        actionButton = new JButton(decode(""));
        // NONE fill keeps the button at its own size instead of stretching it across its cell.
        add(actionButton, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
        itemTable = new EditorTable(SettingsEditPanel.this, null);
        // The scroll pane spans seven columns and seven rows with weight 1 both ways, so it takes
        // all spare space and leaves column 7 for the two buttons.
        add(new JScrollPane(itemTable), new GridBagConstraints(0, 3, 7, 7, 1, 1, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        addButton = new JButton(decode(""));
        add(addButton, new GridBagConstraints(7, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
        removeButton = new JButton(decode(""));
        add(removeButton, new GridBagConstraints(7, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
        // Indexes 0 to 4 hold the row-2 components created above, so this must run after they
        // exist; a null entry would make setEditorsVisible throw.
        editableComponents = new JComponent[5];
        editableComponents[0] = typeLabel;
        editableComponents[1] = firstSelector;
        editableComponents[2] = firstLabel;
        editableComponents[3] = secondSelector;
        editableComponents[4] = actionButton;
    }

    @Override
    public String getText()
    {
        return decode("") + model.getLabel() + "";
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void setText(String log) throws Exception
    {
        // update
        model.setDescription(PlaceholderCodec.decodeEmpty((String) firstSelector.getSelectedItem()));
        model.setTag(PlaceholderCodec.decodeEmpty((String) secondSelector.getSelectedItem()));
        String name = nameField.getText();
        // The name is not trimmed, so a name made only of spaces passes this check.
        if (name == null || name.equals(""))
        {
            throw new Exception(decode(""));
        }
        model.setLabel(name);
        // update in database
        model.save(this.session.getConnection());
        // add note
        this.session.loadModel().addEntry(session.getConnection(), "", model.getId(), log);
    }

    @Override
    public String getKey()
    {
        return this.session.getModel().findEntryValue("", model.getId());
    }

    @Override
    public DatabaseContext getOwner()
    {
        return this.session;
    }

    // Accessors used by the panel's listeners and table.
    static Class classCache;

    static Class loadClass(String name)
    {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Record getModel(SettingsEditPanel panel)
    {
        return panel.model;
    }

    static DatabaseContext getSession(SettingsEditPanel panel)
    {
        return panel.session;
    }

    static JComboBox getTypeCombo(SettingsEditPanel panel)
    {
        return panel.typeCombo;
    }

    static EditorTable getItemTable(SettingsEditPanel panel)
    {
        return panel.itemTable;
    }

    static PropertyTableModel getCurrentItem(SettingsEditPanel panel)
    {
        return panel.currentItem;
    }

    static void setCurrentItem(SettingsEditPanel panel, PropertyTableModel item)
    {
        // currentItem starts null and changes only through this setter.
        panel.currentItem = item;
    }

    static void setEditorsVisible(SettingsEditPanel panel, boolean flag)
    {
        panel.setEditorsVisible(flag);
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String s)
    {
        // Empty input returns at once because the do-while would otherwise touch chars[0]; other
        // lengths XOR each char with the key for its index mod 5, so index 3 and index 8 (8 % 5 =
        // 3) both use 86.
        if (s.length() == 0) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars);
    }
}
