/*
 * Renders each table cell with one shared combo box taken from a DefaultCellEditor, made editable,
 * given a WizardComboEditor, and filled with a one-entry model holding the cell value. Its
 * background colour comes from UIManager under a key built once when the class loads.
 */
package com.alvino.deploymentmanager.wizard;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * This class renders a wizard table cell as an editable combo box holding
 * the cell's value.
 * 
 */
class ComboCellRenderer implements TableCellRenderer
{

	/**
	 * Supplies the single JComboBox reused for every render, so each call reconfigures it rather
	 * than creating a new one.
	 */
	DefaultCellEditor editor;

	WizardComboEditor comboEditor;

	private final WizardOwner owner;
	private static String colorKey;

	static
	{
		String tmp0 = "";

		String tmp1 = "";

		String tmp2 = tmp0 + tmp1;

		char[] base = tmp2.toCharArray();

		int tmp3 = 0;

		int tmp5 = base.length;

		while (tmp3 < tmp5)
		{
			char[] tmp6 = base;
			int tmp8 = tmp3;

			// Each char is XORed with one of five constants picked by its index modulo 5, so index
			// 7 takes the third; the result is interned.
			switch (tmp3 % 5)
			{
				case 0:
					tmp6[tmp8] = (char) (base[tmp3] ^ 73);
					break;
				case 1:
					tmp6[tmp8] = (char) (base[tmp3] ^ 5);
					break;
				case 2:
					tmp6[tmp8] = (char) (base[tmp3] ^ 31);
					break;
				case 3:
					tmp6[tmp8] = (char) (base[tmp3] ^ 17);
					break;
				default:
					tmp6[tmp8] = (char) (base[tmp3] ^ 76);
			}

			tmp3++;
		}

		colorKey = new String(base).intern();
	}

	public ComboCellRenderer(final WizardOwner owner)
	{
		this.owner = owner;

		editor = new DefaultCellEditor(new JComboBox());

		comboEditor = new WizardComboEditor(owner);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		JComboBox jcombo;

		jcombo = (JComboBox) editor.getTableCellEditorComponent(table, value, isSelected, row, col);
		jcombo.setEditable(true);
		jcombo.setEditor(comboEditor);
		// A fresh model each call makes the value the only, selected entry, leaving no item from
		// an earlier cell.
		jcombo.setModel(new DefaultComboBoxModel(new Object[] { value }));

		jcombo.setBackground(UIManager.getColor(colorKey));

		return (jcombo);
	}
}
