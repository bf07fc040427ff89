package com.alvino.dataeditor;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UnloadSeparatorDialog extends SSJEDialog {
	static final String[] sortOrderItems = {
		decodeString(""),
		decodeString(""),
		decodeString("")
	};
	static final ComboBoxModel sortOrderModel =
		new DefaultComboBoxModel(sortOrderItems);
	static final String[] quoteItems = {
		decodeString(""),
		decodeString(""),
		decodeString("")
	};
	static final ComboBoxModel quoteModel =
		new DefaultComboBoxModel(quoteItems);
	static final String[] separatorItems = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString("")
	};
	static final String[] separatorChars = {"", "\t", " ", "", "", "", ""};
	static final DefaultComboBoxModel separatorModel =
		new DefaultComboBoxModel(separatorItems);
	static final String emptyText = "";
	int result = JOptionPane.CANCEL_OPTION;
	JPanel mainPanel = new JPanel();
	JTextField pathField = new JTextField();
	GridBagLayout mainLayout = new GridBagLayout();
	JButton browseButton = new JButton();
	JLabel pathLabel = new JLabel();
	JLabel separatorLabel = new JLabel();
	JCheckBox firstRowCheckBox = new JCheckBox();
	JComboBox quoteCombo = new JComboBox();
	JLabel quoteLabel = new JLabel();
	JComboBox separatorCombo = new JComboBox();
	JLabel sortOrderLabel = new JLabel();
	JComboBox sortOrderCombo = new JComboBox();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JPanel buttonPanel = new JPanel();
	GridBagLayout buttonLayout = new GridBagLayout();
	JLabel spacerLabel = new JLabel();
	JCheckBox trimCheckBox = new JCheckBox();

	public UnloadSeparatorDialog(Frame owner, String title) {
		super(owner, title, true);
		int flag = IconLoader2.flag;
		try {
			initComponents();
			pack();
			setLocationRelativeTo(null);
			pathField.setText(
				InformixDataEditorModule.unloadPath.getString());
			String sep = InformixDataEditorModule.unloadSeparator.getString();
			// fall back to the default when the stored separator is missing, not one character or not allowed
			if (flag == 0 && (sep == null || sep.length() != 1
					|| decodeString("").indexOf(sep) != -1))
				sep = emptyText;
			int index = String.valueOf(separatorChars).indexOf(sep.charAt(0));
			if ((flag != 0 || index >= 0) && index < separatorItems.length) {
				separatorCombo.setSelectedIndex(index);
				if (flag == 0)
					return;
			}
			separatorCombo.setSelectedItem(sep);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void initComponents() throws Exception {
		mainPanel.setLayout(mainLayout);
		pathField.setFont(new Font(
			decodeString(""),
			Font.BOLD,
			12));
		pathField.setText(decodeString(""));
		browseButton.setFont(new Font(
			decodeString(""),
			Font.PLAIN,
			10));
		browseButton.setMaximumSize(new Dimension(57, 21));
		browseButton.setMinimumSize(new Dimension(57, 21));
		browseButton.setPreferredSize(new Dimension(80, 21));
		browseButton.setMargin(new Insets(2, 2, 2, 2));
		browseButton.setText(decodeString(""));
		browseButton.addActionListener(
			new DelegatingActionListenerC(
				this));
		pathLabel.setText(decodeString(""));
		separatorLabel.setText(decodeString(""));
		firstRowCheckBox.setPreferredSize(new Dimension(197, 21));
		firstRowCheckBox.setMaximumSize(new Dimension(197, 21));
		firstRowCheckBox.setSelected(true);
		firstRowCheckBox.setMinimumSize(new Dimension(197, 21));
		firstRowCheckBox.setText(decodeString(""));
		quoteLabel.setText(decodeString(""));
		separatorCombo.setMaximumSize(new Dimension(32767, 21));
		separatorCombo.setMinimumSize(new Dimension(126, 21));
		separatorCombo.setPreferredSize(new Dimension(120, 21));
		separatorCombo.setEditable(true);
		separatorCombo.setModel(separatorModel);
		separatorCombo.addActionListener(
			new DelegatingActionListenerE(
				this));
		quoteCombo.setMaximumSize(new Dimension(32767, 21));
		quoteCombo.setMinimumSize(new Dimension(126, 21));
		quoteCombo.setPreferredSize(new Dimension(120, 21));
		quoteCombo.setEditable(true);
		quoteCombo.setModel(quoteModel);
		quoteCombo.addActionListener(
			new DelegatingActionListenerD(
				this));
		sortOrderLabel.setText(decodeString(""));
		sortOrderCombo.setMinimumSize(new Dimension(126, 21));
		sortOrderCombo.setPreferredSize(new Dimension(90, 21));
		sortOrderCombo.setModel(sortOrderModel);
		sortOrderCombo.setSelectedIndex(1);
		okButton.setMaximumSize(new Dimension(100, 27));
		okButton.setMinimumSize(new Dimension(90, 27));
		okButton.setPreferredSize(new Dimension(100, 27));
		okButton.setMargin(new Insets(2, 4, 2, 4));
		okButton.setText(decodeString(""));
		okButton.addActionListener(
			new DelegatingActionListenerF(
				this));
		cancelButton.setMaximumSize(new Dimension(100, 27));
		cancelButton.setMinimumSize(new Dimension(90, 27));
		cancelButton.setPreferredSize(new Dimension(100, 27));
		cancelButton.setMargin(new Insets(2, 4, 2, 4));
		cancelButton.setText(decodeString(""));
		cancelButton.addActionListener(
			new DelegatingActionListenerG(
				this));
		buttonPanel.setLayout(buttonLayout);
		spacerLabel.setText(" ");
		trimCheckBox.setPreferredSize(new Dimension(162, 21));
		trimCheckBox.setMaximumSize(new Dimension(162, 21));
		trimCheckBox.setMinimumSize(new Dimension(162, 21));
		trimCheckBox.setText(decodeString(""));
		getContentPane().add(mainPanel);
		mainPanel.add(
			pathLabel,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				17,
				0,
				new Insets(0, 4, 0, 4),
				0,
				0));
		mainPanel.add(
			pathField,
			new GridBagConstraints(
				0,
				1,
				2,
				1,
				1.0,
				0.0,
				17,
				2,
				new Insets(2, 4, 2, 4),
				0,
				0));
		mainPanel.add(
			browseButton,
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				0.0,
				0.0,
				10,
				0,
				new Insets(0, 0, 0, 4),
				0,
				0));
		mainPanel.add(
			quoteCombo,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				0.0,
				0.0,
				17,
				0,
				new Insets(2, 4, 2, 4),
				0,
				0));
		mainPanel.add(
			separatorCombo,
			new GridBagConstraints(
				1,
				3,
				1,
				1,
				0.0,
				0.0,
				17,
				0,
				new Insets(2, 4, 2, 4),
				0,
				0));
		mainPanel.add(
			separatorLabel,
			new GridBagConstraints(
				0,
				3,
				1,
				1,
				0.0,
				0.0,
				13,
				0,
				new Insets(0, 4, 0, 4),
				0,
				0));
		mainPanel.add(
			quoteLabel,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				13,
				0,
				new Insets(0, 4, 0, 4),
				0,
				0));
		mainPanel.add(
			sortOrderLabel,
			new GridBagConstraints(
				0,
				4,
				1,
				1,
				0.0,
				0.0,
				13,
				0,
				new Insets(0, 4, 0, 4),
				0,
				0));
		mainPanel.add(
			sortOrderCombo,
			new GridBagConstraints(
				1,
				4,
				1,
				1,
				0.0,
				0.0,
				17,
				0,
				new Insets(2, 4, 2, 4),
				0,
				0));
		mainPanel.add(
			buttonPanel,
			new GridBagConstraints(
				0,
				7,
				3,
				1,
				1.0,
				1.0,
				14,
				1,
				new Insets(0, 0, 0, 0),
				4,
				0));
		buttonPanel.add(
			okButton,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				14,
				2,
				new Insets(4, 4, 4, 4),
				0,
				0));
		buttonPanel.add(
			cancelButton,
			new GridBagConstraints(
				2,
				0,
				1,
				1,
				0.0,
				0.0,
				14,
				0,
				new Insets(4, 4, 4, 4),
				0,
				0));
		buttonPanel.add(
			spacerLabel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				10,
				2,
				new Insets(0, 0, 0, 0),
				0,
				0));
		mainPanel.add(
			firstRowCheckBox,
			new GridBagConstraints(
				0,
				5,
				2,
				1,
				0.0,
				0.0,
				17,
				2,
				new Insets(0, 4, 0, 4),
				3,
				0));
		mainPanel.add(
			trimCheckBox,
			new GridBagConstraints(
				0,
				6,
				2,
				1,
				0.0,
				0.0,
				17,
				2,
				new Insets(2, 4, 2, 4),
				0,
				0));
		if (IconLoader2.flag != 0)
			DataEditorSettings.toggleState = !DataEditorSettings.toggleState;
	}

	void onBrowse(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		File file = new File(pathField.getText());
		if (!file.exists())
			file = new File(InformixDataEditorModule.unloadPath.getString());
		chooser.setDialogTitle(decodeString(""));
		chooser.setCurrentDirectory(file.getParentFile());
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			pathField.setText(file.getAbsolutePath());
			InformixDataEditorModule.unloadPath.setValue(file.getAbsolutePath());
		}
	}

	private boolean validateInput() {
		try {
			File file = getPathFile();
			if (!file.exists())
				throw new Exception(
					decodeString("")
							+ file.getAbsolutePath() + decodeString(""));
			char separator = getSeparator();
			if (decodeString("").indexOf(separator) != -1)
				throw new Exception(
					decodeString(""));
			return true;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(
				this,
				ex.getMessage(),
				decodeString(""),
				JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	File getPathFile() {
		return new File(pathField.getText());
	}

	char getSeparator() {
		try {
			String item = (String) separatorCombo.getEditor().getItem();
			if (item == null || item.length() == 0)
				return '\u0000';
			int index = separatorModel.getIndexOf(item);
			if (index >= 0 && index < separatorChars.length)
				return separatorChars[index].charAt(0);
			return item.length() == 1 ? item.charAt(0) : '\u0000';
		} catch (Exception ex) {
			return '\u0000';
		}
	}

	String getQuoteString() {
		return (String) quoteCombo.getEditor().getItem();
	}

	boolean isFirstRowIncluded() {
		return firstRowCheckBox.isSelected();
	}

	int getSortOrder() {
		switch (sortOrderCombo.getSelectedIndex()) {
			case 0 :
				return -1;
			case 2 :
				return 1;
			default :
				return 0;
		}
	}

	boolean isTrimmed() {
		return trimCheckBox.isSelected();
	}

	void onOk(ActionEvent e) {
		if (IconLoader2.flag == 0 && this.validateInput()) {
			result = JOptionPane.OK_OPTION;
			InformixDataEditorModule.unloadSeparator.setValue(
				String.valueOf(getSeparator()));
			this.dispose();
		} else
			result = JOptionPane.CANCEL_OPTION;
	}

	void onCancel(ActionEvent e) {
		result = JOptionPane.CANCEL_OPTION;
		this.dispose();
	}

	void onQuoteChanged(ActionEvent e) {
	}

	void onSeparatorChanged(ActionEvent e) {
	}

	// reverses the XOR obfuscation of string literals
	private static String decodeString(String s) {
		char[] c = s.toCharArray();
		int len = c.length;
		for (int i = 0; i < len; ++i) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 68;
					break;
				case 1 :
					key = 90;
					break;
				case 2 :
					key = 42;
					break;
				case 3 :
					key = 13;
					break;
				default :
					key = 123;
					break;
			}
			c[i] = (char) (c[i] ^ key);
		}
		return new String(c);
	}
}
