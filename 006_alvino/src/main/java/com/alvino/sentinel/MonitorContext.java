package com.alvino.sentinel;

/**
 * The agent's context that a {@code monitor.topn.util.DataCollector} is made for. It stands nowhere;
 * nothing calls a member of it and nothing implements it.
 */
public interface MonitorContext {
}
