/*
 * Starts the studio, then uses the load-test library through its invokeMethod indexes. Method 2
 * opens a saved scenario for an ID in the current workspace, and method 1 finds the open documents
 * for an ID. After each test, every workspace is removed and its frame disposed.
 */
package com.alvino.loadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The load test library, through which other modules open a scenario in the current
 * workspace and find the scenarios opened for given arguments.
 */
public class LoadTestLibraryTest {

    @Test
    public void libraryOpensScenarioInWorkspaceAndFindsIt() throws Exception {
        StudioLauncher.main(new String[0]);
        // the library the module registered at the start (library IDs are blank literals, so the
        // extension manager's map cannot tell the libraries apart)
        Field instance = LoadTestLibrary.class.getDeclaredField("instance");
        // setAccessible is needed because the field is private.
        instance.setAccessible(true);
        ExtensionLibrary library = (ExtensionLibrary) instance.get(null);
        File file = File.createTempFile("scenario", ".xml");
        file.deleteOnExit();
        // Saves an empty scenario so that method 2 has a real file to open.
        new ScenarioDocument().save(file.getAbsolutePath());

        final Object[] opened = new Object[1];
        final ExtensionLibrary lib = library;
        final String path = file.getAbsolutePath();
        // Method 2 opens a document in the workspace, so it runs on the event thread. Checked
        // exceptions are wrapped so that invokeAndWait passes them on and fails the test.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    opened[0] = lib.invokeMethod(2, new Object[] { path, null, "run-1", "source", "target" }, null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        ScenarioDocument doc = (ScenarioDocument) opened[0];
        assertEquals(path, doc.getFileName());
        // The document keeps the fourth argument as its source ID.
        assertEquals("source", doc.getSourceID());
        // The opened scenario becomes the current workspace's active document.
        assertSame(doc, StudioApplication.getCurrentWorkspace().getActiveDocument());

        // Method 1 finds documents by the ID in its third argument: run-1 finds the document
        // opened above, and run-2 finds none.
        StudioDocument[] found = (StudioDocument[]) library.invokeMethod(1, new Object[] { null, null, "run-1" }, null);
        assertEquals(1, found.length);
        assertSame(doc, found[0]);
        assertEquals(0, ((StudioDocument[]) library.invokeMethod(1, new Object[] { null, null, "run-2" }, null)).length);
    }

    @After
    public void closeWindows() throws Exception {
        // Each workspace is taken out of the application before its frame is disposed, so the next
        // test that starts the studio begins without them.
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
