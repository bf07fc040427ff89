/*
 * Passes every action event, unchanged, to the certificate request dialog's onRequest handler,
 * just as PanelBackListenerAlt does.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelBackListener implements ActionListener {

    private final CertificateRequestDialog dialog;

    PanelBackListener(CertificateRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onRequest(e);
    }
}
