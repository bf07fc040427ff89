package com.alvino.hpl.model;

/**
 * An interface to be implemented by objects that carry a label.
 */
public interface Labeled {

    /**
     * Gets the label of the instance.
     * @return the label.
     */
    String getLabel();
}
