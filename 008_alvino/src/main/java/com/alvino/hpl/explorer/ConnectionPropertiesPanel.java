/*
 * Builds a read-only properties view for a database connection node and fills it from that node's
 * session and context. The constructor lays out the labelled fields in a GridBag grid, and
 * loadObject later binds a node to it. loadObject stores the node in docNode, sets the header,
 * then calls loadProfile and loadDetails, both of which read through docNode, so loadObject must
 * come first. loadProfile fills the profile, connection and owner from the session, and
 * loadDetails fills the database, server, size and last-update fields from the DatabaseContext.
 * The refresh button's onRefresh reruns only loadProfile, and all label and title text passes
 * through decode.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.hpl.model.Setting;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays the details of a database node (connection).
 */
public class ConnectionPropertiesPanel extends PanelDocument {

    static final String EMPTY_TEXT = "";

    /**
     * Node header.
     */
    static Icon headerIcon = ModuleIconLoader.getIcon(decode(""));

    /**
     * Banner at the top of the panel; loadObject fills it from the node and gives it headerIcon.
     */
    private PropertiesHeader header = new PropertiesHeader();
    /**
     * Node currently shown; it is null until loadObject runs, and both loaders dereference it.
     */
    private DatabaseNode3 docNode;

    /**
     * Set true only while loadProfile runs; the finally block there resets it even when a session
     * call throws.
     */
    protected boolean isRefreshing;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel contentPanel = new JPanel();
    GridBagLayout contentLayout = new GridBagLayout();
    JLabel profileLabel = new JLabel();
    GrayOutTextField profileField = new GrayOutTextField();
    JLabel connectionLabel = new JLabel();
    LoginProfileComboBox connectionCombo = new LoginProfileComboBox();
    JLabel refreshLabel = new JLabel();
    GrayOutTextField dbField = new GrayOutTextField();
    GridBagLayout dbLayout = new GridBagLayout();
    JPanel dbPanel = new JPanel(dbLayout);
    GrayOutTextField serverField = new GrayOutTextField();


    /**
     * Field height shared by every fixed-size field below, together with the font scale factor.
     */
    int height = com.alvino.ifxstudio.GUIDefaults.getFieldHeight();
    float scaleFactor = GUIDefaults.getFontScaleFactor();
    /**
     * Width is 180 scaled by the font factor and truncated, e.g. a factor of 1.25 gives (int)
     * 225.0 = 225 px; this one Dimension instance is handed to several fields.
     */
    private Dimension fieldSize = new Dimension((int) (180 * scaleFactor),
            height);

    JButton refreshButton = new JButton();
    GrayOutTextField connectedField = new GrayOutTextField();
    JLabel idLabel = new JLabel();
    GrayOutTextField openedField = new GrayOutTextField();
    JLabel createdLabel = new JLabel();
    JLabel ownerLabel = new JLabel();
    GrayOutTextField ownerField = new GrayOutTextField();


    /**
     * Any exception from building the layout is printed rather than thrown, so construction itself
     * does not fail on it.
     */
    public ConnectionPropertiesPanel() {
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Content grid rows: 0 profile, 1 connection, 2 owner, 3 connected with idLabel, 4 opened with
     * createdLabel, 5 refresh button, 6 dbPanel across two columns, 7 a filler at column 3. Labels
     * sit in column 0 and values in column 1.
     */
    private void initComponents() throws Exception {
        this.setLayout(borderLayout1);
        contentPanel.setLayout(contentLayout);
        profileLabel.setText(decode(""));
        profileField.setMinimumSize(fieldSize);
        profileField.setPreferredSize(fieldSize);
        profileField.setMargin(new Insets(2, 4, 2, 4));
        profileField.setText(decode(""));
        profileField.setEditable(false);
        connectionLabel.setText(decode(""));
        // The combo is display-only; loadProfile sets its selection in code.
        connectionCombo.setEnabled(false);
        connectionCombo.setMinimumSize(fieldSize);
        connectionCombo.setPreferredSize(fieldSize);
        refreshLabel.setToolTipText("");
        // The filler label's text is a space; its weights of 1.0 in both directions, set where it
        // is added, let it take the spare space.
        refreshLabel.setText(" ");
        refreshButton.setText(decode(""));
        // The forwarder is bound to this panel; onRefresh below is the handler method for the
        // button.
        refreshButton.addActionListener(new ExplorerActionForwarder(this));
        // Same size as fieldSize, but built as separate Dimension instances.
        connectedField.setMinimumSize(new Dimension((int) (180 * scaleFactor),
                                                    height));
        connectedField.setPreferredSize(new Dimension(
                (int) (180 * scaleFactor), height));
        connectedField.setMargin(new Insets(2, 4, 2, 4));
        connectedField.setText("");
        connectedField.setEditable(false);
        idLabel.setText(decode(""));
        openedField.setMinimumSize(new Dimension((int) (180 * scaleFactor),
                                                 height));
        openedField.setPreferredSize(new Dimension((int) (180 * scaleFactor),
                                                   height));
        openedField.setMargin(new Insets(2, 4, 2, 4));
        // ownerField gets margins here but no minimum or preferred size, unlike the other value
        // fields.
        ownerField.setMargin(new Insets(2, 4, 2, 4));
        openedField.setText(decode(""));
        openedField.setEditable(false);
        createdLabel.setText(decode(""));
        ownerLabel.setText(decode(""));
        this.add(header, decode(""));
        this.add(contentPanel, decode(""));
        dbPanel.setBorder(BorderFactory.createTitledBorder(decode("")));
        // dbPanel is its own two-row grid: labels in column 0 with no weight, and fields in column
        // 1 with weightx 1.0 so they stretch with the panel.
        dbPanel.add(new JLabel(decode("")),
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));
        dbField.setEditable(false);
        ownerField.setEditable(false);
        dbField.setMinimumSize(fieldSize);
        dbField.setPreferredSize(fieldSize);
        dbPanel.add(dbField,
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 5, 5), 0, 0));

        dbPanel.add(new JLabel(decode("")),
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));
        serverField.setEditable(false);
        serverField.setMinimumSize(fieldSize);
        serverField.setPreferredSize(fieldSize);

        dbPanel.add(serverField,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 5, 5, 5), 0, 0));

        contentPanel.add(profileField,
                         new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(4, 4, 4, 4), 0, 0));
        contentPanel.add(connectionCombo,
                         new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(4, 4, 0, 4), 0, 0));

        // The filler at column 3, row 7, spanning two columns, takes all extra width and height,
        // which keeps the real rows packed at the top left.
        contentPanel.add(refreshLabel,
                         new GridBagConstraints(3, 7, 2, 1, 1.0, 1.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 0, 0, 0), 0, 0));

        contentPanel.add(profileLabel,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(4, 8, 4, 4), 0, 0));
        // dbPanel spans both label and value columns in row 6, below the refresh button.
        contentPanel.add(dbPanel,
                         new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(10, 4, 4, 4), 0, 0));
        contentPanel.add(connectedField,
                         new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(4, 4, 4, 4), 0, 0));
        contentPanel.add(openedField,
                         new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(4, 4, 4, 4), 0, 0));
        contentPanel.add(idLabel,
                         new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(0, 8, 4, 4), 0, 0));
        contentPanel.add(createdLabel,
                         new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(4, 8, 4, 4), 0, 0));
        contentPanel.add(connectionLabel,
                         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(4, 8, 4, 4), 0, 0));
        // The refresh button has no fill and no weight, so it keeps its natural size in the value
        // column.
        contentPanel.add(refreshButton,
                         new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.WEST,
                                                GridBagConstraints.NONE,
                                                new Insets(4, 4, 4, 4), 0, 0));
        contentPanel.add(ownerLabel,
                         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(4, 8, 4, 4), 0, 0));
        // ownerField has weightx 0.0 but HORIZONTAL fill, so it stretches to the column width that
        // the weighted fields in other rows set.
        contentPanel.add(ownerField,
                         new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                                , GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(4, 4, 4, 4), 0, 0));

    }


    /**
     * The cast throws ClassCastException for any node that is not a DatabaseNode3. docNode is
     * assigned before the loaders because both of them read it.
     */
    public void loadObject(StudioNode node, int profile) throws Exception {
        this.docNode = (DatabaseNode3) node;
        // load header
        header.setFromNode(node, decode(""));
        header.setIcon(headerIcon);
        // load details
        loadProfile();
        loadDetails();
    }

    private void loadDetails() {
        // A null context only blanks the connected and opened fields; the db, server and owner
        // fields keep whatever text they held before.
        DatabaseContext node = docNode.getModel();
        if (node != null) {
            try {
                // The server setting's first value goes to the database field and its second to
                // the server field.
                Setting serverInfo = node.getServerModel();
                dbField.setText(serverInfo.getValueOne());
                serverField.setText(serverInfo.getValueTwo());
                // The model size is shown as a decimal string in connectedField, e.g. 12 becomes
                // "12".
                int id = node.getModelSize();
                this.connectedField.setText("" + id);
                // The date is shown through Date.toString with a leading space; a null date leaves
                // only a space.
                Date dt = node.loadModel().getLastUpdated();
                if (dt != null) {
                    this.openedField.setText(" " + dt);
                }
                else {
                    openedField.setText(" ");
                }
            }
            catch (SQLException ex) {
            }
        }
        else {
            this.connectedField.setText(" ");
            openedField.setText(" ");
        }
    }

    private void loadProfile() {
        try {
            isRefreshing = true;
            // All three values come from docNode's session, so this needs loadObject to have run.
            DatabaseSession dbSession = docNode.getSession();
            String profile = dbSession.getProfile().getProfileName();
            // get the profile
            profileField.setText(profile);
            // get the connection
            String connection = DatabaseContext.findParameterValue(dbSession);
            if (connection == null) {
                connection = profile;
            }
            String owner = DatabaseContext.getParameterOrDefault(dbSession);
            // The owner field is written only when a value exists, so a null keeps the earlier
            // text.
            if (owner != null) {
                ownerField.setText(owner);
            }
            // The combo selection is set last, while isRefreshing is still true.
            connectionCombo.setSelectedItem(connection);
        }
        finally {
            // The reset sits in finally so that the flag cannot stay true after an exception.
            isRefreshing = false;
        }

    }

    public String getMenuTitle() {
        return decode("");
    }

    public String getTabTitle() {
        return decode("");
    }


    /**
     * On refresh of node.
     */

    public void onRefresh(ActionEvent ev) {
        // The context looked up from the session only gates the reload. Only the profile section
        // is reloaded, so the database, server, size and date keep their values from loadObject.
        DatabaseContext node = DatabaseContext.getContext(docNode.getSession());
        if (node != null) {
            loadProfile();
        }
    }

    /**
     * Decodes an encoded string literal: each character is XOR-ed with a
     * rotating five-value key.
     */
    private static String decode(String s) {
    	// Empty input is returned at once, because the do-while below would otherwise index
    	// chars[0] of an empty array.
    	if (s.length() == 0) return s;
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key cycles by position, e.g. index 7 gives 7 % 5 = 2 and so the third key. XOR
            // is its own inverse, so the same routine both encodes and decodes.
            switch (i % 5) {
            case 0:
                key = 50;
                break;
            case 1:
                key = 111;
                break;
            case 2:
                key = 121;
                break;
            case 3:
                key = 90;
                break;
            default:
                key = 33;
                break;
            }
            // The cast back to char keeps 16 bits; every key is below 128, so only the low bits of
            // each character change.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }


}
