/*
 * Gives each key its own shared ObjectStateRegistry through a static map: forKey creates and
 * stores an instance on first lookup and returns that same instance afterwards. Each instance
 * holds three lists; callers change entries and callbacks directly through the returned
 * collections.
 */
package com.alvino.hpl.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ObjectStateRegistry {

	private static Map registry = new HashMap();
	
	public static ObjectStateRegistry forKey(Object key) {
		ObjectStateRegistry reg = (ObjectStateRegistry) registry.get(key);
		if (reg == null) {
			reg = new ObjectStateRegistry();
			registry.put(key, reg);
		}
		return reg;
	}
	
	private Collection entries = new ArrayList();
	private Collection pending = new ArrayList();
	private Collection callbacks = new ArrayList();
	
	public Collection getEntries() {
		return entries;
	}
	
	public Collection getCallbacks() {
		return callbacks;
	}
	
}
