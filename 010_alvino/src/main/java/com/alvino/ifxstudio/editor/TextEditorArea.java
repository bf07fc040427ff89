/*
 * Adapts a Swing JTextArea to the studio's TextEditor interface. Document edits go to an
 * UndoManager, which setText clears. Each caret event becomes a CARET_MOVED notification to the
 * registered change listeners, with SELECTION_CHANGED added only when a selection appears or
 * disappears. The context menu is rebuilt from the action processor list whenever a processor is
 * added or removed. On each popup trigger, the menu's item states are refreshed and popup
 * listeners are notified before it is shown.
 */
package com.alvino.ifxstudio.editor;

import com.alvino.ifxstudio.api.action.ActionProcessorList;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;
import com.alvino.ifxstudio.options.QueryManagerOptions;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class TextEditorArea extends JTextArea implements TextEditor {

	/**
	 * Field initializers run after the static block, so strings is already filled when index 2 is
	 * read here.
	 */
	private String contentType = strings[2];
	/**
	 * Listeners in registration order; addChangeListener skips duplicates, so each listener is
	 * notified once per event.
	 */
	private Vector changeListeners = new Vector(0);
	/**
	 * Snapshot of changeListeners used by fireChangeEvent; nulled on every add or remove so the
	 * next event rebuilds it.
	 */
	private TextEditorChangeListener[] changeListenerArray;
	private JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * Maps each popup JMenuItem to its StudioAction so performMenuAction can find the action for a
	 * clicked item.
	 */
	private HashMap menuItemActions = new HashMap(0);
	private Document document;
	private boolean modified;
	/**
	 * Selection state as of the last caret event, so SELECTION_CHANGED is sent only on a
	 * transition.
	 */
	private boolean hasSelection = false;
	private ActionListener actionListener;
	private ActionProcessorList actionProcessors;
	private ArrayList popupMenuListeners;
	private UndoManager undoManager;
	/**
	 * One event object is reused for every notification, and each fire overwrites its flags.
	 */
	private TextEditorEvent changeEvent;
	private static String[] strings;

	static {
		String[] decoded = new String[3];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		strings = decoded;
	}

	// Reverses the XOR encoding applied to the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 13;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TextEditorArea() {
		actionListener = new MenuItemHandler(this);
		actionProcessors = new ActionProcessorList();
		undoManager = new UndoManager();

		// The undo manager must exist before it is attached to the document, and
		// addActionProcessor rebuilds the menu, so actionListener and actionProcessors must
		// already be set. Any exception is printed, and construction still completes.
		try {
			registerListeners();
			refreshSettings();
			document = super.getDocument();
			document.addDocumentListener(new DocumentChangeHandler(this));
			document.addUndoableEditListener(undoManager);
			addActionProcessor(new TextEditor.ActionProcessor(this));

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	void refreshSettings() {
		applyTabWidth();
	}

	void applyTabWidth() {
		// A width below one falls back to 8; for example, an option of 0 gives setTabSize(8).
		int tabWidth = QueryManagerOptions.tabWidth.intValue();
		if (tabWidth < 1)
			tabWidth = 8;
		setTabSize(tabWidth);
	}

	public JComponent getComponent() {
		return this;
	}

	public int getTextLength() {
		return getDocument().getLength();
	}

	/**
	 * Returns -1 instead of throwing when the line index is out of range.
	 */
	public int getLineStart(int index) {
		try {
			return super.getLineStartOffset(index);
		} catch (BadLocationException exception) {

		}
		return -1;
	}

	public void setText(String s) {
		super.setText(s);
		// Clearing the history after replacing the text stops undo from stepping back into the
		// previous contents.
		undoManager.discardAllEdits();
	}

	public int getSelectedTextLength() {
		return super.getSelectionEnd() - super.getSelectionStart();
	}

	public void append(String s) {
		super.append(s);
	}

	public void insert(int index, String s) {
		super.insert(s, index);
	}

	/**
	 * Converts (start, length) to JTextArea's (start, end); for example, replace(4, 3, s) replaces
	 * offsets 4 to 7.
	 */
	public void replace(int start, int length, String s) {
		super.replaceRange(s, start, start + length);
	}

	public void setContentType(String s) {
		contentType = s;
	}

	public String getContentType() {
		return contentType;
	}

	public void setFont(Font font) {
		super.setFont(font);
		applyTabWidth();
	}

	/**
	 * A failed undo, such as one with nothing left to undo, beeps instead of throwing; redo
	 * behaves the same way.
	 */
	public void undo() {
		try {
			undoManager.undo();
		} catch (CannotUndoException cannotUndoException) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public void redo() {
		try {
			undoManager.redo();
		} catch (CannotRedoException cannotRedoException) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public int getCaretPosition() {
		return super.getCaretPosition();
	}

	public Point offsetToXY(int index) {
		try {
			if (index > getTextLength())
				index = getTextLength();
			int posLine = super.getLineOfOffset(index);
			int posStart = super.getLineStartOffset(posLine);
			return new Point(index - posStart + 1, posLine + 1);
		} catch (BadLocationException exception) {
			exception.printStackTrace();
		}
		return null;
	}

	/**
	 * Inverse of offsetToXY: in "ab\ncd", point (2, 2) gives 3 + 2 - 1 = 4. The column is not
	 * checked against the line length; only a bad line yields -1.
	 */
	public int xyToOffset(Point point) {
		try {
			int lineStart = super.getLineStartOffset(point.y - 1);
			return lineStart + point.x - 1;
		} catch (BadLocationException exception) {
			exception.printStackTrace();
		}
		return -1;
	}

	public boolean isOverwriting() {
		return false;
	}

	public void setOverwriting(boolean b) {
	}

	/**
	 * An end of -1 means the end of the text. Setting and then moving the caret leaves the mark at
	 * start and the dot at end.
	 */
	public void select(int start, int end) {
		if (end == -1)
			end = getTextLength();
		super.setCaretPosition(start);
		super.moveCaretPosition(end);
	}

	public void scrollTo(int line, int offset) {
		int char_index = line;
		if (line <= 0)
			char_index = 1;
		int pos = offset;
		if (offset <= 0)
			pos = 1;
		pos = xyToOffset(new Point(pos, char_index));
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean flag) {
		modified = flag;
	}

	public void setEditable(boolean flag) {
		super.setEditable(flag);
		updateBackground();
	}

	/**
	 * Chooses between two UIManager colours by editable state; updateUI calls this too, so a
	 * look-and-feel change does not replace the colour.
	 */
	private void updateBackground() {
		if (isEditable()) {
			setBackground(UIManager.getColor(strings[0]));
		} else {
			setBackground(UIManager.getColor(strings[1]));
		}
	}

	public void addChangeListener(TextEditorChangeListener textEditorChangeListener) {
		if (!changeListeners.contains(textEditorChangeListener))
			changeListeners.add(textEditorChangeListener);
		// Cleared even when the listener was already present, which forces the next fire to copy
		// the list again.
		changeListenerArray = null;
	}

	public void removeChangeListener(TextEditorChangeListener textEditorChangeListener) {
		changeListeners.remove(textEditorChangeListener);
		changeListenerArray = null;
	}

	public void setProperty(Object id, Object viewable) {
		putClientProperty(id, viewable);
	}

	public Object getProperty(Object id) {
		return getClientProperty(id);
	}

	public boolean hasScrolling() {
		return false;
	}

	public boolean printDocument(String header, boolean text_only, boolean landscape) {
		return false;
	}

	public boolean isPrintingSupported() {
		return false;
	}

	void rebuildPopupMenu() {
		popupMenu.removeAll();
		menuItemActions.clear();
		StudioAction actions[] = actionProcessors.getSupportedActions();
		for (int i = 0; i < actions.length; i++) {
			StudioAction action = actions[i];
			// Actions with code 1 become separators and get no menu item or map entry.
			if (action.getCode() == 1) {
				popupMenu.addSeparator();
				continue;
			}
			JMenuItem menuItem = actions[i].toMenuItem();
			menuItem.addActionListener(actionListener);
			menuItemActions.put(menuItem, actions[i]);
			// Check boxes take their initial checked state here; showPopupMenu refreshes it before
			// each display.
			if (actions[i].isCheckBox())
				menuItem.setSelected(actions[i].isChecked());
			popupMenu.add(menuItem);
		}

	}

	private void registerListeners() throws Exception {
		addMouseListener(new MouseHandler(this));
		addInputMethodListener(new InputMethodHandler(this));
		super.addCaretListener(new CaretHandler(this));
	}

	void inputMethodTextChanged(InputMethodEvent e) {
	}

	/**
	 * Every caret event carries CARET_MOVED. For example, going from dot 5, mark 2 to dot 5, mark
	 * 5 also adds SELECTION_CHANGED and stores false.
	 */
	public void caretUpdated(CaretEvent event) {
		int flags = TextEditorEvent.CARET_MOVED;
		boolean selected = event.getDot() != event.getMark();
		if (selected != hasSelection) {
			flags |= TextEditorEvent.SELECTION_CHANGED;
			hasSelection = selected;
		}
		fireChangeEvent(flags);
	}

	public void addActionProcessor(StudioActionProcessor processor) {
		// Each add or remove rebuilds the whole menu from the processors' current supported
		// actions.
		actionProcessors.addProcessor(processor);
		rebuildPopupMenu();
	}

	public void removeActionProcessor(StudioActionProcessor processor) {
		actionProcessors.removeProcessor(processor);
		rebuildPopupMenu();
	}

	public StudioActionProcessor getActionProcessor() {
		return actionProcessors;
	}

	public int performCustomAction(StudioActionEvent event) {
		return actionProcessors.performAction(event);
	}

	/**
	 * Enabled and checked states are recomputed on every display, and listeners are notified
	 * before the menu is shown.
	 */
	void showPopupMenu(MouseEvent mouseevent) {
		StudioAction action;
		for (Iterator iterator = menuItemActions.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			JMenuItem menuItem = (JMenuItem)entry.getKey();
			action = (StudioAction)entry.getValue();
			if (action.isCheckBox())
				menuItem.setSelected(action.isChecked());
			menuItem.setEnabled(actionProcessors.isActionEnabled(action.getCode()));
		}

		firePopupMenuWillBecomeVisible(popupMenu);
		popupMenu.show(this, mouseevent.getX(), mouseevent.getY());
		ServerStudioUtils.repositionPopup(popupMenu);
	}

	/**
	 * Both press and release are checked because platforms differ on which one reports the popup
	 * trigger.
	 */
	void onMousePressed(MouseEvent event) {
		if (event.isPopupTrigger())
			showPopupMenu(event);
	}

	void onMouseReleased(MouseEvent event) {
		if (event.isPopupTrigger())
			showPopupMenu(event);
	}

	void fireChangeEvent(int flags) {
		if (changeEvent == null)
			changeEvent = new TextEditorEvent();
		changeEvent.flags = flags;
		if (changeListenerArray == null)
			changeListenerArray = (TextEditorChangeListener[])changeListeners.toArray(new TextEditorChangeListener[changeListeners.size()]);
		for (int i = 0; i < changeListenerArray.length; i++)
			changeListenerArray[i].editorChanged(changeEvent);
	}

	void performMenuAction(JMenuItem jmenuitem) {
		StudioAction action = (StudioAction)menuItemActions.get(jmenuitem);
		if (action != null)
			performCustomAction(new StudioActionEvent(this, action));
	}

	public void updateUI() {
		super.updateUI();
		updateBackground();
	}

	/**
	 * Each listener runs inside its own try, so one that throws is printed and the rest are still
	 * notified.
	 */
	private void firePopupMenuWillBecomeVisible(JPopupMenu jpopupmenu) {
		if (popupMenuListeners == null)
			return;
		Iterator iterator = popupMenuListeners.iterator();
		PopupMenuEvent popupmenuevent = new PopupMenuEvent(jpopupmenu);
		while (iterator.hasNext()) 
		{
			PopupMenuListener popupmenulistener = (PopupMenuListener)iterator.next();
			try
			{
				popupmenulistener.popupMenuWillBecomeVisible(popupmenuevent);
			}
			catch (Throwable throwable)
			{
				throwable.printStackTrace();
			}
		}
	}

	public void addPopupMenuListener(PopupMenuListener popupmenulistener) {
		if (popupMenuListeners == null)
			popupMenuListeners = new ArrayList();
		popupMenuListeners.add(popupmenulistener);
	}

	public void removePopupMenuListener(PopupMenuListener popupmenulistener) {
		if (popupMenuListeners == null)
			return;
		else
			popupMenuListeners.remove(popupmenulistener);
		return;
	}

    /**
     * Static accessor that sets the modified flag and returns the value assigned.
     */
    static boolean setModifiedFlag(TextEditorArea editor, boolean flag)
    {
        return editor.modified = flag;
    }

}
