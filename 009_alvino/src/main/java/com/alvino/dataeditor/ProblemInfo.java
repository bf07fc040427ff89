/*
 * Holds three string fields, label, value and description, plus the EntryTableModel it was
 * constructed with.
 */
package com.alvino.dataeditor;

class ProblemInfo
{
    String label;
    String value;
    String description;
    private final EntryTableModel entryTableModel;

    ProblemInfo(EntryTableModel adaptee) {
        this.entryTableModel = adaptee;
    }

}
