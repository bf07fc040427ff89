/*
 * Launches the studio once for the class and opens the export masking wizard through its static
 * entry point with no nodes, taking the workspace's newest document as the wizard. One test checks
 * that the page the wizard opens on sits in the component tree; the other clicks the help button
 * and waits for any new window to appear.
 */
package com.alvino.datamasking.wizard.exportmasking;

import static org.junit.Assert.assertTrue;

import com.alvino.datamasking.wizard.ColumnMaskingPage;
import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The data editor module's masking item opens the export masking wizard as a
 * document of the workspace, on the page where the columns' masking is chosen.
 */
public class ExportMaskingWizardTest {

    @BeforeClass
    public static void start() throws Exception {
        StudioLauncher.main(new String[0]);
    }

    @Test
    public void theWizardOpensOnItsColumnMaskingPage() throws Exception {
        ExportMaskingOptionsPage tab = openWizard();
        assertTrue(tab.getCurrentPage() instanceof ExportMaskingStatusPanel);
        // The cast requires the status panel to be a ColumnMaskingPage; a non-null parent means
        // the page was added to the wizard's components.
        assertTrue(((ColumnMaskingPage) tab.getCurrentPage()).getParent() != null);
    }

    @Test
    public void theWizardsHelpButtonAnswers() throws Exception {
        final ExportMaskingOptionsPage tab = openWizard();
        List before = Arrays.asList(Window.getWindows());
        // Uses invokeLater rather than invokeAndWait, so the test thread is not held if the click
        // opens a modal window.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((JButton) tab.getHelpComponent()).doClick();
            }
        });
        // the help, or the message that it is not installed
        Window answer = null;
        // Polls for up to 50 rounds of 100 ms, five seconds in all, for a showing window that was
        // not open before the click.
        for (int i = 0; i < 50 && answer == null; i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j].isShowing() && !before.contains(windows[j])) answer = windows[j];
            }
        }
        assertTrue(answer != null);
        answer.dispose();
    }

    private ExportMaskingOptionsPage openWizard() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ExportMaskingWizard.openForNodes((StudioNode[]) null);
            }
        });
        StudioDocument[] documents = StudioApplication.getCurrentWorkspace().getDocuments();
        return (ExportMaskingOptionsPage) documents[documents.length - 1];
    }
}
