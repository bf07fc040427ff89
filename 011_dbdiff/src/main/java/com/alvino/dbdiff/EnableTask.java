/*
 * Runnable that, when run, calls DatabaseDiffPanel.setDetailUpdating with its panel and true.
 */
package com.alvino.dbdiff;

class EnableTask implements Runnable
{
    private final DatabaseDiffPanel owner;

    EnableTask(DatabaseDiffPanel owner)
              {
        this.owner = owner;
    }

    public void run() {
        DatabaseDiffPanel.setDetailUpdating(owner, true);
    }
}
