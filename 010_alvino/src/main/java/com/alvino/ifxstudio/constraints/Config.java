package com.alvino.ifxstudio.constraints;

/**
 * Switch of the original build that selects the plain code path of the dependency ordering (0).
 */
class Config {

    static int mode = 0;
}
