package com.alvino.ifxstudio.host;

/**
 * Switch of the original build that the host's property maps read; zero
 * selects their plain code path.
 */
class BuildFlags {
    static int flagged;

    private BuildFlags() {
    }
}
