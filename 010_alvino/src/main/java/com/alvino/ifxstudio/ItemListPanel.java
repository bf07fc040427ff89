package com.alvino.ifxstudio;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ItemListPanel {
    void onAction();
}
