package com.alvino.monitor;

import java.util.Map;

/**
 * The owner of {@code InvokeActionListener}, {@code MouseClickAdapter} and {@code SelectionCellRenderer}
 * (a list of values with check boxes, the checked ones kept in a map). It stands nowhere and nothing
 * creates it; what its invoke and click handling do is shown nowhere.
 */
abstract class RuntimeFlags {

    Map selectedValues;

    abstract void invoke();

    abstract void handleMouseClick();
}
