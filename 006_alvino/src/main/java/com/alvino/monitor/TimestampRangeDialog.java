/*
 * Shows a modal dialog in which the user sets the start and end times of a MonitorEntry, either by
 * typing them, by clicking an entry in the list, or by picking a preset in the combo box. Listener
 * objects call back into onOk, onCancel, onListClick and onComboChanged. setPage must be called
 * before OK is pressed, because onOk writes the parsed times into that entry and may save it with
 * MonitorDatabase. OK sets cancelled to false and stores the entry in selectedPage; cancelling or
 * closing leaves cancelled true. All label and message texts come from the static strings table,
 * which is filled when the class is loaded.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Modal dialog for choosing the start and end timestamps of a monitor entry.
 */
public class TimestampRangeDialog extends SSJEDialog {

	/**
	 * These initializers can read strings because the static block runs when the class is loaded,
	 * before any instance field is set.
	 */
	private final JLabel comboLabel = new JLabel(strings[2]);
	private final JComboBox comboBox = new JComboBox();
	private final JComboBox itemCombo = new JComboBox();
	private final JLabel itemLabel = new JLabel(strings[3]);
	
	GridBagLayout layout = new GridBagLayout();
	protected HintTextArea descriptionArea = new HintTextArea();
	JLabel pageLabel = new JLabel();
	JList pageList = new JList();
	JLabel startLabel = new JLabel();
	JTextField startField = new JTextField();
	JLabel endLabel = new JLabel();
	JTextField endField = new JTextField();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JScrollPane listScroll = new JScrollPane();
	
	/**
	 * One SHORT date-time format is shared by display (buildDescription, onListClick,
	 * onComboChanged) and parsing (parseTimestamp), so text the dialog writes can be read back by
	 * it.
	 */
	DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	
	MonitorEntry selectedPage;
	MonitorEntry page;
	/**
	 * Starts true so that any close other than a successful onOk counts as cancelled.
	 */
	boolean cancelled = true;
	MonitorEntry [] pages;
	
	Border fieldBorder;
	private JPanel panel = new JPanel();
	private Border panelBorder = new TitledBorder(null, strings[1], TitledBorder.LEADING, TitledBorder.TOP, null, null);
	Timestamp timestamp;
	Border hintBorder;
	String selectedName;
	
/**
 * The no-argument constructor centres the dialog on the screen; the StudioDocument constructor
 * then re-centres it on the document's component.
 */
public TimestampRangeDialog() {
	super(StudioApplication.getCurrentFrame());
	initialize();
}
	private void initialize() {
		setModal(true);
		this.setSize(495, 480);
		this.setTitle(strings[7]);
		
		this.setLocationRelativeTo(null);
		
	// If buildLayout throws, the stack trace is printed and the dialog keeps whatever layout was
	// built up to that point.
	try {
		buildLayout();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}
	
public TimestampRangeDialog(StudioDocument owner) {
	this();
	this.setLocationRelativeTo(owner.getJComponent());
}

public void setPage(MonitorEntry page) {
	this.page = page;
}
	
protected MonitorEntry getPage() {
	return page;
}
	
/**
 * The list of names replaces the item combo's whole model, along with any earlier choices.
 */
public void setItemNames(String[] names) {
	getItemCombo().setModel(new DefaultComboBoxModel(names));
}
	
/**
 * Lists the entries that are not yet selected and shows the title of the last entry.
 * @param newPages com.alvino.monitor.MonitorEntry[]
 */
public void setPages(MonitorEntry[] newPages) {
	pages = newPages;
	// With null the list model and page label stay as they were, but pages still becomes null.
	if(pages == null)
		return;

	// A new list model is built on every call, so entries from earlier calls do not pile up.
	pageList.setModel(new DefaultListModel());
	String name = null;
	for(int i = 0; i < pages.length; i++) {
	    // selectedName is overwritten on each pass, so it ends up holding the name of the last
	    // entry in the array, selected or not.
	    selectedName = pages[i].name;
		if(!pages[i].selected) {
			((DefaultListModel)pageList.getModel()).addElement(pages[i]);
		}
		// Like selectedName, only the last entry's title is used for the label.
		name = pages[i].title;
	}
	if(name != null) {
		MessageFormat format = new MessageFormat(strings[15]);
		getPageLabel().setText(format.format(new Object[] {name}));
	}
}
	
	private void buildLayout() throws Exception {
		// Fields are 21 pixels high unless Windows large fonts are active, in which case the
		// GUIDefaults field height is used.
		int height = 21;
		if (GUIDefaults.isWindowsLargeFont()) {
			height = GUIDefaults.getFieldHeight();
		}

		// Timestamp.valueOf accepts only the JDBC form yyyy-mm-dd hh:mm:ss[.f], so this text must
		// be in that form or buildLayout fails here.
		timestamp = Timestamp.valueOf(strings[13]);
		hintBorder = BorderFactory.createCompoundBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5));

		this.getContentPane().setLayout(layout);

		pageLabel.setText(strings[10]);
		startLabel.setText(strings[12]);
		endLabel.setText(strings[9]);
		okButton.setText(strings[11]);
		// OK and Cancel are wired through listener objects that call back into this dialog.
		okButton.addActionListener(new OkButtonListener(this));
		cancelButton.setText(strings[14]);
		cancelButton.addActionListener(new RouterActionListener(this));

		startField.setPreferredSize(new Dimension(150, height));
		endField.setPreferredSize(new Dimension(150, height));

		descriptionArea.setText(buildDescription());
		descriptionArea.setBorder(hintBorder);

		pageList.addMouseListener(new ListClickListener(this));
		listScroll.setViewportView(pageList);

		this.getContentPane().add(descriptionArea,
				new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(5, 5, 5, 0), 0, 0));
		this.getContentPane().add(pageLabel,
				new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
		this.getContentPane().add(listScroll,
				new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 5, 5, 0), 0, 0));
		
		panel.setBorder(panelBorder);
		panel.setLayout(new GridBagLayout());
		// Content rows are: 0 description, 1 page label, 2 list, 3 item label and combo, 4 the
		// titled panel, 8 the buttons. Rows 4 to 6 inside the panel belong to the panel's own
		// grid.
		this.getContentPane().add(panel,  new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
	             new Insets(0, 5, 5, 10), 0, 0));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(15, 15, 5, 5);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 3;
		this.getContentPane().add(itemLabel, gbc);

		
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.insets = new Insets(15, 0, 5, 15);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 3;
		itemCombo.setEditable(true);
		this.getContentPane().add(itemCombo, gbc);

		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 15, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = 4;
		panel.add(comboLabel, gbc);

		
		gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.insets = new Insets(5, 0, 5, 15);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 4;
		// The listener is added before the model and selection are set below, so those calls
		// already run onComboChanged.
		comboBox.addActionListener(new DateComboListener(this));
		panel.add(comboBox, gbc);
		
		panel.add(startLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 15, 5, 5), 0, 0));
		
		panel.add(this.endLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(5, 15, 5, 5), 0, 0));
		panel.add(endField, new GridBagConstraints(1, 6, 2, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 15), 0, 0));
		this.getContentPane().add(cancelButton,
				new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0,
						GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
						new Insets(15, 0, 10, 15), 0, 0));
		panel.add(startField, new GridBagConstraints(1, 5, 2, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 0, 5, 15), 0, 0));
		this.getContentPane().add(okButton,
				new GridBagConstraints(1, 8, 1, 1, 1.0, 0.1,
						GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
						new Insets(15, 5, 10, 5), 0, 0));
		
		

		getComboBox().setModel(new DefaultComboBoxModel(comboItems));
		// Choosing strings[8] sends the combo through onComboChanged's first branch, which enables
		// both fields and focuses the start field.
		getComboBox().setSelectedItem(strings[8]);
		
		
		getEndField().setText(nowKeyword);
		// The item editor starts hidden, and hiding it also removes the panel's titled border.
		setEditorVisible(false);
	}
	protected String buildDescription() {
		// strings[0] is a resource key, not a pattern. The pattern looked up through Messages gets
		// the fixed timestamp twice, once in SHORT/SHORT form and once in LONG/SHORT form.
		MessageFormat format = new MessageFormat(Messages.resources.getString(strings[0]));
		
		return format.format(new Object [] {dateFormat.format(timestamp), 
				DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(timestamp)});
	}

	void onOk(ActionEvent e) {
	
		// Check that both of the fields have some text
		 
		if(startField.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, strings[5],
					StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			startField.requestFocus();
			return;
		}
		if(endField.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, strings[4],
					StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			endField.requestFocus();
			return;
		}
		
		// The two parses below only validate the text: any failure shows its message and keeps the
		// dialog open before the entry is changed.
		try {
			parseTimestamp(startField.getText());
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(),
					StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
			
		try {
			parseTimestamp(endField.getText());
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(),
					StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The entry is changed only after both texts have parsed. Its preset is taken from the
		// combo's current choice.
		try {
			page.start = parseTimestamp(startField.getText());
			page.end = parseTimestamp(endField.getText());
			page.setPreset(MonitorEntry.presetOf(getComboBox().getSelectedItem()));
			
			try {
				// Saving happens only for entries that have a title. Untitled entries are changed
				// only in memory.
				if(page.title != null)
					MonitorDatabase.saveEntry(page, page.title, pages);
			} catch (SQLException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(),
						StudioApplication.getTitle(), JOptionPane.WARNING_MESSAGE);
				// A database error whose SQL state equals strings[6] keeps the dialog open. Any
				// other SQL state falls through, and the dialog then closes as accepted.
				if(ex.getSQLState().equals(strings[6]))
					return;
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(),
						StudioApplication.getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
		} catch (Exception ex) {
			// Failures outside the save step are only printed, and the entry is still marked
			// selected and the dialog closed below.
			ex.printStackTrace();
		}
		
		selectedPage = page;
		selectedPage.selected = true;
		selectedPage.name = selectedName;
		cancelled = false;
		dispose();
	}
	/**
	 * Closes without touching cancelled, so callers still see true.
	 */
	void onCancel(ActionEvent e) {
		dispose();
	}
	Timestamp parseTimestamp(String s) throws Exception {
		try {
			// The now keyword matches case-insensitively and yields the current time.
			if(nowKeyword.equalsIgnoreCase(s))
				return new Timestamp(System.currentTimeMillis());
			return new Timestamp(dateFormat.parse(s).getTime());
		} catch (Exception ex) {
			// Any failure above, including a parse error, retries with a SHORT date-only format.
			// If that also fails, its ParseException goes to the caller.
			DateFormat localFormat = DateFormat.getDateInstance(DateFormat.SHORT);
			return new Timestamp(localFormat.parse(s).getTime());
		}
	}
	
	public void onListClick(MouseEvent me) {
		// An index of -1 means nothing is selected, so a click on empty space changes nothing.
		if(pageList.getSelectedIndex() > -1) {
			MonitorEntry entry = (MonitorEntry)pageList.getSelectedValue();
			
			startField.setText(dateFormat.format(entry.getStart()));
			getEndField().setText(dateFormat.format(entry.getEnd()));
			// Setting strings[8] makes the combo go through onComboChanged again, which enables
			// both fields so the copied times can be edited.
			getComboBox().setSelectedItem(strings[8]);
		}
	}

	protected void onComboChanged() {
		// strings[8] is the combo choice meaning the times are entered by hand.
		if(strings[8].equals(getComboBox().getSelectedItem())) {
			getEndField().setEnabled(true);
			getStartField().setEnabled(true);
			getStartField().requestFocus();
			return;
		}
		try {
			// For any other choice, MonitorEntry turns the selected preset into an entry whose
			// times are copied into the fields.
			MonitorEntry entry = MonitorEntry.fromPreset(getComboBox().getSelectedItem());
			
			if(entry == null) {
				getEndField().setEnabled(entry.getEnd() == null);
				getStartField().setEnabled(entry.getStart() == null);
				return;
			}
				
			if(entry.getStart() != null)
				getStartField().setText(dateFormat.format(entry.getStart()));
			getEndField().setText(dateFormat.format(entry.getEnd()));
			// A field stays editable only when the preset leaves that time null.
			getEndField().setEnabled(entry.getEnd() == null);
			getStartField().setEnabled(entry.getStart() == null);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			
			// The error text is strings[16] followed directly by the exception's message.
			NarrowOptionPane.showErrorDialog(this, 
					strings[16] + ex.getMessage());
		}
	}
	
	protected JComboBox getComboBox() {
		return comboBox;
	}
	
	protected JTextField getStartField() {
		return startField;
	}
	
	protected JTextField getEndField() {
		return endField;
	}
	
	/**
	 * Hides the page label and the entry list; the rest of the layout keeps its grid rows.
	 */
	public void hideFields() {
		getPageLabel().setVisible(false);
		listScroll.setVisible(false);
	}
	protected JLabel getPageLabel() {
		return pageLabel;
	}
	protected JComboBox getItemCombo() {
		return itemCombo;
	}
	
	protected JLabel getItemLabel() {
		return itemLabel;
	}
	/**
	 * With the item editor hidden the panel has an empty border, and with it shown the panel gets
	 * back its titled border.
	 */
	public void setEditorVisible(boolean visible) {
		getItemCombo().setVisible(visible);
		getItemLabel().setVisible(visible);
		if(!visible) {
			panel.setBorder(BorderFactory.createEmptyBorder());
		}
		else {
			panel.setBorder(panelBorder);
		}
	}
	
	public String getSelectedItem2() {
		// The item combo is editable, so the result may be typed text rather than one of the names
		// given to setItemNames.
		return (String)getItemCombo().getSelectedItem();
	}

/**
 * Index by index, the 17 texts used for labels, messages, the SQL state check, the fixed timestamp
 * and the manual-entry combo choice.
 */
private static String[] strings;

/** Text accepted in place of a timestamp to mean the current time. */
public static final String nowKeyword;

/**
 * The first combo choice is strings[8], the manual-entry choice that onComboChanged and
 * onListClick test for.
 */
private static final String[] comboItems;

static {
    // Every value here goes through toChars and then decode, and strings is published only after
    // all 17 slots are filled.
    String[] decoded = new String[17];
    nowKeyword = decode(toChars(""));
    decoded[0] = decode(toChars(""));
    decoded[1] = decode(toChars(""));
    decoded[2] = decode(toChars(""));
    decoded[3] = decode(toChars(""));
    decoded[4] = decode(toChars(""));
    decoded[5] = decode(toChars(""));
    decoded[6] = decode(toChars(""));
    decoded[7] = decode(toChars(""));
    decoded[8] = decode(toChars(""));
    decoded[9] = decode(toChars(""));
    decoded[10] = decode(toChars(""));
    decoded[11] = decode(toChars(""));
    decoded[12] = decode(toChars(""));
    decoded[13] = decode(toChars(""));
    decoded[14] = decode(toChars(""));
    decoded[15] = decode(toChars(""));
    decoded[16] = decode(toChars(""));
    strings = decoded;
    comboItems = new String[] { strings[8],
                                decode(toChars("")),
                                decode(toChars("")),
                                decode(toChars("")),
                                decode(toChars("")),
                                decode(toChars("")) };
}

private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    // Only a one-character input gets the extra XOR with 0x5d. Longer or empty inputs are returned
    // as plain char arrays.
    if (chars.length == 1) {
        chars[0] ^= 0x5d;
    }
    return chars;
}

private static String decode(char[] chars) {
    int i = 0;
    while (i < chars.length) {
        int mask;
        // Each character is XORed with a mask chosen by its position modulo 5; for example index 7
        // gives 7 % 5 = 2 and so uses mask 13. Applying the same masks again restores the input.
        switch (i % 5) {
            case 0:
                mask = 95;
                break;
            case 1:
                mask = 1;
                break;
            case 2:
                mask = 13;
                break;
            case 3:
                mask = 116;
                break;
            default:
                mask = 93;
                break;
        }
        chars[i] = (char) (chars[i] ^ mask);
        i++;
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
}
}
