package com.alvino.tune;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * The options dialog that the tuning panel's dialog listeners serve: its input is checked before it is
 * accepted or applied, it is hidden, and a component of it takes the focus after a delay. Only the fields and
 * members its listeners call; which fields it checks and what it applies are shown nowhere, and nothing in the
 * tuning panel creates it.
 */
abstract class OptionsDialog extends JDialog {
   boolean accepted;
   Component focusComponent;

   abstract boolean isInputValid();

   abstract void applyChanges();

   static boolean isInputValid(OptionsDialog dialog) {return dialog.isInputValid();}

   static void applyChanges(OptionsDialog dialog) {dialog.applyChanges();}

   static Component getFocusComponent(OptionsDialog dialog) {return dialog.focusComponent;}
}
