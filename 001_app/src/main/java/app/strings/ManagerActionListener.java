package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns any action event into a call to the static LicenseManager.performAction with the stored
 * manager; the event itself is never read.
 */
class ManagerActionListener implements ActionListener
  {
    private final LicenseManager manager;
    
    private ManagerActionListener( LicenseManager param1 )
    {
      this.manager = param1;
    }
    
    //from interface: java.awt.event.ActionListener
    public void actionPerformed( ActionEvent event )
    {
      LicenseManager.performAction( this.manager );
    }
    
    ManagerActionListener( LicenseManager param1, ResourceMap param2 )
    {
      // The ResourceMap argument is ignored; this is the constructor other classes can call, since
      // the one-argument form is private.
      this( param1 );
    }
  }
