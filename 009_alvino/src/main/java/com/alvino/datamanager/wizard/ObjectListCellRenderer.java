/*
 * Builds the text, icon and colours that a Swing list shows for each entry, choosing by the
 * entry's type. Database objects show a stored label property, or, when that is empty, a name
 * built from owner, name and an optional qualifier. Studio nodes show the label or their
 * specification. Selector options show the type description or specification of their selectable
 * object, with its icon. One JLabel is reused for every cell, so each call sets the text and
 * colours again before returning itself.
 */
package com.alvino.datamanager.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

class ObjectListCellRenderer extends JLabel implements ListCellRenderer {

    public ObjectListCellRenderer() {
        super();
        // A JLabel is transparent by default, so without this the per-cell background colours set
        // below would never be painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Null entries become blank text so that the final toString call cannot throw.
        if (value == null)
            value = "";

        if (value instanceof DatabaseObject) {
            String string = (String) ((DatabaseObject) value).getProperty("");
            if (string == null || "".equals(string)) {
                // no explicit label: build one from owner and name
                String qualifier = (String) ((DatabaseObject) value).getProperty("");
                String sessionValue = (String) ((DatabaseObject) value).getAccessor().getSession().getProperty("");
                // The owner and a separator come before the name only when an owner exists;
                // otherwise the bare name is used.
                string = (((DatabaseObject) value).getOwner() != null ? (new StringBuffer().append(((DatabaseObject) value).getOwner()).append("").append
                                                                         (((DatabaseObject) value).getName()).toString())
                          : ((DatabaseObject) value).getName());
                // Defaulting to blank keeps the startsWith test from throwing when the session
                // lacks the property.
                if (sessionValue == null)
                    sessionValue = "";
                // The qualifier is appended only when the object has one and the session value
                // passes the prefix test.
                if (qualifier != null && sessionValue.startsWith("")) {
                    string = new StringBuffer().append(string).append("").append(qualifier).append("").toString();
                }
            }
            value = string;
        }
        else if (value instanceof StudioNode) {
            String string = (String) ((DatabaseObject) value).getProperty("");
            if (string == null || "".equals(string))
                string = ((StudioNode)value).getSpecification();
            value = string;
        }
        else if (value instanceof ObjectSelectorOption) {
            StudioNode selectableNode = ((ObjectSelectorOption) value).getSelectableObject();
            value = selectableNode instanceof DatabaseObject ?
                    ((DatabaseObject) selectableNode).getTypeDescription() : selectableNode.getSpecification();
            // This branch takes its icon from the selectable node, while the final else branch
            // clears the icon for plain values.
            setIcon(selectableNode.getIcon(0));
        }
        else {
            setIcon(null);
        }
        setText(value.toString());
        // Selected and unselected colours are both read from look-and-feel keys, so a recycled
        // label never keeps the previous cell's colours.
        if(isSelected) {
            setBackground(UIManager.getColor(""));
            setForeground(UIManager.getColor(""));
        }
        else {
            setBackground(UIManager.getColor(""));
            setForeground(UIManager.getColor(""));
        }
        return this;
    }
}
