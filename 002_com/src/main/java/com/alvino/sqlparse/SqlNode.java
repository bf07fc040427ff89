/*
 * Extends an ANTLR CommonToken with its own line and column fields, a marked flag, and an array of
 * child nodes, so parsed SQL tokens can form a tree.
 */
package com.alvino.sqlparse;

import antlr.CommonToken;

import java.util.Vector;

public class SqlNode extends CommonToken {
    protected int line;
    protected int column;
    protected boolean marked;
    /**
     * This is null when there are no children. setChildren never stores an empty array.
     */
    protected SqlNode[] children;

    public int getColumn() {
        return column;
    }

    public int getLineNumber() {
        return line;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setLineNumber(int line) {
        this.line = line;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setChildren(Vector list){
        if (list == null){
            children = null;
            return;
        }
        if (list.size() > 0){
            // The typed target array makes any element that is not a SqlNode throw
            // ArrayStoreException.
            children = (SqlNode[])list.toArray(new SqlNode[list.size()]);
        } else {
            children = null;
        }
    }

    public SqlNode[] getChildren(){
        return children;
    }

    public boolean hasChildren(){
        return children != null && children.length > 0;
    }

}
