package com.alvino.qbuild.gui;

/**
 * The panel whose entries {@code ConfirmActionListener} commits before it stores the two tables' properties
 * and refreshes the query. Only the member its listener calls; what it holds is shown nowhere, and nothing
 * creates it.
 */
abstract class SettingsPanel {

	abstract void commit();
}
