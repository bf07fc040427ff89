package app.strings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The module configuration dialog, the action the start puts in the workspace's menu, opens;
 * its tree of licensed modules is filled only behind the licence, which refuses here.
 */
public class ModuleConfigDialogTest {

    @Test(timeout = 60000)
    public void runActionOpensTheDialogAndItsTreeStaysBehindTheLicence() throws Exception {
        StudioLauncher.main(new String[0]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new RunAction().actionPerformed(null);
            }
        });
        ModuleConfigDialog dialog = null;
        while (dialog == null || !dialog.loaded) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof ModuleConfigDialog && windows[i].isShowing()) {
                    dialog = (ModuleConfigDialog) windows[i];
                }
            }
        }
        assertTrue(dialog.isModal());
        assertNull(dialog.libraryNode);
    }

    @After
    public void closeWindows() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }
}
