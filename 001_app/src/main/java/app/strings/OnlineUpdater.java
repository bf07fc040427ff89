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

public class OnlineUpdater extends JFrame {

    public static final int UPDATE_STATUS_UPDATING = 1991;

    public static final int UPDATE_STATUS_FAIL = 1993;

    public String classPath = "";

    public String jarInstallFile = "";

    public String configFile = "";

    String fileSeparator;

    JTextArea jTextArea1 = new JTextArea();

    JButton jButton1 = new JButton();

    JButton jButtonSkip = new JButton();

    JProgressBar jProgressBar1 = new JProgressBar();

    int status = UPDATE_STATUS_UPDATING;

    ExtensionLibrary hookManager;

    private static String configKey;

    private static String licenseText;

    static HashMap sSJEUpdaterBundle = new HashMap();

    public OnlineUpdater(String[] args) {
        if (args == null) {
            throw new IllegalArgumentException((String) sSJEUpdaterBundle.get(decode("")));
        }
        if (args.length < 3) {
            throw new IllegalArgumentException();
        }

        hookManager = (ExtensionLibrary) StudioApplication
                .getProperty(decode(""));

        classPath = args[0];
        jarInstallFile = args[1];
        configFile = args[2];

        if (!(jarInstallFile.indexOf(classPath) >= 0)) {
            jarInstallFile = classPath + File.separator + jarInstallFile;
        }

        try {
            applyUpdate();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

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
                propLine = extractValue(keyList, decode(""), index);
                name = extractValue(propLine, decode(""), -1);
                if (name == null)
                    break;
                String fileName = "";
                if (!isBeta) {
                    if (fileName.equals(name))
                        break;
                    fileName = name + decode("");
                }
                key = new File(classPath + File.separator + decode("")
                        + File.separator + fileName);
                if (key.exists()) {
                    try {
                        Long.parseLong(extractValue(propLine, decode(""), -1));

                        try {
                            Integer.parseInt(extractValue(propLine, decode(""), -1));

                            Long.parseLong(extractValue(extractValue(propLine, decode(""), -1),
                                    decode(""), -1));
                            boolean isFloatingLicense = false;
                            String instances = extractValue(propLine, decode(""), -1);
                            if (!isBeta) {
                                if (instances != null) {
                                    instances = extractValue(propLine, decode(""), -1);
                                    Integer.parseInt(instances);
                                }
                            } else {
                                Integer.parseInt(instances);
                            }
                        } catch (Exception x1) {
                        }
                    } catch (NumberFormatException x) {
                        JOptionPane.showMessageDialog(this, decode(""),
                                decode(""),
                                JOptionPane.ERROR_MESSAGE);
                        break;
                    }

                    String syd = extractValue(propLine, decode(""), -1);
                    String bld = extractValue(propLine, decode(""), -1);
                    String lang = extractValue(extractValue(propLine, decode(""), -1), decode(""),
                            -1);
                    String regEmail = extractValue(extractValue(propLine, decode(""), -1),
                            decode(""), -1);
                    if (!isBeta) {
                        // an existing key file is left as it is
                        ++index;
                        continue;
                    }
                }
                // COPY KEY TO disk
                String out = decode("") + propLine + decode("");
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
            JOptionPane
                    .showMessageDialog(this, decode(""), decode(""),
                            JOptionPane.ERROR_MESSAGE);
            x.printStackTrace();
        }
    }

    public boolean copyFilesAndUpdateConfig() {
        FileOutputStream fos2;
        boolean r2;
        String config;
        try {
            File jarFile = new File(jarInstallFile);
            if (!jarFile.exists())
                throw new Exception(decode("")
                        + jarFile.getAbsolutePath());
            String unzippedPath = unzipJar(jarFile);
            String fullConfigStr = unzippedPath + decode("")
                    + unzippedPath + decode("");
            config = fullConfigStr;
            int bitsPos = config.indexOf(decode(""));
            if (bitsPos > -1) {
                config =
                        config.substring(0, bitsPos + 6)
                                + decode("")
                                + config.substring(config.indexOf(decode("")),
                                        config.length());
            }

            FileOutputStream fos =
                    new FileOutputStream(classPath + File.separator
                            + decode(""), true);
            fos.write(config.getBytes());
            fos.flush();
            fos.close();
            fos2 =
                    new FileOutputStream(classPath + File.separator
                            + decode(""), true);
            fos2.write(fullConfigStr.getBytes());
            fos2.flush();
            fos2.close();

            jTextArea1.setText((String) sSJEUpdaterBundle.get(decode("")));
            status = UPDATE_STATUS_UPDATING;
            r2 = true;
        } catch (Exception ex) {
            jTextArea1.setText((String) sSJEUpdaterBundle.get(decode("")) + decode("") + ex.getMessage());
            status = UPDATE_STATUS_FAIL;
            jButton1.setEnabled(true);
            jButtonSkip.setVisible(true);
            r2 = false;
        }
        return r2;
    }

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

    void copyFile(String fsource, String fdest, int approximateSize, boolean showProgress)
            throws IOException {
        OutputStream os = new FileOutputStream(fdest);
        InputStream is = new FileInputStream(fsource);
        byte[] buf = new byte[1024];
        int progress = 0;
        int len;

        if (showProgress) {
            jProgressBar1.setMinimum(0);
            jProgressBar1.setMaximum(approximateSize);
            MessageFormat mf =
                    new MessageFormat((String) sSJEUpdaterBundle.get(decode("")));
            fsource = fsource.substring(fsource.lastIndexOf(fileSeparator));
            fdest = fdest.substring(0, fdest.lastIndexOf(fileSeparator));
            String t = mf.format(new Object[] {fsource, fdest});
            jTextArea1.setText(t);
        }
        while ((len = is.read(buf)) > 0) {
            progress += len;
            if (showProgress) {
                jProgressBar1.setValue(progress);
            }
            os.write(buf, 0, len);
        }
        is.close();
        os.close();
    }

    void writeToFile(String fPath, String data) throws IOException {
        OutputStream os = new FileOutputStream(fPath);
        os.write((data).getBytes());
        os.close();
    }

}
