package com.alvino.refanalyzer;

/**
 * The owner that MatchInfo was extracted from; nothing in the code calls a member of it.
 */
class AnalysisContext {
}
