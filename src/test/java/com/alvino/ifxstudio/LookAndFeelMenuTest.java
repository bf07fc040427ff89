/*
 * Starts the whole application, finds the Metal entry in the menu bar's first menu by its action
 * command, clicks it on the event thread, and checks that the general options now hold that class
 * name. findItem walks nested submenus, and the After method removes the window from the
 * application's workspaces before disposing it.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.options.GeneralOptions;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;

/**
 * Choosing a look and feel in the workspace's menu keeps it in the general options for the next start.
 */
public class LookAndFeelMenuTest {

    private StudioFrame frame;

    @Test
    public void chosenLookAndFeelIsKeptInTheOptions() throws Exception {
        StudioLauncher.main(new String[0]);
        // The frame under test is the one the launcher made current.
        frame = (StudioFrame) StudioApplication.getCurrentFrame();
        final JMenuItem metal = findItem(frame.getJMenuBar().getMenu(0), MetalLookAndFeel.class.getName());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                metal.doClick();
            }
        });
        assertEquals(MetalLookAndFeel.class.getName(), GeneralOptions.lookAndFeel.getString());
    }

    /**
     * Searches depth first, so a submenu is searched before the items after it. The first item
     * whose action command equals command wins, and the method returns null when none does.
     */
    private static JMenuItem findItem(JMenu menu, String command) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            Component item = menu.getItem(i);
            if (item instanceof JMenu) {
                JMenuItem found = findItem((JMenu) item, command);
                if (found != null) {
                    return found;
                }
            } else if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand())) {
                return (JMenuItem) item;
            }
        }
        return null;
    }

    @After
    public void closeWindow() {
        // This is skipped when launching failed before frame was set.
        if (frame != null) {
            StudioApplication.getApplication().removeWorkspace(frame);
            frame.dispose();
        }
    }
}
