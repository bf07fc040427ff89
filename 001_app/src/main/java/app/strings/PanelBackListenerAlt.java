/*
 * Passes every action event, unchanged, to the certificate request dialog's onRequest handler,
 * just as PanelBackListener does.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelBackListenerAlt implements ActionListener {

    private final CertificateRequestDialog dialog;

    PanelBackListenerAlt(CertificateRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onRequest(e);
    }
}
