/*
 * On each action event, counts up the owner frame's blinkCounter. While StudioFrame.flowFlag is 0,
 * it flips blinkComponent between disabled and enabled. With any other flag value, the component
 * is set disabled and at once enabled again, so it ends enabled. Either way it is then painted at
 * once.
 */
package com.alvino.ifxstudio;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BlinkTimerListener implements ActionListener {
    private final StudioFrame owner;

    BlinkTimerListener(StudioFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        int flowFlag = StudioFrame.flowFlag;
        StudioFrame frame = this.owner;
        int state;
        frame.blinkCounter = state = frame.blinkCounter + 1;
        // The counter rises in both branches but is wrapped only here: from 1 it goes to 2, is
        // reset to 0 and disables the component, then goes to 1 and enables it.
        if (flowFlag == 0) {
            // toggles the component between disabled (0) and enabled (1)
            if (state > 1) {
                this.owner.blinkCounter = 0;
            }

            state = this.owner.blinkCounter;
            switch (state) {
                case 0:
                    this.owner.blinkComponent.setEnabled(false);
                    break;
                case 1:
                    this.owner.blinkComponent.setEnabled(true);
                    break;
                default:
                    break;
            }
        } else {
            this.owner.blinkComponent.setEnabled(false);
            this.owner.blinkComponent.setEnabled(true);
        }

        // The bounds start at 0,0 with the component's size, so they cover the whole component;
        // paintImmediately draws now and repaint queues another pass.
        Rectangle bounds = new Rectangle(this.owner.blinkComponent.getSize());
        this.owner.blinkComponent.paintImmediately(bounds);
        this.owner.blinkComponent.repaint();
    }
}
