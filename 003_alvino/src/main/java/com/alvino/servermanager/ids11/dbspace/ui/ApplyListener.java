/*
 * Handles the apply action of a DbSpaceDialog. It disables the apply button, clears the message,
 * and checks both the selected name and the typed name. If both pass, it hands them to an
 * ApplyTask on a new thread. Each failed check shows a red message and re-enables the button
 * before returning.
 */
package com.alvino.servermanager.ids11.dbspace.ui;

import com.alvino.servermanager.NodeDialogs;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener
{
  private final DbSpaceDialog dialog;

  ApplyListener(final DbSpaceDialog dialog) {
    this.dialog = dialog;
  }

  private static final String[] messages = {
      "",
      "" };

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    // block apply ...
    DbSpaceDialog.getApplyButton( this.dialog ).setEnabled( false );

    // Clears any earlier message so that only this attempt's outcome is shown.
    DbSpaceDialog.setMessage( this.dialog, null, null );

    final String sel = DbSpaceDialog.getSelectedName( this.dialog );

    // validate the new name
    String name = sel;
    if( name.length() == 0 ) {
      DbSpaceDialog.setMessage( this.dialog, messages[0], Color.red );
      // re-enable the apply button ...
      DbSpaceDialog.getApplyButton( this.dialog ).setEnabled( true );
      return;
    }
    else {
      // From here on the selection is known to be non-empty, and the name to apply is the name
      // field's text, trimmed and normalized, not the selection.
      name = NodeDialogs.normalize( DbSpaceDialog.getNameField( this.dialog ).getText().trim() );
    }

    // An empty new name is accepted only while the option check box is selected.
    if( (name.length() == 0) && !DbSpaceDialog.getOptionCheckBox( this.dialog ).isSelected() ) {
      DbSpaceDialog.setMessage( this.dialog, messages[1], Color.red );
      // re-enable the apply button ...
      DbSpaceDialog.getApplyButton( this.dialog ).setEnabled( true );
      return;
    }

    final ApplyTask t = new ApplyTask( this,
        sel,
        name );
    // On this path the button is not re-enabled here; ApplyTask reaches the dialog through
    // getDialog.
    new Thread( t ).start();
  }

  static DbSpaceDialog getDialog(final ApplyListener obj) {
    return obj.dialog;
  }
}
