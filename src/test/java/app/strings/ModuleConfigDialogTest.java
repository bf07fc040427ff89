package app.strings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import com.alvino.ifxstudio.StudioLauncher;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The module configuration dialog, the action the start puts in the workspace's menu, opens
 * on its tree: the library node, whose last child is the feature node, and the configuration
 * node; with nothing chosen there is no configuration to save.
 */
public class ModuleConfigDialogTest {

    @Test(timeout = 60000)
    public void runActionOpensTheDialogOnItsTree() throws Exception {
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
        StudioNode[] features = dialog.libraryNode.getChildren(false);
        assertSame(dialog.featureNode, features[features.length - 1]);
        assertTrue(dialog.configNode != dialog.libraryNode);
        assertNull(dialog.buildConfigState());
    }

    @After
    public void closeWindows() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }
}
