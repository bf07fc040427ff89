package com.alvino.sentinel.versioncontrol;

/**
 * Builds the text that describes a change set from its parts, in the order they are appended.
 */
public class ChangeSetBuilder {

    private final StringBuffer text = new StringBuffer();

    public void append(String part) {
        if (text.length() > 0) text.append(' ');
        text.append(part);
    }

    public String build() {
        return text.toString();
    }
}
