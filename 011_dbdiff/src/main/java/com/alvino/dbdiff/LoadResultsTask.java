/*
 * Runnable that reads the model's diff results and passes the compared objects, with the dialog,
 * to DatabaseDiffer.showProgress. If any exception is thrown, it clears the model's pending value
 * and shows the exception message in an error dialog. The model is set busy false on entry and
 * busy true in the finally block, so every exit ends with busy true.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** This task loads the results and informs the user if an error occurs. */
 class LoadResultsTask implements Runnable
{
    private final ResultsModel model ;

    private final JDialog dialog;

    LoadResultsTask (ResultsModel model, JDialog dialog)
    {
        this.model = model ;

        this.dialog = dialog;
    }

    public void run()
    {
        try
        {
            model.setBusy (false) ;

            final DiffRecord[] results = model.getResults() ;

            // Returning here still runs the finally block, so a null result also leaves the model
            // busy.
            if (results == null) return ;

            Vector rows = new Vector();
            for (int i = 0; i < results.length; i++)
            {
                // Sources are inserted at the front and targets appended. For results A and B this
                // gives [Bsource, Asource, Atarget, Btarget].
                rows.insertElementAt (results[i].sourceObject, 0);
                rows.add (results[i].targetObject);
            }

            DatabaseDiffer.showProgress (dialog, rows);
        }
        catch (Exception e)
        {
            // The exception message goes in a scrollable 300 by 200 text area. The error dialog
            // uses the application title and is owned by the given dialog.
            model.pending = null ;

            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setPreferredSize (new Dimension (300, 200));
            final HintTextArea textArea = new HintTextArea() ;
            scrollPane.getViewport().add (textArea) ;

            textArea.setText (e.getMessage());

            NarrowOptionPane.showMessageDialog (dialog, scrollPane,
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);

        }
        finally
        {
            model.setBusy (true) ;
        }

    }


}
