package com.alvino.sentinel.diff;

/**
 * A pair of integers.
 */
class IntPair {
    private int first;
    private int second;

    /**
     * Creates a pair of the given values.
     */
    public IntPair(int f, int s) {
        first = f;
        second = s;
    }

    static int firstOf(IntPair p) {
        int result = p.first;

        return result;
    }

    static int secondOf(IntPair p) {
        int result = p.second;

        return result;
    }
}
