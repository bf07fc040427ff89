/*
 * Paints EditorTable cells by value type. A Preferences value shows one of its fields, picked by
 * the column's decoded name. A ColumnDefinition shows its default value, that value looked up
 * through the owner table, or a white panel holding a label and a button. A value of neither type
 * returns null.
 */
package com.alvino.hpl.editor.component;

import com.alvino.hpl.model.ColumnDefinition;
import com.alvino.hpl.model.Preferences;
import com.alvino.hpl.model.Product;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class ValueCellRenderer extends DefaultTableCellRenderer {
	private Border emptyBorder;
	private final EditorTable owner;
	
	/** Constructor */
	public ValueCellRenderer(EditorTable owner) {
		super();
		this.owner= owner;
		// The empty border is applied again after each super call, because
		// DefaultTableCellRenderer sets its own focus or no-focus border while preparing the
		// label.
		emptyBorder= BorderFactory.createEmptyBorder(4, 4, 4, 4);
		setBorder(emptyBorder);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component out= null;
		if (value instanceof Preferences) {
			// its an generic field definition
			Preferences pc= (Preferences) value;
			// When no column name matches, the Preferences object itself is passed on and shown
			// through its toString.
			Object target=value;
			if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderA))) {
				target= pc.getLabel();
			} else if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderB))) {
				target= pc.getTypeName();
			} else if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderF))) {
				// String concatenation turns the numeric values into text, and a null note becomes
				// the text "null".
				target= ""+pc.getWidthValue();
			} else if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderG))) {
				target= ""+pc.getHeightValue();
			} else if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderH))) {
				target= ""+pc.getDepthValue();
			} else if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderI))) {
				target= ""+pc.getNoteText();
			}

			out= super.getTableCellRendererComponent(table, target, isSelected, hasFocus, row, column);
			setBorder(emptyBorder);
		} else if (value instanceof ColumnDefinition) {
			// its the column bound to the row
			ColumnDefinition hd= (ColumnDefinition) value;
			out= this;
			if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderA))) {
				out= super.getTableCellRendererComponent(table, hd.getDefaultValue(), isSelected, hasFocus, row, column);
				setBorder(emptyBorder);
			} else if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderB))) {
				// The owner treats the default value as a spec name and returns that spec's host
				// in lower case, or null.
				out= super.getTableCellRendererComponent(table, owner.findColumnValue(hd.getDefaultValue()), isSelected, hasFocus, row, column);
				setBorder(emptyBorder);
			} else if (table.getModel().getColumnName(column).equals(decode(EditorTable.placeholderH))) {
				Product dp= hd.getTypeInfo();
				// A new panel is built on every paint. Its button is only drawn, because a
				// renderer paints a picture and does not receive clicks.
				JPanel pan= new JPanel(new BorderLayout());
				pan.setBackground(Color.white);
				// The label and button are left out only when the table is read-only and no type
				// info exists, which leaves an empty white panel.
				if (!owner.isReadOnly() || dp != null) {
					JLabel label= new JLabel(dp == null ? "" : dp.getCode());
					// BorderLayout takes its constraint strings from decode, so the decoded keys
					// must be valid BorderLayout position names.
					pan.add(decode(EditorTable.placeholderC), label);
					pan.add(decode(EditorTable.placeholderE), new JButton(decode(EditorTable.placeholderD)));
				}
				out= pan;
			}
		}
		return out;
	}

	/**
	 * Same scheme as EditorTable.decode, but with this class's own five XOR values.
	 */
	private static String decode(String v) {
		char[] act= v.toCharArray();
		int max= act.length;
		int tt= 0;
		while (tt < max) {
			switch (tt % 5) {
			case (0):
				act[tt]^= 0x44;
				break;
			case (1):
				act[tt]^= 0x39;
				break;
			case (2):
				act[tt]^= 0x5C;
				break;
			case (3):
				act[tt]^= 0x24;
				break;
			default:
				act[tt]^= 0x2E;
			}
			tt++;
		}
		return new String(act);
	}

}
