package app.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The wizard that the profile's menu action opens for the user's certificate (the point just past
 * the certificate it needs): its request to the server fails here, so it adds its error page, which
 * tells where the request is saved or why it could not be.
 */
public class ActionTargetTest {

    @Test(timeout = 60000)
    public void aFailedRequestShowsTheErrorPage() throws Exception {
        StudioLauncher.main(new String[0]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ActionTarget.openWithSetting("");
            }
        });
        ActionTarget target = null;
        while (target == null || target.wizard == null || target.wizard.getCurrentPageNumber() < 1 || !target.failed) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof GenericWizard && windows[i].isShowing()) {
                    WizardPage[] pages = ((GenericWizard) windows[i]).getAllPages();
                    target = WizardStepPage.getOwner((WizardStepPage) pages[0]);
                }
            }
        }
        assertEquals(target.finishPanel, target.wizard.getAllPages()[1].getComponent());
        assertTrue(target.keyField.getText().length() > 0);
    }

    @After
    public void closeWindows() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }
}
