/*
 * Subclass adding nothing; it builds a ColumnDataGenerator for the same column and index.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;

public class SimpleColumnDataGenerator extends ColumnDataGenerator {

    public SimpleColumnDataGenerator(TEColumn column, int index) {
        super(column, index);
    }
}
