/*
 * Builds a small GridBag dialog with a query text field, two buttons, a radio button and a nested
 * result panel, and offers a static askQuery that shows it and returns the typed text. Enter in
 * the field fires SqlActionListener with this dialog. runQuery reads the field, connects through
 * ConnectionManager, runs the text through a DatabaseAccessor, walks the rows and sends any
 * SQLException from executing or reading to the overridable onError hook. Every displayed string
 * and connection argument passes through decodeString first.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class QueryDialog extends SSJEDialog {
	
	/**
	 * Read by runQuery and askQuery; it is assigned in the constructor, so both rely on
	 * construction having finished.
	 */
	private JTextField queryField;

	/**
	 * Create the dialog.
	 */
	public QueryDialog() {
		JPanel contentPanel = new JPanel();
		getContentPane().add(contentPanel, decodeString(""));
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Three real columns plus the trailing entry GridBagLayout expects; columns 1 and 2 share
		// extra width equally while column 0 keeps its label's width.
		gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, 1.0, Double.MIN_VALUE};
		// Only row 3, the result panel, takes extra height.
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JLabel lblQuery = new JLabel(decodeString(""));
			GridBagConstraints gbc_lblQuery = new GridBagConstraints();
			gbc_lblQuery.insets = new Insets(15, 15, 5, 5);
			gbc_lblQuery.anchor = GridBagConstraints.EAST;
			gbc_lblQuery.gridx = 0;
			gbc_lblQuery.gridy = 0;
			contentPanel.add(lblQuery, gbc_lblQuery);
		}
		{
			queryField = new JTextField();
			queryField.addActionListener(new SqlActionListener(this));
			
			// The hook runs with null during construction, so an overriding onError must accept
			// null and a dialog whose later components are not yet added.
			onError((SQLException)null);
			GridBagConstraints gbc_queryField = new GridBagConstraints();
			// Spans columns 1 and 2 and fills horizontally, so the field takes the growing width
			// of both.
			gbc_queryField.gridwidth = 2;
			gbc_queryField.insets = new Insets(0, 0, 5, 0);
			gbc_queryField.fill = GridBagConstraints.HORIZONTAL;
			gbc_queryField.gridx = 1;
			gbc_queryField.gridy = 0;
			contentPanel.add(queryField, gbc_queryField);
			queryField.setColumns(10);
		}
		{
			JButton btnFormat = new JButton(decodeString(""));
			GridBagConstraints gbc_btnFormat = new GridBagConstraints();
			gbc_btnFormat.insets = new Insets(0, 0, 5, 5);
			gbc_btnFormat.gridx = 1;
			gbc_btnFormat.gridy = 1;
			contentPanel.add(btnFormat, gbc_btnFormat);
		}
		{
			JButton btnHelp = new JButton(decodeString(""));
			GridBagConstraints gbc_btnHelp = new GridBagConstraints();
			gbc_btnHelp.insets = new Insets(0, 0, 5, 0);
			gbc_btnHelp.gridx = 2;
			gbc_btnHelp.gridy = 1;
			contentPanel.add(btnHelp, gbc_btnHelp);
		}
		{
			JRadioButton rdbtnNewRadioButton = new JRadioButton(decodeString(""));
			GridBagConstraints gbc_rdbtnNewRadioButton = new GridBagConstraints();
			gbc_rdbtnNewRadioButton.anchor = GridBagConstraints.WEST;
			// Spans all three columns in row 2 and sits left-aligned.
			gbc_rdbtnNewRadioButton.gridwidth = 3;
			gbc_rdbtnNewRadioButton.insets = new Insets(5, 10, 5, 0);
			gbc_rdbtnNewRadioButton.gridx = 0;
			gbc_rdbtnNewRadioButton.gridy = 2;
			contentPanel.add(rdbtnNewRadioButton, gbc_rdbtnNewRadioButton);
		}
		{
			JPanel compactQueryResult = new JPanel();
			GridBagConstraints gbc_compactQueryResult = new GridBagConstraints();
			gbc_compactQueryResult.gridwidth = 3;
			gbc_compactQueryResult.insets = new Insets(0, 20, 0, 5);
			// Fills both ways in row 3, the only row that grows, so it absorbs extra height.
			gbc_compactQueryResult.fill = GridBagConstraints.BOTH;
			gbc_compactQueryResult.gridx = 0;
			gbc_compactQueryResult.gridy = 3;
			contentPanel.add(compactQueryResult, gbc_compactQueryResult);
			GridBagLayout gbl_compactQueryResult = new GridBagLayout();
			gbl_compactQueryResult.columnWidths = new int[]{0, 0};
			gbl_compactQueryResult.rowHeights = new int[]{0, 0};
			gbl_compactQueryResult.columnWeights = new double[]{0.0, Double.MIN_VALUE};
			gbl_compactQueryResult.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			compactQueryResult.setLayout(gbl_compactQueryResult);
			{
				JLabel label = new JLabel(decodeString(""));
				GridBagConstraints gbc_label = new GridBagConstraints();
				gbc_label.gridx = 0;
				gbc_label.gridy = 0;
				compactQueryResult.add(label, gbc_label);
			}
		}
		// Fixed 200 by 200 size applied after all components are added, replacing the layout's
		// preferred size.
		this.setSize(new Dimension(200, 200));
	}

	/**
	 * Has no effect by default; subclasses override it to react to query failures, and it may
	 * receive null from the constructor.
	 */
	protected void onError(SQLException ex) {
		
	}

	protected void runQuery() throws SQLException {
		String query = queryField.getText();
		// A new connection and accessor are obtained on every call, and connect receives null as
		// its second argument.
		DatabaseAccessor accessor = ConnectionManager
				.connect(decodeString(""),	null)
					.createAccessor(decodeString(""));
		ResultSet res = null;
		try {
			res = accessor.executeResults(query);
			while(res.next()) {
				res.getString(decodeString(""));
			}
		} catch(SQLException err) {
			// Errors from executing or reading rows go to onError instead of propagating; only
			// connecting, creating the accessor or closing the result set can throw out of
			// runQuery.
			onError(err);
		} finally {
			// res stays null when executeResults throws, so this guard keeps the finally block
			// from raising a NullPointerException.
			if(res != null)
				res.close();
		}
	}

	public static String askQuery() {
		// A fresh dialog is built per call, so no text carries over between calls.
		QueryDialog dialog = new QueryDialog();
		dialog.setVisible(true);
		// Returns the field text as it stands when setVisible(true) returns, so it holds the
		// user's input only if that call blocks until the dialog closes.
		return dialog.queryField.getText();
	}
	
	/**
	 * XORs each character with a key that repeats every five positions, so applying it twice
	 * restores the input; for example index 7 gives 7 % 5 = 2 and is XORed with 119.
	 */
	private static String decodeString(String encoded) {
		// toCharArray yields a new array, so the argument string itself is left unchanged.
		char[] data = encoded.toCharArray();
		int keylen = 5;
		int len = data.length;
		int i = 0;
		while (i < len) {
			switch (i % keylen) {
			case 0:
				data[i] ^= 52;
				break;
			case 1:
				data[i] ^= 53;
				break;
			case 2:
				data[i] ^= 119;
				break;
			case 3:
				data[i] ^= 45;
				break;
			default:
				data[i] ^= 61;
			}
			i++;
		}
		return new String(data);
	}

}
