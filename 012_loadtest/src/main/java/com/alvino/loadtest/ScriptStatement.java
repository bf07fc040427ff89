package com.alvino.loadtest;

import com.alvino.ifxstudio.api.db.DefaultParsedStatement;

/**
 * One statement of a load test script: its text, its first word (the type)
 * and where it stands in the script.
 */
class ScriptStatement extends DefaultParsedStatement {
    String type;
    private int start;

    ScriptStatement(String text, String type, int start) {
        super(text);
        this.type = type;
        this.start = start;
    }

    public int getStart() {
        return start;
    }
}
