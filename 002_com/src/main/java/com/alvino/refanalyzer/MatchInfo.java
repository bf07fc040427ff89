/*
 * Holds a text and an index, starting as empty text and index -1, alongside the analysis context
 * it was made for.
 */
package com.alvino.refanalyzer;

class MatchInfo {

    public String text;
    public int index;
    private final AnalysisContext context;

    MatchInfo(AnalysisContext context) {
        this.context = context;
        text = "";
        index = -1;
    }
}
