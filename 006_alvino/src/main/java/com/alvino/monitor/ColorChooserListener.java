/*
 * Copies the color currently picked in a JColorChooser into a ColorComboBox, reading the chooser
 * only at the moment of the action.
 */
package com.alvino.monitor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import com.alvino.monitor.util.ColorUtil;

class ColorChooserListener implements ActionListener
{

	ColorChooserListener(ColorComboBox comboBox, JColorChooser chooser)
	{
		this.comboBox = comboBox;
		this.chooser = chooser;
	}

	public void actionPerformed(ActionEvent event)
	{
		Color color = chooser.getColor();
		// The combo box holds string items, so the Color is turned into its string form through
		// ColorUtil before being selected.
		String s = ColorUtil.colorToString(color);
		comboBox.setSelectedItem(s);
	}

	private final JColorChooser chooser;
	private final ColorComboBox comboBox;
}
