package com.alvino.ifxstudio.util;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read only, word wrapped text area that shows a hint or an explanation in
 * a dialog or a wizard page, drawn like the panel around it.
 */
public class HintTextArea extends JTextArea
{
	public HintTextArea()
	{
		this(null, 0);
	}

	public HintTextArea(String text, int rows)
	{
		super(text, rows, 0);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setFont(UIManager.getFont("Label.font"));
		setBackground(UIManager.getColor("Panel.background"));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
