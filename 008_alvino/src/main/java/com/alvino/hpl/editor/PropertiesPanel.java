/*
 * The constructor derives column descriptions from the definition and its database context. When
 * the definition has a source reference, it fills the combo box and the count from it. It then
 * loads the item table, and only after that attaches the listeners.
 */
package com.alvino.hpl.editor;

import com.alvino.hpl.editor.component.EditorTable;
import com.alvino.hpl.editor.model.ConnectionTarget;
import com.alvino.hpl.explorer.DatabaseContext;
import com.alvino.hpl.model.TableDefinition;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Edits the layout of a table definition's source record: its type, its item count and its items.
 */
@SuppressWarnings("serial")
public class PropertiesPanel extends JPanel
{
    private TableDefinition session;
    private DatabaseContext project;
    private ConnectionTarget[] models;
    private JComboBox categoryCombo = new JComboBox(new Object[] { "", "", "" });
    private SpinEditField spinEditField = new SpinEditField();
    private JButton applyButton = new JButton("");
    private JButton editButton = new JButton("");
    private EditorTable itemList = new EditorTable();
    /**
     * These components are shown or hidden together by setRowsVisible; it holds only the edit
     * button.
     */
    private JComponent[] rows = { editButton };

    public PropertiesPanel(TableDefinition session, DatabaseContext project)
    {
        this.session = session;
        this.project = project;
        // Computed once and kept. The same array goes to the item table and, through getModels, to
        // the listeners.
        this.models = TableDefinition.describeColumns(session, project);
        buildLayout();
        // Without a source reference, the combo box and the count field keep their defaults.
        if (session.getSourceRef() != null)
        {
            // The combo box is not editable, so setSelectedItem changes the selection only when
            // the name equals one of its entries.
            categoryCombo.setSelectedItem(session.getSourceRef().getSecondaryName());
            spinEditField.setValue(session.getSourceRef().itemCount());
        }
        itemList.loadData(models, session);
        // Listeners are attached after the initial selection and value are set, so that filling
        // the form fires none of them.
        categoryCombo.addActionListener(new SaveOptionListener(this));
        applyButton.addActionListener(new SpinnerChangeListener(this));
        editButton.addActionListener(new EditWizardListener(this));
    }

    private void buildLayout()
    {
        // There are three grid rows. Only the item table has non-zero weights (1, 1), so it takes
        // all spare space and spans three columns, while the other cells keep their preferred
        // sizes.
        setLayout(new GridBagLayout());
        categoryCombo.setPreferredSize(new Dimension(100, 21));
        add(categoryCombo, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        add(editButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        add(new JScrollPane(itemList), new GridBagConstraints(0, 1, 3, 1, 1, 1, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        spinEditField.setPreferredSize(new Dimension(80, 21));
        add(spinEditField, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        add(applyButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
    }

    // Accessors used by the panel's listeners.
    static TableDefinition getSession(PropertiesPanel panel)
    {
        return panel.session;
    }

    static DatabaseContext getProjectOf(PropertiesPanel panel)
    {
        return panel.project;
    }

    static ConnectionTarget[] getModels(PropertiesPanel panel)
    {
        return panel.models;
    }

    static JComboBox getCategoryCombo(PropertiesPanel panel)
    {
        return panel.categoryCombo;
    }

    static SpinEditField getSpinEditField(PropertiesPanel panel)
    {
        return panel.spinEditField;
    }

    static EditorTable getItemList(PropertiesPanel panel)
    {
        return panel.itemList;
    }

    static void setRowsVisible(PropertiesPanel panel, boolean flag)
    {
        // Covers every entry of rows, which is just the edit button.
        for (int i = 0; i < panel.rows.length; i++)
            panel.rows[i].setVisible(flag);
    }
}
