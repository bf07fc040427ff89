package com.alvino.explan.lang;

import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;

/**
 * A node of a query plan tree: its text, kind, properties and children.
 */
public interface Node {
    String getText();

    void setText(String text);

    Node getParent();

    List getChildren();

    void addChild(Node n);

    void removeChild(Node n);

    int getChildCount();

    Node getChild(int i);

    int getType();

    Icon getIcon();

    Node copy();

    Node getAlternate();

    String getTypeName();

    String getSubtitle();

    int indexOfChild(Object o);

    Icon getDefaultIcon();

    void reverseChildren();

    HashMap getProperties();
}
