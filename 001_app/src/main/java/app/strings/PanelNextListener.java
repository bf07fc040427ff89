/*
 * Passes every action event, unchanged, to the certificate request dialog's onCancel handler, just
 * as PanelNextListenerAlt does.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelNextListener implements ActionListener {

    private final CertificateRequestDialog dialog;

    PanelNextListener(CertificateRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
