/*
 * Runnable that holds a name and a callback and, when run, passes both to dispatchCallback on the
 * OptionsDialog it was built with.
 */
package com.alvino.dbdiff;

class StringArgumentTask implements Runnable
{
    private final OptionsDialog owner;
    private final String name;
    private final Callback callback;

    StringArgumentTask(OptionsDialog owner, String name, Callback callback)
                      {
        this.owner = owner;
        this.name = name;
        this.callback = callback;
    }

    public void run() {
        owner.dispatchCallback(name, callback);
    }
}
