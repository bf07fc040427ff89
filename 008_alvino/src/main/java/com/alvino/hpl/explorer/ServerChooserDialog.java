/*
 * Shows a modal choice of server for a database session and reports the pick, or null if the user
 * backed out. chooseServer builds the dialog and calls populate, which loads the combo box from
 * the current session and substitutes the session's server and profile names into the message
 * label. It then shows the dialog. Because the dialog is modal, setVisible(true) blocks until onOk
 * or onCancel hides it. Those handlers set the shared accepted flag, which chooseServer reads
 * afterwards.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.ui.DbSpaceComboBox;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ServerChooserDialog extends SSJEDialog
{
    /**
     * Stays false unless onOk runs, so closing the window from its frame makes chooseServer return
     * null.
     */
    private boolean accepted;

    JPanel mainPanel = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel infoPanel = new JPanel();
    Border panelBorder = BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( UIManager.getColor( decode( "" ) ), 1 ), BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    GridBagLayout buttonLayout = new GridBagLayout();
    JLabel spacerLabel = new JLabel();
    GridBagLayout infoLayout = new GridBagLayout();
    JLabel messageLabel = new JLabel();
    JLabel profileLabel = new JLabel();
    DbSpaceComboBox serverBox = new DbSpaceComboBox();

    /** Creates a new instance of ServerChooserDialog */
    public ServerChooserDialog(JDialog parent, String title, boolean modal)
    {
        super( parent, title, modal );
        // Any exception from building the layout is printed and swallowed, so the dialog still
        // exists but may be only partly built.
        try
        {
            setDefaultCloseOperation( DISPOSE_ON_CLOSE );
            buildLayout();
            // pack comes after buildLayout so the window is sized from the preferred sizes set
            // there, and setLocationRelativeTo(null) then centers it on the screen.
            pack();
            setLocationRelativeTo( null );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    public ServerChooserDialog()
    {
        this( new JDialog(), decode( "" ), false );
    }

    private void buildLayout() throws Exception
    {
        mainPanel.setLayout( mainLayout );
        infoPanel.setBorder( panelBorder );
        infoPanel.setMinimumSize( new Dimension( 360, 100 ) );
        infoPanel.setPreferredSize( new Dimension( 360, 100 ) );
        infoPanel.setLayout( infoLayout );
        okButton.setMinimumSize( new Dimension( 80, 24 ) );
        okButton.setPreferredSize( new Dimension( 80, 24 ) );
        okButton.setText( decode( "" ) );
        okButton.addActionListener( new ExplorerActionListener( this ) );
        cancelButton.setMinimumSize( new Dimension( 80, 24 ) );
        cancelButton.setPreferredSize( new Dimension( 80, 24 ) );
        cancelButton.setText( decode( "" ) );
        cancelButton.addActionListener( new ExplorerRefreshListener( this ) );
        buttonPanel.setLayout( buttonLayout );
        spacerLabel.setText( " " );
        messageLabel.setText( decode( "" ) );
        profileLabel.setText( decode( "" ) );
        serverBox.setMinimumSize( new Dimension( 140, 23 ) );
        serverBox.setPreferredSize( new Dimension( 200, 23 ) );
        // Row 0, the info panel, has weighty 1.0 and takes all extra height, while row 1, the
        // buttons, only stretches horizontally.
        mainPanel.add( infoPanel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 8, 8, 8, 8 ), 0, 0 ) );
        mainPanel.add( buttonPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 8, 8, 8, 8 ), 0, 0 ) );
        getContentPane().add( mainPanel, decode( "" ) );  
        // The spacer in column 0 has weightx 1.0 and absorbs spare width, which pushes the buttons
        // right. gridx, not the order of the add calls, puts OK before Cancel.
        buttonPanel.add( spacerLabel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        buttonPanel.add( cancelButton, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 4, 4, 4, 4 ), 0, 0 ) );
        buttonPanel.add( okButton, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 4, 4, 4, 4 ), 0, 0 ) );
        // The message spans both columns above the label and the server box, with a 12-pixel gap
        // below it, and only the box widens.
        infoPanel.add( messageLabel, new GridBagConstraints( 0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 12, 0 ), 0, 0 ) );
        infoPanel.add( profileLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 0, 0, 20 ), 0, 0 ) );
        infoPanel.add( serverBox, new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 12 ), 0, 0 ) );
    }

    public void onOk( ActionEvent e )
    {
        // Set before hiding, because hiding the modal dialog releases chooseServer, which reads
        // this flag next.
        accepted = true;
        setVisible( false );
    }
    
    public String getSelectedServer()
    {
        // The cast assumes the box holds String items. With nothing selected the method returns an
        // empty string, not null.
        String serverName = (String)serverBox.getSelectedItem();
        if ( serverName == null )
        {
            serverName = "";
        }
        return serverName;
    }

    private void populate( DatabaseSession currentSession, DatabaseSession origSession )
    {
        serverBox.loadDbSpaces( currentSession );
        String servername = currentSession.getServerName();
        String profileName = currentSession.getProfile().getParameterValue( decode( "" ) );
        // Keeps only the part before the first colon, so "abc:1" becomes "abc", while a colon at
        // index 0 or no colon leaves the value whole.
        int i = profileName.indexOf( ':' );
        if ( i > 0 )
        {
            profileName = profileName.substring( 0, i );
        }
        // replaceAll treats its first argument as a regular expression. The server name is
        // substituted first, then the profile name.
        messageLabel.setText( messageLabel.getText().replaceAll( decode( "" ), servername ) );
        messageLabel.setText( messageLabel.getText().replaceAll( decode( "" ), profileName ) );
    }
    
    public static String chooseServer( JDialog parent, DatabaseSession currentSession, DatabaseSession origSession )
    {
        String server = null;
        // Modal, so setVisible(true) below does not return until the dialog is hidden.
        ServerChooserDialog chooser = new ServerChooserDialog( parent, decode( "" ), true );
        chooser.populate( currentSession, origSession );
        chooser.setVisible( true );
        // Cancel and window close give null, which callers can tell apart from an empty selection
        // returned as "".
        if ( !chooser.accepted )
        {
            return null;
        }
        server = chooser.getSelectedServer();
        return server;
    }

    public void onCancel( ActionEvent e )
    {
        accepted = false;
        setVisible( false );
    }

    // XORs each character with a repeating five-value key
    private static String decode( String str )
    {
        // Empty input is returned as is, before the loop runs.
        if (str.length() == 0) return str;
        boolean checkEnd;
        char[] chars;
        int length;

        chars = str.toCharArray();
        length = chars.length;
        int k = 0;
        // checkEnd makes the loop alternate between testing k against length and transforming one
        // character. A one-character string starts in the transforming state, so its character
        // changes before the first test.
        if ( length > 1 )
        {
            checkEnd = true;
        }
        else
        {
            checkEnd = false;
        }

        while ( true )
        {
            if ( checkEnd )
            {
                if ( k >= length )
                {
                    return new String( chars );
                }
                checkEnd = false;
            }
            else
            {
                char[] ae = chars;
                int i1 = k;
                do
                {
                    int l = 112;
                    // The key depends only on k % 5. For k = 7 the remainder is 2, so chars[7] is
                    // XORed with 24, and a remainder of 4 keeps the default 112.
                    switch ( k % 5 )
                    {
                        case 0: l = 13; break;
                        case 1: l = 14; break;
                        case 2: l = 24; break;
                        case 3: l = 64; break;
                    }
                    ae[i1] = (char)(ae[i1] ^ l);
                    k++;
                    // length is at least 1 here, so this branch always returns control to the
                    // bounds check after each character.
                    if ( length != 0 )
                    {
                        checkEnd = true;
                        break;
                    }
                    ae = chars;
                    i1 = length;
                } while ( true );
            }
        }
    }
}
