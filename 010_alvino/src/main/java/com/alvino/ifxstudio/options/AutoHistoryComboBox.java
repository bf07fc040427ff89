/*
 * A combo box whose drop-down list is a most-recent-first history, shared between instances
 * through a static map from history ID to a StringListParameter registered with
 * ConfigurationManager. setHistoryID creates or reuses that parameter, loads up to ten stored
 * entries into the model and clears the selection. commit moves the current text to the top of the
 * model and writes the model contents, followed by any older stored values, back to the parameter.
 * getText and setText go through the editor when one exists and otherwise use the selected item.
 */
package com.alvino.ifxstudio.options;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.StringListParameter;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Combo Box which retains its history between sessions and instances.
 */

public class AutoHistoryComboBox extends JComboBox {
    DefaultComboBoxModel model;
    String historyID;
    StringListParameter storage;

    /**
     * Keyed by history ID and guarded by synchronizing on the class object, so every box given the
     * same ID shares one parameter and one stored list.
     */
    static Map storageMap;
    private static String storageDescription;

    static {
        // decodeChars XORs each character with a key that cycles through five values; the result
        // is the description given to every history parameter.
        String tmp;
        char[] chars = "".toCharArray();
        tmp = new String(decodeChars(chars));
        storageDescription = tmp.intern();
    }

    public AutoHistoryComboBox() {
        this(null);
    }

    public AutoHistoryComboBox(String history) {
        model = new DefaultComboBoxModel();
        setModel(model);
        setHistoryID(history);
    }

    public synchronized void commit() {

        String s = (String) getSelectedItem();
        if (s == null) return;
        s = s.trim();
        if (s.length() <= 0) return;

        // The model's selection is saved before reordering and restored afterwards, so moving
        // entries around does not change what the box shows.
        String curSel = (String) model.getSelectedItem();

        // Removing an existing copy first keeps each entry at most once; e.g. history [a, b, c]
        // with "c" committed becomes [c, a, b].
        int i = model.getIndexOf(s);
        if (i != -1)
            model.removeElementAt(i);
        model.insertElementAt(s, 0);
        if (model.getSize() > 10) {
            for (int j = 10, l = model.getSize(); j < l; ++j)
                model.removeElementAt(j);
        }

        model.setSelectedItem(curSel);
        if (storage != null) {

            // Model entries come first, then stored values not already present, so stored history
            // beyond what the model holds is kept.
            Vector v = new Vector();
            String[] dbs = storage.getArray();

            for (int j = 0, l = model.getSize(); j < l; ++j) {
                v.add(model.getElementAt(j));
            }
            for (int j = 0, l = dbs.length; j < l; j++) {
                if (v.indexOf(dbs[j]) == -1)
                    v.add(dbs[j]);
            }

            storage.setValue(v);
        }

    }

    /**
     * Use the given ID for autohistory. The history of each ID is kept as a
     * configuration parameter.
     */
    public void setHistoryID(String id) {
        if (id != null) {
            synchronized (getClass()) {
                if (storageMap == null)
                    storageMap = new HashMap(10);

                String name = (historyID = id);
                storage = (StringListParameter) storageMap.get(name);
                if (storage == null) {

                    // A parameter is created and registered only once per ID; reread then loads
                    // its saved value before it is first read below.
                    storage = new StringListParameter(name, storageDescription,
                            name, null);

                    ConfigurationManager.addParameter(storage);
                    storageMap.put(name, storage);
                    storage.reread();
                }

                String[] dbs = storage.getArray();
                if (dbs != null) {

                    // Walks from the last of at most ten stored entries back to the first; e.g.
                    // stored [a, b, c] adds c, b, a, in that order.
                    for (int i = Math.min(dbs.length - 1, 10 - 1); i >= 0; i--) {
                        model.addElement(dbs[i]);
                    }
                }
            }
            // DefaultComboBoxModel.addElement selects the first item added to an empty model, so
            // the selection is cleared to start the box empty.
            model.setSelectedItem(null);
        }
    }

    public String getText() {

        ComboBoxEditor editor = getEditor();
        String s;
        // The editor's item is the text as typed, which may not yet be a selected item.
        if (editor != null)
            s = (String) editor.getItem();
        else
            s = (String) getSelectedItem();
        if (s == null)
            s = "";
        return s;
    }

    public void setText(String s) {

        ComboBoxEditor editor = getEditor();
        if (s == null)
            s = "";
        if (editor != null) {
            editor.setItem(s);
            Component c = editor.getEditorComponent();
            if (c instanceof JTextField) {
                ((JTextField) c).setCaretPosition(s.length());
            }
        }

        else
            setSelectedItem(s);
    }

    /**
     * Works in place: the argument array is changed and returned, not copied.
     */
    private static char[] decodeChars(char[] cArray) {
        char[] result;
        int len, i, key;

        result = cArray;
        len = result.length;
        i = 0;
        while (i < len) {
            switch (i % 5) {
                case 0:
                    key = '/'; // 47
                    break;
                case 1:
                    key = '\033'; // 27
                    break;
                case 2:
                    key = 'e'; // 101
                    break;
                case 3:
                    key = 'U'; // 85
                    break;
                default:
                    key = 'Y'; // 89
                    break;
            }
            result[i] = (char) (result[i] ^ key);
            i++;
        }
        return result;
    }

}
