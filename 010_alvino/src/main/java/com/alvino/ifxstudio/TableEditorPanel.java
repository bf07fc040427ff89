package com.alvino.ifxstudio;

/**
 * The owner of this package's combo box cell editor, which calls none of its members.
 */
interface TableEditorPanel {
}
