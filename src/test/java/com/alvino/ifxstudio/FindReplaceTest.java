/*
 * Drives the find window of a new DefaultQueryManager's editor on the event thread by filling the
 * window's find and replace combo boxes. It records visibility, selections, match results and
 * replace counts in arrays that the assertions read after invokeAndWait returns.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioActionEvent;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.editor.QueryWindow;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The SQL editor's Find and Replace actions open the find window on its editor, which
 * finds the next match (wrapping around, whole words) and replaces one or all of them.
 */
public class FindReplaceTest {

    @Test
    public void findAndReplaceInTheSqlEditor() throws Exception {
        final boolean[] results = new boolean[3];
        final String[] texts = new String[2];
        final int[] count = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DefaultQueryManager manager = new DefaultQueryManager();
                TextEditor editor = manager.getEditor();
                editor.setText("select tabname from systables where tabname = 'x'; select tabid from systables");
                // With the caret at 0, the first find selects the match at 20 and the second
                // selects the match at 69.
                editor.select(0, 0);
                editor.performCustomAction(new StudioActionEvent(editor, ActionPool.searchFind));
                QueryWindow window = QueryWindow.getWindow();
                results[0] = window.isVisible();
                ((JTextField) find(window, 0)).setText("SYSTABLES");
                // The search text set just before is upper case, yet it matches the lower-case
                // systables.
                window.find();
                window.find();
                texts[0] = editor.getSelectedText() + "@" + editor.getSelectionStart();
                // A third find, past the last match, still succeeds because the search wraps to
                // the start.
                results[1] = window.find();
                ((JTextField) find(window, 1)).setText("tables");
                // Both occurrences are replaced, so the count is 2.
                count[0] = window.replaceAll();
                texts[1] = editor.getText();
                ((JTextField) find(window, 0)).setText("nothing");
                // A text with no match makes find return false.
                results[2] = window.find();
                window.dispose();
            }
        });
        assertTrue(results[0]);
        assertEquals("systables@69", texts[0]);
        assertTrue(results[1]);
        assertEquals(2, count[0]);
        assertEquals("select tabname from tables where tabname = 'x'; select tabid from tables", texts[1]);
        assertFalse(results[2]);
    }

    /**
     * Takes the window's default focus component as the find combo box, or for field 1 the next
     * component in focus order, and returns that combo's editor text field.
     */
    static java.awt.Component find(QueryWindow window, int field) {
        javax.swing.JComboBox box = (javax.swing.JComboBox) window.getFocusTraversalPolicy()
                .getDefaultComponent(window);
        if (field == 1) {
            box = (javax.swing.JComboBox) window.getFocusTraversalPolicy().getComponentAfter(window, box);
        }
        return box.getEditor().getEditorComponent();
    }
}
