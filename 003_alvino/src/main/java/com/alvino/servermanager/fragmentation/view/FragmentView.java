package com.alvino.servermanager.fragmentation.view;

import javax.swing.JComponent;

/**
 * The drawing of one fragment.
 */
public interface FragmentView {
    JComponent getComponent();
}
