package com.alvino.sentinel.table.impl;

import com.alvino.sentinel.api.table.TableElement;
import com.alvino.sentinel.informix.tableeditor.fragmentation.FragmentationModel;

public class FragmentTable extends FragmentationModel {

    public FragmentTable(Object owner, TableElement[] key, String handlerId) {
        super(owner, key, handlerId);
    }
}
