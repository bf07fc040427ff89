/*
 * Runnable that, when run, passes its stored component event to the dispatcher that
 * ComponentManager.getDispatcher returns for its owner.
 */
package com.alvino.dbdiff;

import java.awt.event.ComponentEvent;

class ComponentEventTask implements Runnable
{
    private final ComponentManager owner;
    private final ComponentEvent event;
    ComponentEventTask(ComponentManager owner, ComponentEvent event)
                      {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        ComponentManager.getDispatcher(owner).dispatch(event);
    }
}
