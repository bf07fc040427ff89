/*
 * Shows a task as an editable name field above a sortable detail table, with two buttons beside
 * the table. The constructor builds the components, fills them from the task, and only then
 * attaches the button listeners. setText copies the name field into the task, saves it over the
 * session connection and records a note under an empty key and the task id, which is the same pair
 * getKey searches. The listener classes reach the table and task through the package-level static
 * accessors near the end.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.editor.component.ModelTable;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.Task;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DetailEditPanel extends JPanel implements Editable
{
    private DatabaseContext session;
    private Task model;
    private GrayOutTextField nameField;
    private ModelTable detailTable;
    private JButton clearButton;
    private JButton browseButton;

    public DetailEditPanel(Task model, DatabaseContext session)
    {
        this.session = session;
        this.model = model;
        // Layout must come first, because loadValues and bindListeners dereference nameField,
        // detailTable and the buttons that buildLayout creates, and would throw
        // NullPointerException before they exist.
        buildLayout();
        loadValues();
        bindListeners();
    }

    private void bindListeners()
    {
        browseButton.addActionListener(new AddRowListener(this));
        clearButton.addActionListener(new EditRowListener(this));
    }

    private void loadValues()
    {
        nameField.setText(model.getLabel());
        detailTable.load(model.getProject(), model);
    }

    private void buildLayout()
    {
        this.setLayout(new GridBagLayout());
        this.add(
                new JLabel(decode("")),
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        nameField = new GrayOutTextField();
        // Setting the minimum equal to the preferred size stops GridBagLayout from collapsing the
        // field when the panel is narrower than its preferred width.
        nameField.setPreferredSize(new Dimension(100, 21));
        nameField.setMinimumSize(new Dimension(100, 21));
        this.add(nameField, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,
                        5, 5, 5), 0, 0));
        detailTable = new ModelTable(this.model.getProject(), this.model);
        TableSorter.decorateTable(detailTable);
        // The scroll pane spans five columns and four rows with weight 1 both ways, so it alone
        // absorbs spare space; the buttons sit in column 5 at rows 1 and 2.
        this.add(new JScrollPane(detailTable), new GridBagConstraints(0, 1, 5, 4,
                1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));
        browseButton = new JButton(decode(""));
        this.add(browseButton, new GridBagConstraints(5, 1, 1, 1, 0, 0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 5, 5, 5), 0, 0));
        clearButton = new JButton(decode(""));
        this.add(clearButton, new GridBagConstraints(5, 2, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,
                        5, 5, 5), 0, 0));
    }

    @Override
    public String getText()
    {
        return decode("") + model.getLabel()
                + "";
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void setText(String log) throws Exception
    {
        model.setTitle(nameField.getText());
        model.save(session.getConnection());
        // A failed save throws before this line, so no note is written for it; when save succeeds
        // the note is added even if log is blank.
        session.loadModel().addEntry(session.getConnection(), "", model.getId(), log);
    }

    @Override
    public String getKey()
    {
        return session.getModel().findEntryValue("", model.getId());
    }

    @Override
    public DatabaseContext getOwner()
    {
        return this.session;
    }

    // Accessors used by the panel's listeners.
    static ModelTable getDetailTable(DetailEditPanel panel)
    {
        return panel.detailTable;
    }

    static Task getModel(DetailEditPanel panel)
    {
        return panel.model;
    }

    /**
     * Decodes a string stored XOR-encoded with a five-value key.
     */
    private static String decode(String s)
    {
        // The early return is required because the do-while body runs once before its test and
        // would read chars[0] of an empty array; otherwise the key cycles with period five, so
        // index 7 gives 7 % 5 = 2 and uses 56.
        if (s.length() == 0) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars);
    }
}
