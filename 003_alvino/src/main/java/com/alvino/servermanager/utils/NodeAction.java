package com.alvino.servermanager.utils;

/**
 * What an entry of a definition belongs to.
 */
public interface NodeAction {
}
