/*
 * Command that drives a HostConnection listener. When built with a host it connects to host and
 * port. The no-argument constructor leaves host null, so handling it only disconnects. Other
 * listeners are ignored, exceptions are printed, and null is always returned.
 */
package com.alvino.tty;

public class ConnectCommand implements TerminalEvents
{
  String host=null;
  int port;
  public ConnectCommand()
  {
    this.host=null;
  }
  public ConnectCommand(String host, int newPort)
  {
    this.host=host;
    this.port=newPort;
  }
  public Object handle(Listener listener)
  {
    if (listener instanceof HostConnection)
    {
      try
      {
        HostConnection host=(HostConnection)listener;
        if (this.host!=null)
        {
          host.connect(this.host, this.port);
          if (TerminalBase.enabled==false)
            return null;
        }
        host.disconnect();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }
}
