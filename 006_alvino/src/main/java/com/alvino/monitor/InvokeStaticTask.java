/*
 * Wraps AppSettings.refresh as a Runnable so it can run as a task.
 */
package com.alvino.monitor;

class InvokeStaticTask implements Runnable {

    @Override
    public void run() {
        AppSettings.refresh();
    }
}
