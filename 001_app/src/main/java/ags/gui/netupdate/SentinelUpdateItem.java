/*
 * Deploys an update package to a remote monitoring server identified by serial number. bindSerial
 * looks the server up, enables the item when that server is the local machine, and marks it
 * incompatible with an error message when its version is below the required one; once
 * incompatible, setEnabled is ignored. install then sends the package file as a deploy message,
 * followed by any certificate text, connecting first if needed, and marks the item applied.
 * bindSerial must run before install, since install fails when no server is bound.
 */
package ags.gui.netupdate;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelMessage;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.File;
import java.net.InetAddress;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class SentinelUpdateItem extends UpdateItem {

    static final String blank = "";

    String serial;
    String fallbackName;
    SentinelServer server = null;

    /**
     * Combines the bound server's name and host; before bindSerial, or when the lookup found
     * nothing, the fallback name is shown instead.
     */
    public String getDisplayName() {
        return (server!=null)?new StringBuffer().append(server.getName()).append(decodeText("")).append(server.getHost()).append(blank).toString():fallbackName;
    }

    public void setFallbackName(String fallbackName) {
        this.fallbackName = fallbackName;
    }

    /**
     * Starts true and is cleared only by bindSerial's version check; while false, setEnabled
     * cannot change the enabled state.
     */
    boolean compatible = true;

    public String getSerial() {
        return serial;
    }

    /**
     * A host counts as local when it equals either of two fixed host texts or the local machine's
     * host name or address; a null server or host is never local, and a failure resolving the
     * local address is printed and treated as not local.
     */
    private boolean isLocalServer(SentinelServer server) {
        if(server == null || server.getHost() == null) return false;
        if(server.getHost().equals( decodeText("") ) || server.getHost().equals( decodeText("") ))
            return true;
        try {
            InetAddress localAddr = InetAddress.getLocalHost();
            if(server.getHost().equals(localAddr.getHostName() ) ||
              server.getHost().equals(localAddr.getHostAddress() ))
                return true;
        } catch (Exception e) {
            System.out.println(decodeText("") + e);
        }
        return false;
    }

    public void bindSerial(String serial){
        this.serial = serial;
        // The lookup may yield null; isLocalServer handles that, and the version check below then
        // fails inside the try block and is ignored, leaving the item compatible.
        server = SentinelManager.getSentinelServerBySerial(getSerial());
        if(isLocalServer(server))
            setEnabled(true);
        try {
            String version = server.getVersion().substring(server.getVersion().lastIndexOf(blank)+1);
            // Versions containing the fixed marker text skip the minimum-version comparison
            // altogether.
            if (version.indexOf(decodeText("")) < 0){
                if (!ServerStudioUtils.versionEqualOrGreater(version, getRequiredVersion())) {
                    compatible = false;
                    // The message formats the server's full version string into a fixed pattern;
                    // hasError then reports true for this item.
                    setErrorMessage(new MessageFormat(decodeText("")).format(new Object[]{server.getVersion()}));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public String getLabel() {
        return getDisplayName();
    }

    public void install(JLabel feedBack, JProgressBar bar, boolean local) throws Exception {
        // The label is updated before any check, so it names this server even when install fails
        // right after.
        feedBack.setText(new StringBuffer().append(decodeText("")).append(getLabel()).toString());
        if(server==null)
            throw new Exception(new StringBuffer().append(decodeText("")).append(getSerial()).append(decodeText("")).toString());
        // Same file choice as the online item: the location path as given when local, otherwise
        // the package name under the updates root.
        File updateFile = !local ? Folders.derive(Folders.UPDATES_ROOT, getFileName()) : new File(getLocation());
        SentinelMessage message = new SentinelMessage(SentinelMessage.DEPLOY_UPDATE, updateFile);
        String version = server.getVersion().substring(server.getVersion().lastIndexOf(blank)+1);
        // When the shared invertFlag is false, the steps below re-check the minimum version,
        // connect only if not already connected, and send the package only over a live connection.
        final boolean invert = AbstractUpdatePage.invertFlag;
        int idx = version.indexOf(decodeText(""));
        if (!invert) {
            // Rejects an outdated server with the message bindSerial stored.
            if ((idx < 0) && (!ServerStudioUtils.versionEqualOrGreater(version, getRequiredVersion())))
                throw new Exception(getErrorMessage());
            // idx is reused here as a connection flag: 1 means already connected, 0 means connect
            // first.
            idx = (server.isConnected()) ? 1 : 0;
        }
        if(idx == 0)
            server.connect();
        if(invert ? true : server.isConnected()) {
            try {
                // A send failure is printed and replaced by an exception naming this item's label,
                // without the cause chained.
                server.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                throw new Exception(new StringBuffer().append(decodeText("")).append(getLabel()).toString());
            }
            // The certificate goes in a second message after the package; a failure here
            // propagates unwrapped and leaves applied false.
            if(!invert && getCertificateData()!=null && getCertificateData().length()>0)
                server.sendMessage(new SentinelMessage(SentinelMessage.INSTALL_CERTIFICATE, getCertificateData()));
            setApplied(true);
            // Success returns here; falling through means the server was still not connected after
            // connect, which is reported with the server's name.
            if(!invert)
                return;
        }
        throw new Exception(new StringBuffer().append(decodeText("")).append(server.getName()).append(decodeText("")).toString());
    }

    private String getRequiredVersion() {
        return decodeText("");
    }

    /**
     * Overrides the base setter so callers cannot enable or disable an incompatible server.
     */
    public void setEnabled(boolean enabled) {
        if(compatible)
            super.setEnabled(enabled);
    }

    // Reverses the XOR scrambling of string literals with a five-value key
    private static String decodeText(String text){
        char[] chars = text.toCharArray();
        int limit = chars.length;
        int count = 0;
        boolean condition;
        condition = limit != 1;
        while (true) {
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
                            key = 48;
                            break;
                        case 1:
                            key = 114;
                            break;
                        case 2:
                            key = 19;
                            break;
                        case 3:
                            key = 106;
                            break;
                        case 0:
                            key = 16;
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
