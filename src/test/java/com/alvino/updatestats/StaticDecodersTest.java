/*
 * Loads each class in CLASSES with Class.forName and initialization turned on, so its static
 * initializers run. An exception from any of them fails the test, and the 20 second timeout turns
 * an initializer that never ends into a failure.
 */
package com.alvino.updatestats;

import org.junit.Test;

/**
 * The classes of part 003 decode their blank literals when they are loaded;
 * an empty literal must give an empty text, not an exception or an endless loop.
 */
public class StaticDecodersTest {

    /**
     * Fully qualified names; a name that no longer matches a class makes forName throw
     * ClassNotFoundException.
     */
    private static final String[] CLASSES = {
        "com.alvino.extcalculator.TextCellRenderer",
        "com.alvino.reorg.model.XmlEntry",
        "com.alvino.servermanager.CaptionedNode",
        "com.alvino.servermanager.DetailNode",
        "com.alvino.servermanager.ListTableModel",
        "com.alvino.servermanager.treemaps.TreeMapBlock",
        "com.alvino.servermanager.utils.TableComboCellEditor",
        "com.alvino.shell.HexBase64Codec",
        "com.alvino.shell.ResourceEntry",
        "com.alvino.shell.TextFilter",
        "com.alvino.shellop.WaitDialog",
        "com.alvino.sqlexplorer.model.ConnectionProperties",
        "com.alvino.sqlexplorer.ui.CheckableTableModel",
        "com.alvino.tablereorg.BorderUtil",
        "com.alvino.updatestats.api.config.StatsGroup",
        "com.alvino.updatestats.core.Validator",
        "com.alvino.updatestats.model.UpdatePolicy",
        "com.alvino.updatestats.wizard.ui.ChoiceFilterPanel",
        "com.alvino.updatestats.wizard.ui.FilterPanel",
        "com.alvino.updatestats.wizard.ui.FilterWizardPanel",
    };

    @Test(timeout = 20000)
    public void everyClassLoads() throws Exception {
        for (int i = 0; i < CLASSES.length; i++) {
            // Uses the test's own class loader; a class already initialized by an earlier test in
            // the same JVM is not initialized again, so its initializer is not run a second time
            // here.
            Class.forName(CLASSES[i], true, getClass().getClassLoader());
        }
    }
}
