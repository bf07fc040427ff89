package com.alvino.monitor.model.impl;

/**
 * The model that the chart selector's {@code ModelHandle} holds beside its Sentinel attribute.
 * It stands nowhere and nothing calls a member of it.
 */
public interface TableModel {
}
