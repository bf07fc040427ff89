package com.alvino.qbuild.model;

/**
 * An item of a query built in the query builder: a column of one of its tables, an expression the user
 * typed, or a subquery. Its text is the SQL that stands for it.
 */
public class Label {
    private String text;
    private String kind;
    private boolean field;
    private Query subquery;

    public Label() {
        this("");
    }

    public Label(String text) {
        this.text = text;
    }

    /** A subquery; its text is the subquery's SQL inside parentheses. */
    public Label(Query subquery) {
        this('(' + subquery.toSql() + ')');
        this.subquery = subquery;
    }

    /** A column of a table of the query: its text is the column qualified by its table. */
    public Label(String table, String column) {
        this(table + '.' + column);
        this.field = true;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isField() {
        return field;
    }

    /** The kind of a special choice of the condition grid's lists; a plain value has none. */
    public String getKind() {
        return kind;
    }

    public Query getSubquery() {
        return subquery;
    }

    public boolean equals(Object o) {
        return o instanceof Label && ((Label) o).text.equals(text) && ((Label) o).field == field;
    }

    public int hashCode() {
        return text.hashCode();
    }

    public String toString() {
        return text;
    }
}
