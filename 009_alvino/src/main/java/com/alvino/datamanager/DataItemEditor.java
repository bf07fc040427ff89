/*
 * Contract for an editor that holds a count, a title and a StudioNode, and exposes a Swing button.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.JButton;

public interface DataItemEditor {
    int getCount();
    void setTitle(String title);
    void setCount(int refreash);
    void setNode(StudioNode studioNode);
    JButton getButton();
}
