/*
 * A metadata listener that forwards only table-saved events to PermissionLibrary.resetOnSave, so
 * the library drops its cached table ID after a save. Null events and other change types are
 * ignored.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.tableeditor.TEMetaDataChangeListener;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataEvent;

/**
 * @hidden
 */
class TableSaveListener implements TEMetaDataChangeListener {
    private final PermissionLibrary library;

    TableSaveListener(PermissionLibrary owner) {
        library = owner;
    }

    public void tableChanged(TEMetaDataEvent e) {
        if (e == null) {
            return;
        }

        if (e.getChangeType() == TEMetaDataEvent.TABLE_SAVED) {
            PermissionLibrary.resetOnSave(library);
        }
    }
}
