package com.alvino.ifxstudio.api.text;

/**
 * API class for text editors change events
 */
public class TextEditorEvent {

	/**
	 * The event codes are single bits, so one event can report several changes at once. For
	 * example, TEXT_MODIFIED | CARET_MOVED = 3.
	 */
	public static final int TEXT_MODIFIED = 0x00000001;

	public static final int CARET_MOVED = 0x00000002;

	public static final int OVERWRITE_TOGGLED = 0x00000004;

	public static final int SELECTION_CHANGED = 0x00000008;

	public static final int ACTIONS_CHANGES = 0x00000010;

	public static final int ACTIONS_ENABLED = 0x00000020;

	/** Zero by default, modify for custom events */
	public int flags = 0;

	/**
	 * Creates a new event
	 */
	public TextEditorEvent() {
	}

	public TextEditorEvent(int flags) {
		this.flags = flags;
	}
}
