/*
 * Forwards each action event it receives to certificateCombo_actionPerformed on the
 * CertificateDialog given to its constructor.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CertificateDialog$5 implements ActionListener
{

    public void actionPerformed(ActionEvent event)
    {
        dialog.certificateCombo_actionPerformed(event);
    }

    private final CertificateDialog dialog;

     CertificateDialog$5(CertificateDialog certificateDialog) {
         dialog = certificateDialog;
    }
}
