/*
 * Pairs a ScriptConfig target with an ordered array of PathSegment steps, both stored as given and
 * returned unchanged by the getters.
 */
package com.alvino.sentinel.script;

public class PathChain {

    private ScriptConfig target;
    private PathSegment[] segments;

    public PathChain(ScriptConfig target, PathSegment[] segments) {
        this.target = target;
        this.segments = segments;
    }

    public ScriptConfig getTarget() {
        return target;
    }

    public PathSegment[] getSegments() {
        return segments;
    }
}
