package com.alvino.ha.ifxmodel;

import com.alvino.ha.model.DataSet;

/**
 * Told when a server model has changed.
 */
public interface ModelListener {
    void onModelChanged(DataSet model);
}
