/*
 * A graph node that shows a DataSet as its icon with an alarm overlay, a heading label, and a text
 * area with one line per data point. The constructor needs a GraphItem that is a ModelNode. It
 * builds the IconOverlay, adds the three components in a GridBag, fills them through refresh, and
 * places itself at (10, 10) at its computed size. refresh can be called again to rebuild the text,
 * the heading and the overlay; it keeps the current location and resizes to fit. RecordTableModel
 * reads the same DataSet through getContext.
 */
package com.alvino.ha.graph;

import com.alvino.ha.model.DataPoint;
import com.alvino.ha.model.DataSet;
import com.alvino.ha.model.Sample;
import com.alvino.ha.util.Formatter;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.MonitorState;
import com.alvino.newgraph.core.GraphItem;
import com.alvino.newgraph.core.GraphNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class SummaryPanel extends GraphNode
{
	/**
	 * The constructor argument cast to ModelNode; refresh, updateIcons and the table model all
	 * read the DataSet from it.
	 */
	private ModelNode graphContext;

	private IconOverlay iconView;
	private JTextArea textArea = new JTextArea();
	private JLabel summaryLabel = new JLabel();

	/**
	 * The overlay icons, loaded once per class: lowIcon and highIcon are used for alarm level 1,
	 * and the Alt pair for level 2, with ds.getKind() == 1 choosing the "high" icon of each pair.
	 */
	private static Icon lowIcon;
	private static Icon lowAltIcon;
	private static Icon highIcon;
	private static Icon highAltIcon;
	/**
	 * A column class cache shared by every RecordTableModel; it is null until the first model is
	 * built.
	 */
	static Class loadedClass;
	/**
	 * Index 3 is placed between a label and its value in the text; indexes 0, 2 and 1 wrap the
	 * name and the formatted kind in the heading.
	 */
	private static String[] strings = { decode(toChars("")), decode(toChars("")),
	                                    decode(toChars("")), decode(toChars("")) };

	static {

		lowIcon = IconLoader2.loadIcon(decode(toChars("")));
		lowAltIcon = IconLoader2.loadIcon(decode(toChars("")));
		highIcon = IconLoader2.loadIcon(decode(toChars("")));
		highAltIcon = IconLoader2.loadIcon(decode(toChars("")));

	}

	SummaryPanel(GraphItem gi) {

		super(gi);

		removeAll();

		// Throws ClassCastException unless gi is a ModelNode.
		graphContext = (ModelNode)gi;

		// layoutComponents later gives the text area a default JLabel's font, which replaces this
		// one.
		textArea.setFont(textArea.getFont().deriveFont(
		                 textArea.getFont().getSize() + 1));

		iconView = new IconOverlay(this, graphContext.getModel().getIcon());

		layoutComponents();

		refresh();

		// getSize is overridden to measure the children's preferred sizes, so these bounds fit the
		// freshly filled content.
		Dimension size = getSize();

		this.setBounds(new Rectangle(10, 10, size.width, size.height));

		textArea.setEditable(false);

	}

	/**
	 * Sets the overlay first and then builds the text. Two points labelled A and B give two lines,
	 * each ending in a newline, in the order getDataPoints returns them.
	 */
	public void refresh() {
		int tag = ModelNode.mode;

		updateIcons();

		DataSet ds = graphContext.getModel();
		String string = "";
		doLayout();
		DataPoint[] dp = ds.getDataPoints();
		int idx = 0;

		while (true) {

			if (idx < dp.length) {

				string += dp[idx].getLabel() +
				          strings[3] +
				          dp[idx].getValue() +
				          "\n";
				idx++;

				if (tag != 0) {

					break;

				}

				if (tag == 0) {

					continue;

				}

			}

			textArea.setText(string);

			summaryLabel.setText(strings[0] +
			                     ds.getName() +
			                     strings[2] +
			                     Formatter.format(
			                     ds.getKind()) +
			                     strings[1]);

			break;

		}

		// Keeps the node where it is on the graph and only changes its width and height to fit the
		// new text.
		Point point = this.getLocation();
		Dimension size = getSize();

		this.setBounds(point.x, point.y, size.width,
		                     size.height);
		this.doLayout();
		if (MonitorState.flag != 0) {

			tag++;
			ModelNode.mode = tag;

		}


	}

	/**
	 * Takes the highest getLevel() over all samples, starting from 0. Level 0, no samples, or only
	 * negative levels removes the overlay; level 1 picks highIcon or lowIcon; level 2 picks the
	 * Alt pair. For levels {0, 2, 1} on kind 1 the result is highAltIcon. Levels above 2 leave the
	 * current overlay as it is.
	 */
	private void updateIcons() {
		int tag = ModelNode.mode;

		DataSet ds = graphContext.getModel();
		Sample[] samples = ds.getSamples();
		int alarms = 0;
		int idx = 0;
		int tempValue;
		int value2;

		// find the highest level among the samples
		while (true) {

			if (idx < samples.length) {

				Sample sample = samples[idx];

				if (tag == 0) {

					tempValue = sample.getLevel();
					value2 = alarms;

					if (tag != 0) {

						break;

					}

					if (tempValue > value2) {

						alarms = sample.getLevel();

					}

					idx++;

				}

				if (tag == 0) {

					continue;

				}

			}

			tempValue = alarms;

			if (tag == 0) {

				if (tempValue == 0) {

					iconView.setSecondaryIcon(null);

					if (tag == 0) {

						return;

					}

				}

				tempValue = alarms;

			}

			value2 = 1;

			break;

		}

		if (tag == 0) {

			if (tempValue == value2) {

				// 4 and 5 only record whether the kind is 1; they are used for nothing else.
				int value = 4;

				if (ds.getKind() != 1) {

					value = 5;

				}

				iconView.setSecondaryIcon((value == 4) ? highIcon :
					lowIcon);

				return;

			}

			tempValue = alarms;

			value2 = 2;

		}

		if (tempValue == value2) {

			int alpha = 4;

			if (ds.getKind() != 1) {

				alpha = 5;

			}

			iconView.setSecondaryIcon((alpha == 4) ? highAltIcon :
				lowAltIcon);

		}

	}

	/**
	 * The icon fills column 0 across both rows with a 15-pixel gap on its right; the label sits at
	 * the top of column 1 and the text below it after a 5-pixel gap. A weighty of 1.0 on the icon
	 * and the text area gives them any extra height.
	 */
	private void layoutComponents() {

		this.setLayout(new GridBagLayout());

		this.add(iconView, new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0,
		         GridBagConstraints.NORTHWEST,
		         GridBagConstraints.BOTH, new Insets(0, 0, 0, 15), 0, 0));

		this.add(summaryLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
		         GridBagConstraints.NORTHWEST,
		         GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		this.add(textArea, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0,
		         GridBagConstraints.NORTHWEST,
		         GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

		JLabel defaultLabel = new JLabel();

		textArea.setFont(defaultLabel.getFont());

	}

	/**
	 * With a 48x48 icon, text at 120x60 and a label at 100x16: width 48 + 120 + 25 = 193 and
	 * height max(48, 60 + 16) + 20 = 96.
	 */
	public Dimension getSize() {

		int w = iconView.getPreferredSize().width + Math.max(
		        textArea.getPreferredSize().width,
		        summaryLabel.getPreferredSize().width) + 25;

		int h = Math.max(iconView.getPreferredSize().height,
		                 textArea.getPreferredSize().height +
		                 summaryLabel.getPreferredSize().height) + 20;

		return new Dimension(w, h);

	}

	public Dimension getIconSize() {

		return iconView.getPreferredSize();

	}

	public int getIconWidth() {

		return iconView.getPreferredSize().width;

	}

	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		// A missing class becomes a NoClassDefFoundError with the lookup failure kept as its
		// cause.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Lets RecordTableModel reach the private graphContext of the panel it was built for.
	 */
	static ModelNode getContext(SummaryPanel panel) {
		return panel.graphContext;
	}

	// single-character strings carry an extra mask on their first char
	private static char[] toChars(String source) {
		char[] chars = source.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 35;
		}
		return chars;
	}

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5, changing the array
	 * in place, and returns the interned result.
	 */
	private static String decode(char[] chars) {
		char key;
		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 83;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
