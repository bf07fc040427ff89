/*
 * Shows a modal dialog listing every login profile name from ProfileManager, where a click on a
 * name toggles it in selectedItems. The constructor lays out the controls and then reloads a saved
 * choice from Module.instanceListForReport, which onSave writes back in the same separator-joined
 * form. Pressing OK checks the folder and checks that each chosen profile has a connected session.
 * It then builds one output file path per profile and queues a ProcessingTask. The static helpers
 * return selectedNames once the dialog closes.
 */
package com.alvino.deploymentmanager;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.CrashGuard;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ProfileSelectionDialog extends SSJEDialog {
    /**
     * onSave joins names with this value and loadFromReport splits on it, so both must use the
     * same value for a saved list to round-trip.
     */
    String separator;
    HintTextArea hintArea;
    GridBagLayout layout;
    JScrollPane scrollPane;
    JList profileList;
    JButton okButton;
    JButton cancelButton;
    JButton saveButton;
    JButton clearButton;
    JPanel optionsPanel;
    JLabel infoLabel;
    JProgressBar progressBar;
    JLabel statusLabel;
    GridBagLayout panelLayout;
    TitledBorder panelBorder;
    JButton ignoreButton;
    JLabel folderLabel;
    GrayOutTextField folderField;
    JButton browseButton;
    String folderPath;
    File folderFile;
    boolean ignored;
    SSJEDialog owner;
    /**
     * Profile names currently checked, in click order. It can also hold names reloaded from a
     * saved list that no current profile matches.
     */
    Vector selectedItems;
    /**
     * The dialog's result. onOk sets it from selectedItems, and onCancel and onSave set it to
     * null, so callers of the static helpers get null in those cases.
     */
    String[] selectedNames;
    /**
     * Parallel to selectedNames: entry i holds the checked connection for name i, and
     * connections[i] holds an empty ProfileConnection whose filePath is that profile's output
     * file.
     */
    ProfileConnection[] selectedProfiles;
    ProfileConnection[] connections;
    String pendingName;
    Border emptyBorder;
    boolean initialized;
    JLabel profileLabel;
    JComboBox profileCombo;
    String noProfileText;
    JButton resetButton;
    String initialFolder;
    /**
     * Default output folder, shown in folderField when the layout is built.
     */
    File stageFolder;
    public static int modeA;
    public static int modeB;
    public static String emptyText;
    private static String[] strings;

    /**
     * Hides the profile combo, its label and the reset button. Because the dialog is modal,
     * setVisible blocks until the dialog closes, and the method then returns whatever
     * selectedNames holds.
     */
    public static String[] chooseProfiles() {
        String[] result;
        ProfileSelectionDialog dlg = new ProfileSelectionDialog();
        dlg.profileCombo.setVisible(false);
        dlg.profileLabel.setVisible(false);
        dlg.resetButton.setVisible(false);
        dlg.setVisible(true);
        result = dlg.selectedNames;
        return result;
    }

    /**
     * Same as chooseProfiles, but the profile combo and reset button stay visible.
     */
    public static String[] chooseProfilesWithTitle() {
        String[] result;
        ProfileSelectionDialog dlg = new ProfileSelectionDialog();
        dlg.setTitle(strings[20]);
        dlg.setVisible(true);
        result = dlg.selectedNames;
        return result;
    }

    public ProfileSelectionDialog() {
        super(StudioApplication.getCurrentFrame());
        this.separator = strings[27];
        this.hintArea = new HintTextArea();
        this.layout = new GridBagLayout();
        this.scrollPane = new JScrollPane();
        this.profileList = new JList();
        this.okButton = new JButton();
        this.cancelButton = new JButton();
        this.saveButton = new JButton(strings[25]);
        this.clearButton = new JButton(strings[24]);
        this.optionsPanel = new JPanel();
        this.infoLabel = new JLabel();
        this.progressBar = new JProgressBar();
        this.statusLabel = new JLabel();
        this.panelLayout = new GridBagLayout();
        this.ignoreButton = new JButton();
        this.folderLabel = new JLabel(strings[22]);
        this.folderField = new GrayOutTextField();
        this.browseButton = new JButton(strings[23]);
        this.folderPath = "";
        this.folderFile = null;
        this.ignored = false;
        this.selectedItems = new Vector();
        this.profileLabel = new JLabel();
        this.profileCombo = new JComboBox();
        this.noProfileText = strings[26];
        this.resetButton = new JButton();
        // Assigned before buildLayout runs, because buildLayout copies its path into folderField.
        this.stageFolder = Folders.derive(Folders.STUDIO_DATA_STAGE, strings[21]);
        // buildLayout must run before loadFromReport, which puts a DefaultListModel on the list
        // that buildLayout configured. An exception is only printed, so the dialog can still open
        // partly built.
        try {
            this.buildLayout();
            this.setTitle(strings[20]);
            this.loadFromReport();
            this.setSize(530, 500);
            this.setLocationRelativeTo(null);
            this.setModal(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the combo with noProfileText at index 0 followed by every profile name, selects
     * profileName or the placeholder, then calls onProfilesInitialized. If ProfileManager returns
     * null, it stops after adding the placeholder, so no selection is made and the hook is not
     * called.
     */
    public void initProfiles(String profileName, String initialFolder) {
        int flag = ControlFlags.flag;
        this.initialized = true;
        this.hintArea.setText(emptyText);
        LoginProfile[] profiles = ProfileManager.getAllProfiles();
        int index = 0;
        this.profileCombo.addItem(this.noProfileText);
        if (profiles == null) {
            return;
        }

        while (index < profiles.length) {
            this.profileCombo.addItem(profiles[index].getProfileName());
            ++index;
            if (flag != 0) {
                break;
            }
        }

        if (flag == 0 && profileName != null) {
            this.profileCombo.setSelectedItem(profileName);
        } else {
            this.profileCombo.setSelectedIndex(0);
        }

        this.onProfilesInitialized(profileName, initialFolder);
    }

    /**
     * Empty hook that receives the chosen profile name, or null for the placeholder; subclasses in
     * this package can override it.
     */
    void onProfilesInitialized(String profileName, String initialFolder) {
    }

    private void loadFromReport() {
        int flag = ControlFlags.flag;
        String stored = Module.instanceListForReport.getString();
        if (flag == 0) {
            if (stored != null && !stored.equals("")) {
                // String.split treats the separator as a regular expression and drops trailing
                // empty pieces, so a saved value of A, separator, B, separator yields just the
                // names A and B.
                String[] names = stored.split(this.separator);
                if (names != null && names.length > 0) {
                    int index = 0;
                    while (index < names.length) {
                        this.selectedItems.add(names[index]);
                        index++;
                    }
                }
            }

            // A fresh DefaultListModel is installed here because the loop below casts the list's
            // model to that type.
            this.profileList.setModel(new DefaultListModel());
        }

        LoginProfile[] profiles = ProfileManager.getAllProfiles();
        if (profiles == null) {
            return;
        }

        int index = 0;
        while (index < profiles.length) {
            ((DefaultListModel) this.profileList.getModel()).addElement(profiles[index].getProfileName());
            index++;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Grid rows: 0 holds the hint text and 2 the scrolling profile list, the only row with
     * vertical weight, so it takes any extra height. Row 3 holds the folder label, field and
     * browse button, row 4 the status label, and row 5 the reset, OK and cancel buttons. Anchor 18
     * is NORTHWEST, 12 NORTHEAST and 10 CENTER; fill 1 is BOTH and 2 HORIZONTAL.
     */
    private void buildLayout() throws Exception {
        this.emptyBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        this.hintArea.setText(emptyText);
        this.getContentPane().setLayout(this.layout);
        this.okButton.setMnemonic('G');
        this.okButton.setText(strings[8]);
        this.okButton.addActionListener(new OkButtonListener(this));
        this.cancelButton.setMnemonic('C');
        this.cancelButton.setText(strings[6]);
        this.cancelButton.addActionListener(new CancelButtonListener(this));
        this.profileList.setBorder(this.emptyBorder);
        this.profileLabel.setText(strings[7]);
        this.profileCombo.addActionListener(new ProfileComboListener(this));
        this.resetButton.setText(strings[10]);
        this.resetButton.addActionListener(new ResetButtonListener(this));
        this.panelBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strings[5]);
        this.optionsPanel.setLayout(this.panelLayout);
        this.optionsPanel.setBorder(this.panelBorder);
        this.ignoreButton.setText(strings[9]);
        this.ignoreButton.addActionListener(new IgnoreButtonListener(this));
        this.getContentPane().add(this.hintArea, new GridBagConstraints(0, 0, 4, 1, 1.0D, 0.0D, 18, 1, new Insets(5, 10, 5, 10), 0, 0));
        this.getContentPane().add(this.scrollPane, new GridBagConstraints(0, 2, 4, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 10, 10, 10), 0, 0));
        this.getContentPane().add(this.folderField, new GridBagConstraints(2, 3, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(5, 0, 10, 0), 0, 0));
        this.getContentPane().add(this.browseButton, new GridBagConstraints(3, 3, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 10, 5), 0, 0));
        this.getContentPane().add(this.folderLabel, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 10, 10, 5), 0, 0));
        this.browseButton.setMargin(new Insets(0, 4, 0, 4));
        this.browseButton.addActionListener(new BrowseButtonListener(this));
        Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath();
        String stagePath = this.stageFolder.getAbsolutePath();
        this.folderField.setText(stagePath);
        this.getContentPane().add(this.statusLabel, new GridBagConstraints(0, 4, 4, 1, 1.0D, 0.0D, 18, 1, new Insets(5, 10, 10, 5), 0, 0));
        this.getContentPane().add(this.cancelButton, new GridBagConstraints(3, 5, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 5, 5, 10), 0, 0));
        this.getContentPane().add(this.okButton, new GridBagConstraints(2, 5, 1, 1, 1.0D, 0.0D, 12, 0, new Insets(0, 10, 5, 5), 0, 0));
        this.getContentPane().add(this.resetButton, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 10, 10, 0), 0, 0));
        this.scrollPane.getViewport().add(this.profileList, null);
        this.profileList.setCellRenderer(new ProfileCellRenderer(this));
        // Choosing is driven by clicks rather than list selection events; see toggleSelection.
        this.profileList.addMouseListener(new DialogClickListener(this));
    }

    /**
     * Adds the clicked name to selectedItems, or removes it if it is already there, then repaints
     * just that row so the renderer can show the new state. With a nonzero flag the set is left
     * unchanged and only the repaint happens.
     */
    void toggleSelection() {
        int flag = ControlFlags.flag;
        Object selected = this.profileList.getSelectedValue();
        boolean contains = this.selectedItems.contains(selected);
        if (flag == 0) {
            if (contains) {
                this.selectedItems.remove(selected);
            } else {
                this.selectedItems.add(selected);
            }
        }

        JList list = this.profileList;
        list.repaint(list.getCellBounds(this.profileList.getSelectedIndex(), this.profileList.getSelectedIndex()));
    }

    /**
     * Checks run in this order: an empty selection stops with a message, a blank folder field
     * falls through to the message at the end, and a missing folder is created. Each chosen
     * profile is then checked for a connected session. The first failure shows its message and
     * returns with the dialog still open and the arrays partly filled; pressing OK again rebuilds
     * them.
     */
    void onOk(ActionEvent event) {
        int flag = ControlFlags.flag;
        if (this.selectedItems.size() == 0) {
            JOptionPane.showMessageDialog(this, strings[16], strings[2], 0);
            return;
        }

        this.selectedNames = (String[]) this.selectedItems.toArray(new String[0]);
        this.selectedProfiles = new ProfileConnection[this.selectedNames.length];
        this.connections = new ProfileConnection[this.selectedNames.length];
        this.folderPath = this.folderField.getText();
        if (this.folderPath != null && !this.folderPath.trim().equals("")) {
            // File.mkdir creates only the last path level, so a folder whose parent is missing is
            // not created here.
            File folder = new File(this.folderPath);
            if (!folder.exists()) {
                try {
                    folder.mkdir();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this,
                            strings[1] + this.folderPath + strings[3] + e.getMessage(),
                            strings[2], 0);
                    return;
                }
            }

            int index = 0;
            while (index < this.selectedNames.length) {
                ProfileConnection connection = new ProfileConnection(this.selectedNames[index], strings[11]);
                ProfileConnection target = new ProfileConnection();

                // every selected profile needs a connected session
                try {
                    DatabaseAccessor accessor = connection.getAccessor();
                    boolean connected = false;
                    if (accessor != null) {
                        DatabaseSession session = accessor.getSession();
                        if (session != null) {
                            connected = accessor.getSession().isConnected();
                        }
                    }

                    if (!connected) {
                        throw new Exception(strings[13] + this.selectedNames[index] + strings[19]);
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage(), strings[12], 0);
                    return;
                }

                // Example: folder /out and profile P1 give new File("/out", strings[15] + "P1" +
                // strings[17]), which is stored as an absolute path in connections[index].
                this.folderFile = new File(this.folderPath,
                        strings[15] + this.selectedNames[index] + strings[17]);
                target.filePath = this.folderFile.getAbsolutePath();
                this.selectedProfiles[index] = connection;
                this.connections[index] = target;
                index++;
                if (flag != 0) {
                    break;
                }
            }

            this.statusLabel.setText(strings[18]);
            // OK is disabled so a second click cannot queue another task. invokeLater runs the
            // task on the event thread after this handler returns.
            this.okButton.setEnabled(false);
            this.owner = this;
            SwingUtilities.invokeLater(new ProcessingTask(this));
            return;
        }

        JOptionPane.showMessageDialog(this, strings[14], strings[2], 0);
    }

    /**
     * Stores the checked names with the separator after each one, so A and B give A, separator, B,
     * separator, which loadFromReport splits back into A and B. It then sets selectedNames to null
     * and closes, so the static helpers return null after a save. With a nonzero flag it returns
     * after the first name without saving.
     */
    void onSave(ActionEvent event) {
        int flag = ControlFlags.flag;
        String joined = "";
        int index = 0;

        while (index < this.selectedItems.size()) {
            joined = joined + this.selectedItems.get(index) + this.separator;
            ++index;
            if (flag != 0) {
                return;
            }
        }

        Module.instanceListForReport.setValue(joined);
        this.selectedNames = null;
        this.dispose();
    }

    /**
     * The placeholder entry becomes null before the hook sees it.
     */
    void onProfileChanged(ActionEvent event) {
        String selected = (String) this.profileCombo.getSelectedItem();
        if (ControlFlags.flag == 0 && this.noProfileText.equals(selected)) {
            selected = null;
        }

        this.onProfilesInitialized(selected, this.initialFolder);
    }

    void onCancel(ActionEvent event) {
        this.selectedNames = null;
        this.dispose();
    }

    /**
     * The button is disabled, so the flag can be set only once.
     */
    void onIgnore(ActionEvent event) {
        this.ignored = true;
        this.ignoreButton.setEnabled(false);
    }

    void onBrowse(ActionEvent event) {
        int flag = ControlFlags.flag;
        File folder = new File(this.folderField.getText());
        boolean exists = folder.exists();
        // The folder is created first so the chooser can open inside it.
        if (flag == 0 && !exists) {
            try {
                folder.mkdir();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this,
                        strings[1] + this.folderField.getText() + strings[3] + e.getMessage(), strings[2],
                        0);
            }
        }

        JFileChooser chooser = new JFileChooser(this.folderField.getText());
        chooser.setDialogTitle(strings[0]);
        // Mode 1 is DIRECTORIES_ONLY, so only a folder can be picked.
        chooser.setFileSelectionMode(1);
        CrashGuard guard = CrashGuard.create(strings[4]);
        int result;
        try {
            result = chooser.showOpenDialog(this);
        } finally {
            guard.release();
        }

        // 0 is APPROVE_OPTION; cancelling leaves the field unchanged.
        if (result == 0) {
            this.folderField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * Returns arrays of two or more characters unchanged. In a single-character array, the one
     * character is XORed with 0x14 before decodeString applies its cycling key.
     */
    private static char[] toCharArray(String text) {
        char[] chars = text.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= 0x14;
        return chars;
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, so keys repeat every five
     * characters (index 7 uses the same key as index 2), and interns the result.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        // a single character is decoded before the length is checked
        boolean checkFirst = length > 1;
        while (!checkFirst || index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
            checkFirst = true;
        }
        return new String(chars).intern();
    }

    static {
        // Twenty-eight entries, indexed 0 to 27, supply titles, labels, messages and the
        // separator. This block runs at class initialization, before any constructor or static
        // helper reads them.
        strings = new String[]{decodeString(toCharArray("")), decodeString(toCharArray("")),
                decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
                decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
                decodeString(toCharArray("")), decodeString(toCharArray("")),
                decodeString(toCharArray("")),
                decodeString(toCharArray("")), decodeString(toCharArray("")),
                decodeString(toCharArray("")), decodeString(toCharArray("")),
                decodeString(toCharArray("")),
                decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
                decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")), decodeString(toCharArray("")),
                decodeString(toCharArray(""))};
        modeA = 0;
        modeB = 1;
        emptyText = decodeString(toCharArray(""));
    }
}
