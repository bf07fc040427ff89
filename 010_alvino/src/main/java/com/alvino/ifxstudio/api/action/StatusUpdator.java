package com.alvino.ifxstudio.api.action;

import com.alvino.ifxstudio.ui.status.IconAnimation;

/**
 * Shows progress texts in the status bar of an explorer: texts are pushed and popped as a stack.
 */
public interface StatusUpdator {

    public void pushText(String text);

    /**
     * Shows the text of the animation while its frames turn, until the next popStatus.
     */
    public void pushStatus(Class owner, IconAnimation animation);

    public void popStatus();
}
