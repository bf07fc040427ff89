/*
 * Installs an update package in-process. install picks the package file, runs it through an
 * updater object that drives the given progress bar, then writes any certificate text the item
 * carries and marks the item applied. Failures in either step leave as exceptions, so applied is
 * set only when both succeed. The item always reports itself enabled and ignores setEnabled, so
 * callers cannot switch it off.
 */
package ags.gui.netupdate;

import app.strings.ModuleDownloader;
import app.strings.OnlineUpdater;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class OnlineUpdateItem extends UpdateItem {

    /**
     * A no-op; together with isEnabled returning true, the item stays enabled whatever callers
     * pass.
     */
    public void setEnabled(boolean enabled) {
    }

    public boolean isEnabled() {
        return true;
    }

    public String getLabel() {
        return decodeText("");
    }

    public void install(JLabel feedBack, JProgressBar bar, boolean local) throws Exception {
        feedBack.setText(new StringBuffer().append(decodeText("")).append(getLabel()).toString());
        // With local set, location is used as a file path as it stands; otherwise the package is
        // looked up under the updates root by getFileName, so a location ending in /dir/pkg.zip
        // resolves to pkg.zip there.
        File updateFile = !local ? Folders.derive(Folders.UPDATES_ROOT, getFileName()) : new File(getLocation());
        OnlineUpdater updater = new OnlineUpdater(updateFile.getAbsolutePath());
        updater.setProgressBar(bar);

        try {
            updater.installUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            // A null message cannot be matched against the marker, so such exceptions are rethrown
            // unchanged.
            if (ex.getMessage() != null) {
                // Only on Windows, and only when the message contains the fixed marker text, is
                // the failure rewrapped as a SecurityException whose text embeds the original
                // message; every other failure is rethrown as is.
                if ((ex.getMessage().indexOf(decodeText("")) > -1) && (ServerStudioUtils.isWindows())) {
                    throw new SecurityException(new StringBuffer().append(decodeText("")).append(ex.getMessage()).append(decodeText("")).toString());
                } else {
                    throw ex;
                }

            } else {
                throw ex;
            }

        }


        // Certificate text is written only when it is non-null and non-empty, and only after the
        // package installed; its bytes use the platform default charset, and the file is named by
        // certificateName in the certificates folder.
        if(getCertificateData()!=null && getCertificateData().length()>0){
            try {
                ModuleDownloader.writeBytes(Folders.derive(Folders.CERTIFICATES,getCertificateName()), getCertificateData().getBytes(), false);
            } catch (Exception e) {
                e.printStackTrace();
                // The original cause is printed but not chained; the new exception names only the
                // certificate.
                throw new Exception(new StringBuffer().append(decodeText("")).append(getCertificateName()).toString());
            }
        }
        // Reached only when installation and any certificate write both succeeded.
        setApplied(true);
    }

    // Reverses the XOR scrambling of string literals with a five-value key
    private static String decodeText(String text){
        char[] chars = text.toCharArray();
        int limit = chars.length;
        int count = 0;
        boolean condition;
        condition = limit != 1;
        while (true) {
            // The flag alternates between testing for the end and transforming exactly one
            // character; a one-character input starts with the transform because condition begins
            // false.
            if (condition){
                if (count >= limit){
                    return new String(chars);
                }
                condition = false;
            } else {
                char[] values = chars;
                int index = count;
                do {
                    char value = values[index];
                    int key;
                    switch (count % 5){
                        default:
                            key = 127;
                            break;
                        case 1:
                            key = 34;
                            break;
                        case 2:
                            key = 2;
                            break;
                        case 3:
                            key = 93;
                            break;
                        case 0:
                            key = 109;
                            break;
                        }
                    values[index] = (char) (value ^ key);
                    count ++;
                    if (limit != 0){
                        condition = true;
                        break;
                    } else {
                        values = chars;
                        index = limit;
                    }
                } while (true);
                }
        }
        }
}
