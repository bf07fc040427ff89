/*
 * Declares the actions and Swing components that a concrete top-N page must supply. Each abstract
 * member is paired with a static helper of the same name that takes the page as its first argument
 * and calls that member on it. The class keeps no state of its own, so every helper returns
 * exactly what the subclass override returns and adds no checks. Table getters come in pairs with
 * model getters, and the three mode buttons are exposed the same way.
 */
package com.alvino.monitor.topn;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The page of the top-N monitor whose buttons, presets and tables the extracted listeners
 * of this package act on; they reach its members through these accessors.
 */
abstract class ConnectionPage {

    /**
     * Every abstract member is implemented by a concrete page. The static overloads below, with an
     * extra leading ConnectionPage parameter, are distinct methods and not overrides, so both
     * forms can be called.
     */
    abstract void applyPreset(int preset, int mode, Object value);

    abstract void setModified(boolean modified);

    abstract void showSelected(TableModel model, int row);

    abstract void addEntry();

    abstract void editEntry();

    abstract void removeEntry();

    abstract void clear();

    abstract void clearFilters();

    abstract void export();

    abstract void print();

    abstract void reload();

    abstract void refresh();

    /**
     * This overload of refresh takes a selection object. The static helpers pick this form or the
     * no-argument form by the number of arguments they are given.
     */
    abstract void refresh(Object selection);

    abstract Object getSelection();

    abstract void toggle();

    abstract void updateView();

    abstract void onButtonClick();

    abstract JTable rowNavTable();

    abstract TableModel rowNavModel();

    abstract JTable firstColumnTable();

    abstract TableModel firstColumnModel();

    abstract JTable firstRowTable();

    abstract TableModel firstRowModel();

    abstract JTable prevRowTable();

    abstract TableModel prevRowModel();

    abstract JTable nextRowTable();

    abstract TableModel nextRowModel();

    abstract JTable lastRowTable();

    abstract TableModel lastRowModel();

    abstract JTable pagePrevTable();

    abstract TableModel pagePrevModel();

    abstract AbstractButton modeOneButton();

    abstract AbstractButton modeTwoButton();

    abstract AbstractButton modeThreeButton();

    /**
     * Static form: it dispatches to the subclass override through the given page. No check is
     * made, so a null page throws NullPointerException.
     */
    static void applyPreset(ConnectionPage page, int preset, int mode, Object value) {
        page.applyPreset(preset, mode, value);
    }

    static void setModified(ConnectionPage page, boolean modified) {
        page.setModified(modified);
    }

    static void showSelected(ConnectionPage page, TableModel model, int row) {
        page.showSelected(model, row);
    }

    static void addEntry(ConnectionPage page) {
        page.addEntry();
    }

    static void editEntry(ConnectionPage page) {
        page.editEntry();
    }

    static void removeEntry(ConnectionPage page) {
        page.removeEntry();
    }

    static void clear(ConnectionPage page) {
        page.clear();
    }

    static void clearFilters(ConnectionPage page) {
        page.clearFilters();
    }

    static void export(ConnectionPage page) {
        page.export();
    }

    static void print(ConnectionPage page) {
        page.print();
    }

    static void reload(ConnectionPage page) {
        page.reload();
    }

    static void refresh(ConnectionPage page) {
        page.refresh();
    }

    /**
     * The selection is passed through untouched, so a null selection reaches refresh(Object) as
     * null.
     */
    static void refresh(ConnectionPage page, Object selection) {
        page.refresh(selection);
    }

    /**
     * Returns whatever the override returns, including null, with no conversion.
     */
    static Object getSelection(ConnectionPage page) {
        return page.getSelection();
    }

    static void toggle(ConnectionPage page) {
        page.toggle();
    }

    static void updateView(ConnectionPage page) {
        page.updateView();
    }

    static void onButtonClick(ConnectionPage page) {
        page.onButtonClick();
    }

    /**
     * Each table getter has a matching model getter. Nothing here ties the returned model to the
     * returned table, so a caller that needs both must ask for each one.
     */
    static JTable rowNavTable(ConnectionPage page) {
        return page.rowNavTable();
    }

    static TableModel rowNavModel(ConnectionPage page) {
        return page.rowNavModel();
    }

    static JTable firstColumnTable(ConnectionPage page) {
        return page.firstColumnTable();
    }

    static TableModel firstColumnModel(ConnectionPage page) {
        return page.firstColumnModel();
    }

    static JTable firstRowTable(ConnectionPage page) {
        return page.firstRowTable();
    }

    static TableModel firstRowModel(ConnectionPage page) {
        return page.firstRowModel();
    }

    static JTable prevRowTable(ConnectionPage page) {
        return page.prevRowTable();
    }

    static TableModel prevRowModel(ConnectionPage page) {
        return page.prevRowModel();
    }

    static JTable nextRowTable(ConnectionPage page) {
        return page.nextRowTable();
    }

    static TableModel nextRowModel(ConnectionPage page) {
        return page.nextRowModel();
    }

    static JTable lastRowTable(ConnectionPage page) {
        return page.lastRowTable();
    }

    static TableModel lastRowModel(ConnectionPage page) {
        return page.lastRowModel();
    }

    static JTable pagePrevTable(ConnectionPage page) {
        return page.pagePrevTable();
    }

    static TableModel pagePrevModel(ConnectionPage page) {
        return page.pagePrevModel();
    }

    /**
     * The mode buttons are typed as AbstractButton, so callers can read or set their selection and
     * add listeners without knowing the concrete button class.
     */
    static AbstractButton modeOneButton(ConnectionPage page) {
        return page.modeOneButton();
    }

    static AbstractButton modeTwoButton(ConnectionPage page) {
        return page.modeTwoButton();
    }

    static AbstractButton modeThreeButton(ConnectionPage page) {
        return page.modeThreeButton();
    }
}
