/*
 * Builds the diff windows directly and drives them: the compare window over two proxied node
 * trees, the text diff frame over two strings, and the filter dialog over two diff records.
 */
package com.alvino.dbdiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The windows of the diff that no menu opens: the compare window, the text diff and the pairs' filter. */
public class DiffWindowsTest {

    /**
     * A StudioNode proxy that answers only getChildren and getCaption; leaves pass null children.
     */
    static StudioNode node(final String caption, final StudioNode[] children) {
        return (StudioNode) ColumnDiffTest.proxy(StudioNode.class, new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                return m.getName().equals("getChildren") ? children : m.getName().equals("getCaption") ? caption : null;
            }
        });
    }

    @Test
    public void compareWindowTellsWhichCheckedObjectsTheTargetHolds() throws Exception {
        final ConfigPanel panel = new ConfigPanel();
        panel.setNode(node("s", new StudioNode[] {node("a", null), node("b", null), node("c", null)}));
        panel.setTargetNode(node("t", new StudioNode[] {node("b", null), node("c", null)}));
        panel.loadData();
        // Unchecks row 2, the c of the source; rows follow the source's children a, b, c, as the
        // asserted indices require.
        panel.model.setValueAt(Boolean.FALSE, 2, 0);
        panel.runButton.doClick();
        // Waits for the button to be enabled again as the sign that the run has finished.
        while (!panel.runButton.isEnabled()) {
            Thread.sleep(10);
        }
        // Column 2: a is not under t, so FALSE; b is, so TRUE; the unchecked c gets no answer,
        // null.
        assertEquals(Boolean.FALSE, panel.model.getValueAt(0, 2));
        assertEquals(Boolean.TRUE, panel.model.getValueAt(1, 2));
        assertEquals(null, panel.model.getValueAt(2, 2));
        panel.dispose();
    }

    @Test
    public void textDiffMarksTheLinesThatDiffer() throws Exception {
        final DiffFrame[] frame = new DiffFrame[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame[0] = new DiffFrame("", "a\nb\nc", "a\nx\nc\nd");
            }
        });
        // An empty task queued behind any events posted while building the frame lets those run
        // before the highlights are counted.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // Left 'a b c' against right 'a x c d': b is highlighted on the left, x and d on the
        // right, giving 1 and 2.
        assertEquals(1, frame[0].viewManager.views[0].area.getHighlighter().getHighlights().length);
        assertEquals(2, frame[0].viewManager.views[1].area.getHighlighter().getHighlights().length);
        frame[0].dispose();
    }

    @Test
    public void filterRunsTheCheckedPairsAlone() throws Exception {
        DiffRecord[] records = {new DiffRecord(), new DiffRecord()};
        records[0].sourceObject = new DbDiffModuleTest.Table("a");
        records[1].sourceObject = new DbDiffModuleTest.Table("b");
        FilterDialog dialog = new FilterDialog(records);
        FilterDialog.getTable(dialog).setValueAt(Boolean.FALSE, 0, 0);
        // The OK listener is called directly with a null event; record 0, unchecked in the table,
        // ends unselected.
        new DialogOkListener(dialog).actionPerformed(null);
        assertFalse(records[0].selected);
        assertTrue(records[1].selected);
        assertTrue(dialog.confirmed);
        dialog.dispose();
    }
}
