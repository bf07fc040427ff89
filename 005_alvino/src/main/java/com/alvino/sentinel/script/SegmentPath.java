package com.alvino.sentinel.script;

/**
 *  A path consisting of a root variable and its segmented paths
 */
public class SegmentPath {
    private ScriptBlock root;
    private PathSegment[] segments;

    public SegmentPath(ScriptBlock root, PathSegment[] segments) {
        this.root = root;
        this.segments = segments;
    }

    public ScriptBlock getRoot() {
        return root;
    }

    public PathSegment[] getSegments() {
        return segments;
    }
}
