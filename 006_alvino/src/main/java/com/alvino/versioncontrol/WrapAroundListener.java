/*
 * Steps the dialog's progress bar forward by one on each action event and wraps it back to zero
 * after the maximum, so repeated events make the bar cycle.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WrapAroundListener implements ActionListener {

    private final ProgressDialog2 slider;

    WrapAroundListener(ProgressDialog2 slider) {
        this.slider = slider;

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int max = slider.progressBar.getMaximum();
        int value = slider.progressBar.getValue() + 1;
        if (ConfigFlags.mode == 0) {
            // Example: with a maximum of 100, a value of 100 steps to 101 and is reset to 0. In
            // modes other than 0, the bar is left unchanged.
            if (value > max) {
                value = 0;
            }
            slider.progressBar.setValue(value);
        }
    }
}
