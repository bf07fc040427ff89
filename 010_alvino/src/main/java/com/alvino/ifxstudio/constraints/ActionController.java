package com.alvino.ifxstudio.constraints;

/**
 * The owner of the extracted listener of this package that has it perform an action by its code.
 */
interface ActionController {
    void performAction(int code);
}
