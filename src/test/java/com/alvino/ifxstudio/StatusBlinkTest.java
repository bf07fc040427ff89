/*
 * Checks that a status text pushed as busy makes the frame's status label blink, which shows here
 * as the label turning disabled, and that popping the text leaves the label enabled and showing a
 * single space.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A busy status text blinks in the workspace's status line until it is popped.
 */
public class StatusBlinkTest {

    @Test
    public void busyTextBlinksUntilPopped() throws Exception {
        final StudioFrame frame = new StudioFrame();
        frame.pushStatusText("connecting", true);
        // The blink happens apart from this thread, so the loop polls every 10 ms for up to five
        // seconds until the label is disabled.
        long end = System.currentTimeMillis() + 5000;
        while (frame.statusLabel.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(!frame.statusLabel.isEnabled());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.popStatusText();
            }
        });
        // This empty task runs only after the events queued before it, so any work the pop posted
        // is done before the label is checked.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertTrue(frame.statusLabel.isEnabled());
        assertEquals(" ", frame.statusLabel.getText());
        frame.dispose();
    }
}
