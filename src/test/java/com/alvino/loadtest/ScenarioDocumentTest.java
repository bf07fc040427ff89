/*
 * Tests a scenario document's save and open cycle and the parser that splits a script into
 * statements. The first test adds a script, saves to a temporary file and opens that file in a
 * second document. It then checks the modified flag, the file name and which run arguments the
 * document matches. A second test expects loading a missing file to throw. A third traces one
 * script text through `parseStatements` and `toPath`.
 */
package com.alvino.loadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The scenario document: scripts are added, saved to a scenario file and read back,
 * and the scripts' statements are split as the run executes them.
 */
public class ScenarioDocumentTest {

    @Test
    public void scenarioIsSavedAndOpenedAgain() throws Exception {
        ScenarioDocument doc = new ScenarioDocument();
        LoadTestScript script = new LoadTestScript();
        script.setLevel(3);
        script.setCount(5);
        doc.addScript(script);
        // Adding a script marks the document modified, and a successful `save` clears the flag
        // again.
        assertTrue(doc.isModified());

        File file = File.createTempFile("scenario", ".xml");
        file.deleteOnExit();
        doc.save(file.getAbsolutePath());
        assertFalse(doc.isModified());

        ScenarioDocument opened = new ScenarioDocument();
        // The second argument of `open` is what `matches` later compares: the same string "args"
        // matches with both other parameters null, while "other" does not.
        opened.open(file.getAbsolutePath(), "args");
        assertEquals(file.getAbsolutePath(), opened.getFileName());
        assertFalse(opened.isModified());
        assertTrue(opened.matches(null, null, "args"));
        assertFalse(opened.matches(null, null, "other"));
    }

    @Test
    public void unreadableScenarioFileIsRefused() {
        try {
            // Loading a path that does not exist must throw, so returning from the catch passes
            // the test and falling through to the AssertionError fails it.
            new ScenarioDocument().load(new File("no-such-scenario.xml").getAbsolutePath());
        } catch (Exception e) {
            return;
        }
        throw new AssertionError("a missing scenario file was read");
    }

    @Test
    public void scriptIsSplitIntoStatementsAtSemicolonsOutsideQuotesAndComments() {
        // A worked case: the semicolon inside 'a;b' and the one in the "-- note; here" line must
        // not split. That leaves three statements, and the last counts even without a closing
        // semicolon.
        String text = "insert into t values ('a;b');\n-- note; here\nupdate t set c = 1 ;delete from t";
        ScriptStatement[] statements = ScriptParser.parseStatements(text);
        assertEquals(3, statements.length);
        // The returned text stops before the terminating semicolon.
        assertEquals("insert into t values ('a;b')", statements[0].getText());
        assertEquals("insert", statements[0].type);
        assertEquals("update", statements[1].type);
        // The second statement starts at the word "update", after the comment line, not at the
        // newline that follows the first semicolon.
        assertEquals(text.indexOf("update"), statements[1].getStart());
        assertEquals("delete from t", statements[2].getText());
        // `toPath` drops the outer quotes and turns the doubled quote into a single one.
        assertEquals("/data/it's.txt", ScriptParser.toPath("'/data/it''s.txt'"));
    }
}
