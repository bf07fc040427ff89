package com.alvino.dbdiff;

class RepaintRunner implements Runnable {
    private final ActionController owner;

    RepaintRunner(ActionController actionController) {
        owner = actionController;
    }

    public void run() {
        owner.view.validate();
        owner.view.repaint();
    }
}
