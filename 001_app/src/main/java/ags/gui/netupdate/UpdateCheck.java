/*
 * Holds the state of one update check shared with the update pages: cancellation and completion
 * flags, the chosen package, platform, candidate items, the selected wizard, a status message and
 * whether an update is available. Most members are plain accessors; the logic lies in resolving
 * the local update document and in picking the online item from the candidates. getUrl resolves
 * and caches a file URL on its first call, so hasUrl stays false until getUrl or setUrl has run.
 */
package ags.gui.netupdate;

import com.alvino.common.Folders;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class UpdateCheck {
    private boolean cancelled;
    private boolean complete;
    private String packageName;
    private String platform;
    private String url;
    AbstractUpdatePage updater;
    private UpdateWizard selected;
    private List candidates;
    private String message = null;
    private boolean updateAvailable;

    public UpdateCheck(AbstractUpdatePage updater) {
        this.updater = updater;
    }

    public UpdateWizard getSelected() {
        return selected;
    }

    public void setSelected(UpdateWizard selected) {
        this.selected = selected;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    /**
     * Resolves only once: the first call locates the file and turns it into a file URL string; if
     * the file is absent, the FileNotFoundException is caught as an IOException and a fixed
     * fallback text is cached instead. Later calls return the cached value even if the file
     * appears afterwards.
     */
    public String getUrl() {
        if(url==null){
            File file = locateFile();
            try {
                if(!file.exists())
                    throw new FileNotFoundException(file.getAbsolutePath());
                url = file.toURL().toString();
            } catch (IOException ex) {
                url = decodeText("");
           }
        }
        return url;
    }

    /**
     * Reports whether a URL was cached or set, not whether the file exists; isPresent checks that.
     */
    public boolean hasUrl(){
        return url!=null;
    }

    /**
     * Checks the disk on every call, unlike getUrl.
     */
    public boolean isPresent(){
        return locateFile().exists();
    }

    /**
     * Looks in the updates root first and falls back to the documentation folder; the fallback is
     * returned even when it does not exist either, so callers must test exists themselves.
     */
    private File locateFile(){
        File file = Folders.derive(Folders.UPDATES_ROOT, decodeText(""));
        if(!file.exists())
            file = Folders.derive(Folders.STUDIO_DOC, decodeText(""));
        return file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List getCandidates() {
        return candidates;
    }

    public void setCandidates(List candidates) {
        this.candidates = candidates;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public AbstractUpdatePage getUpdater() {
        return updater;
    }

    public void setUpdater(AbstractUpdatePage updater) {
        this.updater = updater;
    }

    /**
     * With invertFlag false, scans the candidates in list order and returns the first
     * OnlineUpdateItem, or null when none is present or the list is empty; setCandidates must have
     * supplied a list first.
     */
    public OnlineUpdateItem findOnlineItem(){
        boolean invert = AbstractUpdatePage.invertFlag;
        final List items = getCandidates();
        for(int index=0;((invert)?true:index<items.size());index++){
            if(invert)
                return (OnlineUpdateItem)items.get(index);
            if(items.get(index) instanceof OnlineUpdateItem)
                return (OnlineUpdateItem)items.get(index);
        }
        return null;
    }

    protected boolean isUpdateAvailable() {
        return updateAvailable;
    }

    protected void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
                            key = 102;
                            break;
                        case 1:
                            key = 123;
                            break;
                        case 2:
                            key = 38;
                            break;
                        case 3:
                            key = 107;
                            break;
                        case 0:
                            key = 84;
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
