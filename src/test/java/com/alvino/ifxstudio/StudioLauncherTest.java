/*
 * Starts the whole studio through its main method and checks what the start leaves behind. There
 * should be one visible workspace frame with an explorer and a filled blank-named top menu, and
 * the splash window should be closed. The test also checks that the workspace can show properties
 * for a table, and that every module listed in the module resource whose class loads is present
 * with its module object. The table is built over reflective proxies, so no database is needed.
 * After each test, closeWindows removes and disposes every workspace so later tests start with no
 * frames.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.bridge.ConfigHolder;
import com.alvino.ifxstudio.bridge.ModuleDescriptor;
import com.alvino.ifxstudio.informix.InformixTableProperties;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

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
        // An empty argument array runs the default start, which sets the application returned by
        // getApplication below.
        StudioLauncher.main(new String[0]);

        StudioApplication application = StudioApplication.getApplication();
        assertTrue(application instanceof StudioLauncher);
        StudioWorkspace[] workspaces = application.getWorkspaces();
        assertEquals(1, workspaces.length);
        // The single workspace must also be the current one, since other code reaches the
        // workspace through getCurrentWorkspace.
        assertSame(workspaces[0], StudioApplication.getCurrentWorkspace());
        assertTrue(workspaces[0].getFrame().isVisible());
        // the splash window stood while the studio started and is gone now
        assertNotNull(StudioLauncher.splash);
        assertFalse(StudioLauncher.splash.isDisplayable());
        assertNotNull(workspaces[0].getActiveExplorer());
        // the modules look their menu up by a blank name and add their items there
        assertTrue(workspaces[0].getTopMenuItem("").getItemCount() > 0);

        // a table's properties show the table properties viewer on its definition
        final StudioFrame frame = (StudioFrame) workspaces[0];
        // The accessor proxy hands the metadata proxy to any of its methods whose return type
        // accepts it, and returns null otherwise. Every method of the metadata proxy returns null,
        // so the table has a definition object but no data behind it.
        final InformixTable table = new InformixTable((DatabaseAccessor) proxy(DatabaseAccessor.class,
                proxy(TETableMetaData.class, null)), "informix", "orders", 101, 0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.invokeObjectProperties(table);
            }
        });
        // invokeObjectProperties runs on the event thread and has finished by now, so the
        // properties manager already holds the document it opened.
        assertTrue(frame.propertiesManager.getCurrentDocument() instanceof InformixTableProperties);

        ModuleDescriptor[] modules = ConfigHolder.getModules();
        // The count comes from the module list resource itself, so the test still holds when some
        // listed modules are absent from the build.
        assertEquals(listedModulesInBuild(), modules.length);
        for (int i = 0; i < modules.length; i++) {
            assertNotNull(modules[i].getModule());
        }
    }

    /**
     * Builds a proxy of the one interface type. Each call returns result when the method's
     * declared return type accepts it, and null in every other case, including a null result.
     */
    private static Object proxy(Class type, final Object result) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getReturnType().isInstance(result) ? result : null;
            }
        });
    }

    /**
     * Counts the non-blank, non-comment lines of the module list that name a loadable class. For
     * example, the lines "# core", "", "a.B" (present) and "c.D" (absent) give 1.
     */
    private static int listedModulesInBuild() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                StudioLauncherTest.class.getClassLoader().getResourceAsStream(ConfigHolder.MODULE_LIST), "UTF-8"));
        int count = 0;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Lines are trimmed first, so an indented "#" line also counts as a comment.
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

    /**
     * Runs on the event thread, and the workspace array is fetched once before the loop. Each
     * workspace is removed from the application before its frame is disposed.
     */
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
