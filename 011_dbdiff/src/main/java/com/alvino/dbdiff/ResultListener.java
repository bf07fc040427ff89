package com.alvino.dbdiff;

/**
 * Callbacks for each processed DiffRecord, with its index and a total, and for completion.
 */
public interface ResultListener
{
   void onRowProcessed(DiffRecord record, int index, int total);
   void onFinished();
}
