package com.alvino.qbuild.model;

/**
 * A column the query built in the query builder groups or sorts its rows by, with its category: for sorting,
 * the direction.
 */
public class BlankItem {
    public static final Category ASCENDING = new Category("", "ASC");
    public static final Category DESCENDING = new Category("", "DESC");

    private Label label = new Label();
    private Category category;

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
