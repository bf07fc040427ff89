/*
 * Base type for an installable update entry. It stores the descriptive data for one package
 * (description, timeout, signature, location, certificate, version) with flags for enabled,
 * applied and error state, and derives a timeout number and a file name from the stored texts.
 * Subclasses supply the label and the install step, and both shown subclasses call
 * setApplied(true) once install succeeds. Fixed texts for the timeout default, the URL test, the
 * prefix checks and the toString separators come from a private position-keyed decoder.
 */
package ags.gui.netupdate;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public abstract class UpdateItem {

    /**
     * Starts as a fixed decoded text until setDescription replaces it.
     */
    String description = unscramble("");
    String timeout;
    String signature;
    boolean enabled;
    String location;
    String certificateData;
    String certificateName;
    /**
     * Set by subclasses at the end of a successful install.
     */
    boolean applied;
    String version;
    /**
     * Null means no error; hasError relies on that.
     */
    private String errorMessage;

    protected boolean getApplied() {
        return applied;
    }

    protected void setApplied(boolean applied) {
        this.applied = applied;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getCertificateData() {
        return certificateData;
    }

    public void setCertificateData(String certificateData) {
        this.certificateData = certificateData;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    /**
     * When timeout matches the fixed default marker, ignoring case, the result is 300000;
     * otherwise the text must be an integer, so a null or non-numeric timeout raises
     * NumberFormatException, and toString, which calls this, fails the same way.
     */
    public int getTimeout() {
        return (!unscramble("").equalsIgnoreCase(timeout)) ? Integer.parseInt(timeout) : 300000;
    }

    public String getSignature() {
        return signature;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Leading and trailing spaces are ignored before the prefix test; a null description is never
     * prefixed.
     */
    public boolean hasPrefixedDescription(){
        return (getDescription()!=null)&&(getDescription().trim().startsWith(unscramble("")));
         }

    public boolean hasPrefixedSignature(){
        return (getSignature()!=null)&&(getSignature().trim().startsWith(unscramble("")));
    }

    final String prefix = unscramble("");

    /**
     * Returns null, after printing the stack trace, when location is not a well-formed URL.
     */
    public URL toUrl(){
        URL url = null;
        try {
            url = new URL(getLocation());
        } catch(MalformedURLException ex) {
            ex.printStackTrace();
        }
        return url;
    }

    /**
     * Locations starting with the fixed scheme text, ignoring case, are parsed as URLs and the
     * last segment of their path is used, so a location ending in /dir/pkg.zip gives pkg.zip; any
     * other location is treated as a file path and its last name element is returned.
     */
    public String getFileName(){
        if(getLocation().toLowerCase().startsWith(unscramble(""))){
            URL url = toUrl();
            return new File(url.getFile()).getName();
        } else {
            return new File(getLocation()).getName();
        }  }

    /**
     * Joins label, location and timeout with fixed separators.
     */
    public String toString(){
        return new StringBuffer().append(getLabel()).append(unscramble(""))
                                 .append(getLocation()).append(unscramble("")).append(getTimeout()).toString();
    }

    public abstract String getLabel();

    public abstract void install(JLabel feedBack, JProgressBar bar, boolean local) throws Exception;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean hasError(){
        return getErrorMessage()!=null;
    }

    // Reverses the XOR scrambling of string literals with a five-value key
    private static String unscramble(String text){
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
                    char key;
                    switch (count % 5){
                        default:
                            key = 'm';
                            break;
                        case 1:
                            key = '=';
                            break;
                        case 2:
                            key = 'E';
                            break;
                        case 3:
                            key = 'N';
                            break;
                        case 0:
                            key = 'g';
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
