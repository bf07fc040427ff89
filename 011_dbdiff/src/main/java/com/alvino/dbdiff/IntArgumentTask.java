/*
 * Runnable that captures an index at construction and, when run, passes it with its ProgressModel
 * to ProgressModel.updateIndex.
 */
package com.alvino.dbdiff;

class IntArgumentTask implements Runnable
{
    private final ProgressModel owner;
    private final int index;

    IntArgumentTask(ProgressModel owner, int index)
                   {
        this.owner = owner;
        this.index = index;
    }

    public void run() {
       ProgressModel.updateIndex(owner, index);
    }
}
