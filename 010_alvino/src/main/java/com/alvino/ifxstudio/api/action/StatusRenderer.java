package com.alvino.ifxstudio.api.action;

import javax.swing.JComponent;

/**
 * A component of the status line that shows a content: a text, a text with an icon or an animation.
 */
public interface StatusRenderer {

    public JComponent getComponent();

    public void setContent(Object content);

    public Object getContent();
}
