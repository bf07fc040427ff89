/*
 * Shows a one-row, read-only summary strip of four labelled text fields for a single feature. The
 * label texts come from masked constants run through xorDecode, and the field widths depend on the
 * desktop font size. showDetails fills three of the fields from a Feature, and setExtra fills the
 * fourth on its own, so the two can be called in any order after construction.
 */
package ags.config;

import app.config.features.Feature;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Short summary info about a command or feature.
 * 
 */
public class FeatureDetailPanel extends JPanel {
    /**
     * One GridBagLayout instance, installed on this panel in initComponents.
     */
    GridBagLayout layout = new GridBagLayout();
    JLabel nameLabel = new JLabel();
    JTextField nameField = new JTextField();
    JLabel idLabel = new JLabel();
    JTextField idField = new JTextField();
    JLabel extraLabel = new JLabel();
    JTextField extraField = new JTextField();
    JLabel dateLabel = new JLabel();
    JTextField dateField = new JTextField();

    /**
     * Any failure while building the components is printed and swallowed, so the panel can end up
     * only partly built.
     */
    public FeatureDetailPanel() {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        };
    }
    
    private void initComponents() throws Exception {
        // Default pixel sizes: the name and id fields share nameFieldWidth, the date field uses
        // secondFieldWidth, and the extra field uses extraFieldWidth.
        int fieldHeight = 21, nameFieldWidth = 50, secondFieldWidth = 90, extraFieldWidth = 135;
        // With large fonts the height always comes from GUIDefaults, and the widths follow the
        // font size. For example, size 18 gives 80/130/240, size 20 or more gives 100/130/250, and
        // size 15 or less keeps the defaults.
        if(GUIDefaults.isWindowsLargeFont()) {
            fieldHeight = GUIDefaults.getFieldHeight();
            // If this lookup yields no Font, getSize throws, and the exception ends initComponents
            // through the constructor's catch.
            Font font = (Font) UIManager.get(xorDecode(""));
            if(font.getSize() > 15 && font.getSize() < 20) {
                nameFieldWidth = 80;
                secondFieldWidth = 130;
                extraFieldWidth = 240;
            }
            else if(font.getSize() >= 20) {
                nameFieldWidth = 100;
                secondFieldWidth = 130;
                extraFieldWidth = 250;
            }
        }
        nameLabel.setText(xorDecode(""));
        this.setLayout(layout);
        // Minimum and preferred sizes are the same, and the cells use fill NONE, so each field
        // keeps its fixed width when the panel is resized.
        nameField.setMinimumSize(new Dimension(nameFieldWidth, fieldHeight));
        nameField.setPreferredSize(new Dimension(nameFieldWidth, fieldHeight));
        nameField.setEditable(false);
        nameField.setText("");
        idLabel.setText(xorDecode(""));
        idField.setEnabled(true);
        idField.setMinimumSize(new Dimension(nameFieldWidth, fieldHeight));
        idField.setPreferredSize(new Dimension(nameFieldWidth, fieldHeight));
        idField.setEditable(false);
        idField.setText("");
        extraLabel.setText(xorDecode(""));
        extraField.setMinimumSize(new Dimension(extraFieldWidth, fieldHeight));
        extraField.setPreferredSize(new Dimension(extraFieldWidth, fieldHeight));
        extraField.setEditable(false);
        extraField.setText("");
        dateLabel.setText(xorDecode(""));
        dateField.setMinimumSize(new Dimension(secondFieldWidth, fieldHeight));
        dateField.setPreferredSize(new Dimension(secondFieldWidth, fieldHeight));
        dateField.setEditable(false);
        dateField.setText("");
        // Everything sits in row 0, in label-and-field pairs: name at columns 0–1, id at 2–3, date
        // at 4–5, extra at 6–7. Left insets of 10 space out the pairs.
        this.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.add(nameField,         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(idLabel,      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        this.add(idField,         new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(dateLabel,         new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        this.add(dateField,         new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
        // Added before its label, but gridx 7 still places it last. Its weightx of 1.0 takes all
        // spare width, while fill NONE keeps the field centred at its fixed size.
        this.add(extraField,         new GridBagConstraints(7, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(extraLabel,         new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    }
    
    /**
     * Updates the details of this panel to reflect
     * more data about the commands that are selected.
     * 
     * @param command the command to show details of.
     */
    public void showDetails(Feature command) {
        // The title goes into idField and the code into nameField. A null command throws here,
        // before any field changes.
        String value = command.getTitle();
        idField.setText(value);
        try {
            // If fetching or formatting the date throws, the field is blanked instead of passing
            // the error on.
            dateField.setText(DateFormat.getDateInstance().format(command.getDate()));
        } catch(Exception ex) {
            dateField.setText("");
        }
        nameField.setText(command.getCode());
    }

    /**
     * Shows extra info in the extra field.
     * 
     * @param extra the text to show.
     */
    public void setExtra(String extra) {
        // Independent of showDetails, so the extra text stays until it is replaced.
        extraField.setText(extra);
    }

    // decodes an XOR-masked string constant
    private static String xorDecode(String s) {
        // Each char is XORed with the key char at its index mod 5, so index 7 uses key position 2.
        // XOR undoes itself, so the same routine both masks and unmasks.
        char enc[] = s.toCharArray();
        int zz = 0;
        while (zz < enc.length) {
            enc[zz] = (char)(enc[zz] ^ "\n:3~F"
                .charAt(zz % 5));
            zz++;
        }
        return new String(enc);
    }
}
