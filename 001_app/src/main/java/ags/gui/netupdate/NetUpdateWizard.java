/*
 * Final step of the network update wizard. When the page is shown, it starts a background thread
 * that either installs the enabled candidates directly or downloads them into the updates folder,
 * installs them and writes a summary, depending on whether the context reports an update
 * available. Progress goes to the inherited progress bar, status label and description pane. The
 * context's cancelled flag serves as the success signal: installing sets it true, an escaping
 * exception clears it, and it then drives canProceed and the Next, Back and Cancel buttons. Any
 * problem summary is kept in errorMessage and shown later by performAction on the event thread.
 */
package ags.gui.netupdate;

import app.strings.NetUpdateLibrary;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Dialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;

public class NetUpdateWizard extends NetUpdateProgressPage {

    /**
     * Progress bar maximum used while a SentinelUpdateItem installs; later candidates keep
     * whatever maximum the bar already has.
     */
    private static final int progressMax = 10;
    private static final String blankSuffix = "";
    private static final String blankPrefix = "";
    private final String title = NetUpdateWizard.decodeString2(blankPrefix);
    /**
     * Only the middle label has text, and getButtonNames returns this array itself, so a caller
     * that edits it changes later results.
     */
    private String[] buttonNames2 = new String[]{null, NetUpdateWizard.decodeString2(blankSuffix), null};
    /**
     * Problem summary built by reportStatus; it stays null until then, and ShowMessageRunnable
     * shows it only when it is non-empty.
     */
    private String errorMessage;

    // XOR with a repeating five-character key
    private static String decodeString2(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            char c = chars[i];
            // Position i uses key character i % 5, so i = 5 reuses the first key character;
            // applying the method twice restores the input because XOR undoes itself.
            int key = (i % 5 == 0 ? 'W' : i % 5 == 1 ? 'D' : i % 5 == 2 ? 'L' : i % 5 == 3 ? '$' : 'e');
            chars[i] = (char) (c ^ key);
            i++;
        }
        return new String(chars);
    }

    /**
     * Throws ClassCastException if the description pane holds any document type other than
     * DefaultStyledDocument.
     */
    protected DefaultStyledDocument getDocument2() {
        return (DefaultStyledDocument) this.getDescriptionPane().getDocument();
    }

    @Override
    public void notifyBeforeDisplay() {
        this.getDescriptionPane().setText(blankSuffix);
        // Runs the step on a new thread so download and install work stays off the event thread;
        // true leads to checkForUpdates and false to runUpdate.
        new Thread(new ToggleRunnable(this, this.getContext().isUpdateAvailable())).start();
    }

    public String getTitle() {
        return null;
    }

    public void performAction() throws Exception {
        // Shows the problem summary later on the event thread; nothing appears when errorMessage
        // is null or empty.
        SwingUtilities.invokeLater(new ShowMessageRunnable(this));
    }

    public String getDescription(){
    	return NetUpdateWizard.decodeString2("");
    }
    
    /**
     * Deletes each entry directly under the updates root whose name ends with the decoded suffix;
     * a null root or a null listing leaves everything in place, and the result of delete is not
     * checked.
     */
    void deleteOldFiles() {
        File f = Folders.get(Folders.UPDATES_ROOT);
        File[] contents = null;
        if (f != null) {
            contents = f.listFiles();
            if (contents != null) {
                for (int i = 0; i < contents.length; i++) {
                    String name = contents[i].getName();
                    if (name != null) {
                        name = contents[i].getName();
                        if (name.endsWith(NetUpdateWizard.decodeString2(blankSuffix))) {
                            contents[i].delete();
                        }
                    }
                }
            }
        }
    }

    void downloadUpdates()
            throws Exception {
        this.ensureUpdatesFolder();
        this.deleteOldFiles();
        List candidates = this.getContext().getCandidates();
        // Keying by location collapses candidates that share a download location: with enabled A
        // and then B at the same location, only B is downloaded.
        HashMap candidatesByLocation = new HashMap();
        UpdateItem candidate = null;
        for (int i = 0; i < candidates.size(); ++i) {
            candidate = (UpdateItem) candidates.get(i);
            if (!candidate.isEnabled()) continue;
            candidatesByLocation.put(candidate.getLocation(), candidate);
        }
        // HashMap iteration order is unspecified, so downloads need not follow the list order.
        Iterator it = candidatesByLocation.values().iterator();
        while (it.hasNext()) {
            candidate = (UpdateItem) it.next();
            if (candidate.isEnabled()) {
                this.getStatusLabel().setText(new StringBuffer().append(NetUpdateWizard.decodeString2("")).append(candidate.getFileName()).toString());
                // Each download starts from an empty bar, and the helper is given the bar so it
                // can report its own progress.
                this.getProgressBar().setValue(0);
                Folders.derive(Folders.UPDATES_ROOT, candidate.getFileName());
                this.getHelper().download(candidate.getLocation(), candidate.getTimeout(), this.getProgressBar());
            }
        }
    }

    /**
     * Creates the updates root together with any missing parents; a null root is skipped.
     */
    private void ensureUpdatesFolder() {
        File f = Folders.get(Folders.UPDATES_ROOT);
        if (f != null && !f.exists()) {
            f.mkdirs();
        }
    }

    public String[] getButtonNames() {
        return this.buttonNames2;
    }

    void runUpdate() {
        this.finished = true;
        this.getRefreshTimer().start();
        String message = null;
        // With no platform name there is no confirmation; with one, the user must confirm a
        // warning that names it.
        if (this.getContext().getPlatform() == null || this.getContext().getPlatform().length() <= 0) {
            ((GenericWizard) this.getNavigator()).getJButtonNext().setEnabled(false);
            message = this.getContext().getPackageName();
        } else {
            int option = JOptionPane.showConfirmDialog(this.getNavigator(), new StringBuffer().append(this.getContext().getPlatform()).append(NetUpdateWizard.decodeString2("")).toString(), StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Closing the dialog returns CLOSED_OPTION rather than NO_OPTION and so proceeds like
            // Yes; only an explicit No disposes the wizard dialog and leaves finished set.
            if (option == JOptionPane.NO_OPTION) {
                ((Dialog) this.getNavigator()).dispose();
                return;
            }
            ((GenericWizard) this.getNavigator()).getJButtonNext().setEnabled(false);
            message = this.getContext().getPackageName();
        }
        StringBuffer text = null;
        try {
            // Reset so that isComplete after downloadUpdates reflects only this run.
            this.getContext().setComplete(false);
            if (message != null) {
                // Downloading starts only if the package name contains the decoded marker;
                // otherwise the package name itself becomes the description.
                int index = message.indexOf(NetUpdateWizard.decodeString2(""));
                if (index > -1) {
                    // Stops the refresh timer started above and fills the bar before each download
                    // resets it.
                    this.finishProgress();
                    this.downloadUpdates();
                    // When the context is marked complete during the download, installing and
                    // reporting are skipped and the method returns without updating Back.
                    if (this.getContext().isComplete()) {
                        this.finished = false;
                        this.getDescriptionPane().setText(NetUpdateWizard.decodeString2(""));
                        return;
                    }
                    this.processUpdates();
                    this.reportStatus();
                } else {
                    this.getDescriptionPane().setText(message);
                }
            } else {
                this.getDescriptionPane().setText(message);
            }
            // On the download path processUpdates has set the cancelled flag true, so a run with
            // no escaping exception gets the first text.
            this.getStatusLabel().setText(this.getContext().isCancelled() ? NetUpdateWizard.decodeString2("") : NetUpdateWizard.decodeString2(""));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag marks failure: canProceed then returns false, and executeStep
            // leaves Next off and Cancel on.
            this.getContext().setCancelled(false);
            text = new StringBuffer();
            // The prefix depends on the exception type; any other exception with a null message
            // adds only the context message, if one exists.
            if (e instanceof FileNotFoundException) {
                text.append(NetUpdateWizard.decodeString2("")).append(e.getMessage());
            } else if (e instanceof UnknownHostException) {
                text.append(NetUpdateWizard.decodeString2("")).append(e.getMessage());
            } else if (e.getMessage() != null) {
                text.append(NetUpdateWizard.decodeString2("")).append(e.getMessage());
            }
            if (this.getContext().getMessage() != null) {
                text.append(this.getContext().getMessage());
            }
            NarrowOptionPane.showErrorDialog(this.getNavigator(), new StringBuffer().append(NetUpdateWizard.decodeString2("")).append(text).toString());
            this.appendStatus(text);
            this.getStatusLabel().setText(NetUpdateWizard.decodeString2(""));
        }
        this.finished = false;
        AbstractButton backButton = ((GenericWizard) this.getNavigator()).getJButtonBack();
        backButton.setEnabled(!this.getContext().isCancelled());
    }

    /**
     * Replaces the whole description text with the message.
     */
    protected void appendStatus(StringBuffer message) {
        this.getDescriptionPane().setText(message.toString());
    }

    /**
     * Appends an outcome summary to the description. Example: A enabled and applied, B enabled and
     * not applied, C disabled gives a statusBuffer holding A's label, with hasProblems and
     * hasUpdates both true; msg is appended and then the problem text, and C is ignored.
     */
    private void reportStatus() {
        StringBuffer statusBuffer = new StringBuffer();
        List candidates = this.getContext().getCandidates();
        UpdateItem candidate = null;
        boolean hasProblems = false;
        boolean hasUpdates = false;
        for (int i = 0; i < candidates.size(); ++i) {
            candidate = (UpdateItem) candidates.get(i);
            if (candidate.getApplied()) {
                statusBuffer.append(candidate.getLabel());
                statusBuffer.append("\n");
                hasProblems = true;
                continue;
            }
            if (!candidate.isEnabled() || candidate.getApplied()) continue;
            hasUpdates = true;
        }
        String msg = NetUpdateWizard.decodeString2("");
        // isEmpty being true means there is no context message, so the decoded default is kept; a
        // non-empty context message replaces it.
        boolean hasErrorMessage = ServerStudioUtils.isEmpty(this.getContext().getMessage());
        if (!hasErrorMessage) {
            msg = this.getContext().getMessage();
        }
        if (hasUpdates) {
            this.getDescriptionPane().setText(new StringBuffer().append(this.getDescriptionPane().getText()).append("\n").append(msg).toString());
        }
        if (hasProblems) {
            // Kept so performAction's dialog can show it; when there are no problems it is left
            // unchanged and a fixed text is appended instead.
            this.errorMessage = new StringBuffer().append(NetUpdateWizard.decodeString2("")).append(statusBuffer).toString();
            this.getDescriptionPane().setText(new StringBuffer().append(this.getDescriptionPane().getText()).append("\n").append(this.errorMessage).toString());
        } else {
            this.getDescriptionPane().setText(new StringBuffer().append(this.getDescriptionPane().getText()).append(NetUpdateWizard.decodeString2("")).toString());
        }
    }

    /**
     * Installs each enabled candidate in list order. The cancelled flag is set first, and a
     * failing install only appends its message to the description, so one failure neither stops
     * later candidates nor clears the flag.
     */
    private void processUpdates()
            throws Exception {
        List candidates = this.getContext().getCandidates();
        new HashMap();
        UpdateItem candidate = null;
        this.getContext().setCancelled(true);
        for (int i = 0; i < candidates.size(); ++i) {
            candidate = (UpdateItem) candidates.get(i);
            if (!candidate.isEnabled()) continue;
            try {
                this.getProgressBar().setValue(0);
                // Sentinel items get progressMax as the bar maximum and have the refresh timer
                // running while they install.
                if (candidate instanceof SentinelUpdateItem) {
                    this.getProgressBar().setMaximum(progressMax);
                    this.getRefreshTimer().start();
                }
                candidate.install(this.getStatusLabel(), this.getProgressBar(), this.getContext().isUpdateAvailable());
            }
            catch (Exception x) {
                this.getDescriptionPane().setText(new StringBuffer().append(this.getDescriptionPane().getText()).append("\n").append(x.getMessage()).toString());
            }
            finally {
                // Runs after success and failure alike, so the bar is left full and the timer
                // stopped before the next candidate.
                this.getProgressBar().setValue(this.getProgressBar().getMaximum());
                this.getRefreshTimer().stop();
            }
        }
    }

    private void finishProgress() {
        this.getHelper().setFinished(true);
        this.getProgressBar().setValue(100);
        this.getRefreshTimer().stop();
    }

    /**
     * Both navigation buttons stay off while the work runs. The finally block runs after runUpdate
     * or checkForUpdates returns, so it sets Next to the cancelled flag and Cancel to its inverse,
     * and it enables Back whatever the step chose.
     */
    private void executeStep(boolean toggle) {
        try {
            ((GenericWizard) this.getNavigator()).getJButtonNext().setEnabled(false);
            ((GenericWizard) this.getNavigator()).getJButtonBack().setEnabled(false);
            if (!toggle) {
                this.runUpdate();
                return;
            }
            this.checkForUpdates();
        }
        finally {
            ((GenericWizard) this.getNavigator()).getJButtonNext().setEnabled(this.getContext().isCancelled());
            AbstractButton cancelButton = ((GenericWizard) this.getNavigator()).getJButtonCancel();
            cancelButton.setEnabled(!this.getContext().isCancelled());
            ((GenericWizard) this.getNavigator()).getJButtonBack().setEnabled(true);
        }
    }

    /**
     * Installs the enabled candidates with no download first; if the flag is still set afterwards,
     * it also calls NetUpdateLibrary.triggerUpdateCheck.
     */
    public void checkForUpdates() {
        try {
            this.getStatusLabel().setText(NetUpdateWizard.decodeString2(""));
            this.getContext().setCancelled(true);
            this.getDescriptionPane().setText(blankPrefix);
            ((GenericWizard) this.getNavigator()).getJButtonNext().setEnabled(false);
            ((GenericWizard) this.getNavigator()).getJButtonBack().setEnabled(false);
            this.processUpdates();
            if (this.getContext().isCancelled()) {
                this.getDescriptionPane().setText(NetUpdateWizard.decodeString2(""));
                this.getStatusLabel().setText(NetUpdateWizard.decodeString2(""));
                NetUpdateLibrary.triggerUpdateCheck();
            } else {
                this.getStatusLabel().setText(NetUpdateWizard.decodeString2(""));
            }
        }
        catch (Exception e) {
            // An exception clears the flag, appears in an error dialog and returns before Back is
            // updated; executeStep still enables Back afterwards.
            this.getContext().setCancelled(false);
            e.printStackTrace();
            NarrowOptionPane.showErrorDialog(this.getNavigator(), new StringBuffer().append(NetUpdateWizard.decodeString2("")).append(e).toString());
            this.getDescriptionPane().setText(e.getMessage());
            return;
        }
        AbstractButton backButton = ((GenericWizard) this.getNavigator()).getJButtonBack();
        backButton.setEnabled(!this.getContext().isCancelled());
    }

    /**
     * Navigation is allowed only after a step that left the cancelled flag set.
     */
    public boolean canProceed() {
        return this.getContext().isCancelled();
    }

    /**
     * Package-level entry point so that ToggleRunnable can call the private executeStep.
     */
    static void runStep(NetUpdateWizard wizard, boolean toggle) {
        wizard.executeStep(toggle);
    }

    static String getErrorMessage(NetUpdateWizard wizard) {
        return wizard.errorMessage;
    }
}
