/*
 * Builds the Swing view of one DiffResult: a titled block naming the left and right query results
 * with their row counts, a status line of counts, and, only when the result has rows, a sortable
 * row table, a filter check box and a second table below it. The tables' models, renderers and
 * listeners (RowTableModel, DiffTableModel, ColumnRenderer, DiffFrame, FilterListener) all receive
 * this panel and reach its state through the static accessors that take a DiffPanel. Those
 * accessors also share the colors and icons. When the result has no rows, rightTable and sorter
 * stay null.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.FileIcons;
import com.alvino.dbdiff.datadiff.QueryResults;
import com.alvino.dbdiff.datadiff.outdif.core.DiffDetail;
import com.alvino.dbdiff.datadiff.outdif.core.DiffResult;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.UITool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DiffPanel extends JPanel {
	/** texts are kept XOR-encoded and decoded when the class is loaded */
	private static final String[] strings = decodeStrings(new String[] {
			"",
			"",
			"",		
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			
	});

	/**
	 * Source of the row count, the per-kind counts and the DiffDetail shown in the header; other
	 * classes read it through getDiffResult.
	 */
	private DiffResult diffResult;
	/**
	 * Always created by the constructor, even when the result is empty and the table is never
	 * added to the panel.
	 */
	private JTable leftTable;
	/**
	 * Only assigned when the result has rows, so getRightTable returns null otherwise.
	 */
	private JTable rightTable;
	/**
	 * Starts selected; its FilterListener is attached only when the result has rows.
	 */
	private JCheckBox filterCheckBox = new JCheckBox(strings[2],true);
	/**
	 * Set by TableSorter.wrapTable in the constructor, and left null for an empty result.
	 */
	private TableSorter sorter;
	
	/** light green */
	private static Color okColor = new Color(192,255,192);
	
	/** light red */
	private static Color diffColor = new Color(255,182,182);
	
	/** pale green */
	private static Color neutralColor = new Color(230,255,230);
	
	/**
	 * Loaded once per class; the same icons label the status counts and are returned by the icon
	 * getters.
	 */
	private static Icon leftIcon = FileIcons.getIcon(decode(""));
	
	private static Icon middleIcon = FileIcons.getIcon(decode("")); 
	
	private static Icon rightIcon = FileIcons.getIcon(decode(""));
	

	
	/**
	 * Everything is built eagerly here, so the panel reflects the result as it was at construction
	 * time.
	 */
	public DiffPanel(DiffResult diffResult) {
		super();
		// Assigned before any model or listener is created, so it is already set when they are
		// handed this panel.
		this.diffResult = diffResult;

		setLayout(new GridBagLayout());
		leftTable = new JTable(new RowTableModel(this));
		
		leftTable.setRowHeight(GUIDefaults.getTableRowHeight(17));
		JPanel descriptionPanel = new JPanel(new GridBagLayout());
		JPanel status = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		descriptionPanel.setBorder(BorderFactory.createTitledBorder(strings[6]));

		
		// Grid row 0 describes the left result and row 1 the right one; each row holds a label,
		// the name field (horizontal weight 1), a second label and the count field.
		DiffDetail dd = diffResult.getDetail();
		descriptionPanel.add(new JLabel(strings[0]), new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		GrayOutTextField tf = new GrayOutTextField();
		tf.setEditable(false);
		// The shown name is the query tab's title joined directly to the result set name.
		tf.setText(dd.getLeftResult().getQueryManager().getTabTitle()+""+QueryResults.getResultSetName(dd.getLeftResult()));		
		descriptionPanel.add(tf, new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,5),0,0));
		descriptionPanel.add(new JLabel(strings[11]), new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		tf = new GrayOutTextField();
		tf.setEditable(false);
		tf.setText(""+dd.getLeftCount());
		// GridBagLayout falls back to minimum sizes when space is short, so this keeps the count
		// field at least 120 pixels wide.
		tf.setMinimumSize(new Dimension(120,21));
		descriptionPanel.add(tf, new GridBagConstraints(3,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,5),0,0));
		
		descriptionPanel.add(new JLabel(strings[8]), new GridBagConstraints(0,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		tf = new GrayOutTextField();
		tf.setEditable(false);
		tf.setText(dd.getRightResult().getQueryManager().getTabTitle()+""+QueryResults.getResultSetName(dd.getRightResult()));		descriptionPanel.add(tf, new GridBagConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,5),0,0));
		descriptionPanel.add(new JLabel(strings[11]), new GridBagConstraints(2,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,5,5,5),0,0));
		tf = new GrayOutTextField();
		tf.setEditable(false);
		tf.setMinimumSize(new Dimension(120,21));
		tf.setText(""+dd.getRightCount());
		descriptionPanel.add(tf, new GridBagConstraints(3,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,5,5),0,0));

		status.add(new JLabel(strings[5]));

		// An empty result gets one message label; otherwise getCount(2), getCount(1) and
		// getCount(3) are shown in that order, beside the left, middle and right icons.
		if(diffResult.getRowCount()==0) {
			status.add(new JLabel(strings[4]));	
		} else {
			status.add(new JLabel(strings[3]+diffResult.getCount(2), leftIcon, SwingConstants.LEADING));	
			status.add(new JLabel(strings[10]+diffResult.getCount(1), middleIcon, SwingConstants.LEADING));				
			status.add(new JLabel(strings[7]+diffResult.getCount(3), rightIcon, SwingConstants.LEADING));
		}
		
		// The status line spans all four columns; grid row 2 of this block is left empty.
		descriptionPanel.add(status, new GridBagConstraints(0,3,4,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,2,0,5),0,0));

		
		// Outer grid rows are 0 header, 1 row table, 2 check box and 3 second table; both tables
		// have vertical weight 1, so they split any extra height.
		add(descriptionPanel, new GridBagConstraints(0,0,1,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,2,0,5),0,0));		

		/**
		 * Attach the data row table to the panel, if there are any results. No
		 * point in doing all this otherwise.
		 */
		if (diffResult.getRowCount() > 0) {
			add(new JScrollPane(leftTable), new GridBagConstraints(0, 1, 1, 1,
					1.0, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 5), 0, 0));
			/*
			 * Assign the custom renderer to the column cells
			 */
			leftTable.setDefaultRenderer(classForName(strings[1]),
					new ColumnRenderer(this));
			// Both renderer registrations use classes resolved by classForName, so a class name
			// that cannot be found fails construction with NoClassDefFoundError.
			leftTable.setDefaultRenderer(classForName(strings[9]),
					new ColumnRenderer(this));
			// With auto-resize off, the widths computed below are kept and wide tables scroll
			// horizontally instead of squeezing their columns.
			leftTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			/*
			 * We will wrap the left table so that its sorted when a user selects a
			 * column header.
			 */
			sorter = TableSorter.wrapTable(leftTable);			
			UITool.calculateColumnsPreferedWidths(leftTable);
			
			// Column 0 is sized to its own content, and both the current and the preferred width
			// are set so that the layout keeps it.
			int leftColPW = UITool.calculatePreferedSizeForColumn(leftTable,0,false);;
			leftTable.getColumnModel().getColumn(0).setWidth(leftColPW);
			leftTable.getColumnModel().getColumn(0).setPreferredWidth(leftColPW);	
			
			// Row selection changes in the upper table go to a DiffFrame built on this panel.
			leftTable.getSelectionModel().addListSelectionListener(new DiffFrame(this));
			
			filterCheckBox.addActionListener(new FilterListener(this));
			add(filterCheckBox, new GridBagConstraints(0,2,1,1,1.0,0,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,5),0,0));
					
			// The second table starts from a DiffTableModel built with -1 and false.
			rightTable = new JTable(new DiffTableModel(this, -1, false));
		
			
			add(new JScrollPane(rightTable), new GridBagConstraints(0, 3, 1, 1,
					1.0, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 5), 0, 0));
			
			rightTable.setRowHeight(GUIDefaults.getTableRowHeight(17));			
			rightTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// The same resize can be triggered later by other classes through refreshRightColumns.
			resizeRightColumns();
		} else {
			// The empty filler takes the full vertical weight, so the header block stays at the
			// top of the panel.
			add(new JPanel(), new GridBagConstraints(0, 1, 1, 1,
					1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 0, 5), 0, 0));
		}
	}
	
	
	/**
	 * Helper method to calculate the count of digits for a given integer number
	 * @param num - the given number
	 * @return the digit count
	 */
	private int digitCount(int num) {
		num++;
		int result = 0;
		while(num!=0) {
			num=num/10;
			result++;
		}
		return result;
	}
	
	/**
	 * Recalculates the preferred column widths of the right table.
	 */
	private void resizeRightColumns() {
		// Unlike the call made for the upper table, this one passes an explicit null second
		// argument.
		UITool.calculateColumnsPreferedWidths(rightTable, null);
	}

	/**
	 * An empty name yields Object.class; any other name is loaded with Class.forName.
	 */
	static Class classForName(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an Error with the original as its cause, so
			// callers need no throws clause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Package-level static accessors like this one let the helper classes read the panel's private
	 * fields.
	 */
	static JTable getLeftTable(DiffPanel p0) {
		return p0.leftTable;
	}

	static TableSorter getSorter(DiffPanel p0) {
		return p0.sorter;
	}

	static JCheckBox getFilterCheckBox(DiffPanel p0) {
		return p0.filterCheckBox;
	}

	static JTable getRightTable(DiffPanel p0) {
		return p0.rightTable;
	}

	static void refreshRightColumns(DiffPanel p0) {
		p0.resizeRightColumns();
	}

	static DiffResult getDiffResult(DiffPanel p0) {
		return p0.diffResult;
	}

	/**
	 * Background colors shared by the package's renderers.
	 */
	static Color getNeutralColor() {
		return neutralColor;
	}

	static Color getOkColor() {
		return okColor;
	}

	static Color getDiffColor() {
		return diffColor;
	}

	static Icon getMiddleIcon() {
		return middleIcon;
	}

	static Icon getLeftIcon() {
		return leftIcon;
	}

	static Icon getRightIcon() {
		return rightIcon;
	}

	/**
	 * The decoded array keeps the same indices as the encoded one.
	 */
	private static String[] decodeStrings(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			decoded[n] = decode(encoded[n]);
		}
		return decoded;
	}

	/**
	 * Each character is XORed with a key that cycles every five positions (for example, index 7
	 * uses the key for 7 % 5 = 2, which is 26); since XOR undoes itself, encoding uses the same
	 * routine.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// A one-character string is XORed twice: first with 0x72 here, then with 56 in the loop.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x72);
		}
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 2;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 24;
				break;
			default:
				key = 114;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning means equal decoded texts share a single String instance.
		return new String(chars).intern();
	}
}
