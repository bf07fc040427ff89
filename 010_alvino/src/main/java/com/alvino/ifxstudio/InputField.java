package com.alvino.ifxstudio;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A text field with a button that opens its value in a larger editor. The value
 * is taken when Enter is pressed, when the field loses the focus or when the
 * editor is closed with OK; the action listeners are told when it changed.
 */
public class InputField extends JPanel {

    final JTextField field = new JTextField();

    private final JButton editButton = new JButton("");

    private String value = "";

    public InputField() {
        super(new BorderLayout());
        field.addActionListener(new InputActionListener(this));
        field.addFocusListener(new FocusLostAdapter(this));
        editButton.addActionListener(new InputEditActionListener(this));
        add(field, BorderLayout.CENTER);
        add(editButton, BorderLayout.EAST);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text == null ? "" : text;
        field.setText(value);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    void onInputAction(ActionEvent event) {
        commit();
    }

    void onFocusLost(FocusEvent event) {
        commit();
    }

    /** The edit button: the value in a text area; OK takes the edited text. */
    void onInputEdit(ActionEvent event) {
        JTextArea area = new JTextArea(field.getText(), 10, 40);
        if (JOptionPane.showConfirmDialog(this, new JScrollPane(area), "", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            field.setText(area.getText());
            commit();
        }
    }

    private void commit() {
        if (field.getText().equals(value)) {
            return;
        }
        value = field.getText();
        ActionEvent changed = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, value);
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(changed);
        }
    }
}
