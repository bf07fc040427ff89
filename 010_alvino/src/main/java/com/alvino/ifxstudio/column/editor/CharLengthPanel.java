/*
 * Shows a label and a spinner for the length of one column's type. The constructor seeds the
 * spinner from the column's current type length and attaches a SerialTypeListener that is given
 * the panel. It then lays out the two components and sets editability from the inherited
 * typeEnabled flag. Package listeners reach the spinner and column through the static accessors,
 * because the fields themselves are private.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.tableeditor.ui.SpinnerField;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

public class CharLengthPanel extends ColumnEditorPanel
{

	private TEColumn column;
	private SpinnerField lengthField;
	JLabel lengthLabel;
	GridBagLayout layout;
	/**
	 * The label text is computed once, when the class loads, and every panel instance shares it.
	 */
	private static String text = decodeString("".toCharArray());

	public CharLengthPanel(TEColumn column)
	{
		super(column);
		layout = new GridBagLayout();
		this.column = column;
		lengthLabel = new JLabel(text);
		lengthField = new SpinnerField();
		DataType type = this.column.getColumnType();
		// A stored length of zero or below, as on a fresh column, starts the spinner at 1, the
		// same as the minimum set below; a stored length of 40 is shown as 40.
		if(type.getLength() <= 0)
			lengthField.setValue(1);
		else
			lengthField.setValue(type.getLength());
		lengthField.setMaximum(999999999);
		lengthField.setMinimum(1);
		lengthField.addValueListener(new SerialTypeListener(this));
		layoutComponents();
		// typeEnabled belongs to ColumnEditorPanel and is read here after the super constructor
		// has run; setTypeEnabled later toggles the same editability.
		lengthField.setEditable(typeEnabled);
	}

	public void setTypeEnabled(boolean enabled)
	{
		lengthField.setEditable(enabled);
	}

	public void layoutComponents()
	{
		setLayout(layout);
		lengthLabel.setMaximumSize(new Dimension(1000, 20));
		lengthLabel.setMinimumSize(new Dimension(100, 20));
		lengthLabel.setPreferredSize(new Dimension(100, 20));
		// The label sits in row 0 and stretches horizontally. The spinner in row 1 takes all spare
		// weight and is anchored NORTHWEST, so both stay packed at the top left with a 25-pixel
		// indent.
		add(lengthLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 25, 0, 0), 0, 0));
		add(lengthField, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
	}

	// Accessors used by the listener classes of this package
	static SpinnerField getLengthField(CharLengthPanel panel)
	{
		return panel.lengthField;
	}

	static TEColumn getColumn(CharLengthPanel panel)
	{
		return panel.column;
	}

	// Decodes an obfuscated string constant with a five-byte XOR key
	private static String decodeString(char ac[])
	{
		int j = 0;
		while (j < ac.length)
		{
			int key;
			switch(j % 5)
			{
			case 0:
				key = 9;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 81;
				break;
			}
			ac[j] = (char)(ac[j] ^ key);
			j++;
		}
		return new String(ac).intern();
	}

}
