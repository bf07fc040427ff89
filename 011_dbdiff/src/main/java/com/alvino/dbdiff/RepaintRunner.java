/*
 * Revalidates, then repaints, the owner's view, so layout is recomputed before painting.
 */
package com.alvino.dbdiff;

class RepaintRunner implements Runnable {
    private final ConfigPanel owner;

    RepaintRunner(ConfigPanel actionController) {
        owner = actionController;
    }

    public void run() {
        owner.view.validate();
        owner.view.repaint();
    }
}
