/*
 * Shows one StoredItem in a modal dialog: a header with a kind-dependent title and icon, a status
 * line naming the servers, and the item's descriptor in a read-only field. showDialog is the entry
 * point. It builds the dialog over the current frame, assigns node and model after construction,
 * then calls refreshSummary and shows the dialog. refreshSummary reads both fields, so they must
 * be set before it runs. The cancel button is wired through ConnectionActionForwarder, onClose
 * hides the dialog, and all fixed strings pass through decode with this file's own five-value key.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.hpl.model.StoredItem;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Displays the details of a stored item in a dialog.
 */

public class DetailsDialog extends SSJEDialog {

    /**
     * Icon for items where isKindOne() holds.
     */
    static Icon iconX1 = ModuleIconLoader.getIcon(decode(""));

    /**
     * Icon for the other items.
     */
    static Icon iconX2 = ModuleIconLoader.getIcon(decode(""));

    /**
     * The displayed item
     */
    StoredItem model;

    /**
     * Parent node
     */
    DatabaseContext node;

    /**
     * Resolved descriptor text.
     */
    String description;


    /**
     * Receives the kind-dependent title, the matching icon and the status text from
     * refreshSummary.
     */
    PropertiesHeader header = new PropertiesHeader();
    JPanel mainPanel = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel buttonPanel = new JPanel();
    JButton onButton = new JButton();
    JButton cancelButton = new JButton();
    /**
     * Starts disabled, and nothing shown here enables it.
     */
    JButton detailsButton = new JButton();
    JPanel centerPanel = new JPanel();
    GridBagLayout contentLayout = new GridBagLayout();
    GridBagLayout contentLayout2 = new GridBagLayout();
    JLabel statusLabel = new JLabel();
    JTextArea detailArea = new JTextArea();
    JScrollPane scrollPane = new JScrollPane();
    JPanel infoPanel = new JPanel();
    JLabel nameLabel = new JLabel();
    GrayOutTextField nameText = new GrayOutTextField();
    GridBagLayout entryLayout = new GridBagLayout();

    /**
     * The close operation is set before layout. pack runs before setLocationRelativeTo so that
     * centring on the frame uses the final size.
     */
    public DetailsDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            initComponents();
            pack();
            this.setLocationRelativeTo(frame);
            nameText.setEditable(false);
            if (model != null) {
                refreshSummary();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With no arguments, the dialog is non-modal and gets a fresh Frame as its owner.
     */
    public DetailsDialog() {
        this(new Frame(),
             decode(""), false);
    }

    private void initComponents() throws Exception {
        mainPanel.setLayout(mainLayout);
        onButton.setText(decode(""));
        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new ConnectionActionForwarder(this));
        detailsButton.setEnabled(false);
        detailsButton.setText(decode(""));
        buttonPanel.setLayout(contentLayout);
        centerPanel.setLayout(contentLayout2);
        statusLabel.setText(" ");
        detailArea.setEditable(false);
        detailArea.setMargin(new Insets(4, 4, 4, 4));
        detailArea.setText(" ");
        nameLabel.setText(decode(""));
        nameText.setText(" ");
        infoPanel.setLayout(entryLayout);
        // The fixed 440x360 main panel gives pack its size.
        mainPanel.setMinimumSize(new Dimension(440, 360));
        mainPanel.setPreferredSize(new Dimension(440, 360));
        this.getContentPane().add(mainPanel);
        // Main grid rows: 0 header, 1 centre area, which takes all extra space, and 3 buttons.
        mainPanel.add(centerPanel,
                      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonPanel,
                      new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(4, 4, 4, 4), 0, 0));
        // Button row order: on button, details button, status label, then cancel. The status
        // label's weightx 1.0 pushes cancel to the right edge.
        buttonPanel.add(onButton,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(8, 8, 8, 0), 0, 0));
        buttonPanel.add(cancelButton,
                        new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(8, 8, 8, 8), 0, 0));
        buttonPanel.add(statusLabel,
                        new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                                               , GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(detailsButton,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(8, 8, 8, 8), 0, 0));
        // The centre area has the name row on top and the scrolling detail area below it; only the
        // scroll pane grows vertically.
        centerPanel.add(scrollPane,
                        new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                               , GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 8, 8, 8), 0, 0));
        // The text area is the scroll pane's view.
        scrollPane.getViewport().add(detailArea);
        infoPanel.add(nameLabel,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(4, 8, 4, 4), 0, 0));
        infoPanel.add(nameText,
                      new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                             , GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(4, 4, 4, 8), 0, 0));
        centerPanel.add(infoPanel,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                               , GridBagConstraints.CENTER,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(4, 0, 0, 0), 0, 0));
        mainPanel.add(header,
                      new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                             , GridBagConstraints.CENTER,
                                             GridBagConstraints.HORIZONTAL,
                                             new Insets(4, 8, 0, 8), 0, 0));
    }

    /**
     * Build the status text and display.
     */
    void refreshSummary() {
        // 1. build title
        String title = (model.isKindOne() ? decode("") : decode("")) +
                       model.getLabel();
        // The title is a prefix chosen by isKindOne followed by the item's label. The same test
        // then picks iconX1 or iconX2.
        header.setBigText(title);
        // set status icon
        header.setIcon(model.isKindOne() ? iconX1 : iconX2);
        // resolve the server name
        String name = node.getSession().getServerName();
        String alt = node.getRootSession().getServerName();
        if (alt == null) {
            alt = name;
        }
        // The status line joins the decoded separators with the item description and both server
        // names.
        String statusText = decode("") + model.getDescription() +
                            decode("") + name +
                            decode("") + alt;
        header.setSmallText(statusText);
        // set the details section.
        this.description = model.buildDescriptor(this.node);
        this.nameText.setText(this.description);
    }

    /**
     * Show dialog
     */
    public static void showDialog(DatabaseContext node, StoredItem model2) {
        // The dialog is owned by the current frame, titled with the item label and modal, so
        // setVisible blocks until it is hidden.
        JFrame frame = StudioApplication.getCurrentFrame();
        DetailsDialog dlg = new DetailsDialog(frame, model2.getLabel(),
                true);
        // The fields are assigned after construction, so refreshSummary is called explicitly here.
        dlg.node = node;
        dlg.model = model2;
        dlg.refreshSummary();
        dlg.setVisible(true);
    }

    /**
     * Handle the close button
     */
    public void onClose(ActionEvent ev) {
        // This hides the dialog without disposing it; DISPOSE_ON_CLOSE applies only when the
        // window itself is closed.
        setVisible(false);
    }

    /**
     * Decodes an encoded string literal: each character is XOR-ed with a
     * rotating five-value key.
     */
    private static String decode(String s) {
    	// Empty input returns early, because the do-while would otherwise index into an empty
    	// array.
    	if (s.length() == 0) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // Same rotation as in the other panels, but with different key values; e.g. index 4
            // gives 4 % 5 = 4, the default key.
            switch (i % 5) {
            case 0:
                key = 46;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 66;
                break;
            case 3:
                key = 16;
                break;
            default:
                key = 56;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }

}
