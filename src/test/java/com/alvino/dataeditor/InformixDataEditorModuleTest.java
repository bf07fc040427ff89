/*
 * Starts the studio once for the whole class and then checks two things the data editor module
 * puts in place. First, the data editor's node extension matches a table that has no accessor and
 * supports action 2014 on it. Second, the menu item carrying the module's export action opens a
 * wizard document on the table selection page. findItem searches only the submenus one level under
 * the top menu the workspace returns.
 */
package com.alvino.dataeditor;

import static org.junit.Assert.assertTrue;

import com.alvino.datamanager.wizard.ObjectSelectPage;
import com.alvino.datamanager.wizard.WizardTab;
import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The module is loaded at the start and hands the explorer its node extension,
 * which offers the data editor on a table, and the Tools menu its data items.
 */
public class InformixDataEditorModuleTest {

    @BeforeClass
    public static void start() throws Exception {
        StudioLauncher.main(new String[0]);
    }

    @Test
    public void theStartGivesTablesTheDataEditorsActions() throws Exception {
        DataEditorDocumentTest.FakeTable table = new DataEditorDocumentTest.FakeTable(null);
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        boolean offered = false;
        for (int i = 0; i < extensions.length; i++) {
            // offered keeps the answer of the last matching extension only.
            if (extensions[i] instanceof DataEditorNodeExtension && extensions[i].matchNode(table))
                offered = extensions[i].isActionSupported(table, 2014);
        }
        assertTrue(offered);
    }

    @Test
    public void theToolsMenusExportItemOpensTheExportWizard() throws Exception {
        final JMenuItem item = findItem(InformixDataEditorModule.instance.openExportWizard);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        // The wizard is taken to be the last document the workspace holds after the click.
        StudioDocument[] documents = StudioApplication.getCurrentWorkspace().getDocuments();
        // an export begins on the page that picks the tables to unload
        assertTrue(((WizardTab) documents[documents.length - 1]).getCurrentPage() instanceof ObjectSelectPage);
    }

    private JMenuItem findItem(Action action) {
        JMenu tools = StudioApplication.getCurrentWorkspace().getTopMenuItem("");
        // Only items inside submenus are examined; items placed directly in the top menu are
        // skipped. When no item carries the action the result is null, and the click above then
        // throws.
        for (int i = 0; i < tools.getMenuComponentCount(); i++) {
            Component menu = tools.getMenuComponent(i);
            for (int j = 0; menu instanceof JMenu && j < ((JMenu) menu).getItemCount(); j++) {
                JMenuItem item = ((JMenu) menu).getItem(j);
                if (item != null && item.getAction() == action) return item;
            }
        }
        return null;
    }
}
