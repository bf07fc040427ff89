/*
 * Creates a new database. It connects with the database field hidden, asks for a statement through
 * an ActionHandler dialog, executes it and announces the new database to the workspace. It then
 * appends the new name to the login profile's database list. On a SQL failure it tries to return
 * to the previously selected database and shows the error in a dialog.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.constraints.ActionHandler;
import com.alvino.ifxstudio.explorer.group.InformixDatabase;
import com.alvino.ifxstudio.informix.InformixSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * This class creates an action to allow a new database to be created
 */
class NewDatabaseAction implements ActionListener
{
    private final StudioFrame frame;

    /**
     * Constructor for the NewDatabaseAction object
     */
    NewDatabaseAction( StudioFrame frame )
    {
        this.frame = frame;
    }

    public void actionPerformed( ActionEvent event )
    {
        // Both connection arguments are null; a null session ends the action without any message.
        InformixSession session = (InformixSession) ConnectionManager.connect( null, null, ConnectionManager.HIDE_DATABASE_FIELD );

        if ( session == null )
            return;

        DatabaseAccessor accessor = session.createAccessor();

        if ( accessor != null )
        {
            // The statement is read right after setVisible returns; an empty statement ends the
            // action with nothing executed.
            ActionHandler ah = new ActionHandler( accessor );

            ah.setVisible( true );

            String targetDbName = ah.getStatement();
            if ( targetDbName.equals( "" ) )
                return;

            // The variable is reused to hold the accessor's current database, so it can be
            // restored after the statement runs.
            targetDbName = accessor.getDatabase();
            try
            {
                accessor.executeImmediate( ah.getStatement() );

                InformixDatabase infxDB = new InformixDatabase( accessor );

                // Notify the application to update all necessary components
                StudioApplication.getCurrentWorkspace().newObjectCreated( infxDB, this );

                // Returns the accessor to the database that was current before the statement ran.
                accessor.switchDatabase( targetDbName );

                LoginProfile log = accessor.getSession().getProfile();// get the
                // current login
                // profile.
                if ( log == null )
                    return;

                // Example: a list of two names becomes a three-element array with the new name at
                // index 2; a null list becomes a one-element array.
                String[] list = log.getDatabaseList();
                // append the new database to the profile's list
                String[] tmp = new String[list != null ? list.length + 1 : 1];
                if ( list != null )
                    System.arraycopy( list, 0, tmp, 0, list.length );
                tmp[tmp.length - 1] = infxDB.getName();
                list = tmp;

                log.setDatabaseList( list );
            }
            catch ( SQLException e )
            {
                try
                {
                    // Any failure while switching back is swallowed, so the error dialog is always
                    // reached.
                    accessor.switchDatabase( targetDbName );
                }
                catch ( Exception ex )
                {}

                JOptionPane.showMessageDialog(
                        frame,
                        new StringBuffer().append( s[1] ).append( e.getMessage() ).toString(),
                        StudioApplication.getTitle(),
                        JOptionPane.ERROR_MESSAGE );
            }
        }
        else
            JOptionPane.showMessageDialog( frame, s[0], StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE );
    }

    /**
     * s[0] is shown when no accessor can be created; s[1] prefixes the SQL error message.
     */
    private static java.lang.String[] s = { "", "" };

}
