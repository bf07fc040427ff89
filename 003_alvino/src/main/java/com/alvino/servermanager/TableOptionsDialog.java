/*
 * Gathers a new table's name, storage options, extent and next sizes and lock mode in a modal
 * dialog, then turns them into table metadata. The constructor builds a nameless placeholder table
 * whose metadata supplies the starting values, and initComponents lays out the form. OK runs onOk,
 * which checks the name, the storage options and both sizes in turn and stops at the first
 * failure, leaving the dialog open. Only when every check passes does it rebuild the table and
 * metadata, clear accepted and close. Label and combo texts come from static arrays filled once at
 * class load.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.StorageOptionsPanel;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TableOptionsDialog extends SSJEDialog {
	/**
	 * Indexed text table shared by all instances; it is built in the static block, which runs
	 * before any instance field such as logoIcon reads it.
	 */
	private static String[] strings;
	ImageIcon logoIcon = IconLoader.getIcon(this.strings[2]);
	StorageOptionsPanel storagePanel = new StorageOptionsPanel();
	static Object[] extentSizes;
	static Object[] nextSizes;
	static Object[] lockModes;
	HintTextArea hintArea = new HintTextArea();
	GridBagLayout layout = new GridBagLayout();
	JLabel iconLabel = new JLabel();
	JLabel storageLabel = new JLabel();
	JTextField nameField = new JTextField();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	Border etchedBorder;
	TitledBorder emptyBorder;
	StudioWorkspace workspace;
	DatabaseAccessor accessor;
	DatabaseObject table;
	IfxTableMetaData metaData;
	JPanel optionsPanel = new JPanel();
	/**
	 * Starts true and is cleared only by a successful OK, so Cancel or closing the window leaves
	 * it true.
	 */
	boolean accepted = true;
	Border bevelBorder;
	JLabel extentLabel = new JLabel();
	JLabel nextLabel = new JLabel();
	/**
	 * The three combo boxes are filled from the static arrays while fields are initialised, before
	 * the constructor body runs.
	 */
	JComboBox nextSizeBox = new JComboBox(this.nextSizes);
	JComboBox lockModeBox = new JComboBox(this.lockModes);
	JComboBox extentSizeBox = new JComboBox(this.extentSizes);
	JLabel lockLabel = new JLabel();
	JLabel extentUnitLabel = new JLabel();
	JLabel nextUnitLabel = new JLabel();
	Border groupBorder;

	public TableOptionsDialog(StudioWorkspace aWorkspace, DatabaseAccessor accessor) {
		super(aWorkspace.getFrame());
		this.workspace = aWorkspace;
		this.accessor = accessor;
		// This placeholder has an empty name and exists so its metadata can supply default options
		// for the form; onOk replaces it.
		this.table = new InformixTable(accessor, accessor.getUserName(), "", -1, 0);
		this.metaData = new IfxTableMetaData(this.table);
		try {
			this.initComponents();
			this.setTitle(this.strings[3]);
			this.setModal(true);
			this.setSize(575, 530);
			this.setLocationRelativeTo(null);
			// The panel is loaded after initComponents so it is already laid out. Both size boxes
			// were made editable there, so a default value missing from their lists is still
			// shown.
			this.storagePanel.loadObject(this.metaData, this.table);
			this.storagePanel.setEditable(true);
			this.extentSizeBox.setSelectedItem(String.valueOf(this.metaData.getTableOptions().getExtSize()));
			this.nextSizeBox.setSelectedItem(String.valueOf(this.metaData.getTableOptions().getNextSize()));
			// The stored lock mode is replaced by one of the two display strings in lockModes,
			// since the box lists only those.
			String lockMode = this.metaData.getTableOptions().getLockMode();
			if (lockMode.startsWith("")) {
				lockMode = this.strings[1];
			}
			if (lockMode.startsWith("")) {
				lockMode = this.strings[0];
			}

			this.lockModeBox.setSelectedItem(lockMode);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initComponents() throws Exception {
		this.iconLabel.setVisible(false);
		// Style 0 is EtchedBorder.RAISED; the bevel below uses style 1, BevelBorder.LOWERED.
		this.etchedBorder = new EtchedBorder(0, Color.white, new Color(148, 145, 140));
		this.emptyBorder = new TitledBorder(BorderFactory.createEmptyBorder(), "");
		this.bevelBorder = BorderFactory.createBevelBorder(1, Color.white, Color.white, new Color(148, 145, 140),
				new Color(103, 101, 98));
		this.groupBorder = new TitledBorder(
				BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), this.strings[17]);
		this.hintArea.setText(this.strings[12]);
		this.getContentPane().setLayout(this.layout);
		this.storageLabel.setText(this.strings[14]);
		// The content pane and optionsPanel share this one GridBagLayout instance.
		this.optionsPanel.setLayout(this.layout);
		this.okButton.setText(this.strings[15]);
		this.okButton.addActionListener(new TableOptionsDialog.OkActionRelay(this));
		this.cancelButton.setText(this.strings[9]);
		this.cancelButton.addActionListener(new TableOptionsDialog.CancelActionRelay(this));
		this.storagePanel.setBorder(this.emptyBorder);
		this.storagePanel.setMinimumSize(new Dimension(120, 300));
		this.storagePanel.setPreferredSize(new Dimension(120, 300));
		this.iconLabel.setBorder(this.bevelBorder);
		this.optionsPanel.setBorder(this.groupBorder);
		this.optionsPanel.setMinimumSize(new Dimension(150, 320));
		this.optionsPanel.setPreferredSize(new Dimension(150, 320));
		this.extentLabel.setText(this.strings[16]);
		this.nextLabel.setToolTipText("");
		this.nextLabel.setText(this.strings[10]);
		this.lockLabel.setText(this.strings[7]);
		this.extentUnitLabel.setText(this.strings[8]);
		this.nextUnitLabel.setText(this.strings[8]);
		this.nextSizeBox.setEditable(true);
		this.extentSizeBox.setEditable(true);
		// Content pane rows: 0 the hint across four columns, 1 storage label and name field, 2 the
		// options group, 3 Cancel then OK; Cancel's weightx of 1.0 with anchor 12 (NORTHEAST)
		// pushes both buttons to the right.
		this.getContentPane().add(this.hintArea, new GridBagConstraints(0, 0, 4, 1, 1.0D, 0.0D, 12, 1,
				new Insets(5, 5, 5, 5), 0, 0));
		this.getContentPane().add(this.nameField, new GridBagConstraints(2, 1, 2, 1, 0.0D, 0.0D, 10, 2,
				new Insets(10, 0, 0, 15), 0, 0));
		this.getContentPane().add(this.okButton, new GridBagConstraints(3, 3, 1, 1, 0.0D, 0.0D, 10, 0,
				new Insets(10, 5, 5, 5), 0, 0));
		this.getContentPane().add(this.cancelButton, new GridBagConstraints(2, 3, 1, 1, 1.0D, 0.0D, 12, 0,
				new Insets(10, 5, 5, 5), 0, 0));
		// The icon label shares cell 0,0 with the hint but was hidden at the top of this method.
		this.getContentPane().add(this.iconLabel, new GridBagConstraints(0, 0, 1, 3, 0.0D, 0.0D, 18, 0,
				new Insets(5, 5, 5, 5), 0, 0));
		this.getContentPane().add(this.optionsPanel, new GridBagConstraints(0, 2, 4, 1, 0.0D, 1.0D, 12, 1,
				new Insets(15, 15, 5, 15), 0, 0));
		// Inside the group, row 0 holds labels, row 1 the boxes and unit labels in columns 0 to 4,
		// and row 2 the storage panel, which takes all spare space.
		this.optionsPanel.add(this.storagePanel,
				new GridBagConstraints(0, 2, 5, 1, 1.0D, 1.0D, 18, 1, new Insets(5, 0, 5, 0), 0, 0));
		this.optionsPanel.add(this.extentLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 0), 0, 0));
		this.optionsPanel.add(this.extentSizeBox,
				new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 5, 0, 0), 0, 0));
		this.optionsPanel.add(this.nextLabel,
				new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 0), 0, 0));
		this.optionsPanel.add(this.nextSizeBox,
				new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 0), 0, 0));
		this.optionsPanel.add(this.lockModeBox,
				new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 5, 0, 0), 0, 0));
		// These names are appended to parseSize's error messages to say which box is wrong.
		this.extentSizeBox.setName(this.strings[11]);
		this.nextSizeBox.setName(this.strings[13]);
		this.optionsPanel.add(this.lockLabel,
				new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 0), 0, 0));
		this.optionsPanel.add(this.extentUnitLabel,
				new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 5, 0, 0), 0, 0));
		this.optionsPanel.add(this.nextUnitLabel,
				new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 5, 0, 0), 0, 0));
		this.getContentPane().add(this.storageLabel, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 18, 0,
				new Insets(10, 15, 0, 5), 0, 0));
		this.iconLabel.setIcon(this.logoIcon);
	}

	void onOk(ActionEvent event) {
		String name = this.nameField.getText().trim();
		// Checks run in this order and each failure shows a message and returns: empty name,
		// identifier syntax, existing name, storage options, extent size, next size.
		if (!name.equals("")) {
			try {
				IfxTableMetaData.checkIdentifier(name);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(),
						StudioApplication.getTitle(), 0);
				return;
			}

			// A name that can already be prepared against the database is rejected.
			try {
				if (this.accessor != null) {
					// Any exception from building or preparing this statement is swallowed and
					// validation carries on; only a prepare that succeeds stops here.
					String query = this.strings[19] + this.accessor.getDatabase() + "" + name;
					this.accessor.getConnection().prepareStatement(query);
					JOptionPane
							.showMessageDialog(StudioApplication.getCurrentFrame(),
									(new MessageFormat(this.strings[18])).format(new Object[] { name }),
									StudioApplication.getTitle(), 0);
					return;
				}
			} catch (Exception e) {
			}

			try {
				// Called here only to check the options; the result is discarded and read again
				// once the metadata is rebuilt.
				this.storagePanel.getStorageOptions();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(),
						StudioApplication.getTitle(), 0);
				return;
			}

			// The extent size is checked first, so a bad extent stops before the next size is read
			// and at most one size error is shown.
			int extentSize = this.parseSize(this.extentSizeBox);
			if (extentSize < 0) {
				return;
			} else {
				int nextSize = this.parseSize(this.nextSizeBox);
				if (nextSize < 0) {
					return;
				} else {
					// The table is rebuilt with the entered name in place of the placeholder, and
					// its metadata with it.
					this.table = new InformixTable(this.accessor, this.accessor.getUserName(), name, -1, 0);
					this.metaData = new IfxTableMetaData(this.table);

					try {
						// The same call already passed above, so a failure here is only printed.
						this.metaData.fragmentation = this.storagePanel.getStorageOptions();
					} catch (Exception e) {
						e.printStackTrace();
					}

					TableOptions options = this.metaData.getTableOptions();
					options.setExtSize(extentSize);
					options.setNextSize(nextSize);
					// Row locking is on exactly when the second lockModes entry, strings[1], is
					// selected.
					options.setRowLock(this.strings[1].equals(this.lockModeBox.getSelectedItem()));
					this.metaData.modifyTableOptions(options);
					// Sets the lowest flag bit and keeps the others, for example 4 becomes 5.
					this.table.setFlags(this.table.getFlags() | 1);
					this.accepted = false;
					this.dispose();
				}
			}
		} else {
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), this.strings[20],
					StudioApplication.getTitle(), 0);
		}
	}

	int parseSize(JComboBox box) {
		// The editor's text is read first because text typed into an editable box may not yet be
		// the selected item.
		Object item = box.getEditor().getItem();
		if (item == null) {
			item = box.getSelectedItem();
		}

		if (item == null) {
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
					this.strings[5] + box.getName(), StudioApplication.getTitle(), 0);
			box.requestFocus();
			return -1;
		} else {
			if (item != null) {
				try {
					// Returns a value of at least 1: "16" gives 16, while "0" fails the range
					// check and "abc" fails parsing, and both lead to the same message with -1
					// returned.
					int size = Integer.parseInt(item.toString());
					if (size < 1) {
						throw new Exception();
					}

					return size;
				} catch (Exception e) {
					JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
							this.strings[4] + item + this.strings[6] + box.getName(),
							StudioApplication.getTitle(), 0);
					box.requestFocus();
					return -1;
				}
			} else {
				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
						this.strings[5] + box.getName(), StudioApplication.getTitle(), 0);
				box.requestFocus();
				return -1;
			}
		}
	}

	void onCancel(ActionEvent event) {
		this.dispose();
	}

	static {
		// Each entry is decoded from its masked literal at class load; lockModes reuses strings[0]
		// and strings[1], so it must be built after strings.
		strings = new String[] { decode(mask("")), decode(mask("")),
				decode(mask("")), decode(mask("")),
				decode(mask("")),
				decode(mask("")), decode(mask("")),
				decode(mask("")), decode(mask("")), decode(mask("")), decode(mask("")),
				decode(mask("")),
				decode(mask("")),
				decode(mask("")), decode(mask("")), decode(mask("")),
				decode(mask("")), decode(mask("")),
				decode(mask("")),
				decode(mask("")),
				decode(mask("")) };
		extentSizes = new Object[] { decode(mask("")), decode(mask("")), decode(mask("")), decode(mask("")),
				decode(mask("")), decode(mask("")), decode(mask("")), decode(mask("")), decode(mask("")),
				decode(mask("")) };
		nextSizes = new Object[] { decode(mask("")), decode(mask("")), decode(mask("")), decode(mask("")),
				decode(mask("")), decode(mask("")), decode(mask("")), decode(mask("")), decode(mask("")),
				decode(mask("")) };
		lockModes = new Object[] { strings[0], strings[1] };
	}

	// Single-character texts get their only character masked before decoding.
	private static char[] mask(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			// A one-character text is XORed here with 77 and then again with 34 by decode, since
			// it sits at index 0.
			chars[0] ^= 77;
		}
		return chars;
	}

	// Decodes the text with a repeating five-value XOR key.
	private static String decode(char[] chars) {
		// The key cycles through 34, 61, 102, 93, 77 by index modulo 5, for example index 7 gives
		// 7 % 5 = 2 and key 102; XOR with the same key undoes itself.
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 77;
				break;
			}
			// The array from mask is changed in place; toCharArray gave a fresh copy, so the
			// literal itself is untouched.
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded texts share one String instance.
		return (new String(chars)).intern();
	}

	/**
	 * The constructor argument is not kept; calls reach the dialog through the enclosing instance
	 * instead.
	 */
	class CancelActionRelay implements ActionListener {
		CancelActionRelay(TableOptionsDialog tableOptionsDialog) {
		}

		public void actionPerformed(ActionEvent e) {
			TableOptionsDialog.this.onCancel(e);
		}
	}

	class OkActionRelay implements ActionListener {
		OkActionRelay(TableOptionsDialog tableOptionsDialog) {
		}

		public void actionPerformed(ActionEvent e) {
			// Forwards the OK button's event to onOk on the enclosing dialog.
			TableOptionsDialog.this.onOk(e);
		}
	}
}
