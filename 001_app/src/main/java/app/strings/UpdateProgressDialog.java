/*
 * Shows a modal dialog with a status label, a progress bar and a cancel button while a background
 * thread runs update steps. launch builds the dialog, starts a thread running a StartupTask that
 * holds it, then calls setVisible, which blocks the caller until something calls dispose.
 * runUpdate runs an external command, renames suffixed files under a root folder, may start an
 * installer once per file size, then shows any collected errors and closes the dialog;
 * finishProgress only renames files. Both steps share the progressBar, statusLabel and log fields
 * with the dialog.
 */
package app.strings;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import ags.gui.netupdate.UpdateSettings;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

/**
 * Dialog with progress bar, shown while an update runs. A separate thread
 * performs the actual update operations, then disposes the dialog on
 * completion.
 */

public class UpdateProgressDialog extends SSJEDialog {

    JProgressBar progressBar = new JProgressBar();

    GridBagLayout layout = new GridBagLayout();

    JButton cancelButton = new JButton();

    /**
     * Collects error text from each update step; runUpdate shows it in one error dialog at the end
     * if it is not empty.
     */
    StringBuffer log = new StringBuffer();

    JLabel statusLabel = new JLabel();

    JPanel panel = new JPanel();

    boolean cancelled;

    Border border;

    TitledBorder titledBorder;

    public UpdateProgressDialog() {
        // The current studio frame is the owner, so the dialog stays above it.
        super(StudioApplication.getCurrentFrame());
        try {
            initComponents();

            setSize(300, 150);
            setTitle(StudioApplication.getTitle());
            setModal(true);

            setLocationRelativeTo(null);
        }
        catch (Exception e) {
            // A failure here is only printed; the dialog is still built, possibly without some
            // components.
            e.printStackTrace();

        }
    }

    private void initComponents() throws Exception {
        border = BorderFactory.createEtchedBorder(Color.white, new Color(
                148, 145, 140));
        titledBorder = new TitledBorder(border,
                decodeString(""));

        getContentPane().setLayout(layout);
        panel.setLayout(layout);

        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new UpdateCancelListener(this));

        statusLabel.setText(decodeString(""));

        panel.setBorder(titledBorder);

        // Inside the titled panel the status label sits in row 1 and the progress bar in row 2,
        // padded 250 pixels wide; the cancel button sits below the panel in row 3 of the content
        // pane.
        panel.add(progressBar, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 5, 5), 250, 0));
        getContentPane().add(panel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(cancelButton,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
        panel.add(statusLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 0), 0, 0));

        // With a range of 1 to 100, the later values 25, 50 and 100 read as percentages and 1
        // shows an empty bar.
        progressBar.setMinimum(1);
        progressBar.setMaximum(100);
        progressBar.setValue(1);
    }

    void onCancel(ActionEvent e) {
        cancelled = true;
        // Disposing ends the modal wait inside launch's setVisible call.
        dispose();
    }

    /**
     * Performs update functions and disposes window. To be executed by
     * separate thread.
     */
    void finishProgress() {
        statusLabel.setText(
                decodeString(""));
        progressBar.setValue(25);
        // null makes processDirectory start from the folder named by Folders.AGS_ROOT.
        processDirectory((File) null);

        try {
            // The pause keeps the dialog on screen before it closes; an interrupt only shortens
            // it.
            Thread.sleep(3000);
        }
        catch (InterruptedException e) {}

        progressBar.setValue(100);
        dispose();
    }

    /**
     * Performs update functions and disposes window. To be executed by
     * separate thread.
     */
    void runUpdate() {
        // The system property is upper-cased so the prefix checks below ignore case.
        String os = System.getProperty(decodeString("")).toUpperCase();
        boolean WINDOWS = os.startsWith(decodeString("")) && !os.startsWith(decodeString("")) &&
                !os.startsWith(decodeString(""));
        Folders.getStudioRoot();
        Folders.getSentinelRoot();

        statusLabel.setText(decodeString(""));
        try {
            // commandWords keeps the derived path as one argument even if it holds spaces.
            Process p = Runtime.getRuntime().exec(commandWords("",
                    Folders.derive(Folders.STUDIO_ROOT,
                            decodeString("")).getPath(),
                            decodeString("")));
            // waitFor blocks this worker thread, not the dialog, until the command exits.
            int returnCode = p.waitFor();
            // Exit codes 0 and 1 both count as success; any other code is logged with its number.
            if (returnCode != 0 && returnCode != 1) {
                log.append(decodeString(""));
                log.append(returnCode);
                log.append(
                        "\n");
            }
            progressBar.setValue(25);
            Thread.sleep(3000);
        }
        catch (Exception e) {
            // A failure to start or wait for the command is logged, and the remaining steps still
            // run.
            log.append(
                    decodeString(""));
            log.append(e.getMessage());
            log.append("\n");
        }

        statusLabel.setText(decodeString(""));
        processDirectory((File) null);
        progressBar.setValue(50);

        // Runs after the file renames, so any installer it starts sees the renamed files.
        launchInstaller();
        try {
            progressBar.setValue(100);
            Thread.sleep(500);
        }
        catch (Exception e) {}

        NetUpdateLibrary.triggerUpdateCheck();

        // Errors are shown only once every step has finished, and the dialog is closed after the
        // message is dismissed.
        if (log.length() > 0) {
            JOptionPane.showMessageDialog(this, log.toString(),
                    StudioApplication.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
        }
        dispose();
    }

    protected void launchInstaller() {
        try {
            File zipFile = Folders.derive(Folders.STUDIO_DOC,
                    decodeString(""));
            if (zipFile.exists()) {
                // The file's byte count serves as its identity: after a launch the stored skip
                // value is set to this count, so a file of the same size is not launched again.
                // For example, a 1048576-byte file stores "1048576" and is skipped on the next
                // run.
                long size = zipFile.length();
                String skipVer = UpdateSettings.getInstance().getSkipVersion()
                        .convertToString();
                if (!String.valueOf(size).equals(skipVer)) {
                    String[] command = commandWords(decodeString(
                            ""), zipFile.getAbsolutePath(), "");
                    Runtime.getRuntime().exec(command);

                    // The size is stored only after exec returns, so a command that fails to start
                    // leaves the skip value unchanged and is tried again next time.
                    UpdateSettings.getInstance().getSkipVersion().setValue(
                            String.valueOf(size));
                    NetUpdateLibrary.initialize(2);
                }
            }
        }
        catch (Exception e) {}
    }

    private void processDirectory(File dir) {
        if (dir == null) {
            dir = Folders.get(Folders.AGS_ROOT);
        }

        // false turns off file hiding, so hidden files and folders are listed and searched as
        // well.
        File[] files = FileSystemView.getFileSystemView().getFiles(dir, false);

        for (int ii = 0; ii < files.length; ii++) {
            if (files[ii].isDirectory()) {
                // Recurses depth first, so every subfolder is searched before the remaining files
                // in this folder are checked.
                processDirectory(files[ii]);
            }
            else if (files[ii].getName().endsWith(decodeString(""))) {
                stripSuffixedFile(files[ii]);
            }
        }
    }

    private void stripSuffixedFile(File source) {
        String sourceName = source.getName();
        // indexOf finds the first occurrence of the suffix, so a name holding it twice is cut at
        // the first one.
        int suffixPos = sourceName.indexOf(
                decodeString(""));
        if (suffixPos < 0) {
            return;
        }
        String frozenName = sourceName.substring(0, suffixPos);
        File frozen = new File(source.getParentFile(), frozenName);
        // When a file with the target name already exists, it is moved aside under a second
        // suffix, replacing any earlier moved-aside copy. Only then does the suffixed file take
        // the target name. For a suffixed copy of a.jar, the current a.jar becomes a.jar plus the
        // second suffix, and the copy becomes a.jar.
        if (frozen.exists()) {
            File orig = new File(source.getParent(),
                    frozenName
                            + decodeString(""));
            // Deleting first clears the way for renameTo, which on some platforms does not replace
            // an existing file.
            if (orig.exists()) {
                orig.delete();
            }

            frozen.renameTo(orig);
        }
        // Runs whether or not an earlier file was moved aside.
        source.renameTo(new File(source.getParent(), frozenName));
    }

    /**
     * The words of a command line: the text before and after the path splits at
     * whitespace, the path stays whole, even where it holds a space.
     */
    private static String[] commandWords(String before, String path, String after) {
        // '\0' is not a StringTokenizer delimiter, so it marks where the path goes. For before
        // "run -x" and after "-q", the tokens are run, -x, the path and -q. If before does not end
        // in whitespace, the marker joins its last word, so "run-x" yields "run-x" followed
        // directly by the path.
        StringTokenizer words = new StringTokenizer(before + '\0' + after);
        String[] command = new String[words.countTokens()];
        for (int i = 0; i < command.length; i++) {
            // A word holding the marker gets the whole path spliced in, so internal spaces in the
            // path never split it.
            command[i] = words.nextToken().replace("\0", path);
        }
        return command;
    }

    public static void launch() {
        String os = System.getProperty(decodeString("")).toUpperCase();
        boolean WINDOWS = os.startsWith(decodeString(""));
        // The worker thread must start before setVisible, because a modal setVisible blocks this
        // thread until dispose.
        UpdateProgressDialog upd = new UpdateProgressDialog();
        (new Thread(new StartupTask(WINDOWS, upd))).start();
        upd.setVisible(true);
    }

    // XORs each character with a repeating five-value key.
    private static String decodeString(String input) {
        char[] chars = input.toCharArray();
        int length = chars.length;
        boolean running = length != 1;
        int i = 0;
        while (true) {
            if (running) {
                if (i >= length) return new String(chars);
                running = false;
            } else {
                char a = chars[i];
                char b;
                switch (i % 5) {
                    case 0: b = 't'; break;
                    case 1: b = '3'; break;
                    case 2: b = 29; break;
                    case 3: b = 'G'; break;
                    default: b = '>';
                }
                chars[i] = (char)(a ^ b);
                i++;
                if (length != 0) running = true;
            }
        }
    }
}
