package com.alvino.ifxstudio.api.text;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.event.CaretListener;
import javax.swing.event.PopupMenuListener;

/**
 * TextEditor defines a component that provides support for editing and
 * manipulating text.
 */
public interface TextEditor {

	public JComponent getComponent();

	public String getText();

	/**
	 * Should return same as getText().length(), unless underlying text control
	 * has limits.
	 */
	public int getTextLength();

	public void setContentType(String contentType);

	public String getContentType();

	public void setText(String text);

	public String getSelectedText();

	public int getSelectedTextLength();

	public int getSelectionStart();

	public void append(String text);

	public void insert(int start, String newText );

	/**
	 * Replace the text between offset and offset+length with newText. If length
	 * is 0, no text is replaced.
	 */
	public void replace(int offset, int length, String newText);

	public int getLineCount();

	public int getLineStart(int line);

	public void setFont(Font font);

	public Cursor getCursor();

	public void setCursor(Cursor c);

	public void copy();

	public void cut();

	public void paste();

	public void undo();

	public void redo();

	public boolean isEditable();

	public void setEditable(boolean editable);

	public int getCaretPosition();

	public void setCaretPosition(int pos);

	public Point offsetToXY(int offset);

	public int xyToOffset(Point p);

	public boolean isOverwriting();

	public void setOverwriting(boolean overtype);

	public void select(int start, int end);

	public void scrollTo(int line, int offset);

	public void addCaretListener(CaretListener l);

	public void removeCaretListener(CaretListener l);

	public void addActionProcessor(StudioActionProcessor actionProcessor);

	public void removeActionProcessor(StudioActionProcessor actionProcessor);

	public void addPopupMenuListener(PopupMenuListener pml);

	public void removePopupMenuListener(PopupMenuListener pml);

	public StudioActionProcessor getActionProcessor();

	public int performCustomAction(StudioActionEvent evt);

	public boolean isModified();

	public void setModified(boolean flag);

	/**
	 * Adds an object to listen to the list of text editor change listeners.
	 * <P>
	 * The programmer should be careful to implement the listener's methods so
	 * as to not use much time or else hang the user interface.
	 *
	 */
	public void addChangeListener(TextEditorChangeListener listener);

	/**
	 * Removes an object from the list of text editor change listeners.
	 */
	public void removeChangeListener(TextEditorChangeListener listener);

	public void setProperty(Object key, Object value);

	public Object getProperty(Object key);

	public boolean hasScrolling();

	public boolean printDocument(String headerText, boolean multiplePages, boolean lineNumbers);

	public boolean isPrintingSupported();

	/**
	 * Default implementation of an ActionProcessor that supports
	 * undo/redo/cut/copy/paste for editors.
	 */
	public class ActionProcessor implements StudioActionProcessor {

		TextEditor editor;

		/**
		 * Defines the menu order, with separators splitting undo/redo, the clipboard and delete
		 * group, and select all.
		 */
		static StudioAction[] actions = { ActionPool.editUndo, ActionPool.editRedo, ActionPool.separator,
			ActionPool.editCut, ActionPool.editCopy, ActionPool.editPaste, ActionPool.editDelete, ActionPool.separator,
			ActionPool.editSelectAll };

		public ActionProcessor(TextEditor editor) {
			this.editor = editor;
		}

		public StudioAction[] getSupportedActions() {
			return actions;
		}

		/**
		 * Returns 1 if the action was handled, 0 otherwise.
		 */
		public int performAction(StudioActionEvent evt) {
			// The edit action codes here must stay in step with isActionSupported and
			// isActionEnabled.
			switch(evt.getActionCode()) {
			case ActionPool.EDIT_UNDO:
				editor.undo();
				break;
			case ActionPool.EDIT_REDO:
				editor.redo();
				break;
			case ActionPool.EDIT_CUT:
				editor.cut();
				break;
			case ActionPool.EDIT_COPY:
				editor.copy();
				break;
			case ActionPool.EDIT_PASTE:
				editor.paste();
				break;
			case ActionPool.EDIT_DELETE:
				// Delete removes the selection by replacing it with an empty string. With no
				// selection nothing changes, but the action still counts as handled.
				int selLength = editor.getSelectedTextLength();
				if (selLength > 0) {
					editor.replace(editor.getSelectionStart(), selLength, "");
				}
				break;
			case ActionPool.EDIT_SELECTALL:
				editor.select(0, -1);
				break;
			default:
				return 0;
			}
			// Every matched code reports 1 (handled), even when it changed nothing; only unknown
			// codes return 0.
			return 1;
		}

		public boolean isActionSupported(int actionCode) {
			switch(actionCode) {
			// Undo and redo are offered only while the editor is editable. All other codes defer
			// to ActionPool.
			case ActionPool.EDIT_UNDO:
			case ActionPool.EDIT_REDO:
				return editor.isEditable();
			default:
				return ActionPool.isEditorAction(actionCode);
			}
		}

		public boolean isActionEnabled(int actionCode) {
			switch(actionCode) {
			case ActionPool.EDIT_UNDO:
				return editor.isEditable();
			case ActionPool.EDIT_REDO:
				return editor.isEditable();
			case ActionPool.EDIT_CUT:
			case ActionPool.EDIT_DELETE:
				// Cut and delete need both an editable editor and a non-empty selection; copy
				// below needs only the selection.
				return (editor.isEditable() && editor.getSelectedTextLength() > 0);
			case ActionPool.EDIT_COPY:
				return (editor.getSelectedTextLength() > 0);
			case ActionPool.EDIT_PASTE:
				/*
				 * Check if the clipboard contains a string flavor, if yes the
				 * paste operation can be performed.
				 */
				if (!editor.isEditable())
					return false;

				// The system clipboard is queried only on Windows with getJavaVersion below 1400.
				// Everywhere else, paste is enabled whenever the editor is editable.
				if ((ServerStudioUtils.getJavaVersion() < 1400) && ServerStudioUtils.isWindows()) {
					Toolkit toolkit = Toolkit.getDefaultToolkit();
					Clipboard clipboard = toolkit.getSystemClipboard();
					Transferable contents = clipboard.getContents(this);
					// An empty clipboard disables paste, as does content without a string flavor.
					if (contents == null)
						return false;

					return (contents.isDataFlavorSupported(DataFlavor.stringFlavor));
				} else {
					return true;
				}
			case ActionPool.EDIT_SELECTALL:
				return true;
			default:
				return false;
			}
		}
	}
}
