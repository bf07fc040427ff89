/*
 * Loads a license profile. It reads the whole license file into memory, stores a title property on
 * the studio, then returns a four-element array holding the key, a details string, the raw license
 * bytes and the certificate. When the description string is non-empty, the key comes from a
 * certificate file in the certificate directory, and a certificate without an entry name opens the
 * request dialog and fails the load. Otherwise the key is Base64-decoded from a string.
 * invokeMethod sends mode 1 to loading and mode 2 to saving a setting.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Map;

class ProfileLoader {

    /**
     * Uses the same five-key XOR scheme as the other unmask methods but with this class's own
     * keys; applying it twice gives the input back.
     */
    private static String unmask(String s) {
        int k;
        char[] a = s.toCharArray();
        for (int i = 0; i < a.length; i++) {
            switch (i % 5) {
            case 0: k = 'g'; break;
            case 1: k = 1; break;
            case 2: k = 'q'; break;
            case 3: k = '%'; break;
            default: k = 'C'; break;
            }
            a[i] ^= k;
        }
        return new String(a);
    }

    /**
     * licenseFile must be openable, or FileInputStream throws. params may be null, in which case
     * product keeps its default. The slots of the returned array are fixed: [0] key, [1] details,
     * [2] license bytes, [3] certificate or null.
     */
    static Object[] loadProfile(File licenseFile, Map params) throws Exception {
        byte[] buf = new byte[512];
        String lookup = unmask("");
        Object product = unmask("");
        if (params != null) {
            product = params.get(unmask(""));
        }
        // String concatenation turns a null product taken from params into the text "null".
        lookup += product;
        FileInputStream fis = new FileInputStream(licenseFile);
        PushbackInputStream pis = new PushbackInputStream(fis, 1024);
        String details = "";
        byte[] licenseData;
        // The finally block closes both streams even when reading throws.
        try {
            licenseData = readStream(pis);
        } finally {
            pis.close();
            fis.close();
        }
        String description = unmask("");
        String title = unmask("");

        StudioApplication.setProperty(
            unmask(""),
            title);
        // A null or empty description takes the Base64 key branch below instead.
        if (description != null && description.length() > 0) {
            File certFile = new File(CertificateUtils.getCertificatePath(),
                description);
            int verbose = 0;
            ProjectFile cert = new ProjectFile(certFile);
            cert.ensureLoaded();
            String entryName = cert.getEntryName();
            // With no entry name, the dialog is labelled with title, or with the certificate's own
            // title when title is empty, and then a bare Exception aborts the load, so the caller
            // gets no profile.
            if (entryName == null || entryName.length() == 0) {
                String label = title;
                if (label == null || label.length() == 0) {
                    label = cert.getTitle();
                }
                CertificateRequestDialog.showDialog(
                    StudioApplication.getCurrentFrame(),
                    cert,
                    label);
                throw new Exception();
            }
            if (verbose != 0) {
                details = unmask("") +
                    cert.fileName.getName() +
                    unmask("") +
                    unmask("") +
                    cert.getTitle() +
                    unmask("");
            }
            return new Object[] {
                cert.getKey(),
                details,
                licenseData,
                cert
            };
        } else {
            String keyStr = unmask("");
            // An empty key string fails with an IOException instead of decoding to an empty key.
            if (keyStr.length() == 0) {
                throw new IOException(unmask(""));
            }
            return new Object[] {
                BinaryCodec.decodeBase64(keyStr),
                details,
                licenseData,
                null
            };
        }
    }

    /**
     * Collects the stream into memory in chunks of 1024 bytes.
     */
    private static byte[] readStream(InputStream is) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((len = is.read(buf)) > 0 || ApplicationContext.debugMode) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }

    public String getLibraryID() {
        return null;
    }

    private void saveSetting(Object obj) throws Exception {
        // The studio property is cast to LicenseManager: a different type throws
        // ClassCastException, and an absent one throws NullPointerException at put.
        LicenseManager mgr = (LicenseManager) StudioApplication.getProperty(
            unmask(""));
        mgr.put(unmask(""),
            unmask(""));
    }

    /**
     * Mode 1 casts args[0] to File and args[1] to Map (which may be null) and returns
     * loadProfile's array. Mode 2 stores the setting and returns null. Any other mode returns null
     * and does nothing.
     */
    public Object invokeMethod(int mode, Object[] args) throws Exception {
        switch (mode) {
        case 1:
            return loadProfile((File) args[0], (Map) args[1]);
        case 2:
            saveSetting(this);
            return null;
        default:
            return null;
        }
    }
}
