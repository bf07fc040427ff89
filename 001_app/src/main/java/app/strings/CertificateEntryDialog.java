/*
 * A Swing dialog where the user picks a certificate file from the certificates folder, can browse
 * to add another, and confirms the choice. The constructor creates every widget, then
 * initComponents sets them up and lays them out in three stacked rows: a top panel, a bottom panel
 * with the combo and password field, and a button row. The combo is filled from
 * CertificateUtils.listCertificateFiles, and the buttons get forwarder listeners that are given
 * this dialog. onOk closes the dialog only when CertificateUtils.isValid accepts the selected
 * file's text; otherwise it shows an error box and stays open.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

public class CertificateEntryDialog extends JDialog
{

    /**
     * All fields are built here before initComponents runs, because initComponents only configures
     * and places them. If it throws, the trace is printed, pack is skipped and the dialog is still
     * returned.
     */
    public CertificateEntryDialog(Frame frame, String s, boolean modal)
    {
        super(frame, s, modal);
        mainPanel = new JPanel();
        topPanel = new JPanel();
        bottomPanel = new JPanel();
        mainLayout = new GridBagLayout();
        cancelButton = new JButton();
        okButton = new JButton();
        helpButton = new JButton();
        buttonPanel = new JPanel();
        topLabel = new ConfigTextArea();
        instructionLabel = new ConfigTextArea();
        topLayout = new GridBagLayout();
        bottomLayout = new GridBagLayout();
        certificateComboLabel = new JLabel();
        passwordLabel = new JLabel();
        certificateCombo = new JComboBox();
        passwordField = new JPasswordField();
        jButton1 = new JButton();
        detailsButton = new JButton();
        try
        {
            initComponents();
            pack();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * No owner and not modal.
     */
    public CertificateEntryDialog()
    {
        this(null, "", false);
    }

    void initComponents()
        throws Exception
    {
        // The borders must exist before they are set on the panels and given titles below.
        topBorder = new TitledBorder("");
        bottomBorder = new TitledBorder("");
        mainPanel.setLayout(mainLayout);
        topPanel.setBorder(topBorder);
        topPanel.setLayout(topLayout);
        bottomPanel.setBorder(bottomBorder);
        bottomPanel.setLayout(bottomLayout);
        topBorder.setTitle(xorString(""));
        bottomBorder.setTitle(xorString(""));
        jButton1.setText(xorString(""));
        okButton.setText(xorString(""));
        helpButton.setText(xorString(""));
        cancelButton.setText(xorString(""));
        topLabel.setText(xorString(""));
        instructionLabel.setText(xorString(""));
        certificateComboLabel.setText(xorString(""));
        passwordLabel.setText(xorString(""));
        jButton1.setText(xorString(""));
        detailsButton.setText(xorString(""));
        getContentPane().add(mainPanel);
        // The numeric arguments are GridBagConstraints constants: anchor 10 is CENTER, 11 NORTH
        // and 17 WEST; fill 0 is NONE, 1 BOTH and 2 HORIZONTAL. The top and bottom panels both
        // have weighty 1.0, so they share any extra height while the button row keeps its size.
        mainPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 10, 5, 10), 0, 0));
        topPanel.add(topLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(bottomPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 10, 0, 10), 0, 0));
        // Spans four columns, so the instruction runs across the full width of the rows below it.
        bottomPanel.add(instructionLabel, new GridBagConstraints(0, 0, 4, 1, 1.0D, 1.0D, 11, 2, new Insets(2, 4, 10, 4), 0, 0));
        bottomPanel.add(certificateComboLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 8, 0, 0), 0, 0));
        bottomPanel.add(passwordLabel, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 8, 0, 0), 0, 0));
        bottomPanel.add(certificateCombo, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 4, 0, 4), 0, 0));
        bottomPanel.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(0, 4, 0, 4), 0, 0));
        bottomPanel.add(jButton1, new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 8, 0, 8), 0, 0));
        bottomPanel.add(detailsButton, new GridBagConstraints(0, 3, 4, 1, 0.0D, 0.0D, 10, 0, new Insets(4, 0, 4, 0), 0, 0));
        // jButton1 is added a second time; Container.add first removes a component from its
        // current parent, so these constraints (column 2, no insets) are the ones in effect.
        bottomPanel.add(jButton1, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(okButton, null);
        buttonPanel.add(helpButton, null);
        // The list is read once, when the dialog is built; files added later show up only through
        // onSelect.
        certificateCombo.setModel(new DefaultComboBoxModel(CertificateUtils.listCertificateFiles()));
        jButton1.addActionListener(new EntryActionForwarderOne(this));
        okButton.addActionListener(new EntryActionForwarderTwo(this));
        helpButton.addActionListener(new EntryActionForwarderThree(this));
        cancelButton.addActionListener(new EntryActionForwarderFour(this));
    }

    /** Chooses a certificate file; it is copied into the certificates folder and listed. */
    void onSelect(ActionEvent event)
    {
        // browseCertificate returns null on cancel or on a failed copy, and it has already tried
        // to select the new name. A non-editable combo keeps its old selection when the name is
        // not listed yet, so the names differ and the name is added. A name that is already listed
        // is selected by that call, so the equality check stops a duplicate.
        File file = CertificateUtils.browseCertificate(this, certificateCombo);
        if(file != null && !file.getName().equals(certificateCombo.getSelectedItem()))
        {
            certificateCombo.addItem(file.getName());
            certificateCombo.setSelectedItem(file.getName());
        }
    }

    /** Takes the chosen certificate once the licence check accepts it. */
    void onOk(ActionEvent event)
    {
        // Combo items are bare file names, so the full path is rebuilt from getCertificatePath
        // before the file is read as text.
        String name = (String)certificateCombo.getSelectedItem();
        try
        {
            if(name != null && CertificateUtils.isValid(ServerStudioUtils.readString(new File(CertificateUtils.getCertificatePath(), name))))
            {
                dispose();
                return;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Reached when there is no selection, when the check rejects the text, and after a read or
        // check exception.
        JOptionPane.showMessageDialog(this, "", StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    void onHelp(ActionEvent event)
    {
        StudioApplication.showHelp(this, "");
    }

    void onCancel(ActionEvent event)
    {
        // Closes without keeping the selection.
        dispose();
    }

    /**
     * Modal over the current frame, so show() blocks until onOk or onCancel disposes the dialog.
     */
    public static void showCertificateDialog()
    {
        CertificateEntryDialog dialog = new CertificateEntryDialog(StudioApplication.getCurrentFrame(), xorString(""), true);
        dialog.show();
    }

    JPanel mainPanel;
    JPanel topPanel;
    JPanel bottomPanel;
    TitledBorder topBorder;
    TitledBorder bottomBorder;
    GridBagLayout mainLayout;
    JButton cancelButton;
    JButton okButton;
    JButton helpButton;
    JPanel buttonPanel;
    ConfigTextArea topLabel;
    ConfigTextArea instructionLabel;
    GridBagLayout topLayout;
    GridBagLayout bottomLayout;
    JLabel certificateComboLabel;
    JLabel passwordLabel;
    JComboBox certificateCombo;
    JPasswordField passwordField;
    JButton jButton1;
    JButton detailsButton;

    // Decodes an obfuscated string literal
    private static String xorString(String s)
    {
        // Each char is XORed with XOR_BYTE at index i mod 5; for example, the char at index 6 uses
        // XOR_BYTE[1], which is 19. Applying it twice returns the input.
        char c[] = s.toCharArray();
        int j = c.length;
        int i = 0;
        while (i < j) {
            c[i] = (char)(c[i] ^ XOR_BYTE[i % XOR_BYTE.length]);
            i++;
        }

        return new String(c);
    }

    private static final int XOR_BYTE[] = {
  49, 19, 38, 85, 8
};
}
