package com.alvino.ifxstudio.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A field for a whole number within a range: it takes digits only, and the
 * up and down keys or the mouse wheel step the number. The number is brought
 * into the range when the field loses the focus.
 */
public class SpinEditField extends JTextField
{
	private long minimumValue = 0;

	private long maximumValue = Long.MAX_VALUE;

	public SpinEditField()
	{
		setDocument(new NumberDocument());
		setHorizontalAlignment(RIGHT);
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_UP)
				{
					step(1);
					e.consume();
				}
				else if (e.getKeyCode() == KeyEvent.VK_DOWN)
				{
					step(-1);
					e.consume();
				}
			}
		});
		addMouseWheelListener(new MouseWheelListener()
		{
			public void mouseWheelMoved(MouseWheelEvent e)
			{
				if (isEnabled())
				{
					step(-e.getWheelRotation());
				}
			}
		});
		addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				getValue(true);
			}
		});
	}

	public void setMinimumValue(long minimumValue)
	{
		this.minimumValue = minimumValue;
	}

	public void setMaximumValue(long maximumValue)
	{
		this.maximumValue = maximumValue;
	}

	public void setValue(long value)
	{
		setText(String.valueOf(value));
	}

	public long getValue()
	{
		return getValue(false);
	}

	/**
	 * Returns the number within the range; when asked to adjust, the field
	 * shows that number too.
	 */
	public long getValue(boolean adjust)
	{
		long value;
		try
		{
			value = Long.parseLong(getText().trim());
		}
		catch (NumberFormatException e)
		{
			value = minimumValue;
		}
		value = Math.max(minimumValue, Math.min(maximumValue, value));
		if (adjust && !String.valueOf(value).equals(getText()))
		{
			setValue(value);
		}
		return value;
	}

	private void step(int delta)
	{
		long value = getValue(false);
		if ((delta > 0 && value < maximumValue) || (delta < 0 && value > minimumValue))
		{
			setValue(value + delta);
		}
	}

	/**
	 * Takes digits, and a minus sign in front where the range allows it.
	 */
	class NumberDocument extends PlainDocument
	{
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
		{
			if (text == null)
			{
				return;
			}
			for (int i = 0; i < text.length(); i++)
			{
				char c = text.charAt(i);
				boolean sign = c == '-' && offset + i == 0 && minimumValue < 0;
				if (!Character.isDigit(c) && !sign)
				{
					return;
				}
			}
			super.insertString(offset, text, attributes);
		}
	}
}
