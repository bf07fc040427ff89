package com.alvino.ifxstudio.column.editor;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ColumnEditorView {
    void handleAction(ActionEvent event);
}
