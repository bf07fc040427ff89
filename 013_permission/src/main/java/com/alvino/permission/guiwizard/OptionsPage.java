package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * <p><B><U>Descrizione OptionsPage</U></B></p>
 * &nbsp;&nbsp;&nbsp;&nbsp;
 * <i><p>
 * La classe OptionsPage estende la classe Jpanel e implementa l'interfaccia
 * WizardPage.<br>
 * per default viene inizializzato un gruppo di checkBox mediante una griglia costituita
 * da due celle, entrambe selezionate.
 * </p></i>
 */
class OptionsPage extends JPanel implements WizardPage {

    /**
     * icon: ImageIcon usata nella WizardPage <br>
     * caricata con ModuleIconLoader.loadIcon
     * @see com.alvino.permission.ModuleIconLoader
     */
    ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon(decodeString(""));

    /**
     * checkBox1: prima checkBox della pagina
     */
    JCheckBox checkBox1;

    /**
     * checkBox2: seconda checkBox della pagina
     */
    JCheckBox checkBox2;

    /**
     * wizard: avvisato quando la pagina esegue la sua azione
     */
    private PermissionWizardLauncher wizard;

    /**
     * OptionsPage: costruttore di OptionsPage
     */
    public OptionsPage() {
        this.setLayout(new GridBagLayout());
        checkBox1 = new JCheckBox(decodeString(""), true);
        add(checkBox1,
                new GridBagConstraints(
                0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        checkBox2
                = new JCheckBox(decodeString(""), true);
        add(checkBox2,
                new GridBagConstraints(0, 1, 1, 1,
                1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * restituisce il this
     * @return il componente interno implementato.
     */
    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * getHintText
     * @return il testo di suggerimento della pagina.
     */
    @Override
    public String getHintText() {
        return decodeString("");
    }

    /**
     * validateData
     */
    @Override
    public void validateData() throws Exception {
    }

    /**
     * invoca onPageCompleted di wizard
     */
    @Override
    public void performAction() throws Exception {
        wizard.onPageCompleted(this);
    }

    /**
     * notifyBeforeDisplay
     */
    @Override
    public void notifyBeforeDisplay() {

    }

    /**
     * getPageProperty
     * @return null
     */
    @Override
    public Object getPageProperty(String key) {
        return null;
    }

    /**
     * setRelativePages
     */
    @Override
    public void setRelativePages(WizardPage[] pages) {

    }

    /**
     * getIcon
     * @return l'icon
     * @see icon
     */
    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Restituisce i nomi dei bottoni associati alla pagina.
     * @return un array di due stringhe.
     */
    @Override
    public String[] getButtonNames() {
        return new String[]{
            decodeString(""), decodeString("")
        };
    }

    /**
     * shouldBeVisible
     * @return true, tutti i bottoni sono visibili.
     */
    @Override
    public boolean shouldBeVisible(JButton button) {
        return true;
    }

    /**
     * allowToGoBack
     */
    @Override
    public void allowToGoBack() throws Exception {
    }

    /**
     * @see wizard
     * @param wz imposta il wizard da usare 
     */
    public void setWizard(PermissionWizardLauncher wz) {
        this.wizard = wz;
    }

    /**
     * decodeString
     * decodifica la stringa con uno XOR a chiave ciclica di cinque valori.
     * @param src    src stringa da decodificare.
     * @return la stringa decodificata.
     */
    private static String decodeString(String src) {
        char[] chars = src.toCharArray();
        int offset = 0;
        boolean in_call = false;
        char[] out_chars = null;
        int length = chars.length;
        String ret = null;
        if (length != 1) {
            in_call = true;
        }
        while (true) {
            if (in_call) {
                if (offset >= length) {
                    ret = new String(chars);
                    break;
                } else {
                    in_call = false;
                }
            } else {
                out_chars = chars;
                int current_pos = offset;
                while (true) {
                    char out = out_chars[current_pos];
                    int key = 0;
                    switch (offset % 5) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 87;
                        break;
                    default:
                        key = 112;
                        break;
                    }
                    out_chars[current_pos] = (char) (out ^ key);
                    offset++;
                    if (length !=0){
                        in_call = true;
                        break;
                    } else {
                        out_chars = chars;
                        current_pos = length;
                    }
                }
            }
        }
        return ret;
    }

}
