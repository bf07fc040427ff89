/*
 * Adds nothing to IfxFragmentation and only passes owner, fragment array and handler id up to it.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;

public class FragmentTable extends IfxFragmentation {

    public FragmentTable(Object owner, StorageOptionFragment[] key, String handlerId) {
        super(owner, key, handlerId);
    }
}
