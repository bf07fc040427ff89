/*
 * Turns fragments into views index for index. Each view is a progress bar whose range is the
 * fragment's allocated KB, filled to its used KB, in the fragmentation colours.
 */
package com.alvino.servermanager.fragmentation.util;

import com.alvino.servermanager.fragmentation.view.FragmentView;
import com.alvino.servermanager.treemaps.Fragment;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

/**
 * Draws each fragment as a bar: the used part of the space it holds.
 */
public class FragmentViewFactory {

    public static FragmentView[] createViews(Fragment[] fragments) {
        FragmentView[] views = new FragmentView[fragments.length];
        for (int i = 0; i < fragments.length; i++) {
            // The maximum is at least 1, so the range stays valid when nothing is allocated:
            // allocated 0 and used 0 give a range of 0..1 at value 0.
            final JProgressBar bar = new JProgressBar(0, Math.max(fragments[i].getAllocatedKb(), 1));
            bar.setValue(fragments[i].getUsedKb());
            bar.setForeground(FragmentMessages.getPrimaryColor());
            bar.setBackground(FragmentMessages.getSecondaryColor());
            views[i] = new FragmentView() {
                public JComponent getComponent() {
                    return bar;
                }
            };
        }
        return views;
    }
}
