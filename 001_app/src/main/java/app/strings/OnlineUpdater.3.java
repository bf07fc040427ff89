package app.strings;

import com.alvino.common.Folders;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class OnlineUpdater extends JFrame {
    Object dialogMon = new Object();
    public String classPath = "";
    public String jarInstallFile = "";
    JTextArea jTextArea1 = new JTextArea();
    JButton jButton1 = new JButton();
    JButton jButtonSkip = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JProgressBar jProgressBar1 = new JProgressBar();
    int status = 1991;
    private static String hashPartA;
    private static String hashPartB;
    static HashMap sSJEUpdaterBundle = new HashMap();


    private void initComponents() throws Exception {
        this.setTitle((String) sSJEUpdaterBundle.get(decodeXor("")));
        jTextArea1.setText((String) sSJEUpdaterBundle.get(decodeXor("")));
        jTextArea1.setEditable(false);

        jTextArea1.setBackground(this.getContentPane().getBackground());
        jButton1.setText((String) sSJEUpdaterBundle.get(decodeXor("")));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        this.getContentPane().setLayout(gridBagLayout1);
        jProgressBar1.setPreferredSize(new Dimension(148, 25));
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jButtonSkip.setText((String) sSJEUpdaterBundle.get(decodeXor("")));
        jButtonSkip.setVisible(false);

        jButtonSkip.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSkip_actionPerformed(e);
            }
        });
        this.getContentPane().add(jTextArea1, new GridBagConstraints(0, 0, 3, 1, 1.0,
                                                                      1.0
                                                                      ,
                                                                      GridBagConstraints.CENTER,
                                                                      GridBagConstraints.BOTH,
                                                                      new Insets(15, 5, 5, 5), 0,
                                                                      0));
        this.getContentPane().add(jButton1, new GridBagConstraints(2, 2, 1, 1, 0.0,
                                                                    0.0
                                                                    ,
                                                                    GridBagConstraints.NORTHEAST,
                                                                    GridBagConstraints.NONE,
                                                                    new Insets(10, 0, 10, 10), 0,
                                                                    0));
        this.getContentPane().add(jProgressBar1, new GridBagConstraints(0, 1, 3, 1, 0.0,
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

    void jButton1_actionPerformed(ActionEvent e) {
        if (status == 1991) {
            new File(jarInstallFile).delete();
            status = 1991;
            dispose();
        } else {
            dispose();
        }
    }

    public void dispose() {
        synchronized (dialogMon) {
            dialogMon.notify();
        }
        System.exit(0);
    }

    String getJarEntryName(JarEntry entry) {
        return entry.getName();
    }

    String getXmlFileName(String s) {
        if (s.indexOf(decodeXor("")) > 0) {
            s = s.substring(s.lastIndexOf(decodeXor("")) + 1);
        }
        return s;
    }

    void jButtonSkip_actionPerformed(ActionEvent e) {
        new File(jarInstallFile).delete();
        jButton1_actionPerformed(null);
    }

    String parseOutBuildOutOfVersion(String versionStringIn) {
        String sv = versionStringIn;
        return sv;
    }

    String unzipJar(File updateFile) throws Exception {
        JarFile jarFile = new JarFile(updateFile);
        String currentUserDir = classPath;

        // read the text of the map entry
        Enumeration entriesEnum = jarFile.entries();
        String rootMapText = null;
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

        entriesEnum = jarFile.entries();
        while (entriesEnum.hasMoreElements()) {
            JarEntry entry = (JarEntry) entriesEnum.nextElement();
            unzippedFileName = getJarEntryName(entry);
            //skip the map entry itself
            if (unzippedFileName.equals(xmlFile)) {
                continue;
            }
            if (entry.isDirectory()) {
                continue;
            }
            if (unzippedFileName.endsWith(decodeXor(""))) {
                continue;
            }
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

            installTarget = installTarget.replace('\\', File.separatorChar);
            installTarget = installTarget.replace('/', File.separatorChar);
            File localFile;
            String localFileName, sv;
            int buildNumber;
            sv = extractValue(rootMapText, decodeXor(""), -1);
            if (sv == null) {
                sv = decodeXor("");
            } else {
                if ("".equals(sv)) {
                    sv = decodeXor("");
                }
            }
            buildNumber = Integer.parseInt(sv);
            extractValue(rootMapText, decodeXor(""), 0);
            jProgressBar1.setValue(jProgressBar1.getValue() + 10);
            localFileName = installTarget + File.separator + getXmlFileName(unzippedFileName);
            localFile = new File(localFileName);
            if (!isInsideFolder(new File(installTarget + File.separator), localFile)) {
                jarFile.close();
                throw new Exception("Entry does not resolve inside its install folder: " + entry.getName());
            }
            //create the entire path if necessary
            if (!localFile.exists()) {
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
                    localFile.createNewFile();
                }
            }
            if (localFile.isDirectory()) {
                continue;
            }
            //install the file
            InputStream jarStream = jarFile.getInputStream(entry);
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
        jProgressBar1.setValue(100);
        String ruleSetVer = "";
        ruleSetVer = decodeXor("") + rootMapText;

        return ruleSetVer;
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    private String stripBasePath(String jarFileEntryStringIn) {
        String sv = Folders.get(decodeXor("")).toString();
        if (jarFileEntryStringIn.indexOf(sv) > -1) {
            jarFileEntryStringIn = jarFileEntryStringIn.substring(sv.length() + 1);
        }
        if (jarFileEntryStringIn.indexOf(decodeXor("")) > -1) {
            jarFileEntryStringIn = jarFileEntryStringIn.substring(decodeXor("").length() + 1);
        }
        return jarFileEntryStringIn;
    }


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
                    if (innerDepth % 2 == 0) {
                        hashs = hashPartB.substring(hashIndex * 32,
                                                    (hashIndex + innerDepth) * 32);
                    } else {
                        hashs = hashPartA.substring(hashIndex * 32,
                                                    (hashIndex + innerDepth) * 32);
                    }

                    xmlItem = hashs;
                    hashIndex++;
                    if (hashIndex * innerDepth > hashPartA.length()) {
                        return xmlItem;
                    }
                    if (jarFileEntryStringIn.compareToIgnoreCase(mapEntrySearch) == 0) {
                        return secondMapEntry;
                    }
                    innerDepth++;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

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
