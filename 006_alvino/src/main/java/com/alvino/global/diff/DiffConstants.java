package com.alvino.global.diff;

/**
 * Texts shared by the diff and audit classes.
 */
public class DiffConstants {
	public static final String SCHEMA_AUDIT_LABEL = "";
}
