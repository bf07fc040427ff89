package com.alvino.sentinel;

/**
 * The agent's dispatcher of reports to the listeners of a source. The agent is not rebuilt: what a
 * dispatch does is shown nowhere, nothing extends it and nothing sets the instance.
 */
abstract class Dispatcher {

    private static Dispatcher instance;

    static Dispatcher getInstance() {
        return instance;
    }

    abstract void dispatch(Object sourceId, int type, String tag, Report report);
}
