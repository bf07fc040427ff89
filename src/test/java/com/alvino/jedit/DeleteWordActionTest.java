/*
 * Fires DeleteWordAction on a ConfigFlags text area, with and without selection. The caret must
 * land on the start of the previous word, cross a line break by one character only, and stay put
 * at offset 0.
 */
package com.alvino.jedit;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * The word-back actions of the SQL text area: the caret goes to the start of the
 * word before it, or the selection grows back to there.
 */
public class DeleteWordActionTest {
    /**
     * Builds a text area holding the text, with the caret at the given offset.
     */
    private static ConfigFlags area(String text, int caret) {
        ConfigFlags area = new ConfigFlags();
        area.setText(text);
        area.setCaretPosition(caret);
        return area;
    }

    /**
     * select true grows the selection back instead of moving the caret; the area is the event's
     * source.
     */
    private static void fire(boolean select, ConfigFlags area) {
        new DeleteWordAction(select).actionPerformed(new ActionEvent(area, ActionEvent.ACTION_PERFORMED, ""));
    }

    @Test
    public void caretMovesToTheStartOfThePreviousWord() {
        // Offset 11 is the end of "select name" and the word name starts at 7.
        ConfigFlags area = area("select name", 11);
        fire(false, area);
        assertEquals(7, area.getCaretPosition());
        // Without select, no selection is left behind.
        assertEquals(area.getSelectionStart(), area.getSelectionEnd());
    }

    @Test
    public void selectionGrowsBackToTheStartOfTheWord() {
        ConfigFlags area = area("select name", 11);
        fire(true, area);
        assertEquals("name", area.getSelectedText());
    }

    @Test
    public void atTheStartOfALineTheCaretGoesToTheEndOfTheLineBefore() {
        // Offset 7 is the start of name just after the line break at 6, and the caret only steps
        // back to the end of the first line.
        ConfigFlags area = area("select\nname", 7);
        fire(false, area);
        assertEquals(6, area.getCaretPosition());
    }

    @Test
    public void atTheStartOfTheTextNothingMoves() {
        ConfigFlags area = area("select", 0);
        fire(false, area);
        assertEquals(0, area.getCaretPosition());
    }
}
