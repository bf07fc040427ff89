package com.alvino.datamasking.wizard.inplacemasking;

import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The data editor module's masking item opens the in-place masking wizard as a
 * document of the workspace, showing its column masking page.
 */
public class InPlaceMaskingWizardTest {

    @Test
    public void theWizardOpensOnItsColumnMaskingPage() throws Exception {
        StudioLauncher.main(new String[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // what the module's masking item runs once the user chose to mask existing data
                InPlaceMaskingWizard.openObjectDirect((DatabaseObject) null);
            }
        });
        StudioDocument[] documents = StudioApplication.getCurrentWorkspace().getDocuments();
        InPlaceMaskingWizard wizard = null;
        for (int i = 0; i < documents.length; i++) {
            if (documents[i] instanceof InPlaceMaskingWizard) wizard = (InPlaceMaskingWizard) documents[i];
        }
        assertTrue(wizard.getCurrentPage() == wizard.dataPage);
        assertTrue(wizard.dataPage.getParent() != null);
    }
}
