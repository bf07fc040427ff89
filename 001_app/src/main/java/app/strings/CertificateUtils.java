/*
 * Static helpers for certificate and licence handling. They find and list the certificates folder,
 * browse for a certificate and copy it into that folder, send auth, register and certificate
 * requests to an ExtensionLibrary by numeric method id, build key byte arrays and request maps,
 * and parse feature XML. Shared static state (the cached library, certificatePath, sessionToken
 * and the pending request fields) is written by several methods. certificatePath is set only by
 * getCertificatePath, which must run before the field is read directly. The key-inspection methods
 * return fixed refusal values whatever the input.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Component;
import java.io.File;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

public class CertificateUtils
{

    private CertificateUtils()
    {
    }

    /**
     * Fetches the library once: invokeMethod(-3) on the ExtensionLibrary stored as an application
     * property returns the one that is cached and used. While extensionLibrary is non-null, later
     * calls do nothing.
     */
    private static void loadLibrary()
        throws Exception
    {
        if(extensionLibrary == null)
            extensionLibrary = (ExtensionLibrary)((ExtensionLibrary)StudioApplication.getProperty(xorString(""))).invokeMethod(-3, null, null);
    }

    /**
     * The three request methods load the library first, then call method id 211, 212 or 213 with
     * the two arguments in an array; any exception reaches the caller.
     */
    static Object invokeAuthRequest(Object obj, Object obj1)
        throws Exception
    {
        loadLibrary();
        return extensionLibrary.invokeMethod(211, (new Object[] {
            obj, obj1
        }), null);
    }

    static Object invokeRegisterRequest(Object obj, Object obj1)
        throws Exception
    {
        loadLibrary();
        return extensionLibrary.invokeMethod(212, (new Object[] {
            obj, obj1
        }), null);
    }

    static Object invokeCertificateRequest(Object obj, Object obj1)
        throws Exception
    {
        loadLibrary();
        return extensionLibrary.invokeMethod(213, (new Object[] {
            obj, obj1
        }), null);
    }

    /**
     * Returns bare file names, never null: a missing folder or any exception gives an empty or
     * partial list. Passing false to getFiles turns off file hiding, so hidden files are listed
     * too.
     */
    public static String[] listCertificateFiles()
    {
        boolean dbg=ApplicationContext.debugMode;
        Vector vector = new Vector(1);
        try
        {
            File files[] = FileSystemView.getFileSystemView().getFiles(getCertificatePath(), false);
            if(files != null)
            {
                for(int i = 0; i < files.length; i++)
                {
                    File file = files[i];
                    // In debug mode directories are listed as well
                    if(!dbg)
                    {
                        if(!file.isDirectory())
                            vector.add(files[i].getName());
                    } else
                    {
                        vector.add(file.getName());
                    }
                }
            }
        }
        catch(Exception exception) { }
        return (String[])vector.toArray(new String[vector.size()]);
    }

    public static File browseCertificate(Component component, JComboBox comboBox)
    {
        // Called for its side effect of refreshing certificatePath, which the chooser below reads
        // directly.
        getCertificatePath();
        JFileChooser chooser = new JFileChooser(certificatePath);
        String selectedName = (String)comboBox.getSelectedItem();
        if(selectedName != null)
        {
            File file = new File(getCertificatePath(), selectedName);
            chooser.setSelectedFile(file);
        }
        // Any result other than 0 (APPROVE_OPTION), such as cancel or error, gives null.
        if(chooser.showOpenDialog(component) != 0)
            return null;
        File selectedFile = chooser.getSelectedFile().getAbsoluteFile();
        // File.compareTo compares path names, not the files themselves. A file chosen outside the
        // folder is copied in and the copy is returned; if the copy fails, the error is shown and
        // null is returned.
        if(selectedFile.getParentFile().compareTo(certificatePath) != 0)
        {
            File targetFile = new File(certificatePath, selectedFile.getName());
            try
            {
                ServerStudioUtils.copyFile(selectedFile.getAbsolutePath(), targetFile.getAbsolutePath(), false);
                selectedFile = targetFile;
            }
            catch(Exception exception)
            {
                String message = (new StringBuffer()).append(xorString("")).append(exception.toString()).append(xorString("")).toString();
                JOptionPane.showMessageDialog(component, message, xorString(""), 0);
                return null;
            }
        }
        if(comboBox != null)
            comboBox.setSelectedItem(selectedFile.getName());
        return selectedFile;
    }

    /**
     * s is stored only when non-null. projectFile must be non-null because getKey and getTitle are
     * called on it.
     */
    public static void addCertificateRequestParams(Map map, ProjectFile projectFile, String s)
    {
        String s1 = xorString("");
        map.put(xorString(""), s1);
        if(s != null)
            map.put(xorString(""), s);
        map.put(xorString(""), projectFile.getKey());
        map.put(xorString(""), projectFile.getTitle());
    }

    public static String[] generateSecretPair(String s)
    {
        try
        {
            // Twenty-four SecureRandom bytes act as a shared challenge for both auth requests. One
            // sends the raw bytes of s and the other the padded form from buildKeyBytes, so the
            // two results differ only by key format.
            Random random = new SecureRandom();
            byte randomBytes[] = new byte[24];
            random.nextBytes(randomBytes);
            MessageDigest.getInstance(xorString(""));
            byte rawKeyResult[] = (byte[])invokeAuthRequest(randomBytes, toBytes(s));
            byte paddedKeyResult[] = (byte[])invokeAuthRequest(randomBytes, buildKeyBytes(s, 0));
            // The results must be byte arrays, or the casts throw. They are turned into Strings
            // with the platform charset, and any exception yields null instead of a pair.
            return (new String[] {
                new String(rawKeyResult), new String(paddedKeyResult)
            });
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public static byte[] toBytes(String s)
    {
        // Uses the platform default charset and throws on a null s.
        return s.getBytes();
    }

    public static byte[] buildKeyBytes(String s, int i)
    {
        boolean dbg=ApplicationContext.debugMode;
        // Outside debug mode a null s becomes an empty key.
        s = dbg ? s : (s == null ? "" : s);
        // At least 16 bytes long. The copy takes s.length() bytes, so it matches the string only
        // where each char encodes to one byte. For "abc", indexes 0 to 2 hold the string, index 3
        // stays 0 and padding starts at index 4.
        byte keyBytes[] = new byte[Math.max(s.length(), 16)];
        System.arraycopy(s.getBytes(), 0, keyBytes, 0, s.length());
        byte padding[] = xorString("").getBytes();
        int padIndex = 0;
        // Fills the bytes after the string up to index 0x1a; in debug mode there is no upper bound
        for(int j = s.length() + 1; dbg || j < 0x1a; j++)
            keyBytes[j] = padding[padIndex++];
        return keyBytes;
    }

    /**
     * Only records the request text and code 12; nothing is sent here.
     */
    public static void requestCertificate()
    {
        pendingRequest = xorString("");
        pendingRequestCode = 12;
    }

    /**
     * Every call rebuilds certificatePath, and also overwrites pendingRequest and sets
     * pendingRequestCode to 11, replacing any request recorded earlier.
     */
    public static File getCertificatePath()
    {
        pendingRequest = xorString("");
        pendingRequestCode = 11;
        return certificatePath = new File(pendingRequest);
    }

    public static void requestWorkstationCertificate(ProjectFile projectFile, String s)
    {
        // projectFile must be non-null. The combined text is built only for a non-empty s, and the
        // code becomes 14 either way.
        String s1 = projectFile.getVersion();
        if(s != null && s.length() > 0)
        {
            String s2 = (new StringBuffer()).append(s1).append(xorString("")).append(s).append(xorString("")).toString();
        }
        pendingRequestCode = 14;
    }

    public static String getSessionToken()
    {
        return sessionToken;
    }

    static void setSessionToken(String s)
    {
        sessionToken = s;
    }

    // Reads a feature from its XML: the document element is the feature node.
    public static app.config.features.Feature parseFeature(String xml, boolean strict)
        throws Exception
    {
        // strict picks parseEx and otherwise parseString; parse errors reach the caller.
        com.cyvevel.xml.AxmlDocument document = new com.cyvevel.xml.AxmlDocument();
        if(strict)
            document.parseEx(xml);
        else
            document.parseString(xml);
        app.config.features.Feature feature = new app.config.features.Feature();
        // The document's root element is the feature node that loadXML reads.
        feature.loadXML(document.getRoot());
        return feature;
    }

    // The licence-key engine is not part of this program: every key is refused,
    // no key is made and no feature set is granted.
    public static boolean isValid(String s)
    {
        return false;
    }

    public static boolean isValidKey(String s)
    {
        return false;
    }

    public static boolean isEvaluationKey(String s)
    {
        return false;
    }

    public static long getKeyTime(String s)
    {
        return -1L;
    }

    public static boolean isPrimaryKey(String s)
    {
        return false;
    }

    public static boolean isSecondaryKey(String s)
    {
        return false;
    }

    public static String normalizeKey(String s)
    {
        return null;
    }

    public static boolean isRankable(String s)
    {
        return false;
    }

    public static int rankOf(String s)
    {
        return -1;
    }

    public static String readCount(String s)
    {
        return null;
    }

    public static boolean hasTimestamp(String s)
    {
        return false;
    }

    public static long parseTimestamp(String s)
    {
        return -1L;
    }

    public static String readPart(String s, int i)
    {
        return null;
    }

    public static boolean isValidAlias(String s)
    {
        return false;
    }

    // The module configuration tree: the library node, whose last child is the
    // feature node, and the configuration node.
    public static com.alvino.ifxstudio.api.explorer.StudioNode createRootNode()
    {
        // The library node gets its single child before it is put under the root, which holds it
        // and the configuration node.
        ConfigNode libraryNode = new ConfigNode(xorString(""));
        libraryNode.setChildren(new com.alvino.ifxstudio.api.explorer.StudioNode[] {
            new ConfigNode(xorString(""))
        });
        ConfigNode root = new ConfigNode(xorString(""));
        root.setChildren(new com.alvino.ifxstudio.api.explorer.StudioNode[] {
            libraryNode, new ConfigNode(xorString(""))
        });
        return root;
    }

    public static com.alvino.ifxstudio.api.config.ConfigState createDefaultConfigState()
    {
        // Returns null for every call, so callers must handle a null state.
        return null;
    }

    public static String decodeField(String s, int i)
    {
        // Returns null whatever s and i are.
        return null;
    }

    public static String getDefaultKey(ConnectionInfo connectioninfo)
    {
        return null;
    }

    // The feature set the engine grants: empty, no option licensed.
    public static app.config.features.Feature loadFeatureSet()
    {
        // The options array is empty, not null, so callers can loop over it without a null check.
        app.config.features.Feature featureSet = new app.config.features.Feature();
        featureSet.setOptions(new app.config.features.XmlFeature[0]);
        return featureSet;
    }

    private static final int XOR_BYTE[] = {
 38, 43, 54, 120, 116
};
    /**
     * Static initializers run in textual order, so XOR_BYTE is already set when this field calls
     * xorString; moving it above XOR_BYTE would let xorString see a null array.
     */
    public static String REGISTER_DIRECTORY = xorString("");
    /**
     * Same values as JFileChooser's APPROVE_OPTION (0) and CANCEL_OPTION (1).
     */
    static final int APPROVE_VALUE = 0;
    static final int CANCEL_VALUE = 1;
    static String sessionToken;
    static ExtensionLibrary extensionLibrary;
    static File certificatePath;
    static String pendingRequest;
    /**
     * Set to 11 by getCertificatePath, 12 by requestCertificate and 14 by
     * requestWorkstationCertificate.
     */
    static int pendingRequestCode;

    // Decodes an obfuscated string literal
    private static String xorString(String s)
    {
        char c[] = s.toCharArray();
        int j = c.length;
        int i = 0;
        while (i < j) {
            c[i] = (char)(c[i] ^ XOR_BYTE[i % XOR_BYTE.length]);
            i++;
        }

        return new String(c);
    }
}
