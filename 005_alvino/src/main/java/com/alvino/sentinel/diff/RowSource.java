package com.alvino.sentinel.diff;

/**
 * The owner of a {@code ConnectionInfo} (a connection, its name and its row count), a source of the rows
 * that the agent's comparison reads. It stands nowhere; no caller calls a member of it, and nothing
 * implements it.
 */
interface RowSource {
}
