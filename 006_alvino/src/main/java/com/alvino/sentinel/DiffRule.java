package com.alvino.sentinel;

/**
 * A rule of the agent's comparison, a row of {@code monitor.SentinelRowsTableModel}. The comparison
 * settings that read and write rules as XML (005's {@code diff.DiffConfig}, 006's {@code diff.DiffOptions})
 * are out of the build, and what a rule holds is shown nowhere, so it has no members; nothing creates it.
 */
public class DiffRule {
}
