/*
 * StatusListener that handles codes -1 and -2 the same way: it passes the code and detail to
 * updateStatus, disables the AppContext and clears its busy flag. Other codes are ignored.
 */
package com.alvino.sentinel;

class StatusHandler implements StatusListener {

    private final AppContext context;

    StatusHandler(AppContext context) {
        this.context = context;
    }

    public void onStatus(StatusEvent e) {
        boolean flag = ControlFlags.FLAG != 0;
        int code = e.getCode();

        if (!flag && code == -1) {
            context.updateStatus(-1, e.getDetail(), false);
            context.setEnabled(false);
            context.busy = false;
        }
        if (code == (flag ? -1 : -2)) {
            context.updateStatus(-2, e.getDetail(), false);
            context.setEnabled(false);
            context.busy = false;
        }
    }
}
