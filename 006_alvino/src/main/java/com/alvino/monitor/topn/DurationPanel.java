/*
 * A duration picker made of two combo boxes, one for a number and one for a unit whose size is 1,
 * 60 or 3600 seconds. setDuration and formatDuration split a second count into the largest unit
 * that divides it exactly, and getDurationSeconds multiplies the pair back into seconds.
 * Registered Callback objects get a DurationEvent each time fireChange runs.
 */
package com.alvino.monitor.topn;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class DurationPanel extends JPanel
{
	/**
	 * Built per instance from the static strings table, which class initialization fills before
	 * any constructor runs.
	 */
	final String[] unitChoices = 
	{ 
		"", 
		strings[6],
		strings[5],
		strings[2],
		strings[1]
	};

	public final static String secondsLabel = decodeString(decodeChars(""));
	public final static String minutesLabel = decodeString(decodeChars(""));
	public final static String hoursLabel = decodeString(decodeChars(""));

	public final static int SECOND = 1;
	public final static int MINUTE = SECOND * 60;
	public final static int HOUR = MINUTE * 60;

	JComboBox valueCombo = new JComboBox(
		unitChoices);
	JComboBox unitCombo = new JComboBox(new String[]
	{
		secondsLabel,
		minutesLabel,
		DurationPanel.hoursLabel,
	});

	/**
	 * Callbacks in registration order; duplicates are kept, and each copy is notified.
	 */
	private List listeners = new LinkedList();

	/**
	 * Picks the largest exact unit, e.g. 7200 gives "2 " plus hoursLabel, 120 gives "2 " plus
	 * minutesLabel and 90 gives "90 " plus secondsLabel; zero or negative gives an empty string.
	 */
	public static String formatDuration(final int seconds)
	{
		if (seconds <= 0)
		{
			return "";
		}
		if ((seconds % MINUTE) == 0)
		{
			// Every whole hour is also a whole minute, so the hour test sits inside the minute
			// test.
			if ((seconds % HOUR) == 0)
			{
				return Integer.toString(seconds / HOUR)
				+ " "
				+ DurationPanel.hoursLabel;
			}
			else
			{
				return Integer.toString(seconds / MINUTE)
				+ " "
				+ minutesLabel;
			}
		}

		return Integer
		.toString(seconds / SECOND)
		+ " "
		+ secondsLabel;
	}

	public DurationPanel()
	{
		this(false);
	}

	public DurationPanel(boolean bordersVisible)
	{
		setLayout(new BorderLayout(0, 0));
		// The value combo goes to the border position named by strings[4], and the unit combo goes
		// to the default center.
		add(this.valueCombo, strings[4]);
		add(this.unitCombo);
		setBackground(UIManager
		.getColor(strings[3]));
		addActionListeners();
		setBordersVisible(bordersVisible);
	}

	private void setBordersVisible(boolean bordersVisible)
	{
		// Borders are only ever removed; passing true keeps the combos' default borders.
		if (!bordersVisible)
		{
			this.valueCombo.setBorder(null);
			this.unitCombo.setBorder(null);
		}
	}

	private void addActionListeners()
	{
		this.unitCombo
		.addActionListener(
			new TopNItemListener(this));
		this.valueCombo
		.addActionListener(new ValueComboListener(
			this));
	}

	/**
	 * Zero or negative hides both combos rather than selecting anything, and nothing here makes
	 * them visible again. Otherwise it selects the same split as formatDuration, e.g. 180 selects
	 * "3" and minutesLabel.
	 */
	public void setDuration(final int seconds)
	{
		if (seconds <= 0)
		{
			this.unitCombo.setVisible(false);
			valueCombo.setVisible(false);
		}
		else
		{
			if ((seconds % MINUTE) == 0)
			{
				if ((seconds % HOUR) == 0)
				{
					valueCombo
					.setSelectedItem(Integer.toString(seconds
					/ HOUR));
					this.unitCombo
					.setSelectedItem(hoursLabel);
					return;
				}
				else
				{
					valueCombo
					.setSelectedItem(Integer.toString(seconds
					/ MINUTE));
					this.unitCombo
					.setSelectedItem(minutesLabel);
					return;
				}
			}
			else
			{
				valueCombo
				.setSelectedItem(Integer.toString(seconds
				/ SECOND));
				this.unitCombo
				.setSelectedItem(secondsLabel);
				return;
			}
		}
	}

	/**
	 * Multiplies the parsed value by the chosen unit, e.g. "5" with minutesLabel gives 300; a
	 * value that is blank or not a number makes Integer.parseInt throw NumberFormatException.
	 */
	public int getDurationSeconds()
	{
		if (secondsLabel.equals(unitCombo.getSelectedItem()))
		{
			return SECOND
			* Integer.parseInt(valueCombo
			.getSelectedItem().toString());
		}
		else
		{
			if (hoursLabel
			.equals(unitCombo.getSelectedItem()))
			{
				return HOUR
				* Integer.parseInt(valueCombo
				.getSelectedItem().toString());
			}
			else
			{
				if (minutesLabel
				.equals(unitCombo.getSelectedItem()))
				{
					return MINUTE
					* Integer.parseInt(valueCombo
					.getSelectedItem().toString());
				}
			}
		}
		// Unknown unit: the value is still parsed, but counts as zero
		return 0
		* Integer.parseInt(valueCombo
		.getSelectedItem().toString());
	}

	public void addListener(final Callback callback)
	{
		// The null check runs only when assertions are enabled; without them a null is stored.
		assert callback != null : strings[0];
		this.listeners.add(callback);
	}

	public void removeListener(final Callback callback)
	{
		assert callback != null : strings[0];
		this.listeners.remove(callback);
	}

	private void fireChange()
	{
		// A new DurationEvent, with getDurationSeconds read again, is built for each callback.
		for (int i = 0; i < this.listeners.size(); i++)
		{
			((Callback) this.listeners.get(i))
			.durationChanged(new DurationEvent(
				getDurationSeconds()));
		}
	}

	/**
	 * Lets other classes in the package trigger notification while fireChange stays private.
	 */
	static void fireChange(final DurationPanel dp)
	{
		dp.fireChange();
	}

	/**
	 * Serves as the unit choices, the layout position, the UIManager color key and the assertion
	 * message.
	 */
	private static String[] strings = {
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")), };
	
	// A single-character literal is additionally masked on its first character.
	private static char[] decodeChars(final String str)
	{
		// toCharArray returns a new array, so the masking never touches the literal.
		final char[] chars = str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x6f;
		}
		return chars;
	}
	
	// Unmasks an obfuscated literal with a five-value rolling XOR.
	private static String decodeString(final char[] chars)
	{
		int i = 0;
		while (i < chars.length) {
			final int mask;
			switch (i % 5)
			{
				case 0:
					mask = 106;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 34;
					break;
				default:
					mask = 111;
					break;
			}
			chars[i] ^= mask;
			i++;
		}
		return new String(chars).intern();
	}
}
