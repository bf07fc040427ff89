package com.alvino.hpl.editor;

import com.alvino.hpl.model.TrackedRow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a new row to the owner's model and refreshes its detail table.
 */
class AddRowListener implements ActionListener {

    private final DetailEditPanel owner;

    AddRowListener(DetailEditPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        DetailEditPanel.getModel(owner).addDetail(new TrackedRow(0,
                DetailEditPanel.getModel(owner).getDetail(0).getTitle(),
                xorText(""), ""));
        DetailEditPanel.getDetailTable(owner)
                .load(DetailEditPanel.getModel(owner).getProject(),
                        DetailEditPanel.getModel(owner));
    }

    /**
     * Decodes an obfuscated string literal with a repeating five-character XOR key.
     */
    private static String xorText(String data) {
        char[] buff = data.toCharArray();
        for (int i = 0, amount = buff.length; i < amount; ++i) {
            char key;
            switch (i % 5) {
                case 0: key = 'i'; break;
                case 1: key = '|'; break;
                case 2: key = 'N'; break;
                case 3: key = '\u000e'; break;
                default: key = '('; break;
            }
            buff[i] ^= key;
        }
        return new String(buff);
    }
}
