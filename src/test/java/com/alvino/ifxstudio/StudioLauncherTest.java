package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.bridge.ConfigHolder;
import com.alvino.ifxstudio.bridge.ModuleDescriptor;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The start: StudioLauncher.main creates the application with one workspace
 * window and loads the listed modules that are in the build.
 */
public class StudioLauncherTest {

    @Test
    public void startCreatesApplicationWithOneWorkspaceAndItsModules() throws Exception {
        StudioLauncher.main(new String[0]);

        StudioApplication application = StudioApplication.getApplication();
        assertTrue(application instanceof StudioLauncher);
        StudioWorkspace[] workspaces = application.getWorkspaces();
        assertEquals(1, workspaces.length);
        assertSame(workspaces[0], StudioApplication.getCurrentWorkspace());
        assertTrue(workspaces[0].getFrame().isVisible());
        // the splash window stood while the studio started and is gone now
        assertNotNull(StudioLauncher.splash);
        assertFalse(StudioLauncher.splash.isDisplayable());
        assertNotNull(workspaces[0].getActiveExplorer());
        // the modules look their menu up by a blank name and add their items there
        assertTrue(workspaces[0].getTopMenuItem("").getItemCount() > 0);

        ModuleDescriptor[] modules = ConfigHolder.getModules();
        assertEquals(listedModulesInBuild(), modules.length);
        for (int i = 0; i < modules.length; i++) {
            assertNotNull(modules[i].getModule());
        }
    }

    private static int listedModulesInBuild() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                StudioLauncherTest.class.getClassLoader().getResourceAsStream(ConfigHolder.MODULE_LIST), "UTF-8"));
        int count = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#")) {
                try {
                    Class.forName(line);
                    count++;
                } catch (ClassNotFoundException e) {
                    // the module's part is not in the build yet
                } catch (LinkageError e) {
                    // the module's class cannot be initialised: the start passes it over
                }
            }
        }
        in.close();
        return count;
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StudioWorkspace[] workspaces = StudioApplication.getApplication().getWorkspaces();
                for (int i = 0; i < workspaces.length; i++) {
                    StudioApplication.getApplication().removeWorkspace(workspaces[i]);
                    workspaces[i].getFrame().dispose();
                }
            }
        });
    }
}
