package com.alvino.hpl.ui;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.hpl.model.Entry;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 *  Define a dialog that pops up whenever we need
 *  to enter new items into a column table.
 */

class ItemsDialog extends SSJEDialog
{
    /**
     *  The item being edited.
     */

    private Entry editedItem;

    /**
     *  The table that opened this dialog.
     */

    private final ColumnTable owner;

    /**
     *  The main workspace panel.
     */

    private JPanel panel;

    /**
     *  The cancel button.
     */

    private JButton cancelButton;

    /**
     *  The okay button.
     */

    private JButton okButton;

    /**
     *  The count of items to add.
     */

    private SpinEditField countField;

    /**
     *  The type of the items to add.
     */

    private JComboBox typeCombo;

    /**
     *  Label shows what the name field holds.
     */

    private JLabel statusLabel;

    /**
     *  The name field.
     */

    private JTextField nameField;

    /**
     *  Value label.
     */

    private JLabel secondLabel;

    /**
     *  Value field.
     */

    private JTextField valueField;

    /**
     *  Extra label.
     */

    private JLabel firstLabel;

    /**
     *  Extra value field.
     */

    private JTextField extraField;

    /**
     *  The generated items.
     */

    private ArrayList items;

    /**
     *  Build the modal dialog over the current main frame.
     */

    public ItemsDialog(ColumnTable owner, Entry item)
    {
        super(StudioApplication.getCurrentFrame(), true);
        this.owner = owner;
        buildLayout();
        populate(item);
        doLayout();
        bindListeners();
        setSize(new Dimension(360, 250));
        setLocationRelativeTo(StudioApplication.getCurrentFrame());
        updateVisibility();
    }

    /**
     *  Set up the bindings for all actions after the layout is built.
     */

    private void bindListeners()
    {
        okButton.addActionListener(new GenerateAction(this));
        cancelButton.addActionListener(new CancelAction(this));
        typeCombo.addActionListener(new TypeChangeAction(this));
    }

    /**
     *  Update the visible fields and the name label for the
     *  selected type.
     */

    private void updateVisibility()
    {
        boolean visible = unscramble("").equals(typeCombo.getSelectedItem());
        boolean readonly = unscramble("").equals(typeCombo.getSelectedItem());
        boolean hidden = unscramble("").equals(typeCombo.getSelectedItem());

        // Update the visibility of the current editor

        firstLabel.setVisible(visible);
        secondLabel.setVisible(visible);
        valueField.setVisible(visible);
        extraField.setVisible(visible);

        if (visible)
            statusLabel.setText(unscramble(""));

        if (readonly)
            statusLabel.setText(unscramble(""));

        if (hidden)
            statusLabel.setText(unscramble(""));
    }

    /**
     *  Generate the items according to the options selected in
     *  the dialog.
     */

    private void buildItems()
    {
        int total = (int)countField.getValue();
        int count = total;
        items = new ArrayList(count);
        Entry model = new Entry();
        model.setStatus((String)typeCombo.getSelectedItem());
        model.setTitle(nameField.getText());
        model.setNote(nameField.getText());

        // Determine whether we have numeric attributes and if we do copy
        // them directly into the model. Unparsable values are ignored.

        boolean numeric = unscramble("").equals(model.getStatus());
        if (numeric)
        {
            try
            {
                int weight = Integer.parseInt(valueField.getText());
                model.setWeight(weight);
            }
            catch (Exception e)
            {
                // ignore
            }

            // Same for the priority

            try
            {
                int priority = Integer.parseInt(extraField.getText());
                model.setPriority(priority);
            }
            catch (Exception e)
            {
                // ignore
            }
        }

        // Now build and add in the model list

        while (count-- > 0)
        {
            Entry item = new Entry();
            copyItem(item, model);
            boolean event = unscramble("").equals(item.getStatus());
            if (event)
            {
                int number = (total - count);
                item.setTitle(item.getTitle() + number);
            }

            // Add to the output list.

            items.add(item);
        }
    }

    /**
     *  Populate the dialog panel with the elements of the
     *  existing item.
     */

    private void populate(Entry item)
    {
        // Start from a default item if none was supplied.

        if (item == null)
        {
            editedItem = new Entry();
            editedItem.setStatus(unscramble(""));
        }

        // Otherwise copy the supplied item (so we don't
        // touch the table model).

        else
        {
            editedItem = new Entry();
            copyItem(editedItem, item);
        }

        // Set up the various edit fields with the properties

        countField.setValue(1L);
        typeCombo.setSelectedItem(editedItem.getStatus());
        nameField.setText(editedItem.getDisplayLabel());
        valueField.setText("" + editedItem.getWeight());
        extraField.setText("" + editedItem.getPriority());
    }

    /**
     *  Copy the contents of the old item directly into the
     *  new item supplied.
     */

    private void copyItem(Entry result, Entry item)
    {
        result.setStatus(item.getStatus());
        result.setNote(item.getNote());
        result.setTitle(item.getTitle());
        result.setPriority(item.getPriority());
        result.setWeight(item.getWeight());
    }

    /**
     *  Construct the dialog controls.
     */

    private void buildLayout()
    {
        setTitle(unscramble(""));
        panel = new JPanel(new GridBagLayout());
        setContentPane(panel);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JLabel label = new JLabel(unscramble(""));
        panel.add(label, new GridBagConstraints(0, 0, 3, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 5, 0), 0, 0));

        JLabel countLabel = new JLabel(unscramble(""));
        panel.add(countLabel, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 0), 0, 0));

        countField = new SpinEditField();
        countField.setPreferredSize(new Dimension(60, 21));
        countField.setMinimumSize(new Dimension(60, 21));
        panel.add(countField, new GridBagConstraints(1, 1, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 10, 0, 0), 0, 0));

        JComponent typePanel = buildTypePanel();
        panel.add(typePanel, new GridBagConstraints(0, 3, 3, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 0, 0), 0, 0));

        JSeparator separator = new JSeparator();
        panel.add(separator, new GridBagConstraints(0, 4, 3, 1, 1.0d, 1.0d,
            GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));

        okButton = new JButton(unscramble(""));
        panel.add(okButton, new GridBagConstraints(0, 5, 2, 1, 1.0d, 0.0d,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 0), 0, 0));

        cancelButton = new JButton(unscramble(""));
        panel.add(cancelButton, new GridBagConstraints(2, 5, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 0), 0, 0));
    }

    /**
     *  Construct the panel holding the type, name and value fields.
     */

    private JComponent buildTypePanel()
    {
        JPanel stylePanel = new JPanel(new GridBagLayout());

        JLabel typeLabel = new JLabel(unscramble(""));
        stylePanel.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));

        String[] types = new String[]
            {
                unscramble(""), unscramble(""), unscramble("")
            };
        typeCombo = new JComboBox(types);
        typeCombo.setPreferredSize(new Dimension(110, 21));
        typeCombo.setMinimumSize(new Dimension(110, 21));
        stylePanel.add(typeCombo, new GridBagConstraints(1, 0, 3, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));

        statusLabel = new JLabel(unscramble(""));
        stylePanel.add(statusLabel, new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));

        nameField = new JTextField();
        nameField.setPreferredSize(new Dimension(160, 21));
        nameField.setMinimumSize(new Dimension(110, 21));
        stylePanel.add(nameField, new GridBagConstraints(1, 1, 3, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 0, 5), 0, 0));

        firstLabel = new JLabel(unscramble(""));
        stylePanel.add(firstLabel, new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));

        valueField = new JTextField();
        valueField.setPreferredSize(new Dimension(110, 21));
        valueField.setMinimumSize(new Dimension(110, 21));
        stylePanel.add(valueField, new GridBagConstraints(1, 2, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));

        secondLabel = new JLabel(unscramble(""));
        stylePanel.add(secondLabel, new GridBagConstraints(2, 2, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));

        extraField = new JTextField();
        extraField.setPreferredSize(new Dimension(110, 21));
        extraField.setMinimumSize(new Dimension(110, 21));
        stylePanel.add(extraField, new GridBagConstraints(3, 2, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 5), 0, 0));

        return stylePanel;
    }

    /**
     *  Provide a public method to read back the complete list of
     *  items we've just generated.
     */

    public List getItems()
    {
        return items;
    }

    /**
     *  Generate the list using the current control settings.
     */

    static void onGenerate(ItemsDialog dialog)
    {
        dialog.buildItems();
    }

    /**
     *  Update the labels and fields after the type has changed.
     */

    static void onTypeChanged(ItemsDialog dialog)
    {
        dialog.updateVisibility();
    }

	/**
	 *  Private string decryptor.
	 */

	private static String unscramble(String data)
	{
		if (data.length() == 0) return data;
		// XOR each character with a rolling five-value key
		// and return a new string.

		int offset = 0;
		int counter = 0;
		char[] bytes = data.toCharArray();
		int len = bytes.length;
		boolean first = true;
		for ( ; ; )
		{
			 if (first == false)
			 {
				 if (offset >= len)
				 {
					 data = new String(bytes);
					 break;
				 }
			 }
			 else first = false;

			 do
			 {
				 int blur = offset % 5;
				 char in = bytes[offset];
				 switch (blur)
				 {
					 case 0:
						 counter = in ^ 0x2F;
						 break;

					 case 1:
						 counter = in ^ 0x55;
						 break;

					 case 2:
							counter = in ^ 0x8;
							break;

					 case 3:
							counter = in ^ 0x49;
							break;

					 case 4:
						 counter = in ^ 0x44;
				 }

				 // Store the result and repeat

				 bytes[offset] = (char)counter;
				 if (++offset >= len)
					 break;
			 }
			 while (len != 0);
		}

		return data;
	}
}
