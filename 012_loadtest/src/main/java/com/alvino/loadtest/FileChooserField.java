/*
 * A compound input made of a stretching text field and a browse button that opens a file chooser
 * filtered to one extension. The constructor stores the extension and builds the layout, and the
 * button's action listener is a FileBrowseListener given this panel. onBrowse shows the dialog in
 * the last directory used and writes the chosen absolute path back into the text field. The
 * directory is kept per instance, so a later browse from the same field starts where the previous
 * approved one ended. getPath and setPath work directly on the text field, so typed text and
 * browsed paths are one value.
 */
package com.alvino.loadtest;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.SingleBevelBorder;
import com.alvino.ifxstudio.util.UnfocusableButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

public class FileChooserField extends JPanel {
    SingleBevelBorder buttonBorder = SingleBevelBorder.createRaisedBorder();
    private String extension = decodeText("");
    /**
     * Starting folder for the chooser; replaced only after an approved dialog in onBrowse.
     */
    private File currentDirectory = Folders.get(Folders.STUDIO_DATA_STAGE);
    GridBagLayout layout = new GridBagLayout();
    JTextField pathField = new JTextField();
    UnfocusableButton browseButton = new UnfocusableButton();
    Border fieldBorder;

    /**
     * Any exception while building the components is printed and swallowed, so the constructor
     * still returns a panel even if the layout is incomplete.
     */
    public FileChooserField(String ext) {
        try {
            extension = ext;
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        fieldBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
        pathField.setBorder(fieldBorder);
        pathField.setMargin(new Insets(2, 0, 0, 0));
        pathField.setText(decodeText(""));

        setLayout(layout);
        browseButton.setBorder(buttonBorder);
        browseButton.setText(decodeText(""));
        browseButton.addActionListener(new FileBrowseListener(this));
        // The text field in column 0 takes all extra width (weightx 1.0); the button in column 1
        // keeps its preferred width and stretches only vertically, so it matches the field's
        // height.
        add(pathField,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        add(browseButton,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                        new Insets(0, 0, 0, 0), 0, 0));
    }

    public void setPath(String path) {
        pathField.setText(path);
    }

    public String getPath() {
        return pathField.getText();
    }

    void onBrowse(ActionEvent e) {
        String fileTypeUpper = extension.toUpperCase();
        // A new chooser is built on every press, opening in the remembered directory with the
        // current text preselected as a file.
        JFileChooser fc = new JFileChooser(currentDirectory);
        fc.setSelectedFile(new File(getPath()));
        fc.setDialogTitle(
                new StringBuffer().append(decodeText("")).append(fileTypeUpper).append(decodeText("")).toString());
        ExtensionFileFilter extFilter = new ExtensionFileFilter(
                new StringBuffer().append(fileTypeUpper).append(decodeText("")).append(extension).append("")
                        .toString(),
                extension);
        // The extension filter is added first and then made the active one, so the dialog opens
        // filtered while the second filter stays selectable.
        fc.addChoosableFileFilter(extFilter);
        fc.addChoosableFileFilter(new ExtensionFileFilter(decodeText(""), decodeText("")));
        fc.setFileFilter(extFilter);
        int option = fc.showOpenDialog(this);
        if (option == JFileChooser.APPROVE_OPTION) {
            File f = fc.getSelectedFile();
            FileFilter selFilt = fc.getFileFilter();
            // Only an approved dialog updates the remembered directory; a cancel leaves both it
            // and the path unchanged.
            currentDirectory = fc.getCurrentDirectory();
            // When the chosen name fails the indexOf check and the active filter is an
            // ExtensionFileFilter, that filter's extension is appended to the absolute path; with
            // any other filter active, the name is kept as chosen.
            if (f.getName().indexOf("") < 0 && selFilt instanceof ExtensionFileFilter) {
                ExtensionFileFilter eFilt = (ExtensionFileFilter) selFilt;
                f = new File(new StringBuffer().append(f.getAbsolutePath()).append("").append(eFilt.getExtension())
                        .toString());
            }
            setPath(f.getAbsolutePath());
        }
    }

    // XORs each character with a five-value rotating key
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            int intKey;
            switch (i % 5) {
                case 0:
                    intKey = 120;
                    break;
                case 1:
                    intKey = 64;
                    break;
                case 2:
                    intKey = 8;
                    break;
                case 3:
                    intKey = 5;
                    break;
                default:
                    intKey = 24;
            }
            // XOR with the same key is its own inverse, so running the result through again
            // returns the input; for example index 7 gives 7 % 5 = 2 and key 8.
            chars[i] = (char) (chars[i] ^ intKey);
            i++;
        }
        return new String(chars);
    }
}
