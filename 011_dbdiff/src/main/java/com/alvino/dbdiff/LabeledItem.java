package com.alvino.dbdiff;

class LabeledItem  {
    private final MenuController owner;

    String text;
    LabeledItem(MenuController menuController, String s) {
        this.owner = menuController;
        text = s;
    }

    @Override
    public String toString() {
        return text;
    }
}
