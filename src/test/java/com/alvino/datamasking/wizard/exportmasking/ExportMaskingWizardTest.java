package com.alvino.datamasking.wizard.exportmasking;

import static org.junit.Assert.assertTrue;

import com.alvino.datamasking.wizard.ColumnMaskingPage;
import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The data editor module's masking item opens the export masking wizard as a
 * document of the workspace, on the page where the columns' masking is chosen.
 */
public class ExportMaskingWizardTest {

    @Test
    public void theWizardOpensOnItsColumnMaskingPage() throws Exception {
        StudioLauncher.main(new String[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ExportMaskingWizard.openForNodes((StudioNode[]) null);
            }
        });
        StudioDocument[] documents = StudioApplication.getCurrentWorkspace().getDocuments();
        ExportMaskingOptionsPage tab = (ExportMaskingOptionsPage) documents[documents.length - 1];
        assertTrue(tab.getCurrentPage() instanceof ExportMaskingStatusPanel);
        assertTrue(((ColumnMaskingPage) tab.getCurrentPage()).getParent() != null);
    }
}
