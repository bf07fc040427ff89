/*
 * Shows a modal dialog for one ProjectFile, built as a two-tab pane whose detail tab holds a table
 * over the file (from InfoTableModel) above a wrapping text area, with Export and Close buttons
 * below the tabs. Selecting a row copies that row's column-1 value into the text area through
 * showSelectedDetail. Export passes the file's version to ActionTarget.openWithSetting, and Close
 * disposes the dialog. Title, tab and button texts come from decodeString, which XORs each char
 * with a mask picked by its position.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

public class DetailDialog extends JDialog {
    ProjectFile data;
    GridBagLayout contentLayout = new GridBagLayout();
    GridBagLayout detailLayout = new GridBagLayout();
    GridBagLayout overviewLayout = new GridBagLayout();
    JScrollPane tableScroll = new JScrollPane();
    JTable table = new JTable();
    JButton closeButton = new JButton();
    JScrollPane textScroll = new JScrollPane();
    JTextArea textArea = new JTextArea();
    JButton exportButton = new JButton();
    JTabbedPane tabs = new JTabbedPane();
    JPanel overviewPanel = new JPanel();
    JPanel detailPanel = new JPanel();

    static String formatMessageFor(DetailDialog dialog, final int n, final ProjectFile projectFile) {
        return dialog.formatMessage(n, projectFile);
    }

    /**
     * The result is projectFile.getVersion() for every n; n only decides whether lookupProperty is
     * called first, so n == 1 costs one extra property lookup.
     */
    private String formatMessage(final int n, final ProjectFile projectFile) {
        String s = "";
        if (n == 1) {
            // The assembled text is not used; only the version is returned.
            new StringBuffer().append(s).append(decodeString("")).append(projectFile.lookupProperty(decodeString(""))).append(decodeString("")).toString();
        }
        return projectFile.getVersion();
    }

    public DetailDialog(final ProjectFile data) {
        // The owner is the current studio frame and true makes the dialog modal. Any exception
        // from layout or table setup is printed rather than thrown, so a dialog is still returned,
        // possibly without its model or listeners.
        super(StudioApplication.getCurrentFrame(), decodeString(""), true);
        try {
            this.data = data;
            this.layoutComponents();
            this.configureTable();
            this.setSize(450, 450);
            this.setLocationRelativeTo(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showDialog(final ProjectFile projectFile) {
        // show() is the older Swing form of setVisible(true); since the dialog is modal, this call
        // blocks until the dialog is hidden or disposed.
        new DetailDialog(projectFile).show();
    }

    private void configureTable() throws Exception {
        this.table.setModel(new InfoTableModel(this, this.data));
        this.table.sizeColumnsToFit(-1);
        this.table.getSelectionModel().addListSelectionListener(new SelectionForwarder(this));
        // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow names the one chosen row.
        this.table.setSelectionMode(0);
        this.textArea.setEditable(true);
        this.textArea.setLineWrap(true);
        this.textArea.setWrapStyleWord(true);
    }

    void showSelectedDetail() {
        final int selectedRow = this.table.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, for instance after the selection is
        // cleared, and the text is then left unchanged. A cell that is not a String throws
        // ClassCastException here.
        if (selectedRow > -1) {
            this.textArea.setText((String) this.table.getValueAt(selectedRow, 1));
        }
    }

    private void layoutComponents() throws Exception {
        this.getContentPane().setLayout(this.contentLayout);
        this.detailPanel.setLayout(this.detailLayout);
        this.overviewPanel.setLayout(this.overviewLayout);
        this.closeButton.setText(decodeString(""));
        this.closeButton.addActionListener(new DetailCloseForwarder(this));
        this.exportButton.setText(decodeString(""));
        this.exportButton.addActionListener(new DetailExportForwarder(this));
        // Both scroll panes span the panel's three columns and have y-weights of 1.0, so they
        // split its height evenly; anchor 10 is CENTER and fill 1 is BOTH.
        this.detailPanel.add(this.tableScroll, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, 10, 1, new Insets(5, 5, 5, 5), 0, 0));
        this.detailPanel.add(this.textScroll, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, 10, 1, new Insets(5, 5, 5, 5), 0, 0));
        this.textScroll.getViewport().add(this.textArea, null);
        this.getContentPane().add(this.tabs, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, 12, 1, new Insets(5, 0, 5, 5), 0, 0));
        this.tabs.addTab(decodeString(""), this.overviewPanel);
        this.tabs.addTab(decodeString(""), this.detailPanel);
        // Column 0 gets weightx 1.0 and Close's column 1 gets 0, so spare width goes to column 0,
        // and Export's anchor 13 (EAST) pushes it against Close at the right.
        this.getContentPane().add(this.closeButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 12, 0, new Insets(5, 0, 5, 5), 0, 0));
        this.getContentPane().add(this.exportButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 13, 0, new Insets(5, 5, 5, 5), 0, 0));
        this.tableScroll.getViewport().add(this.table, null);
    }

    void onExport(final ActionEvent actionEvent) {
        ActionTarget.openWithSetting(this.data.getVersion());
    }

    void onClose(final ActionEvent actionEvent) {
        // Disposing the modal dialog lets the show() call in showDialog return.
        this.dispose();
    }

    // Reverses the position-dependent XOR applied to the literal.
    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // A one-char string goes straight to the XOR; any other length checks index against length
        // first, so a zero-length input returns at that first check.
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int pos = index;
            while (true) {
                char ch = target[pos];
                int mask;
                // The mask cycles every five positions: index 7 uses the case-2 mask because 7 % 5
                // = 2.
                switch (index % 5) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                // XOR with the same mask restores the char, so one routine both encodes and
                // decodes.
                target[pos] = (char) (ch ^ mask);
                index++;
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                pos = length;
            }
        }
    }
}
