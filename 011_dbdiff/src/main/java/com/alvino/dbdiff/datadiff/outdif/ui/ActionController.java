package com.alvino.dbdiff.datadiff.outdif.ui;

/** The work whose progress a progress panel shows: stopped by the panel's cancel button. */
public interface ActionController {
    void cancel();
}
