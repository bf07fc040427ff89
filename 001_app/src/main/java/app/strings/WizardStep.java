/*
 * Wizard page wrapping one BuildFlags panel component together with its hint, icon and page name.
 * Validation is delegated to the owner's validateForm for this component. Before display, the
 * contact panel refreshes the type combo once the owner is initialized. When the wizard moves on,
 * the user panel updates the owner's initials, and the contact panel tells each linked page, set
 * through setRelativePages, that it is about to be shown. Page properties that do not match the
 * decoded key fall through to the owner's extended values.
 */
package app.strings;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

class WizardStep implements WizardPage {
    Component component;
    String hintText;
    ImageIcon icon;
    WizardPage[] relativePages;
    String pageName; // registered page name

    /**
     * relativePages starts as null, so performAction notifies no other pages until
     * setRelativePages is called.
     */
    public WizardStep(BuildFlags pPanel, Component component, String hintText, ImageIcon icon, String pageName) {
        this.owner = pPanel;
        this.relativePages = null;
        this.component = component;
        this.hintText = hintText;
        this.icon = icon;
        this.pageName = pageName;
    }

    // supply hint here
    public String getHintText() {
        return (hintText);
    }

    // supply navigation buttons here
    public String[] getButtonNames() {
        // Returns no button names, and shouldBeVisible reports every button as visible.
        return (null);
    }

    // show which button supported on which panel
    public boolean shouldBeVisible(JButton button) {
        return (true);
    }

    public void allowToGoBack() throws Exception {
    }

    // validation of the data entered in this wizard step
    public void validateData() throws Exception {
        // Any exception thrown by validateForm propagates out of this method unchanged.
        owner.validateForm(component);
    }

    public void notifyBeforeDisplay() {
        boolean debugMode = ApplicationContext.debugMode;
        // Only the contact panel does further work here; outside debug mode, every other page
        // returns at once.
        boolean refresh = owner.contactPanel.equals(component);

        if (!debugMode) {
            if (!refresh)
                return;
            if (debugMode) {
                owner.thirdComponent = owner.codeTextField;
                return;
            }
            // an initialized contact panel only refreshes the type combo
            refresh = owner.initialized;
        }

        // Outside debug mode, an initialized contact panel stops after the refresh, while an
        // uninitialized one falls through and points the owner's three component fields at the
        // type, category and code text fields.
        if (refresh) {
            BuildFlags.refreshTypeCombo(owner);

            if (!debugMode)
                return;
        }

        owner.firstComponent = owner.typeTextField;
        owner.secondComponent = owner.categoryTextField;
        owner.thirdComponent = owner.codeTextField;
    }

    // method that will be executed during next wizard step.
    public void performAction() throws Exception {
        boolean debugMode = ApplicationContext.debugMode;
        if (!debugMode) {
            // updateInitials is the same method ActionForwarderF calls for action events, and here
            // it runs with a null event.
            if (owner.userPanel.equals(component))
                owner.updateInitials((ActionEvent) null);
        }

        if (!debugMode) {
            if (relativePages == null)
                return;
        }

        // Outside debug mode, linked pages are notified only when the wizard leaves the contact
        // panel.
        boolean paramSelect = owner.contactPanel.equals(component);

        if (!debugMode) {
            if (!paramSelect)
                return;
        }

        // Outside debug mode i starts at 0, so every linked page receives notifyBeforeDisplay in
        // array order; for example, all three pages of a 3-element array.
        int i = (debugMode && paramSelect) ? 1 : 0;
        if (debugMode) {
            relativePages[i].notifyBeforeDisplay();
            i++;
        }

        for (; i < relativePages.length; i++) {
            relativePages[i].notifyBeforeDisplay();
        }
    }

    public Object getPageProperty(String s) {
        // equals returns false for a null s, which then goes on to getExtendedValue.
        if (unscramble("").equals(s)) {
            return pageName;
        } else {
            return owner.getExtendedValue(s);
        }
    }

    public void setRelativePages(WizardPage[] pages) {
        relativePages = pages;
    }

    public Component getComponent() {
        return (component);

    }

    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Set once in the constructor; validation, display and action handling all act on this
     * BuildFlags instance.
     */
    private final BuildFlags owner;

    private static String unscramble(String S) {
        char[] scramble = S.toCharArray();
        int len = scramble.length;
        int i = 0;
        // XOR every character with a five-value rolling key
        while (i < len) {
            // The key is chosen by index modulo 5; for example, index 6 gives 1, so that character
            // is XORed with 0x21.
            scramble[i] = ((char) (scramble[i]
                    ^ ((i % 5) == 0 ? 0x78
                    : (i % 5) == 1 ? 0x21
                    : (i % 5) == 2 ? 0x35
                    : (i % 5) == 3 ? 0x4C
                    : 0x5E)));
            i++;
        }
        return (new String(scramble));
    }
}
