package com.alvino.qbuild.gui;

/**
 * The switches of the query builder's views that the renderers read.
 */
class Config {
    static int mode;
    static int phase;
}
