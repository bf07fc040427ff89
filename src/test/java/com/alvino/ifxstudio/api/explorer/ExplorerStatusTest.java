/*
 * Finds the animated status label among the explorer's own components and pushes a two-icon
 * animation with a text through the explorer's status updator. The test checks that the text shows
 * at once and that the icon moves on to the second frame within five seconds. Popping the status
 * must leave a single space as the text.
 */
package com.alvino.ifxstudio.api.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvino.ifxstudio.StudioFrame;
import com.alvino.ifxstudio.api.action.StatusUpdator;
import com.alvino.ifxstudio.ui.status.AnimatedStatusLabel;
import com.alvino.ifxstudio.ui.status.IconAnimation;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * A busy node shows its animation in the explorer's status line until it pops its status.
 */
public class ExplorerStatusTest {

    @Test
    public void pushedAnimationRunsUntilPopped() throws Exception {
        StudioFrame frame = new StudioFrame();
        BasicStudioExplorer explorer = (BasicStudioExplorer) frame.getActiveExplorer();
        AnimatedStatusLabel label = null;
        // Only the explorer's direct children are searched, and if there are several animated
        // labels, the last one is used.
        Component[] parts = explorer.getComponents();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] instanceof AnimatedStatusLabel) {
                label = (AnimatedStatusLabel) parts[i];
            }
        }
        // Two separate icons allow the test to see by identity when the animation has moved past
        // its first frame.
        Icon first = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
        Icon second = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
        StatusUpdator status = explorer.getStatusUpdator();
        // The text shows as soon as the status is pushed, which is checked on the next line before
        // any frame change.
        status.pushStatus(Object.class, new IconAnimation(new Icon[] { first, second }, 10, "connecting"));
        assertEquals("connecting", label.getText());
        long end = System.currentTimeMillis() + 5000;
        // Polls every 5 ms for up to five seconds until the label's icon is the second one.
        while (label.getIcon() != second && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertSame(second, label.getIcon());
        status.popStatus();
        // After the pop, the label shows a single space rather than an empty string.
        assertEquals(" ", label.getText());
        frame.dispose();
    }
}
