/*
 * Contract for configuration values that can produce a copy of themselves.
 */
package com.alvino.updatestats.api.config;

public interface ConfigMember
{
	Object copy();
}
