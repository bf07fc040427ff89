package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

/**
 * The summary document that the monitor document's new button opens.
 */
class ActionHandler extends PanelDocument {
}
