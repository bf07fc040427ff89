package ags.gui.netupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.strings.NetUpdateLibrary;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.monitor.ListEntry;

import java.awt.Window;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The online update, as the start's menu action hands on to it past its check of the window's title:
 * the update wizard opens on the page where the source of the update is chosen. A Sentinel item whose
 * serial no server holds keeps its fallback name, beside a server whose serial is not yet known, and
 * the selection page checks and clears all items.
 */
public class UpdateWizardTest {

    @Test(timeout = 60000)
    public void theUpdateDialogOpensOnTheSourceSelection() throws Exception {
        StudioLauncher.main(new String[0]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                NetUpdateLibrary.showUpdateDialog();
            }
        });
        UpdateWizard wizard = null;
        while (wizard == null) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof UpdateWizard && windows[i].isShowing()) {
                    wizard = (UpdateWizard) windows[i];
                }
            }
        }
        assertSame(wizard.firstPage, wizard.getController().getUpdater());
    }

    @Test(timeout = 60000)
    public void aSerialThatNoServerHoldsLeavesTheItemUnderItsFallbackName() {
        ListEntry unknownSerial = new ListEntry("1", "agent", "localhost", 0, "", false);
        SentinelUpdateItem item = new SentinelUpdateItem();
        item.setFallbackName("sentinel 7");
        item.bindSerial("7");
        SentinelManager.unregister(unknownSerial);
        assertEquals("sentinel 7", item.getLabel());
    }

    @Test(timeout = 60000)
    public void checkAllChecksTheItemsAndUncheckAllClearsThem() {
        UpdateSelectionPage page = new UpdateSelectionPage();
        SentinelUpdateItem item = new SentinelUpdateItem();
        page.setItems(Collections.singletonList(item));
        page.checkAll();
        assertTrue(item.isEnabled());
        page.uncheckAll();
        assertFalse(item.isEnabled());
    }

    @After
    public void closeWindows() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }
}
