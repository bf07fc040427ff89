package com.alvino.monitor;

import com.alvino.ifxstudio.api.text.TextEditor;

/**
 * The owner of {@code FocusRequestRunnable}: it holds the editor whose component the runnable gives
 * the focus. It stands nowhere and nothing creates it.
 */
abstract class FocusOwner {

    TextEditor owner;

    static TextEditor getOwner(FocusOwner focusOwner) {
        return focusOwner.owner;
    }
}
