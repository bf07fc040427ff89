/*
 * Adapts the superclass text area to the TextEditor interface. Text changes, from setText and the
 * DocumentEvent override, notify change listeners with code 3, while caret and input-method
 * handlers use code 2; listeners are kept without duplicates and all receive one reused event
 * object. The popup menu is rebuilt from the registered action processors whenever a processor is
 * added or removed or editability changes. updatePopupItems refreshes item enabled states when
 * onMousePressed or onMouseReleased sees a popup-trigger event, and runMenuAction maps a chosen
 * item back to its action and runs it through the processors. Popup menu listeners are kept in a
 * separate lazily created list.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.action.ActionProcessorList;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.action.StudioActionProcessor;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;

import java.awt.Font;
import java.awt.Point;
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
import javax.swing.event.CaretEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;

/**
 * Text editor based on the jEdit text area.
 */
public class TextEditorPane extends org.gjt.sp.jedit.textarea.ob implements TextEditor {

    private String contentType;
    /**
     * Holds each change listener once; addChangeListener skips a listener already present.
     */
    private Vector changeListeners = new Vector(0);
    /**
     * Array copy of changeListeners used by notifyChange; null means it must be rebuilt, and both
     * add and remove reset it.
     */
    private TextEditorChangeListener[] changeListenerArray;
    private JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Maps each popup JMenuItem to its StudioAction; filled by rebuildPopupMenu and read by
     * updatePopupItems and runMenuAction.
     */
    private HashMap menuActions = new HashMap(0);
    private ActionListener actionListener = new MenuItemActionListener(this);
    private ActionProcessorList actionProcessors = new ActionProcessorList();
    private ArrayList popupListeners;
    /**
     * Set by the DocumentEvent override and cleared only through setModified.
     */
    protected boolean modified;
    /**
     * One instance reused for every notification with only flags overwritten, so a listener that
     * keeps it sees later codes.
     */
    private TextEditorEvent changeEvent;

    public TextEditorPane() {
        e().a(false);
        a(new org.gjt.sp.jedit.syntax.n());
        a(false);
        // addActionProcessor also rebuilds the popup, so the menu reflects this processor before
        // any other is added.
        addActionProcessor(new TextEditor.ActionProcessor(this));
        addMouseListener(new EditorMouseListener(this));
        a(popupMenu);
        popupMenu.addPopupMenuListener(new PopupListener(this));

        addInputMethodListener(new InputListener(this));

        addCaretListener(new CaretUpdateListener(this));
    }

    // ------------------------------------------------------------------------

    public JComponent getComponent() {
        return this;
    }

    public int getTextLength() {
        return y.getLength();
    }

    public int getLineStart(int line) {
        return super.g(line);
    }

    public boolean isPrintingSupported() {
        return false;
    }

    public void setText(String text) {
        super.setText(text);
        notifyChange(3);
    }

    public void append(String text) {
        try {
            // Inserts at the position getTextLength reports; a BadLocationException is caught and
            // nothing is inserted or reported.
            y.insertString(y.getLength(), text, null);
        } catch (BadLocationException e) {
        }
    }

    public void insert(int offset, String text) {
        try {
            y.insertString(offset, text, null);
        } catch (BadLocationException e) {
        }
    }

    public boolean printDocument(String footerLeft, boolean number, boolean pe) {
        return false;
    }

    /**
     * @unimplemented
     */
    public void undo() {
    }

    /**
     * @unimplemented
     */
    public void redo() {
    }

    public void setEditable(boolean enabled) {
        super.setEditable(enabled);
        rebuildPopupMenu();
    }

    public Point offsetToXY(int offset) {
        int line = f(offset);
        int x = offset - g(line) + 1;
        return new Point(x, line + 1);
    }

    public int xyToOffset(Point p) {
        return super.f(p.x, p.y);
    }

    public boolean isOverwriting() {
        return super.D();
    }

    /**
     * A position of -1 stands for the end of the text.
     */

    public void select(int start, int end) {
        // Either bound may be -1; select(4, -1) on a 30-character text selects 4 to 30.
        if (start == -1) {
            start = getTextLength();
        }
        if (end == -1) {
            end = getTextLength();
        }
        super.select(start, end);
    }

    /**
     * Calls the superclass first, then marks the text modified and notifies listeners with code 3.
     */
    protected void a(DocumentEvent evt) {
        super.a(evt);
        modified = true;
        notifyChange(3);
    }

    void onInputMethod(InputMethodEvent evt) {
        notifyChange(2);
    }

    void onCaretMoved(CaretEvent evt) {
        notifyChange(2);
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void addChangeListener(TextEditorChangeListener l) {
        // The array cache is reset even when the listener was already present.
        if (!changeListeners.contains(l)) {
            changeListeners.add(l);
        }
        changeListenerArray = null;
    }

    public void removeChangeListener(TextEditorChangeListener l) {
        changeListeners.remove(l);
        changeListenerArray = null;
    }

    public void setProperty(Object key, Object value) {
        y.putProperty(key, value);
    }

    public Object getProperty(Object key) {
        return y.getProperty(key);
    }

    public void scrollTo(int line, int column) {
        super.b(line, column);
    }

    public void setContentType(String type) {
        contentType = type;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean hasScrolling() {
        return true;
    }

    /**
     * Each code-1 action only marks a group boundary: it is never added and adds a separator only
     * if the previous group added an item. Actions [1, A, B, 1, C] with B and C supported give B,
     * separator, C; with only C supported, just C. A trailing code-1 action after added items
     * leaves a separator at the end.
     */
    void rebuildPopupMenu() {
        popupMenu.removeAll();
        menuActions.clear();

        StudioAction[] actions = actionProcessors.getSupportedActions();
        int count = 0;
        for (int i = 0; i < actions.length; i++) {
            // Check support status
            boolean support;
            if (actions[i].getCode() == 1) {
                // Code 1 starts a new group: separate it from a non-empty previous group
                if (count > 0) {
                    popupMenu.addSeparator();
                }
                count = 0;
                support = false;
            } else {
                // Determine support from processors
                support = actionProcessors.isActionSupported(actions[i].getCode());
            }
            // Add item if supported
            if (support) {
                JMenuItem item = actions[i].toMenuItem();
                item.addActionListener(actionListener);
                menuActions.put(item, actions[i]);
                popupMenu.add(item);
                count++;
            }
        }
    }

    public int getSelectedTextLength() {
        int start = super.getSelectionStart();
        // The absolute difference makes the length nonnegative in either order; 12 and 5 give 7.
        int stop = super.u();
        int length = Math.abs(stop - start);
        return length;
    }

    public void setFont(Font font) {
        super.setFont(font);
    }

    public void setOverwriting(boolean overwrite) {
    }

    public void addActionProcessor(StudioActionProcessor processor) {
        actionProcessors.addProcessor(processor);
        rebuildPopupMenu();
    }

	public void replace(int start, int stop, String text) {
	}

    public void removeActionProcessor(StudioActionProcessor processor) {
        actionProcessors.removeProcessor(processor);
        rebuildPopupMenu();
    }

    public StudioActionProcessor getActionProcessor() {
        return actionProcessors;
    }

    public int performCustomAction(StudioActionEvent ev) {
        return actionProcessors.performAction(ev);
    }

    // ------------------------------------------------------------------------

    void updatePopupItems() {
        // Enabled state is asked of the processors each time, while the item set stays as
        // rebuildPopupMenu left it.
        Iterator itor = menuActions.entrySet().iterator();
        while (itor.hasNext()) {
            Map.Entry entry = (Map.Entry) (itor.next());
            JMenuItem item = (JMenuItem) (entry.getKey());
            StudioAction action = (StudioAction) (entry.getValue());
            item.setEnabled(actionProcessors.isActionEnabled(action.getCode()));
        }
    }

    void onMousePressed(MouseEvent evt) {
        // Checked on both press and release because platforms report the popup trigger on
        // different mouse events.
        if (evt.isPopupTrigger()) {
            updatePopupItems();
        }
    }

    void onMouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            updatePopupItems();
        }
    }

    void notifyChange(int eventCode) {
        if (changeEvent == null) {
            changeEvent = new TextEditorEvent();
        }
        changeEvent.flags = eventCode;
        if (changeListenerArray == null) {
            // Rebuilt only after add or remove cleared it, so repeated notifications reuse one
            // array.
            changeListenerArray = (TextEditorChangeListener[]) (changeListeners.toArray(new TextEditorChangeListener[changeListeners.size()]));
        }
        for (int i = 0; i < changeListenerArray.length; i++) {
            changeListenerArray[i].editorChanged(changeEvent);
        }
    }

    void runMenuAction(JMenuItem item) {
        StudioAction action = (StudioAction) (menuActions.get(item));

        // An item missing from menuActions, such as one from an earlier menu, is ignored.
        if (action != null) {
            StudioActionEvent evt = new StudioActionEvent(this, action);
            performCustomAction(evt);
        }
    }

    public void addPopupMenuListener(PopupMenuListener l) {
        if (popupListeners == null) {
            popupListeners = new ArrayList();
        }
        popupListeners.add(l);
    }

    public void removePopupMenuListener(PopupMenuListener l) {
        // Removing before any add has nothing to do.
        if (popupListeners == null) {
            return;
        }
        popupListeners.remove(l);
    }

    public void showPopupMenu(JPopupMenu popup) {
        // Only fires popupMenuWillBecomeVisible to registered listeners; nothing here makes the
        // popup visible.
        firePopupVisible(popup);
    }

    /**
     * Notifies the popup listeners that the menu is about to become visible.
     */
    private void firePopupVisible(JPopupMenu popup) {
        if (popupListeners == null) {
            return;
        } else {
            Iterator iter = popupListeners.iterator();
            PopupMenuEvent evt = new PopupMenuEvent(popup);

            while (iter.hasNext()) {
                PopupMenuListener l = (PopupMenuListener) (iter.next());

                // Each listener's Throwable is caught and printed, so one failing listener does
                // not stop the rest.
                try {
                    l.popupMenuWillBecomeVisible(evt);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
