/*
 * A modal dialog that previews, in a table, the values a ValueGenerator produces. The constructor
 * builds the layout, then creates and loads a DelimitedFileTableModel and rejects a result with no
 * columns. show wraps construction and reports any failure in an error message box instead of
 * opening the dialog. The close button sits below the scrollable table.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PreviewDialog extends SSJEDialog {
	DelimitedFileTableModel model;
	GridBagLayout layout;
	JPanel panel;
	GridBagLayout panelLayout;
	JScrollPane scrollPane;
	JTable table;
	JButton closeButton;

	/**
	 * The dialog is modal (true) and owned by the studio's current frame.
	 */
	public PreviewDialog(com.alvino.testdatagen.ValueGenerator column) throws Exception {
		super(StudioApplication.getCurrentFrame(), com.alvino.testdatagen.wizard.PreviewDialog.decode(""), true);
		layout = new GridBagLayout();
		panel = new JPanel();
		panelLayout = new GridBagLayout();
		scrollPane = new JScrollPane();
		table = new JTable();
		closeButton = new JButton();
		setSize(300, 300);
		setLocationRelativeTo(null);
		try {
			// Layout errors are only printed, so construction carries on to loading the model.
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The column name is read before loading and is used only in the error message below.
		String columnName = (String) column.getProperty(com.alvino.testdatagen.wizard.PreviewDialog.decode(""));
		model = new DelimitedFileTableModel(column);
		// Any load failure propagates out of the constructor to show.
		model.load();
		table.setModel(model);
		// For example, a file source with no readable lines leaves columnCount at 0, which
		// triggers this exception.
		if (table.getColumnCount() == 0)
			throw new Exception((new StringBuffer(String.valueOf(com.alvino.testdatagen.wizard.PreviewDialog.decode("")))).append(columnName).append(com.alvino.testdatagen.wizard.PreviewDialog.decode("")).toString());
		// Widths are fitted only after the model is set, so the loaded values can be measured.
		com.alvino.testdatagen.SchemaUtil.fitColumnWidths(table);
	}

	public static void show(com.alvino.testdatagen.ValueGenerator column) {
		PreviewDialog dlg;
		try {
			dlg = new PreviewDialog(column);
		} catch (Exception e) {
			// Message type 0 is JOptionPane.ERROR_MESSAGE.
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
					(new StringBuffer(String.valueOf(com.alvino.testdatagen.wizard.PreviewDialog.decode("")))).append(e.getMessage()).toString(),
					StudioApplication.getTitle(),
					0);
			return;
		}
		// Because the dialog is modal, this call blocks until the dialog is closed.
		dlg.show();
	}

	/**
	 * Builds only the widgets. No model, size, title or owner is set.
	 */
	public PreviewDialog() {
		layout = new GridBagLayout();
		panel = new JPanel();
		panelLayout = new GridBagLayout();
		scrollPane = new JScrollPane();
		table = new JTable();
		closeButton = new JButton();
		try {
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void buildUi() throws Exception {
		getContentPane().setLayout(layout);
		panel.setLayout(panelLayout);
		closeButton.setText(com.alvino.testdatagen.wizard.PreviewDialog.decode(""));
		closeButton.addActionListener(new EditorActionListener(this));
		// The panel spans two columns in row 0 and takes all extra space. Anchor 18 is NORTHWEST
		// and fill 1 is BOTH.
		getContentPane().add(
				panel,
				new GridBagConstraints(
						0,
						0,
						2,
						1,
						1D,
						1.0D,
						18,
						1,
						new Insets(0, 0, 0, 0),
						0,
						0));
		panel.add(
				scrollPane,
				new GridBagConstraints(
						0,
						0,
						2,
						2,
						1D,
						1.0D,
						18,
						1,
						new Insets(0, 0, 0, 0),
						0,
						0));
		// The button sits in column 1, row 1, centered (10) with no fill and no weight, so it
		// stays at its preferred size in the lower right.
		getContentPane().add(
				closeButton,
				new GridBagConstraints(
						1,
						1,
						1,
						1,
						0.0D,
						0.0D,
						10,
						0,
						new Insets(5, 0, 5, 5),
						0,
						0));
		scrollPane.getViewport().add(
				table,
				null);
	}

	/**
	 * Disposing closes the modal dialog, which lets show return.
	 */
	void onClose(ActionEvent e) {
		dispose();
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char data[] = s.toCharArray();
		int datalen = data.length;
		char xorPattern[] = (new char[] {
				'C', 'm', ':', 'n', 'e'
		});
		int i = 0;
		while (i < datalen) {
			// Each character is XORed with the five-character key, repeating by index mod 5.
			// Running the result through the method again restores the input.
			data[i] ^= xorPattern[i % 5];
			i++;
		}
		return new String(data);
	}
}
