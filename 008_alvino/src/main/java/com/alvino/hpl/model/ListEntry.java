package com.alvino.hpl.model;

/**
 * A row of the repository's note list (four columns), listed by its label in the history combo boxes.
 */
public class ListEntry implements Labeled {

    String label;

    public ListEntry(String label, String owner, String database, String text) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
