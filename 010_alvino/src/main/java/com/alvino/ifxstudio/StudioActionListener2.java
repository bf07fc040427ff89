package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StudioActionListener2 implements ActionListener {
    private final StudioFrame studio;

    /**
     * Creates a new <code>StudioActionListener2</code> instance.
     *
     * @param ignore a <code>StudioFrame</code> value
     */
    StudioActionListener2(StudioFrame ignore) {
        studio = ignore;
    }

    public void actionPerformed(ActionEvent event) {
        StudioFrame.refreshStudio(studio);
    }
}
