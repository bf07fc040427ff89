/*
 * Shows one TopNTableModel as a sortable table under a title, inside a dotted gray frame. The
 * constructor stores the model before populate runs, because populate reads it for the table, the
 * title and the subtitle. The title is the display name of the model's category, and the subtitle
 * joins the range start and end.
 */
package com.alvino.monitor.topn;

import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.topn.util.TopNTableModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TopNSummaryPanel extends JPanel
{
	private static final String[] strings = {
		decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
	};

	private JLabel titleLabel = new JLabel();
	private JLabel subtitleLabel = new JLabel();
	private JTable table = new JTable();

	private TopNTableModel model;

	public TopNSummaryPanel(TopNTableModel model)
	{
		setLayout(new GridBagLayout());
		this.model = model;
		layoutComponents();
		populate();
		setMinimumSize(new Dimension(250, 150));
		setPreferredSize(new Dimension(250, 150));
	}

	private void populate()
	{
		// The renderer is registered for the class named by strings[0], looked up once and cached
		// in the static rendererClass.
		this.table.setDefaultRenderer(
			(rendererClass == null ? (rendererClass =
				loadClass(strings[0])) : rendererClass),
			new NumberCellRenderer(this));
		this.table.setModel(this.model);
		TableSorter.wrapTable(this.table);
		// Style 1 is Font.BOLD, with the title at 16 points and the subtitle at 9.
		this.titleLabel.setFont(this.titleLabel.getFont().deriveFont(1, 16.0f));
		this.subtitleLabel.setFont(this.subtitleLabel.getFont().deriveFont(
			1, 9.0F));
		this.titleLabel.setText(AppContext.getDisplayName(this.model.getCategory()));
		this.subtitleLabel.setText(
			strings[2] 
				+ this.model.getRangeStart() 
				+ strings[1] 
				+ this.model.getRangeEnd() 
				+ "");

		// Sets the first column to 150 pixels, and AUTO_RESIZE_LAST_COLUMN below gives the
		// remaining width to the last column.
		ServerStudioUtils.setColumnPixelWidths(
			this.table, new int[]
		{
				150,
				0
		});

		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	private void layoutComponents()
	{
		// The title goes in row 0 and the scroll pane in row 2; only the table row has vertical
		// weight, so it takes all extra height.
		add(titleLabel,
			new GridBagConstraints(0, 0, 1, 1, 1.0D, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
				5,
				5, 0, 5), 0, 0));

		add(new JScrollPane(table),
			new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
				5, 5, 10, 5), 0, 0));
	}

	public void paint(final Graphics g)
	{
		// The frame is drawn after super.paint so it lies over the children. The 1-on, 2-off dash
		// gives a dotted 0.5 line, and width-1 and height-1 keep the right and bottom edges inside
		// the component.
		super.paint(g);
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(Color.gray);
		g2.setStroke(new BasicStroke(
			0.5f, 
			BasicStroke.CAP_ROUND, 
			BasicStroke.JOIN_ROUND, 
			1, 
			new float[] 
			{ 
				1, 
				2 
			}, 
			0));
		
		g2.drawRect(
			0, 
			0, 
			getWidth()-1, 
			getHeight()-1);
	}

	static Class rendererClass = null;

	/**
	 * A missing class comes out as an unchecked NoClassDefFoundError, with the lookup failure as
	 * its cause.
	 */
	static Class loadClass(final String className)
	{
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * A static accessor that lets other classes in the package read the private model.
	 */
	static TopNTableModel getModel(final TopNSummaryPanel panel)
	{
		return panel.model;
	}

	/**
	 * Unlike decodeChars in the other classes here, this adds no extra mask for single-character
	 * input.
	 */
	private static char[] decodeChars(final String str)
	{
		return str.toCharArray();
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
					mask = 74;
					break;
				case 1:
					mask = 73;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 84;
					break;
				default:
					mask = 93;
					break;
			}
			chars[i] ^= mask;
			i++;
		}
		return new String(chars).intern();
	}
}
