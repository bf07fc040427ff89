/*
 * Passes every action event, unchanged, to the certificate request dialog's onCancel handler, just
 * as PanelNextListener does.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelNextListenerAlt implements ActionListener {

    private final CertificateRequestDialog dialog;

    PanelNextListenerAlt(CertificateRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
