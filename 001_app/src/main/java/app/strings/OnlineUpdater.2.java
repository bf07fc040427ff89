package app.strings;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public class OnlineUpdater extends JFrame {

    public String classPath = "";
    public String configFile = "";
    String fileSeparator;
    JTextArea jTextArea1 = new JTextArea();
    int status = 1991;
    String backupScript = "";

    ValueStore cfg;

    void registerInConfig(String ID, String aSubDirectory) {
        if (ID == null || "".equals(ID)) {
            System.out.println(decode("") + aSubDirectory + decode(""));
            return;
        }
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
        if (sDir.startsWith(sRoot)) {
            sTargetPath = decode("") + sDir.substring(sRoot.length());
        }
        else {
            sTargetPath = sDir;
        }

        cfg.put(decode("") + ID,
                     decode(""),
                     sTargetPath);

        Integer mxInt = null;

        if (cfg.keys(decode("")) == null) {
            mxInt = new Integer(1);
        } else {
            mxInt = new Integer(cfg.keys(decode("")).size() + 1);
        }

        boolean updateLocation = false;
        if (cfg.synchronizedView(decode("")) != null &&
            cfg.synchronizedView(decode("")).containsValue(ID)) {
            updateLocation = true;
        }
        if (!updateLocation) {
            cfg.put(decode(""),
                         Integer.toString(mxInt.intValue()),
                         ID);
        }
    }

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
            int startIndex = srcInUpperCase.indexOf(decode("") + id +
                decode(""));
            int nextIndex = srcInUpperCase.indexOf(decode("") +
                id + decode(""));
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

    private void loadLibrary() throws Exception {

        ExtensionLibrary library = (ExtensionLibrary) ((ExtensionLibrary)
            StudioApplication.getProperty(decode(""))).
            invokeMethod(21,
                         new Object[] {configFile, Boolean.TRUE},
                         this);

        cfg = new ValueStore(library);

    }

    private void deleteRecursively(String aPath) {
        boolean debugMode = ApplicationContext.debugMode;
        String[] tempPaths = new File(aPath).list();
        if (tempPaths != null) {
            // in debug mode the first entry is visited before the bounds check and nothing is deleted
            for (int i = 0; (debugMode && i == 0) || i < tempPaths.length; i++) {
                File obj = new File(aPath + this.fileSeparator +
                                    tempPaths[
                                    i]);
                boolean directory = obj.isDirectory();
                if (!debugMode) {
                    if (directory) {
                        deleteRecursively(aPath + this.fileSeparator +
                                          tempPaths[i]);
                        if (debugMode) {
                            obj.delete();
                        }
                    }
                    else {
                        obj.delete();
                    }
                }
            }
        }
    }

    public int getExitStatus() {
        return this.status;
    }

    public void rollback(Exception e) {
        e.printStackTrace();
        if (!ApplicationContext.debugMode) {
            if (e != null) {
                System.out.println( (String) sSJEUpdaterBundle.get(decode(
                    "")));
            }
            this.setTitle( (String) sSJEUpdaterBundle.get(decode(
                "")));
        }
        try {
            // extractValue throws ArrayIndexOutOfBoundsException once the script has no further entry
            for (int k = 0; ; k++) {
                String currentObj = extractValue(backupScript,
                    decode(""), k);
                String src = extractValue(currentObj, decode(""), -1);
                String dest = extractValue(currentObj, decode(""), -1);
                dest = dest.replace('/', File.separatorChar);
                String srcPermissions = extractValue(currentObj, decode(""), -1);
                int perm;
                if (srcPermissions != null) {
                    if (srcPermissions.equals("")) {
                        srcPermissions = decode("");
                    }
                    perm = Integer.parseInt(srcPermissions);
                }
                else {
                    srcPermissions = decode("");
                    perm = Integer.parseInt(srcPermissions);
                }
                if (dest != null && !dest.equals("")) {
                    if (src != null && !src.equals("")) {
                        String packagePath = "";
                        if (dest.substring(0, 7).equalsIgnoreCase(decode(""))) {
                            packagePath = dest.substring(7);
                            dest = this.classPath + this.fileSeparator +
                                dest.substring(7) +
                                this.fileSeparator + src;
                        }
                        try {
                            copyFile(this.classPath + this.fileSeparator +
                                     decode("") + this.fileSeparator +
                                     packagePath + this.fileSeparator + src,
                                     dest,
                                     perm,
                                     true);
                        }
                        catch (Exception e1) {
                            JOptionPane.showMessageDialog(this,
                                                          MessageFormat.format(
                                (String) sSJEUpdaterBundle.get(decode(
                                "")) +
                                e1.getMessage(),
                                new Object[] {src}),
                                                          (String) sSJEUpdaterBundle.
                                                          get(decode("")),
                                                          JOptionPane.ERROR_MESSAGE);

                        }
                    }
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e1) {
            try {
                String configFileName = configFile.substring(
                    configFile.lastIndexOf(decode("")) + 1);
                copyFile(classPath + fileSeparator + decode("") +
                         fileSeparator + configFileName,
                         configFile,
                         0,
                         false);
            }
            catch (IOException e2) {
                JOptionPane.showMessageDialog(this,
                                              (String) sSJEUpdaterBundle.get(
                    decode("")) + e.getMessage(),
                    (String) sSJEUpdaterBundle.get(decode("")),
                    JOptionPane.ERROR_MESSAGE);
            }
            if (e != null) {
                jTextArea1.setText( (String) sSJEUpdaterBundle.get(decode(
                    "")) +
                                   e.getMessage() + (String)
                                   sSJEUpdaterBundle.get(decode("")));
            }
            this.status = 1993;
        }
    }

    private static String licenseText;
    private static String configKey;
    static HashMap sSJEUpdaterBundle = new HashMap<>();

    public OnlineUpdater() {

        try {
            initialize();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
