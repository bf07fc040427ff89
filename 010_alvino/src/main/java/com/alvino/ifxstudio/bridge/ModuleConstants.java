package com.alvino.ifxstudio.bridge;

/**
 * The module that the lists of configured modules leave out; none while no
 * module is set as hidden.
 */
class ModuleConstants {

    static ModuleDescriptor hiddenModule;

    private ModuleConstants() {
    }
}
