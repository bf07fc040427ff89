package com.alvino.refanalyzer.impl;

/**
 * This is used to hold a value to be passed to a caller to be modified.
 */
class IntHolder {
	int value;
}
