package com.alvino.spltemplate;

/**
 * The switch of the query builder's extension that its actions read.
 */
class ExplainTip {
	static int controlFlag;
}
