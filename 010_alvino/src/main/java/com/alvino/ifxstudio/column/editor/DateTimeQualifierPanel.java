/*
 * Edits a column's start and end qualifier fields, plus the precisions tied to them, and turns
 * them back into an InformixType. The constructor parses the upper-cased declared type name into a
 * start part and an end part, each with an optional parenthesised precision. It loads these into
 * two combo boxes and two spinners while the building flag is true. The panel passes itself to its
 * listener classes, which reach the private controls through the static accessors. buildType
 * recomputes a fresh type from the current selections whenever it is called.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.tableeditor.ui.SpinnerField;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixType;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DateTimeQualifierPanel extends ColumnEditorPanel
{

	private TEColumn column;
	private JComboBox startCombo, endCombo;
	private SpinnerField precisionField;
	private JLabel startLabel = new JLabel(messages.getString(strings[7])), 
		endLabel = new JLabel(messages.getString(strings[3])), 
		lengthLabel = new JLabel(messages.getString(strings[9])),
		fieldLabel = new JLabel(messages.getString(strings[9]));
	private SpinnerField minuteField = new SpinnerField();
	private SpinnerField secondField = new SpinnerField();
	GridBagLayout layout = new GridBagLayout();
	/**
	 * The seven names are in fixed order, and fieldCodes at the same index holds the code packed
	 * into the qualifier. The combo position, not the displayed text, therefore drives the
	 * encoding.
	 */
	String fieldNames[] =
	{
		strings[8], strings[1], strings[0], strings[6], 
		strings[2], strings[10], strings[4]
	};
	int fieldCodes[] =
	{
		0, 2, 4, 6, 
		8, 10, 11
	};
	/**
	 * This holds per-field digit counts indexed like fieldNames. buildColumnType sums them over
	 * the selected range, and the constructor reads the start field's entry as the default value
	 * for the second spinner.
	 */
	int codeOffsets[] = {};
	/**
	 * This flag is true only while the constructor runs, including while setSelectedItem fires the
	 * combo listeners during setup.
	 */
	boolean building;
	static ResourceBundle messages;
	private static String strings[] = {
		decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars("")), 
		decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars(""))
	};

	static 
	{
		// The bundle is loaded once per class, before any instance exists, so the label
		// initializers on the instance fields can already use it.
		messages = ResourceBundle.getBundle(decodeString(scrambleChars("")));
	}

	public DateTimeQualifierPanel(TEColumn column)
	{
		super(column);
		building = true;
		this.column = column;
		startCombo = new JComboBox(fieldNames);
		endCombo = new JComboBox(fieldNames);
		precisionField = new SpinnerField();
		// This skips the first nine characters of the declared name and upper-cases the rest
		// before comparing it with fieldNames.
		String type = this.column.getColumnType().getDeclaredName().substring(9);
		type = type.toUpperCase();
		// The start part is the text before the strings[5] marker. The end part, read further
		// down, begins four characters past the marker's position.
		String startType = type.substring(0, type.indexOf(strings[5])).trim();
		int qual = startType.indexOf("");
		String secondPrecision;
		if(qual > -1)
		{
			secondPrecision = startType.substring(startType.indexOf("") + 1, startType.indexOf(""));
			startType = startType.substring(0, startType.indexOf(""));
		}
		else
		{
			// With no explicit start precision, the default is the codeOffsets entry for the start
			// field. An unknown start name falls back to index 0 through indexOfItem.
			secondPrecision = Integer.toString(codeOffsets[indexOfItem(startType)]);
		}
		String row = type.substring(type.indexOf(strings[5]) + 4).trim();
		String precision = "";
		if(row.indexOf(strings[4]) > -1)
		{
			qual = row.indexOf("");
			if(qual > -1)
			{
				precision = row.substring(row.indexOf("") + 1, row.indexOf(""));
				row = row.substring(0, row.indexOf(""));
			}
		}
		precisionField.setMaximum(5);
		precisionField.setMinimum(1);
		// The action listeners are attached before setSelectedItem, so the selections made below
		// already notify them while building is still true.
		startCombo.addActionListener(new TypeSelectionListener(this));
		endCombo.addActionListener(new VisibilityToggleListener(this));
		startCombo.setSelectedItem(startType);
		endCombo.setSelectedItem(row);
		// The precision spinner and its label stay visible when the end field equals strings[4] or
		// the generic type code is 14 or 10. In every other case both are hidden.
		boolean endIsFractional = endCombo.getSelectedItem().equals(strings[4]);
		if(!endIsFractional)
		{
			if(this.column.getColumnType().getGenericTypeCode() != 14)
			{
				if(this.column.getColumnType().getGenericTypeCode() != 10)
				{
					precisionField.setVisible(false);
					lengthLabel.setVisible(false);
				}
			}
		}
		precisionField.addValueListener(new DataTypePropertyListener(this));
		secondField.addValueListener(new DataTypeRefreshListener(this));
		layoutComponents();
		startCombo.setEnabled(typeEnabled);
		endCombo.setEnabled(typeEnabled);
		precisionField.setValue(Integer.decode(precision).intValue());
		secondField.setValue(Integer.decode(secondPrecision).intValue());
		// The bounds are applied again after the initial values are set.
		precisionField.setMaximum(5);
		precisionField.setMinimum(1);
		secondField.setEditable(typeEnabled);
		precisionField.setEditable(typeEnabled);
		
		// This is cleared only after every control holds its parsed value and its editability.
		building = false;
	}

	// Total digit count goes into the high byte, start and end field codes into the low byte
	private DataType buildColumnType()
	{
		// Example with a digit sum S over the range, start index 2 (code 4) and end index 4 (code
		// 8), neither being index 6: the qualifier is 256*S + 64 + 8.
		int qualifier = 0;
		int startIndex = indexOfItem(startCombo.getSelectedItem());
		int endIndex = indexOfItem(endCombo.getSelectedItem());
		int length = precisionField.readValue();
		int i;
		// The range is inclusive of both ends. For generic code 14, the start field contributes
		// the second spinner's value instead of its codeOffsets entry.
		for(i = startIndex; i < endIndex + 1; i++)
		{
			if(column.getColumnType().getGenericTypeCode() == 14)
			{
				if(i == startIndex)
				{
					qualifier += secondField.readValue();
				} else
				{
					qualifier += codeOffsets[i];
				}
			} else
			{
				qualifier += codeOffsets[i];
			}
		}

		// When the end is index 6 (code 11), length - 1 is added both before and after the shift.
		// For S=10, length 3 and start index 0, this gives (10+2)*256 + 0 + 11 + 2 = 3085.
		if(endIndex == 6)
			qualifier += length - 1;
		qualifier = 256 * qualifier + 16 * fieldCodes[startIndex] + fieldCodes[endIndex];
		if(endIndex == 6)
			qualifier += length - 1;
		// For code 14 starting at index 6, the qualifier is replaced outright. length and
		// precisionField hold the same value p, so p=3 gives 768 + 192 + 13 = 973.
		if(column.getColumnType().getGenericTypeCode() == 14)
		{
			if(startIndex == 6)
				qualifier = 256 * precisionField.readValue() + 192 + (10 + length);
		}
		// The new type keeps the column's generic code; only the qualifier changes, and the column
		// itself is not updated here.
		return new InformixType(column.getColumnType().getGenericTypeCode(), qualifier);
	}

	/**
	 * Does a linear equals search over the seven names. No match, including null, returns 0, the
	 * same index as the first field.
	 */
	private int indexOfItem(Object type)
	{
		for(int i = 0; i < 7; i++)
			if(fieldNames[i].equals(type))
				return i;

		return 0;
	}

	/**
	 * Toggles all four editable controls together; the labels are left as they are.
	 */
	public void setTypeEnabled(boolean enabled)
	{
		startCombo.setEnabled(enabled);
		endCombo.setEnabled(enabled);
		precisionField.setEditable(enabled);
		secondField.setEditable(enabled);
	}

	/**
	 * Stacks the controls in grid rows 0 to 7: start label, start combo, field label, second
	 * spinner, end label, end combo, length label, precision spinner. The precision spinner's full
	 * weight keeps the stack at the top.
	 */
	private void layoutComponents()
	{
		setLayout(layout);
		startCombo.setMaximumSize(new Dimension(0x7fff, 20));
		startCombo.setMinimumSize(new Dimension(130, 20));
		startCombo.setPreferredSize(new Dimension(130, 20));
		endCombo.setMinimumSize(new Dimension(130, 20));
		endCombo.setPreferredSize(new Dimension(130, 20));
		add(startLabel, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
		add(endCombo, new GridBagConstraints(0, 5, 3, 1, 1.0D, 0.050000000000000003D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		add(lengthLabel, new GridBagConstraints(0, 6, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		add(precisionField, new GridBagConstraints(0, 7, 3, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		add(endLabel, new GridBagConstraints(0, 4, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		add(startCombo, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
		add(fieldLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		add(secondField, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
		// The field label and the second spinner stay visible only for generic type code 14.
		if(column.getColumnType().getGenericTypeCode() == 14)
			return;
		fieldLabel.setVisible(false);
		secondField.setVisible(false);
	}

	// Accessors used by the listener classes of this package
	static JComboBox getStartCombo(DateTimeQualifierPanel panel)
	{
		return panel.startCombo;
	}

	static TEColumn getColumn(DateTimeQualifierPanel panel)
	{
		return panel.column;
	}

	static SpinnerField getSecondField(DateTimeQualifierPanel panel)
	{
		return panel.secondField;
	}

	static JLabel getFieldLabel(DateTimeQualifierPanel panel)
	{
		return panel.fieldLabel;
	}

	static int indexOfItem(DateTimeQualifierPanel panel, Object type)
	{
		return panel.indexOfItem(type);
	}

	static JComboBox getEndCombo(DateTimeQualifierPanel panel)
	{
		return panel.endCombo;
	}

	static DataType buildType(DateTimeQualifierPanel panel)
	{
		return panel.buildColumnType();
	}

	static SpinnerField getPrecisionField(DateTimeQualifierPanel panel)
	{
		return panel.precisionField;
	}

	static JLabel getLengthLabel(DateTimeQualifierPanel panel)
	{
		return panel.lengthLabel;
	}

	// Single-character constants get an extra XOR step
	private static char[] scrambleChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length != 1)
			return ac;
		ac[0] ^= 0x42;
		return ac;
	}

	// Decodes an obfuscated string constant with a five-byte XOR key
	private static String decodeString(char ac[])
	{
		int j = 0;
		while(j < ac.length)
		{
			int key;
			switch(j % 5)
			{
			case 0:
				key = 65;
				break;
			case 1:
				key = 28;
				break;
			case 2:
				key = 125;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 66;
				break;
			}
			ac[j] = (char)(ac[j] ^ key);
			j++;
		}
		return new String(ac).intern();
	}

}
