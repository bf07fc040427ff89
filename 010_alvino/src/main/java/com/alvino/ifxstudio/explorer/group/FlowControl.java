package com.alvino.ifxstudio.explorer.group;

/**
 * Switch of the original build that selects the plain code path of the explorer nodes (0).
 */
class FlowControl {

    static int flowMode = 0;
}
