package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.permission.ModuleIconLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * <p><b><u>Descrizione classe DatabaseChoicePage</u></b></p>
 * <p><i>
 * la classe DatabaseChoicePage estende JPanel e implementa la classe
 * WizardPage.
 * </i></p>
 * @see <code>javax.swing.JPanel</code>
 * @see <code>com.alvino.ifxstudio.util.WizardPage</code>
 */
public class DatabaseChoicePage extends JPanel implements WizardPage {

    JCheckBox topCheckBox = new JCheckBox();
    GridBagLayout layout = new GridBagLayout();
    JCheckBox enableCheckBox = new JCheckBox();
    JComboBox itemCombo = new JComboBox();
    /**
     * icon: e' l'icona usata da WizardPage.
     */
    ImageIcon icon = (ImageIcon) ModuleIconLoader.loadIcon(decodeString(""));
    /**
     * controller:
     * @see <code>com.alvino.permission.guiwizard.PermissionWizard</code>
     */
    PermissionWizard controller;
    /**
     * buttonNames:
     * @see WizardPage
     */
    String[] buttonNames = new String[]{null, decodeString(""), null};

    /**
     * costruttore classe DatabaseChoicePage.
     */
    public DatabaseChoicePage() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * settaggio controller
     * @param controller
     */
    public void setController(PermissionWizard controller) {
        this.controller = controller;
    }

    /**
     * getComponent
     */
    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * <p><b><u>getHintText</u></b></p>
     * <p><i>
     * concatena i messaggi delle checkBox visibili e, se il controller
     * e' in sola lettura, il relativo messaggio.<br>
     * </i></p>
     */
    @Override
    public String getHintText() {
        String text = "";
        if (topCheckBox.isVisible()) {
            text += controller.messages.getString(
                    decodeString(""));
        }
        if (enableCheckBox.isVisible()) {
            if (text.length() > 0) {
                text += "\n";
            }
            text += controller.messages.getString(
                    decodeString(""));
        }
        if (controller.readOnly) {
            text += controller.messages.getString(
                    decodeString(""));
        }
        return text;
    }

    /**
     * validateData
     */
    @Override
    public void validateData() throws Exception {
        controller.onPageLeave(this);
    }

    /**
     * performAction
     */
    @Override
    public void performAction() throws Exception {
        controller.onPageEnter(this);
    }

    /**
     * notifyBeforeDisplay
     */
    @Override
    public void notifyBeforeDisplay() {
        itemCombo.setVisible(enableCheckBox.isVisible());
    }

    /**
     * getPageProperty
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
     * getSelectedName
     * Permette di recuperare il nome dell'oggetto selezionato
     * @return nome del database object se abilitato
     * altrimenti stringa vuota.
     */
    public String getSelectedName() {
        if (enableCheckBox.isSelected()) {
            return ((DatabaseObject) itemCombo.getSelectedItem()).getName();
        } else {
            return "";
        }
    }

    /**
     * isTopSelected
     * @return booleano topCheckBox.isSelected()
     */
    public boolean isTopSelected() {
        return topCheckBox.isSelected();
    }

    /**
     * getIcon
     * @return this.icon
     * @see icon
     */
    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * getButtonNames
     * @return this.buttonNames
     * @see buttonNames
     */
    @Override
    public String[] getButtonNames() {
        return buttonNames;
    }

    /**
     * shouldBeVisible
     * @param button non viene controllato.
     * @return true
     * @see JButton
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
     * Component initialization
     * Inizializza i componenti presenti nella pagina
     * topCheckBox in alto 
     * enableCheckBox abilita itemCombo quando e' selezionata
     * @see JComboBox
     * @see JCheckBox
     * @throws Exception
     */
    private void initComponents() throws Exception {
        topCheckBox.setText(decodeString(""));
        this.setLayout(layout);
        itemCombo.setRenderer(new NameCellRenderer(this));
        enableCheckBox.setText((decodeString("")));
        enableCheckBox.addActionListener(new ActionDelegate(this));
        itemCombo.setEnabled(false);
        itemCombo.setMinimumSize(new Dimension(160, 26));
        itemCombo.setPreferredSize(new Dimension(200, 26));
        add(topCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        add(enableCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        add(itemCombo, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
    }

    /**
     * Handler per enableCheckBox
     * @param evt azioni notificate
     * @see ActionEvent
     * @see ActionDelegate
     * @see enableCheckBox
     */
    void onEnableToggled(ActionEvent evt) {
        itemCombo.setEnabled(enableCheckBox.isSelected());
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
                        key = 98;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 111;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 119;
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
