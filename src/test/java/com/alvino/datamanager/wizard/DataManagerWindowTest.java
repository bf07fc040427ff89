package com.alvino.datamanager.wizard;

import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The data editor module's import item opens the data manager wizard as a document
 * of the workspace; an import begins on the page that picks the file to load.
 */
public class DataManagerWindowTest {

    @Test
    public void theImportWizardOpensOnItsFilePage() throws Exception {
        StudioLauncher.main(new String[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DataManagerWindow.openWizard(1);
            }
        });
        StudioDocument[] documents = StudioApplication.getCurrentWorkspace().getDocuments();
        WizardTab tab = (WizardTab) documents[documents.length - 1];
        assertTrue(tab.getCurrentPage() instanceof FileTargetPage);
        assertTrue(((FileTargetPage) tab.getCurrentPage()).getParent() != null);
    }
}
