/*
 * One page of the update wizard. It reads and changes shared fields of its owning
 * NetUpdateLibrary. Before the progress page or the content panel shows, notifyBeforeDisplay
 * starts a worker thread running RefreshRunnable, PageHandlerTask or PageTask, unless the owner is
 * marked completed. shouldBeVisible is called once per button: it hides some buttons and records
 * others in the owner's primaryButton, cancelButton and secondaryButton fields, which the page's
 * other methods later enable or disable. allowToGoBack asks for confirmation and stops the update
 * when one is running.
 */
package app.strings;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

class WizardPageImpl implements WizardPage {

    Component component;
    ImageIcon icon;
    WizardPage relativePage;
    String buttonName;
    String hintText;
    /**
     * Replaced each time notifyBeforeDisplay runs for the progress page or the content panel, and
     * left unstarted while owner.completed is true.
     */
    Thread worker;

    private final NetUpdateLibrary owner;

    public WizardPageImpl(NetUpdateLibrary owner, Component component, ImageIcon icon) {
        this.owner = owner;
        this.buttonName = "";
        this.relativePage = null;
        this.component = component;
        this.icon = icon;
    }

    public Component getComponent() {
        return component;
    }

    /**
     * The owner looks up the hint from this page's component.
     */
    public String getHintText() {
        return owner.getPageHint(component);
    }

    public void validateData() throws Exception {
    }

    /**
     * Throws when the user answers No, leaving before the running update is stopped.
     */
    public void allowToGoBack() throws Exception {
        final NetUpdateLibrary w = owner;
        if (w.updating) {

            // The two-argument confirm dialog offers Yes, No and Cancel, but only NO_OPTION
            // throws, so Yes, Cancel and closing the dialog all go on to stop the update.
            int response = JOptionPane.showConfirmDialog(
                w.wizard,
                unmask(""));
            if (response == JOptionPane.NO_OPTION) {
                throw new Exception();
            }

            // Stop the running update once the user has confirmed
            try {
                // Setting completed keeps notifyBeforeDisplay from starting new worker threads
                // later; any exception raised while stopping is swallowed.
                owner.completed = true;
                owner.outputPane.setText(
                    unmask(""));
                if (owner.updateDownloader != null) {
                    owner.updateDownloader.cancel(true);
                }
            } catch (Exception ex) {
            }

            // The primary button is re-enabled on both paths: after stopping an update and when
            // none was running.
            if (owner.primaryButton != null) {
                owner.primaryButton.setEnabled(true);
            }
            return;
        }

        if (owner.primaryButton != null) {
            owner.primaryButton.setEnabled(true);
        }
    }

    public void performAction() throws Exception {
        // The owner's static dispatchPageChange handles the action, receiving this page as its
        // argument.
        NetUpdateLibrary.dispatchPageChange(owner, this);
    }

    /**
     * Checks run in order: the secondary button is always enabled; the options page enables the
     * primary button; the license page disables it and preselects the decline radio button; the
     * progress page returns after starting its worker; only the content panel goes further.
     */
    public void notifyBeforeDisplay() {
        final NetUpdateLibrary w = owner;
        if (w.secondaryButton != null) {
            w.secondaryButton.setEnabled(true);
        }
        if (this.equals(w.optionsPage)) {

            if (w.primaryButton != null) {
                w.primaryButton.setEnabled(true);
            }
        }
        if (this.equals(w.licensePage)) {
            if (w.primaryButton != null) {
                w.primaryButton.setEnabled(false);
            }
            w.licenseDeclineRadio.setSelected(true);
        }

        if (this.equals(w.progressPage)) {
            w.wizard.removePage(w.certPage);
            w.progressPanel.setVisible(true);
            this.worker = new Thread(
                new RefreshRunnable(this));
            // The thread is always created, but it starts only when the owner is not completed.
            if (!w.completed) {
                this.worker.start();
            }
            return;
        }

        // Pages other than the content panel and the progress page stop here.
        if (!component.equals(w.contentPanel)) {
            return;
        }
        w.wizard.removePage(w.certPage);

        // The content panel's name selects which update task runs
        boolean hasName = unmask("").equals(w.contentPanel.getName());
        // A matching name starts PageHandlerTask, which calls startUpdate; any other name starts
        // PageTask, which calls runOfflineUpdate.
        if (hasName) {
            this.worker = new Thread(new PageHandlerTask(this));
            if (!w.completed) {
                this.worker.start();
            }
            return;
        }

        this.worker = new Thread(
            new PageTask(this));
        if (!w.completed) {
            this.worker.start();
        }
    }

    /**
     * Returns false only for a button with the matching text on the cert path panel, on the
     * progress page, or on a content panel with the matching name; every other button stays
     * visible, though it may first be recorded into the owner's button fields. equalsIgnoreCase
     * checks ignore case, while indexOf checks are case-sensitive substring matches.
     */
    public boolean shouldBeVisible(JButton button) {
        final NetUpdateLibrary w = owner;
        String id;

        if ((component.equals(w.certPathPanel) ||
             w.progressPage.equals(this) ||
             unmask("").equals(
                 w.contentPanel.getName())) &&
            button.getText().equalsIgnoreCase(
                unmask(""))) {

            return false;
        }

        // Remember the buttons shown together with the content panel
        if (component.equals(w.contentPanel)) {
            id = unmask("");
            if (button.getText().equalsIgnoreCase(id) ||
                button.getText().equalsIgnoreCase(unmask(""))) {
                // Later blocks in this call, or later calls, may overwrite primaryButton, so the
                // last match wins.
                w.primaryButton = button;
            }
        }

        if (component.equals(w.contentPanel)) {
            if (!unmask("").equals(w.contentPanel.getName()) &&
                button.getText().equalsIgnoreCase(unmask(""))) {
                w.primaryButton = button;
                // The button is recorded and disabled at once, so it starts out inactive on the
                // content panel.
                w.primaryButton.setEnabled(false);
            }
        }

        if (component.equals(w.contentPanel)) {
            if (button.getText().indexOf(
                    unmask("")) > -1) {
                w.cancelButton = button;
            }
        }

        if (component.equals(w.contentPanel)) {
            if (!unmask("").equals(w.contentPanel.getName()) &&
                button.getText().equalsIgnoreCase(unmask(""))) {
                w.secondaryButton = button;
            }
        }

        // On the license panel, unless its name matches, a button whose text contains the
        // substring becomes primary and starts disabled.
        if (component.equals(w.licensePanel)) {
            if (!unmask("").equals(
                    w.licensePanel.getName())) {
                if (button.getText().indexOf(
                        unmask("")) > -1) {
                    w.primaryButton = button;
                    w.primaryButton.setEnabled(false);
                }
            }
        }

        return true;
    }

    public Object getPageProperty(String name) {
        return null;
    }

    public void setRelativePages(WizardPage[] pages) {
    }

    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Only the owner's view panel and content panel get a three-slot array with a label in the
     * middle slot; every other page gets null. The content panel's label is owner.statusMessage,
     * or the unmasked default when that is null.
     */
    public String[] getButtonNames() {
        if (component.equals(owner.view.getPanel())) {
            return new String[] {
                null,
                unmask(""),
                null
            };
        }
        if (component.equals(owner.contentPanel)) {
            String name = owner.statusMessage;
            if (name == null) {
                name = unmask("");
            }
            return new String[] {
                null,
                name,
                null
            };
        }
        return null;
    }

    /**
     * Static accessor that lets PageTask, PageHandlerTask and FocusOptionsTask-style tasks reach
     * the owner through a page.
     */
    static NetUpdateLibrary getOwner(WizardPageImpl p) {
        return p.owner;
    }

    /**
     * Uses the same five-key XOR scheme as the other unmask methods, with this class's own keys;
     * applying it twice gives the input back.
     */
    private static String unmask(String s) {
        int k;
        char[] a = s.toCharArray();
        for (int i = 0; i < a.length; i++) {
            switch (i % 5) {
            case 0: k = 21; break;
            case 1: k = 'c'; break;
            case 2: k = 'M'; break;
            case 3: k = '/'; break;
            default: k = '1'; break;
            }
            a[i] ^= k;
        }
        return new String(a);
    }
}
