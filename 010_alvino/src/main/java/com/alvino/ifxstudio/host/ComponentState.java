/*
 * Pairs a component listener with an array of values; the private constructor blocks creation
 * outside the class.
 */
package com.alvino.ifxstudio.host;

import java.awt.event.ComponentListener;

class ComponentState {
    private ComponentState() {
    }

    public ComponentListener listener;
    public Object[] values;
}
