/*
 * A Swing window that installs an update archive (a jar) under a root folder, classPath. unzipJar
 * reads a map entry from the archive, resolves each other entry's install folder through
 * getTargetLocationFromXML and writes the entry there. copyFilesAndUpdateConfig appends the text
 * unzipJar returns to two files under classPath. When that step fails, rollback copies the files
 * listed in backupScript back into place, restores configFile and sets status to
 * UPDATE_STATUS_FAIL. The String[] constructor runs the whole sequence at once through
 * applyUpdate, while the String constructor only sets paths for installUpdate and
 * extractAndSaveLicense. Progress and messages go through the shared progressBar and messageArea,
 * and dispose ends the JVM.
 */
package app.strings;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import com.alvino.common.Folders;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class OnlineUpdater extends JFrame {

    /**
     * getExitStatus reports this value while updating and also after a successful copy, because
     * copyFilesAndUpdateConfig and the close handler both set it; only UPDATE_STATUS_FAIL marks a
     * failed run.
     */
    public static final int UPDATE_STATUS_UPDATING = 1991;

    /**
     * Set by copyFilesAndUpdateConfig when the install throws, and by rollback once it reaches the
     * end of backupScript.
     */
    public static final int UPDATE_STATUS_FAIL = 1993;

    /**
     * Root folder that relative archive paths, decoded install prefixes and both output files are
     * resolved against; it comes from args[0] or from the Folders studio root.
     */
    public String classPath = "";

    /**
     * Path of the update archive; the close and skip handlers delete it, and so does installUpdate
     * unless offlineMode is set.
     */
    public String jarInstallFile = "";

    /**
     * Passed to the library call in loadLibrary and overwritten by rollback from a copy kept under
     * classPath.
     */
    public String configFile = "";

    /**
     * Null until initialize, applyUpdate or the String constructor sets it, and it must be set
     * before copyFile with progress, deleteRecursively or rollback, which concatenate it or search
     * for it.
     */
    String fileSeparator;

    JTextArea messageArea = new JTextArea();

    JButton closeButton = new JButton();

    JButton jButtonSkip = new JButton();

    JProgressBar progressBar = new JProgressBar();

    int status = UPDATE_STATUS_UPDATING;

    ExtensionLibrary hookManager;

    private static String configKey;

    private static String licenseText;

    /**
     * Static lookup from decoded keys to message texts; a key with no mapping yields null, which
     * is then passed to setText or setTitle.
     */
    static HashMap sSJEUpdaterBundle = new HashMap();

    /**
     * dispose notifies this monitor before exiting, so a thread waiting on it wakes up first.
     */
    Object dialogMon = new Object();

    GridBagLayout gridBagLayout = new GridBagLayout();

    /**
     * Text that rollback walks entry by entry with extractValue; it starts empty, in which case
     * rollback restores only configFile.
     */
    String backupScript = "";

    /**
     * Created by loadLibrary; registerInConfig reads and writes it, so loadLibrary has to run
     * first.
     */
    ValueStore cfg;

    /**
     * This part and hashPartB are sliced into 32-character blocks by getTargetLocationFromXML, the
     * part used depending on whether the depth is odd or even.
     */
    private static String hashPartA;

    private static String hashPartB;


    /**
     * Expects at least three arguments: classPath, the archive and the config file. It runs the
     * full update before returning and only prints any exception, so the caller learns the outcome
     * from getExitStatus. For example, {"/s", "u.jar", "c.cfg"} on a system whose separator is "/"
     * gives jarInstallFile "/s/u.jar".
     */
    public OnlineUpdater(String[] args) {
        if (args == null) {
            throw new IllegalArgumentException((String) sSJEUpdaterBundle.get(decodeXor("")));
        }
        if (args.length < 3) {
            throw new IllegalArgumentException();
        }

        hookManager = (ExtensionLibrary) StudioApplication
                .getProperty(decodeXor(""));

        classPath = args[0];
        jarInstallFile = args[1];
        configFile = args[2];

        // The test accepts classPath anywhere in the name, not only as a prefix, so a path that
        // already contains it is left as it is.
        if (!(jarInstallFile.indexOf(classPath) >= 0)) {
            jarInstallFile = classPath + File.separator + jarInstallFile;
        }

        try {
            applyUpdate();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Walks the entries of listOfKeys by index and writes each one to a key file in a subfolder of
     * classPath. Outside debug mode an existing key file has its numeric fields checked and is
     * then skipped. A non-numeric or missing field in the first check shows an error dialog and
     * stops the walk. Any other exception also shows a dialog.
     */
    void saveLicense(String listOfKeys) {
        int index;
        String name;
        File key;
        String propLine;
        FileOutputStream fos;
        boolean isBeta = ApplicationContext.debugMode;

        try {
            index = 0;
            String keyList = listOfKeys;
            // the loop ends when extractValue runs past the last entry
            while (true) {
                // With a non-negative index, extractValue throws ArrayIndexOutOfBoundsException
                // once the list has no entry at that index; the empty catch below turns that into
                // the normal exit.
                propLine = extractValue(keyList, decodeXor(""), index);
                name = extractValue(propLine, decodeXor(""), -1);
                if (name == null)
                    break;
                String fileName = "";
                // Outside debug mode a blank name ends the walk; otherwise the file name is the
                // name plus a decoded suffix.
                if (!isBeta) {
                    if (fileName.equals(name))
                        break;
                    fileName = name + decodeXor("");
                }
                key = new File(classPath + File.separator + decodeXor("")
                        + File.separator + fileName);
                if (key.exists()) {
                    try {
                        // Long.parseLong also throws NumberFormatException for a missing (null)
                        // field, so an absent value stops the loop just as a malformed one does.
                        Long.parseLong(extractValue(propLine, decodeXor(""), -1));

                        // Failures in this second group are swallowed, so these fields never stop
                        // the walk or trigger the dialog.
                        try {
                            Integer.parseInt(extractValue(propLine, decodeXor(""), -1));

                            Long.parseLong(extractValue(extractValue(propLine, decodeXor(""), -1),
                                    decodeXor(""), -1));
                            boolean isFloatingLicense = false;
                            String instances = extractValue(propLine, decodeXor(""), -1);
                            if (!isBeta) {
                                if (instances != null) {
                                    instances = extractValue(propLine, decodeXor(""), -1);
                                    Integer.parseInt(instances);
                                }
                            } else {
                                Integer.parseInt(instances);
                            }
                        } catch (Exception x1) {
                        }
                    } catch (NumberFormatException x) {
                        JOptionPane.showMessageDialog(this, decodeXor(""),
                                decodeXor(""),
                                JOptionPane.ERROR_MESSAGE);
                        break;
                    }

                    String syd = extractValue(propLine, decodeXor(""), -1);
                    String bld = extractValue(propLine, decodeXor(""), -1);
                    String lang = extractValue(extractValue(propLine, decodeXor(""), -1), decodeXor(""),
                            -1);
                    String regEmail = extractValue(extractValue(propLine, decodeXor(""), -1),
                            decodeXor(""), -1);
                    if (!isBeta) {
                        // an existing key file is left as it is
                        ++index;
                        continue;
                    }
                }
                // COPY KEY TO disk
                String out = decodeXor("") + propLine + decodeXor("");
                // The key file receives the entry wrapped in a decoded prefix and suffix and is
                // overwritten if present; a write failure is printed and the walk moves on to the
                // next index.
                fos = null;
                try {
                    fos = new FileOutputStream(key);
                    fos.write(out.getBytes());
                    fos.close();
                } catch (Exception ioce) {
                    if (isBeta || fos != null)

                        try {
                            fos.close();
                        } catch (IOException x) {
                            x.printStackTrace();
                        }
                    ioce.printStackTrace();
                }

                ++index;
            }
        } catch (ArrayIndexOutOfBoundsException n) {
        } catch (Exception x) {
            // Reached for any failure other than running out of entries, such as a runtime error
            // while extracting.
            JOptionPane
                    .showMessageDialog(this, decodeXor(""), decodeXor(""),
                            JOptionPane.ERROR_MESSAGE);
            x.printStackTrace();
        }
    }

    /**
     * Installs the archive, then appends a config text to two files under classPath. The full text
     * is the unzipJar result written twice with a decoded separator after each copy. On success
     * the message area is updated and true is returned; on any exception the close button is
     * enabled, the skip button shown, status set to UPDATE_STATUS_FAIL and false returned, which
     * makes applyUpdate call rollback.
     */
    public boolean copyFilesAndUpdateConfig() {
        FileOutputStream fos2;
        boolean copied;
        String config;
        try {
            File jarFile = new File(jarInstallFile);
            if (!jarFile.exists())
                throw new Exception(decodeXor("")
                        + jarFile.getAbsolutePath());
            String unzippedPath = unzipJar(jarFile);
            String fullConfigStr = unzippedPath + decodeXor("")
                    + unzippedPath + decodeXor("");
            config = fullConfigStr;
            // Only when a marker is found is the text cut: it keeps everything up to six
            // characters past the start of the marker, inserts a decoded value and resumes at the
            // first occurrence of a second marker.
            int bitsPos = config.indexOf(decodeXor(""));
            if (bitsPos > -1) {
                // If the second marker is absent its indexOf is -1, substring throws, and the
                // catch below treats the whole install as failed.
                config =
                        config.substring(0, bitsPos + 6)
                                + decodeXor("")
                                + config.substring(config.indexOf(decodeXor("")),
                                        config.length());
            }

            // Both streams open in append mode, so each run adds to the files instead of replacing
            // them; the trimmed text goes to the first file and the full text to the second.
            FileOutputStream fos =
                    new FileOutputStream(classPath + File.separator
                            + decodeXor(""), true);
            fos.write(config.getBytes());
            fos.flush();
            fos.close();
            fos2 =
                    new FileOutputStream(classPath + File.separator
                            + decodeXor(""), true);
            fos2.write(fullConfigStr.getBytes());
            fos2.flush();
            fos2.close();

            messageArea.setText((String) sSJEUpdaterBundle.get(decodeXor("")));
            status = UPDATE_STATUS_UPDATING;
            copied = true;
        } catch (Exception ex) {
            // The message built here is what applyUpdate hands to rollback as the exception text.
            messageArea.setText((String) sSJEUpdaterBundle.get(decodeXor("")) + decodeXor("") + ex.getMessage());
            status = UPDATE_STATUS_FAIL;
            closeButton.setEnabled(true);
            jButtonSkip.setVisible(true);
            copied = false;
        }
        return copied;
    }

    /**
     * Reads the whole file in 1024-byte chunks, decoding each with the platform default charset;
     * outside debug mode it returns after one pass.
     */
    String readFile(String fileName) throws IOException {
        StringBuffer ret;
        FileInputStream fis;
        byte[] buf;
        int cnt;

        ret = new StringBuffer();
        fis = new FileInputStream(fileName);
        buf = new byte[1024];
        while (true) {
            while ((cnt = fis.read(buf)) > 0) {
                ret.append(new String(buf, 0, cnt));
            }
            fis.close();
            if (!ApplicationContext.debugMode) {
                return ret.toString();
            }
        }
    }

    /**
     * Copies fsource to fdest in 1024-byte blocks, adding each block's length to the progress
     * count. approximateSize only sets the progress maximum, and the bar clamps values above it.
     * The streams are closed only when the copy completes.
     */
    void copyFile(String fsource, String fdest, int approximateSize, boolean showProgress)
            throws IOException {
        OutputStream os = new FileOutputStream(fdest);
        InputStream is = new FileInputStream(fsource);
        byte[] buf = new byte[1024];
        int progress = 0;
        int len;

        // The message gets {0} as the source's last component and {1} as the destination's folder;
        // for "/a/x.jar" to "/c/d/x.jar" these are "/x.jar" (separator kept) and "/c/d".
        if (showProgress) {
            progressBar.setMinimum(0);
            progressBar.setMaximum(approximateSize);
            MessageFormat mf =
                    new MessageFormat((String) sSJEUpdaterBundle.get(decodeXor("")));
            fsource = fsource.substring(fsource.lastIndexOf(fileSeparator));
            fdest = fdest.substring(0, fdest.lastIndexOf(fileSeparator));
            String t = mf.format(new Object[] {fsource, fdest});
            messageArea.setText(t);
        }
        while ((len = is.read(buf)) > 0) {
            progress += len;
            if (showProgress) {
                progressBar.setValue(progress);
            }
            os.write(buf, 0, len);
        }
        is.close();
        os.close();
    }

    /**
     * Replaces the file's contents with data encoded in the platform default charset.
     */
    void writeToFile(String fPath, String data) throws IOException {
        OutputStream os = new FileOutputStream(fPath);
        os.write((data).getBytes());
        os.close();
    }


    /**
     * Records the folder of a component under ID in cfg and, unless ID is already listed, appends
     * ID to a numbered index section. A null or empty ID only prints a notice. cfg must already
     * exist, so loadLibrary has to run first.
     */
    void registerInConfig(String ID, String aSubDirectory) {
        if (ID == null || "".equals(ID)) {
            System.out.println(decodeXor("") + aSubDirectory + decodeXor(""));
            return;
        }
        // Both paths are made absolute so the prefix test compares like with like; if that throws,
        // both become empty and the absolute path of the folder is stored as given.
        String sRoot = classPath;
        File rootFile = new File(sRoot);
        File targetFile = new File(aSubDirectory);
        String sDir = "";
        String sTargetPath = "";
        try {
            sDir = targetFile.getAbsolutePath();
            sRoot = rootFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            sRoot = "";
            sDir = "";
        }
        // A folder under classPath is stored relative to it behind a decoded prefix; with
        // classPath "/s" and folder "/s/lib/x" the stored tail is "/lib/x".
        if (sDir.startsWith(sRoot)) {
            sTargetPath = decodeXor("") + sDir.substring(sRoot.length());
        }
        else {
            sTargetPath = sDir;
        }

        cfg.put(decodeXor("") + ID,
                     decodeXor(""),
                     sTargetPath);

        // The next index is the current number of keys plus one, so an empty or missing section
        // starts at 1 and three keys give 4.
        Integer mxInt = null;

        if (cfg.keys(decodeXor("")) == null) {
            mxInt = new Integer(1);
        } else {
            mxInt = new Integer(cfg.keys(decodeXor("")).size() + 1);
        }

        boolean updateLocation = false;
        // When an existing index entry already holds ID, only the location written above changes
        // and no new index key is added.
        if (cfg.synchronizedView(decodeXor("")) != null &&
            cfg.synchronizedView(decodeXor("")).containsValue(ID)) {
            updateLocation = true;
        }
        if (!updateLocation) {
            cfg.put(decodeXor(""),
                         Integer.toString(mxInt.intValue()),
                         ID);
        }
    }

    /**
     * Returns the text between an opening and a closing tag built from id. Outside debug mode tags
     * are matched case-insensitively but the value keeps the case of entry. An aCnt of -1 returns
     * the first value and a null entry returns null. An aCnt of n returns the n-th value counting
     * from 0. An n past the last value throws ArrayIndexOutOfBoundsException, which callers use as
     * an end-of-list signal.
     */
    private String extractValue(String entry, String id, int aCnt) throws
        ArrayIndexOutOfBoundsException {
        boolean debugMode = ApplicationContext.debugMode;
        String src = entry;
        if (!debugMode) {
            if (src == null) {
                return null;
            }
            src = entry.toUpperCase();
        }
        String srcInUpperCase = src;
        id = id.toUpperCase();
        int cnt = 0;
        String capturedValue = "";
        while (true) {
            // Both tags are searched from the start of what remains of the source, which is cut
            // past each closing tag below.
            int startIndex = srcInUpperCase.indexOf(decodeXor("") + id +
                decodeXor(""));
            int nextIndex = srcInUpperCase.indexOf(decodeXor("") +
                id + decodeXor(""));
            if (nextIndex == -1) {
                break;
            }
            if (debugMode) {
                // only reports whether the opening tag is present
                if (startIndex > -1) {
                    throw new ArrayIndexOutOfBoundsException(aCnt);
                }
                return null;
            }
            if (startIndex == -1) {
                break;
            }
            // The offsets assume the opening tag is two characters longer than id and the closing
            // tag three longer. Example for aCnt 1 with two values: the first pass captures the
            // first value, cnt becomes 1 and the source is cut; the second pass returns the second
            // value.
            capturedValue = entry.substring(startIndex + id.length() +
                2, nextIndex);
            if (aCnt == cnt) {
                return capturedValue;
            }
            if (aCnt == -1) {
                return capturedValue;
            }
            if (aCnt < cnt) {
                return null;
            }
            // The original and the uppercased copy are cut by the same amount so their indices
            // stay aligned.
            cnt++;
            entry = entry.substring(nextIndex +
                id.length() + 3);
            srcInUpperCase = srcInUpperCase.substring(nextIndex +
                id.length() + 3);
        }
        // a requested entry that does not exist marks the end of the list
        if (aCnt > -1) {
            throw new ArrayIndexOutOfBoundsException(aCnt);
        }
        else {
            return null;
        }
    }

    /**
     * Gets an ExtensionLibrary from a StudioApplication property, asks it to load configFile, and
     * wraps the library it returns in a new ValueStore held as cfg. A failure or a result of
     * another type propagates and stops applyUpdate before any file is written.
     */
    private void loadLibrary() throws Exception {

        ExtensionLibrary library = (ExtensionLibrary) ((ExtensionLibrary)
            StudioApplication.getProperty(decodeXor(""))).
            invokeMethod(21,
                         new Object[] {configFile, Boolean.TRUE},
                         this);

        cfg = new ValueStore(library);

    }

    /**
     * Outside debug mode every file below aPath is deleted through depth-first recursion;
     * subfolders are recursed into but not removed, and aPath itself stays.
     */
    private void deleteRecursively(String aPath) {
        boolean debugMode = ApplicationContext.debugMode;
        String[] tempPaths = new File(aPath).list();
        // File.list returns null for a missing path or a non-folder, in which case nothing is
        // done.
        if (tempPaths != null) {
            // in debug mode the first entry is visited before the bounds check and nothing is deleted
            for (int i = 0; (debugMode && i == 0) || i < tempPaths.length; i++) {
                File entry = new File(aPath + this.fileSeparator +
                                    tempPaths[
                                    i]);
                boolean directory = entry.isDirectory();
                if (!debugMode) {
                    if (directory) {
                        deleteRecursively(aPath + this.fileSeparator +
                                          tempPaths[i]);
                        if (debugMode) {
                            entry.delete();
                        }
                    }
                    else {
                        entry.delete();
                    }
                }
            }
        }
    }

    /**
     * The String[] constructor swallows update exceptions, so this is how its caller learns
     * whether the run failed.
     */
    public int getExitStatus() {
        return this.status;
    }

    /**
     * Undoes a failed install. Each backupScript entry names a source, a destination and a number;
     * the file is copied from a backup folder under classPath back to its destination, and a
     * failed copy shows a dialog and moves on. When the script runs out of entries, configFile is
     * restored from the same folder and status becomes UPDATE_STATUS_FAIL; an exception of any
     * other kind leaves rollback without reaching that step.
     */
    public void rollback(Exception e) {
        e.printStackTrace();
        if (!ApplicationContext.debugMode) {
            if (e != null) {
                System.out.println( (String) sSJEUpdaterBundle.get(decodeXor(
                    "")));
            }
            this.setTitle( (String) sSJEUpdaterBundle.get(decodeXor(
                "")));
        }
        try {
            // extractValue throws ArrayIndexOutOfBoundsException once the script has no further entry
            for (int k = 0; ; k++) {
                // Each index selects one script entry, and its fields are then read with -1,
                // meaning the first match inside that entry.
                String currentObj = extractValue(backupScript,
                    decodeXor(""), k);
                String src = extractValue(currentObj, decodeXor(""), -1);
                String dest = extractValue(currentObj, decodeXor(""), -1);
                dest = dest.replace('/', File.separatorChar);
                String srcPermissions = extractValue(currentObj, decodeXor(""), -1);
                // A missing or empty number falls back to a decoded default before parsing; the
                // number is passed to copyFile as its progress maximum.
                int perm;
                if (srcPermissions != null) {
                    if (srcPermissions.equals("")) {
                        srcPermissions = decodeXor("");
                    }
                    perm = Integer.parseInt(srcPermissions);
                }
                else {
                    srcPermissions = decodeXor("");
                    perm = Integer.parseInt(srcPermissions);
                }
                if (dest != null && !dest.equals("")) {
                    if (src != null && !src.equals("")) {
                        String packagePath = "";
                        // dest must be at least seven characters long. When it starts with the
                        // seven-character decoded prefix, the rest becomes packagePath and the
                        // destination becomes classPath, packagePath and src joined by separators.
                        if (dest.substring(0, 7).equalsIgnoreCase(decodeXor(""))) {
                            packagePath = dest.substring(7);
                            dest = this.classPath + this.fileSeparator +
                                dest.substring(7) +
                                this.fileSeparator + src;
                        }
                        // The source lives under classPath, a fixed backup subfolder and
                        // packagePath; when dest has no prefix packagePath stays empty and the
                        // source sits directly in that subfolder.
                        try {
                            copyFile(this.classPath + this.fileSeparator +
                                     decodeXor("") + this.fileSeparator +
                                     packagePath + this.fileSeparator + src,
                                     dest,
                                     perm,
                                     true);
                        }
                        catch (Exception e1) {
                            // The message is formatted with src as argument {0} and the copy error
                            // appended.
                            JOptionPane.showMessageDialog(this,
                                                          MessageFormat.format(
                                (String) sSJEUpdaterBundle.get(decodeXor(
                                "")) +
                                e1.getMessage(),
                                new Object[] {src}),
                                                          (String) sSJEUpdaterBundle.
                                                          get(decodeXor("")),
                                                          JOptionPane.ERROR_MESSAGE);

                        }
                    }
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e1) {
            try {
                // The backup copy is looked up by the part of configFile after the last occurrence
                // of a decoded separator.
                String configFileName = configFile.substring(
                    configFile.lastIndexOf(decodeXor("")) + 1);
                // Restored without progress display, so the zero size is never used as a progress
                // maximum.
                copyFile(classPath + fileSeparator + decodeXor("") +
                         fileSeparator + configFileName,
                         configFile,
                         0,
                         false);
            }
            catch (IOException e2) {
                JOptionPane.showMessageDialog(this,
                                              (String) sSJEUpdaterBundle.get(
                    decodeXor("")) + e.getMessage(),
                    (String) sSJEUpdaterBundle.get(decodeXor("")),
                    JOptionPane.ERROR_MESSAGE);
            }
            if (e != null) {
                messageArea.setText( (String) sSJEUpdaterBundle.get(decodeXor(
                    "")) +
                                   e.getMessage() + (String)
                                   sSJEUpdaterBundle.get(decodeXor("")));
            }
            // Reached only after the script is exhausted.
            this.status = UPDATE_STATUS_FAIL;
        }
    }

    /**
     * Builds the window without running an update.
     */
    public OnlineUpdater() {

        try {
            initialize();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false, so installUpdate deletes the archive unless setOfflineMode(true) is
     * called first.
     */
    boolean offlineMode;

    /**
     * Sets paths only: no window is built and cfg stays null, so this instance serves
     * installUpdate and extractAndSaveLicense.
     */
    public OnlineUpdater(String updateFile) {
        classPath = Folders.get(Folders.STUDIO_ROOT).getAbsolutePath();
        jarInstallFile = updateFile;
        fileSeparator = File.separator;
    }

    private void initialize() throws Exception {
        fileSeparator = File.separator;
        initComponents();
    }

    /**
     * The order matters: fileSeparator and the components must exist before the copy writes to
     * messageArea and progressBar, and loadLibrary fails before any file is touched.
     */
    void applyUpdate() throws Exception {
        fileSeparator = File.separator;
        initComponents();
        loadLibrary();
        // The failure text left in messageArea by copyFilesAndUpdateConfig becomes the message
        // rollback shows.
        if (!copyFilesAndUpdateConfig()) {
            rollback(new Exception(messageArea.getText()));
        }
    }

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    /**
     * Installs the files of the update archive; a downloaded archive is
     * removed afterwards, a local one (offline mode) is kept.
     */
    public String installUpdate() throws Exception {
        // If unzipJar throws, the delete below is never reached and the archive stays.
        String result = unzipJar(new File(jarInstallFile));
        if (!offlineMode) {
            new File(jarInstallFile).delete();
        }
        return result;
    }

    /**
     * Copies the licence text of the update archive to a file of its own.
     *
     * @return the file, or null when the archive holds no licence
     */
    public File extractAndSaveLicense() throws IOException {
        // The jar is closed in the finally block on every path, including the null return.
        JarFile jarFile = new JarFile(jarInstallFile);
        try {
            JarEntry entry = jarFile.getJarEntry(decodeXor(""));
            if (entry == null || entry.isDirectory()) {
                return null;
            }
            // The temporary file is removed when the JVM exits, so callers must use it before
            // then.
            File licenseFile = File.createTempFile(decodeXor(""), decodeXor(""));
            licenseFile.deleteOnExit();
            InputStream is = jarFile.getInputStream(entry);
            FileOutputStream fos = new FileOutputStream(licenseFile);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            fos.close();
            is.close();
            return licenseFile;
        } finally {
            jarFile.close();
        }
    }

    /**
     * Lays the window out on a grid: the message in row 0 and the progress bar in row 1, each
     * spanning three columns; row 2 holds skip in column 1 and close in column 2. Skip stays
     * hidden until a failed copy shows it.
     */
    private void initComponents() throws Exception {
        this.setTitle((String) sSJEUpdaterBundle.get(decodeXor("")));
        messageArea.setText((String) sSJEUpdaterBundle.get(decodeXor("")));
        messageArea.setEditable(false);

        // Matching the content pane background makes the read-only text area look like a plain
        // label.
        messageArea.setBackground(this.getContentPane().getBackground());
        closeButton.setText((String) sSJEUpdaterBundle.get(decodeXor("")));
        closeButton.addActionListener(new OnlineUpdaterCloseListener(this));
        this.getContentPane().setLayout(gridBagLayout);
        progressBar.setPreferredSize(new Dimension(148, 25));
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        jButtonSkip.setText((String) sSJEUpdaterBundle.get(decodeXor("")));
        jButtonSkip.setVisible(false);

        jButtonSkip.addActionListener(new OnlineUpdaterSkipListener(this));
        this.getContentPane().add(messageArea, new GridBagConstraints(0, 0, 3, 1, 1.0,
                                                                      1.0
                                                                      ,
                                                                      GridBagConstraints.CENTER,
                                                                      GridBagConstraints.BOTH,
                                                                      new Insets(15, 5, 5, 5), 0,
                                                                      0));
        this.getContentPane().add(closeButton, new GridBagConstraints(2, 2, 1, 1, 0.0,
                                                                    0.0
                                                                    ,
                                                                    GridBagConstraints.NORTHEAST,
                                                                    GridBagConstraints.NONE,
                                                                    new Insets(10, 0, 10, 10), 0,
                                                                    0));
        this.getContentPane().add(progressBar, new GridBagConstraints(0, 1, 3, 1, 0.0,
                                                                                  0.0
                                                                                  ,
                                                                                  GridBagConstraints.CENTER,
                                                                                  GridBagConstraints.BOTH,
                                                                                  new Insets(10, 10, 10, 10), 0,
                                                                                  0));
        this.getContentPane().add(jButtonSkip, new GridBagConstraints(1, 2, 1, 1, 1.0,
                                                                       0.0
                                                                       ,
                                                                       GridBagConstraints.EAST,
                                                                       GridBagConstraints.NONE,
                                                                       new Insets(0, 0, 0, 10), 0,
                                                                       0));

    }

    /**
     * Unless status is UPDATE_STATUS_FAIL, the archive is deleted before closing; after a failure
     * it is kept on disk. Either way dispose ends the process.
     */
    void closeButton_actionPerformed(ActionEvent e) {
        if (status == UPDATE_STATUS_UPDATING) {
            new File(jarInstallFile).delete();
            status = UPDATE_STATUS_UPDATING;
            dispose();
        } else {
            dispose();
        }
    }

    /**
     * Replaces JFrame's dispose: it wakes any thread waiting on dialogMon and then ends the JVM
     * with exit code 0 whatever the status.
     */
    public void dispose() {
        synchronized (dialogMon) {
            dialogMon.notify();
        }
        System.exit(0);
    }

    String getJarEntryName(JarEntry entry) {
        return entry.getName();
    }

    /**
     * Keeps the text after the last occurrence of a decoded separator, but only when that
     * separator occurs after index 0; a name whose only separator is at index 0 is returned whole.
     */
    String getXmlFileName(String s) {
        if (s.indexOf(decodeXor("")) > 0) {
            s = s.substring(s.lastIndexOf(decodeXor("")) + 1);
        }
        return s;
    }

    /**
     * The archive is deleted first; the close handler then deletes it again or skips that step,
     * and exits.
     */
    void jButtonSkip_actionPerformed(ActionEvent e) {
        new File(jarInstallFile).delete();
        closeButton_actionPerformed(null);
    }

    String parseOutBuildOutOfVersion(String versionStringIn) {
        return versionStringIn;
    }

    /**
     * Installs the entries of the archive in two passes. The first pass finds the map entry by
     * exact name and reads it as trimmed text; without it the jar is closed and an exception
     * thrown. The second pass resolves and writes each remaining file. The return value is the map
     * text behind a decoded prefix.
     */
    String unzipJar(File updateFile) throws Exception {
        JarFile jarFile = new JarFile(updateFile);
        String currentUserDir = classPath;

        // read the text of the map entry
        Enumeration entriesEnum = jarFile.entries();
        String rootMapText = null;
        // The map entry name is compared exactly, so a differently cased name does not count.
        String xmlFile = decodeXor("");
        while (entriesEnum.hasMoreElements()) {
            JarEntry entry = (JarEntry) entriesEnum.nextElement();
            if ((!entry.isDirectory()) &&
                (getJarEntryName(entry).equals(xmlFile))) {
                StringBuffer sb = new StringBuffer();
                InputStream is = jarFile.getInputStream(entry);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) > 0) {
                    sb.append(new String(buffer, 0, len));
                }
                is.close();
                rootMapText = sb.toString().trim();
                break;
            }
        }
        if (rootMapText == null) {
            jarFile.close();
            throw new Exception(decodeXor(""));
        }
        //now examine each jarred file and determine where it is to be installed
        String unzippedFileName;

        String installTarget = "";

        // A fresh enumeration is needed because the first pass consumed or abandoned the old one.
        entriesEnum = jarFile.entries();
        while (entriesEnum.hasMoreElements()) {
            JarEntry entry = (JarEntry) entriesEnum.nextElement();
            unzippedFileName = getJarEntryName(entry);
            //skip the map entry itself
            if (unzippedFileName.equals(xmlFile)) {
                // Folder entries carry no data, and names ending in a decoded suffix are excluded
                // from installation.
                continue;
            }
            if (entry.isDirectory()) {
                continue;
            }
            if (unzippedFileName.endsWith(decodeXor(""))) {
                continue;
            }
            // An entry the map cannot place aborts the whole install with an exception naming the
            // entry.
            installTarget = getTargetLocationFromXML(unzippedFileName, rootMapText);
            if (installTarget == null) {
                jarFile.close();
                throw new Exception(decodeXor("") +
                                    entry.
                                    getName() + decodeXor(""));
            } else {
                if (installTarget.substring(0, 7).equalsIgnoreCase(decodeXor(""))) {
                    //replace the 7 character prefix with the class path
                    installTarget = installTarget.substring(7);
                    installTarget = currentUserDir + File.separator + installTarget;
                }
            }

            // Both slash kinds are normalised, so a map written on either platform gives valid
            // local paths.
            installTarget = installTarget.replace('\\', File.separatorChar);
            installTarget = installTarget.replace('/', File.separatorChar);
            File localFile;
            String localFileName, buildText;
            int buildNumber;
            // A missing or empty build value falls back to a decoded default so parseInt gets
            // text; a non-numeric value throws and aborts the install.
            buildText = extractValue(rootMapText, decodeXor(""), -1);
            if (buildText == null) {
                buildText = decodeXor("");
            } else {
                if ("".equals(buildText)) {
                    buildText = decodeXor("");
                }
            }
            buildNumber = Integer.parseInt(buildText);
            // Outside debug mode this throws ArrayIndexOutOfBoundsException unless the map holds
            // at least one entry of this tag, which aborts the install.
            extractValue(rootMapText, decodeXor(""), 0);
            // The bar advances by 10 per installed file and is set to 100 at the end; values above
            // the bar's maximum are clamped.
            progressBar.setValue(progressBar.getValue() + 10);
            // Only the last component of the entry name is kept, so any folder structure inside
            // the archive is flattened into installTarget.
            localFileName = installTarget + File.separator + getXmlFileName(unzippedFileName);
            localFile = new File(localFileName);
            // Canonical paths catch a name, for example one containing "..", that would resolve
            // outside installTarget.
            if (!isInsideFolder(new File(installTarget + File.separator), localFile)) {
                jarFile.close();
                throw new Exception("Entry does not resolve inside its install folder: " + entry.getName());
            }
            //create the entire path if necessary
            if (!localFile.exists()) {
                // Creates any missing folders of the target before the file is created.
                localFile.getParentFile().mkdirs();
                //the next test can fail due to timing/caching on the F/S between processes
                if (localFile.isDirectory()) {
                    if (!localFile.isDirectory()) {
                        String nowMillis = "" + System.currentTimeMillis();
                        String last3Digits = nowMillis.substring(nowMillis.length() - 4,
                                nowMillis.length() - 1);
                        String baseItem = localFile.getName();
                        int lastDot = baseItem.lastIndexOf(decodeXor(""));
                        if (lastDot > -1) {
                            baseItem = baseItem.substring(0, lastDot) + decodeXor("") + last3Digits +
                                       baseItem.substring(lastDot);
                        } else {
                            baseItem = baseItem + decodeXor("") + last3Digits;
                        }
                        File newLocal = new File(localFile.getParentFile().getAbsolutePath(), baseItem);
                        copyFile(localFile.getAbsolutePath(), newLocal.getAbsolutePath(), -1, false);
                    }
                } else {
                    // Creates an empty file that the copy below then fills.
                    localFile.createNewFile();
                }
            }
            // An existing folder with the entry's name is left alone and the entry is skipped.
            if (localFile.isDirectory()) {
                continue;
            }
            //install the file
            InputStream jarStream = jarFile.getInputStream(entry);
            // An existing file is overwritten with the entry's bytes.
            FileOutputStream fos = new FileOutputStream(localFile);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = jarStream.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
            fos.close();
            jarStream.close();
        }
        jarFile.close();
        progressBar.setValue(100);
        String ruleSetVer = "";
        // copyFilesAndUpdateConfig builds its config text from this returned value.
        ruleSetVer = decodeXor("") + rootMapText;

        return ruleSetVer;
    }

    /**
     * Appending a separator to the base makes the test folder-exact: with base "/s/lib", the file
     * "/s/lib2/a" is rejected while "/s/lib/a" is accepted.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private String stripBasePath(String jarFileEntryStringIn) {
        String basePath = Folders.get(decodeXor("")).toString();
        // The base folder path plus one following character is cut from the front whenever the
        // path appears anywhere in the name; with base "/s", "/s/lib/a" becomes "lib/a".
        if (jarFileEntryStringIn.indexOf(basePath) > -1) {
            jarFileEntryStringIn = jarFileEntryStringIn.substring(basePath.length() + 1);
        }
        // Likewise removes a decoded prefix and the character after it when that prefix occurs in
        // the name.
        if (jarFileEntryStringIn.indexOf(decodeXor("")) > -1) {
            jarFileEntryStringIn = jarFileEntryStringIn.substring(decodeXor("").length() + 1);
        }
        return jarFileEntryStringIn;
    }


    /**
     * Walks increasing depths. At each depth it builds a numbered search key and a paired value
     * from the map text, and slices a block from hashPartA or hashPartB. It returns the paired
     * value when the entry name equals the key ignoring case, returns the slice when hashIndex
     * times depth exceeds hashPartA's length, and returns null on a null map or any exception.
     */
    String getTargetLocationFromXML(String jarFileEntryStringIn, String mapFileIn) {
        String mapEntrySearch;
        String secondMapEntry;
        String xmlItem;
        int innerDepth = 0;
        if (mapFileIn == null) {
            return null;
        }
        if (jarFileEntryStringIn != null) {
            // compare the entry name against numbered map keys; return the paired value on a match
            try {
                int hashIndex = 0;
                while (true) {
                    mapEntrySearch = mapFileIn + decodeXor("") +
                                     Integer.toString(innerDepth) +
                                     decodeXor("");
                    secondMapEntry = mapFileIn + decodeXor("") +
                                     Integer.toString(innerDepth) +
                                     decodeXor("");
                    String hashs;
                    // Slices run from hashIndex*32 to (hashIndex+depth)*32: depth 0 gives an empty
                    // slice of hashPartB, depth 1 takes hashPartA 32..64, depth 2 hashPartB
                    // 64..128 and depth 3 hashPartA 96..192.
                    if (innerDepth % 2 == 0) {
                        hashs = hashPartB.substring(hashIndex * 32,
                                                    (hashIndex + innerDepth) * 32);
                    } else {
                        hashs = hashPartA.substring(hashIndex * 32,
                                                    (hashIndex + innerDepth) * 32);
                    }

                    xmlItem = hashs;
                    hashIndex++;
                    // hashIndex grows with depth, so the product grows roughly as depth squared
                    // and ends the walk unless an earlier match or exception does.
                    if (hashIndex * innerDepth > hashPartA.length()) {
                        return xmlItem;
                    }
                    if (jarFileEntryStringIn.compareToIgnoreCase(mapEntrySearch) == 0) {
                        return secondMapEntry;
                    }
                    innerDepth++;
                }
            } catch (Exception e) {
                // A slice past the end of a hash part or an unset hash part throws here, which
                // reports the entry as unplaced.
                return null;
            }
        }
        return null;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5: 64, 39, 5, 70 and 23,
     * repeating. The length is kept, and applying the method twice returns the input, since XOR
     * with the same key undoes itself.
     */
    private static String decodeXor(String s) {
        char[] ach = s.toCharArray();
        int n = ach.length;
        int i = 0;
        while (i < n) {
            ach[i] ^=   i % 5 == 0 ? 64 :
                        i % 5 == 1 ? 39 :
                        i % 5 == 2 ? 5 :
                        i % 5 == 3 ?    70 :     23;
            ++i;
        }
        return new String(ach);
    }


}
