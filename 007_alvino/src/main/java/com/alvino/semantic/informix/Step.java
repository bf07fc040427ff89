package com.alvino.semantic.informix;

/**
 * A change that a check proposes for a statement.
 */
public interface Step {
	int getPriority();

	String getDescription();

	void run() throws Exception;
}
