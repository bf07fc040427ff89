package com.alvino.ifxstudio;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * The query manager's message tab: the output of a run, kept apart from the
 * result panels when these are grouped.
 */
public class QueryMessagePanel extends JScrollPane {

    public QueryMessagePanel(JTextComponent output) {
        super(output);
    }
}
