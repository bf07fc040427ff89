/*
 * Edits the precision and scale of a column's numeric type through two spinners. The constructor
 * sets limits by generic type code and reads the initial values from the modifier text that
 * InformixAccessor builds from the stored length. It then caps the scale maximum at the precision.
 * When a spinner changes, its listener calls refresh, which packs both values into a code, creates
 * a new InformixType, announces it through fireDataTypeChanged and stores it on the column.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.tableeditor.ui.SpinnerField;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixAccessor;
import com.alvino.ifxstudio.informix.InformixType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class DecimalPrecisionPanel extends ColumnEditorPanel
{

	private SpinnerField precisionField;
	private SpinnerField scaleField;
	private TEColumn column;
	/**
	 * Both texts come from the bundle loaded in the static block. The constructor replaces them
	 * for generic codes 5 and 8.
	 */
	JLabel precisionLabel = new JLabel(messages.getString(strings[3])), scaleLabel = new JLabel(messages.getString(strings[2]));
	static ResourceBundle messages;
	GridBagLayout layout = new GridBagLayout();
	private static String strings[] = {
		decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars("")), decodeString(scrambleChars(""))
	};

	static 
	{
		messages = ResourceBundle.getBundle(decodeString(scrambleChars("")));
	}

	public DecimalPrecisionPanel(TEColumn column)
	{
		super(column);
		this.column = column;
		precisionField = new SpinnerField();
		scaleField = new SpinnerField();
		// Codes 5 and 8 get limits of 1 to 32 for precision and 0 to 32 for scale. All other codes
		// get 1 to 255 and 0 to 255.
		if(this.column.getColumnType().getGenericTypeCode() == 5 || this.column.getColumnType().getGenericTypeCode() == 8)
		{
			precisionLabel.setText(messages.getString(strings[0]));
			scaleLabel.setText(messages.getString(strings[1]));
			precisionField.setMaximum(32);
			scaleField.setMaximum(32);
			precisionField.setMinimum(1);
			scaleField.setMinimum(0);
		} else
		{
			precisionField.setMaximum(255);
			scaleField.setMaximum(255);
			precisionField.setMinimum(1);
			scaleField.setMinimum(0);
		}
		// Scale starts at 0, so a type whose modifier text carries only a precision shows scale 0.
		scaleField.setValue(0);
		scaleField.addValueListener(new TableRefreshListener(this));
		precisionField.addValueListener(new TableUpdateListener(this));
		int field = 0;
		int precision = 0;
		// The modifier text is rebuilt from the generic code and stored length. When the first
		// separator test matches past position 0, both precision and scale are read; otherwise
		// only the precision is.
		String type = InformixAccessor.decodeDataTypeModifiers(this.column.getColumnType().getGenericTypeCode(), this.column.getColumnType().getLength());
		field = type.indexOf("");
		if(field > 0)
		{
			precision = Integer.decode(type.substring(type.indexOf("") + 1, type.indexOf(""))).intValue();
			field = Integer.decode(type.substring(type.indexOf("") + 1, type.indexOf(""))).intValue();
			precisionField.setValue(precision);
			scaleField.setValue(field);
		} else
		{
			precision = Integer.decode(type.substring(type.indexOf("") + 1, type.indexOf(""))).intValue();
			precisionField.setValue(precision);
		}
		// The scale cannot exceed the precision: precision 5 allows a scale from 0 to 5.
		scaleField.setMaximum(precision);
		layoutComponents();
		precisionField.setEditable(typeEnabled);
		scaleField.setEditable(typeEnabled);
	}

	/**
	 * Only generic codes 5, 8, 13 and 16 produce a new type. Listeners are told through
	 * fireDataTypeChanged before the column is updated, and the scale maximum is then capped at
	 * the precision read first.
	 */
	private void applyType()
	{
		int prec = precisionField.readValue();
		InformixType type = null;
		if(column.getColumnType().getGenericTypeCode() == 5)
		{
			type = new InformixType(5, computeCode());
		} else
		if(column.getColumnType().getGenericTypeCode() == 8)
		{
			type = new InformixType(8, computeCode());
		}
		if(column.getColumnType().getGenericTypeCode() == 13)
			type = new InformixType(13, computeCode());
		if(column.getColumnType().getGenericTypeCode() == 16)
			type = new InformixType(16, computeCode());
		fireDataTypeChanged(type);
		column.setColumnType(type);
		scaleField.setMaximum(prec);
	}

	// Types 13 and 16 put the scale field in the high byte, the others the precision
	private int computeCode()
	{
		// For codes other than 13 and 16, precision 10 and scale 2 give 10*256 + 2 = 2562. For 13
		// and 16 the same values give 2*256 + 10 = 522.
		DataType type = column.getColumnType();
		int result = 0;
		if(type.getGenericTypeCode() != 13 && type.getGenericTypeCode() != 16)
			result = (result + precisionField.readValue()) * 256 + scaleField.readValue();
		else
			result = (result + scaleField.readValue()) * 256 + precisionField.readValue();
		return result;
	}

	/**
	 * Toggles both spinners together; the labels stay as they are.
	 */
	public void setTypeEnabled(boolean enabled)
	{
		precisionField.setEditable(enabled);
		scaleField.setEditable(enabled);
	}

	public void layoutComponents()
	{
		// Stacks label, precision, label and scale in rows 0 to 3. A gridwidth of 0 equals
		// GridBagConstraints.REMAINDER, and the full weight on the scale spinner keeps the stack
		// at the top left.
		setLayout(layout);
		precisionField.setSize(75, 20);
		scaleField.setSize(75, 20);
		// Focus moves from the precision spinner to the scale label.
		precisionField.setNextFocusableComponent(scaleLabel);
		add(precisionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		add(precisionField, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		add(scaleLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
		add(scaleField, new GridBagConstraints(0, 3, 0, 0, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 0), 0, 0));
	}

	// Accessor used by the listener classes of this package
	static void refresh(DecimalPrecisionPanel panel)
	{
		// Each call rebuilds and reassigns the column type and recaps the scale maximum.
		panel.applyType();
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
				key = 88;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 62;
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
