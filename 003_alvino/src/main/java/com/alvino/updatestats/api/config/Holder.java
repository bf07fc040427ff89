package com.alvino.updatestats.api.config;

import java.util.Set;

/**
 * Minimal holder contract: get exposes a value and set accepts a raw Set.
 */
public interface Holder
{
	Object get();
	void set(Set set);
}
