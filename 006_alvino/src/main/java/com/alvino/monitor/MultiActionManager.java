/*
 * Hands one action on several nodes to the processors in the shared ActionPool, through a single
 * lazily created instance. If the pool returns null or no processor supports the action, the
 * result is 0.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * Hands an action on several selected nodes to the registered processors that
 * support it.
 */
class MultiActionManager {

	private static MultiActionManager instance;

	static synchronized MultiActionManager getInstance() {
		if (instance == null) {
			instance = new MultiActionManager();
		}
		return instance;
	}

	int performMultiObjectAction(int actionCode, StudioNode[] nodes) {
		int result = 0;
		MultiObjectActionProcessor[] processors = ActionPool.getMultiObjectActionProcessors();
		if (processors == null) {
			return result;
		}
		// Every supporting processor runs, in pool order, and each overwrites result. If
		// processors A and B both support the action, B's code is returned.
		for (int i = 0; i < processors.length; i++) {
			if (processors[i].isMultiObjectActionSupported(actionCode, nodes)) {
				result = processors[i].performMultiObjectAction(actionCode, nodes);
			}
		}
		return result;
	}
}
