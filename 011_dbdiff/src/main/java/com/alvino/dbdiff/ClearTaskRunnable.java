/*
 * Runnable that clears the given results model by passing it to the static ResultsModel.clear
 * method.
 */
package com.alvino.dbdiff;

 class ClearTaskRunnable implements Runnable
{
    private final ResultsModel model;

    ClearTaskRunnable (ResultsModel model)
    {
        this.model = model ;
    }

    public void run (){  ResultsModel.clear (model) ; }

}
