package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;

/**
 * This struct is used to hold a constraint together with a name.
 */
class ConstraintEntry {
	String columnName;
	IfxConstraint constraint;
}
