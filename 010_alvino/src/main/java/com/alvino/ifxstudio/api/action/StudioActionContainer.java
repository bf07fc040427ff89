/*
 * Lets a menu component hand back the StudioAction it was built from.
 */
package com.alvino.ifxstudio.api.action;

public interface StudioActionContainer {
    public StudioAction getStudioAction();
}
