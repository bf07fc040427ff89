/*
 * Command that hands its stored byte to a ByteSender listener; an IOException from sending is
 * printed to standard error and never reaches the caller, and handle always returns null.
 */
package com.alvino.tty;

import java.io.IOException;

public class ByteCommand implements TerminalEvents
{
  byte value;
  private static final String INTERNAL_LABEL;
  
  public ByteCommand(byte data)
  {
    this.value=data;
  }
  
  public Object handle(Listener listener)
  {
    try
    {
      // Non-ByteSender listeners are skipped only while enabled is false; when it is true the cast
      // below runs without this check.
      if (TerminalBase.enabled==false)
      {
        if( !(listener instanceof ByteSender) )
          return null;
      }
      ByteSender sender = (ByteSender) listener;
      sender.sendByte(value);
    }
    catch(IOException e)
    {
      System.err.println(INTERNAL_LABEL + e);
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Builds INTERNAL_LABEL at class load by XOR-ing each character with a key picked by index
   * modulo five, e.g. index 7 uses the third key.
   */
  static 
  {
    String obfuscated="";
  char[] obfchars=obfuscated.toCharArray();
  for(int i=0;i<obfchars.length;i++)
  {
    byte key=0;
    switch(i%5)
    {
      case 0:key=33;break;
      case 1:key=10;break;
      case 2:key=45;break;
      case 3:key=70;break;
      default:key=29;break;
    }
    obfchars[i]^=key;
  }
    INTERNAL_LABEL=new String(obfchars).intern();
  }
}
