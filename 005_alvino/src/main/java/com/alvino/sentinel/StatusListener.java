/*
 * RowListener whose only logic is isActive, which reads the active and busy flags of the
 * ConnectionOptions passed in; each row callback does nothing.
 */
package com.alvino.sentinel;

import com.alvino.sentinel.table.impl.RowListener;

public class StatusListener implements RowListener
{
   Database session;
   
   ConnectionContext cursor;
   
   ConnectionOptions state;
   private long startTime;
   
   public StatusListener( Database session, ConnectionOptions options, ConnectionContext cursor, long _startTime )
   {
      super();
      this.session   = session;
      this.state     = options;
      this.cursor    = cursor;
      this.startTime = _startTime;
   }
   
   @Override
   public boolean isActive()
   {
      boolean invert = ( ControlFlags.FLAG != 0 );
      boolean active = state.active;
      
      // Outside invert mode the result is true when either active or busy is set; in invert mode
      // busy is ignored and active is returned as it is.
      if( ( ! invert ) )
      {
         if( ( ! active ) )
         {
            active = state.busy;
            if( ( ! active ) )
            {
               return false;
            }
         }
         active = true;
      }
      
      return active;
   }
   @Override
   public void onIndex( int i )
   {
      // Empty
   }
   @Override
   public void onCount( int i )
   {
      // Empty
   }
   @Override
   public void onReset()
   {
      // Empty
   }
   @Override
   public void onValue( Object v )
   {
      // Empty
   }
}
