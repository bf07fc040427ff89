package com.alvino.ifxstudio.host;

/**
 * Switch of the original build that the host's property maps read; zero
 * selects their plain code path.
 */
class BuildFlags {
    static int flagged;

    /** The two values of the status column that its renderer marks with its two icons. */
    static Object primaryValue;
    static Object secondaryValue;

    private BuildFlags() {
    }
}
