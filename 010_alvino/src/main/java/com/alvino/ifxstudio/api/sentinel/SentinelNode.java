package com.alvino.ifxstudio.api.sentinel;

/**
 * Defines a Sentinel node providing information useful for
 * application purposes.
 */

public interface SentinelNode
{
}
