package com.alvino.monitor;

import com.alvino.ifxstudio.api.workspace.PanelDocument;

import javax.swing.Icon;

/**
 * The summary document that the monitor document's new button opens.
 */
class ActionHandler extends PanelDocument {

	/** The status icons of {@code StatusIconCellRenderer}; nothing shows which images they are. */
	static Icon activeIcon;
	static Icon pendingIcon;
	static Icon idleIcon;
}
