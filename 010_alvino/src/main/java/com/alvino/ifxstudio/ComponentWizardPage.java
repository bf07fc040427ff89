package com.alvino.ifxstudio;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A WizardPage implementation for a Component.
 */
class ComponentWizardPage implements WizardPage {
    Component component;
    String hintText;
    ImageIcon icon;
    WizardPage[] relatedPages;
    String pageValue;
    private final EditorPanel owner;
    private static final String lookupKey;
    
    /**
     * Constructor.
     *
     * @param[in] owner The panel owning this page.
     * @param[in] component The component being displayed.
     * @param[in] hintText Hint text for the component.
     * @param[in] icon Icon for the component.
     * @param[in] pageValue Value of the page.
     */
    public ComponentWizardPage(EditorPanel owner,final Component component,final String hintText,final ImageIcon icon,final String pageValue) {
        this.owner = owner;
        this.relatedPages = null;
        this.component = component;
        this.hintText = hintText;
        this.icon = icon;
        this.pageValue = pageValue;
    }
    
    /** 
     * Does nothing on this page.
     * 
     * @throws Exception Not actually thrown.
     */
    public void allowToGoBack() throws Exception {
    }
    
    /** 
     * Returns the component being displayed.
     * 
     * @return The component displayed on this page.
     */
    public Component getComponent() {
        return this.component;
    }
    
    /** 
     * Returns the hint text for this component.
     * 
     * @return The hint text for the component display.
     */
    public String getHintText() {
        return this.hintText;
    }

    /** 
     * Validates the page by forwarding the component to the owning 
     * EditorPanel.
     * 
     * @throws Exception Possibly thrown if there is an error with the page.
     */
    public void validateData() throws Exception {
        this.owner.validatePage(this.component);
    }
    
    /** 
     * Notifies that the page is about to display. If this page shows the 
     * owner's linked page, the owner is either refreshed or its values are 
     * restored from the saved ones.
     */
    public void notifyBeforeDisplay() {
        if (!this.owner.linkedPage.equals(this.component)) {
            return;
        }
        if (this.owner.refreshOnDisplay) {
            EditorPanel.refresh(this.owner);
            return;
        }
        this.owner.firstValue = this.owner.savedFirstValue;
        this.owner.secondValue = this.owner.savedSecondValue;
        this.owner.thirdValue = this.owner.savedThirdValue;
    }

    /** 
     * Runs the owner's page action when this page shows the action page, 
     * then notifies the related pages when this page shows the linked page.
     * 
     * @throws Exception Possibly thrown by the page action.
     */
    public void performAction() throws Exception {
        if (this.owner.actionPage.equals(this.component)) {
            this.owner.pageActionPerformed((ActionEvent)null);
        }
        if (this.relatedPages == null) {
            return;
        }
        if (!this.owner.linkedPage.equals(this.component)) {
            return;
        }
        for (int i = 0; i < this.relatedPages.length; i++) {
            this.relatedPages[i].notifyBeforeDisplay();
        }
    }
    
    /** 
     * Gets a property of the page. If the name given matches this page's 
     * key, the page value is returned. Otherwise, the value comes from the 
     * EditorPanel.
     * 
     * @param[in] s Name of the value to return.
     * @return The page value, or the value from the EditorPanel.
     */
    public Object getPageProperty(final String s) {
        if (ComponentWizardPage.lookupKey.equals(s)) {
            return this.pageValue;
        }
        return this.owner.getProperty(s);
    }
    
    /** 
     * Sets the related pages for this page.
     * 
     * @param[in] relatedPages The relatedPages to set.
     */
    public void setRelativePages(final WizardPage[] relatedPages) {
        this.relatedPages = relatedPages;
    }
    
    /** 
     * Returns the icon set for this page.
     * 
     * @return The icon for this wizard page.
     */
    public ImageIcon getIcon() {
        return this.icon;
    }
    
    /** 
     * Returns no button names.
     *
     * @return null
     */
    public String[] getButtonNames() {
        return null;
    }
    
    /** 
     * Every button is visible.
     *
     * @return true
     */
    public boolean shouldBeVisible(final JButton button) {
        return true;
    }
    
    static {
        // Reverses the XOR masking of the key literal.
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: {
                    mask = 60;
                    break;
                }
                case 1: {
                    mask = 32;
                    break;
                }
                case 2: {
                    mask = 7;
                    break;
                }
                case 3: {
                    mask = 120;
                    break;
                }
                default: {
                    mask = 102;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        lookupKey = new String(chars).intern();
    }
}
