package com.alvino.qbuild.model;

/**
 * A condition of the query built in the query builder: a left side, an operator and a right side, with the
 * connector to the next condition and the parentheses around it. A disabled condition stays out of the SQL.
 */
public class Flaggable {
    private Label left = new Label();
    private Category category = Operators.EQUALS;
    private Label right = new Label();
    private Category link = Connector.NEW_ROW;
    private Bracket bracket = Brackets.NONE;
    private boolean enabled = true;

    public Label getLeft() {
        return left;
    }

    public void setLeft(Label left) {
        this.left = left;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Label getRight() {
        return right;
    }

    public void setRight(Label right) {
        this.right = right;
    }

    public Category getLink() {
        return link;
    }

    public void setLink(Category link) {
        this.link = link;
    }

    public Bracket getBracket() {
        return bracket;
    }

    public void setBracket(Bracket bracket) {
        this.bracket = bracket;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the condition belongs to the leading block of enabled conditions, above the disabled ones. */
    public boolean isFlagged() {
        return enabled;
    }

    /** Whether the condition has sides to compare: a left side, or a right side for EXISTS. */
    boolean isComplete() {
        return enabled && (left.getText().length() > 0 || right.getText().length() > 0);
    }

    /** The condition's SQL, inside its parentheses. */
    String toSql() {
        StringBuffer sql = new StringBuffer(bracket.getBefore());
        if (left.getText().length() > 0) {
            sql.append(left.getText()).append(' ');
        }
        sql.append(category.getSql());
        if (right.getText().length() > 0) {
            sql.append(' ').append(right.getText());
        }
        return sql.append(bracket.getAfter()).toString();
    }
}
