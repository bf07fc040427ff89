/*
 * Key listener that hands each typed-key event to its KeyTypedHandler through forwardKey, while
 * pressed and released events keep KeyAdapter's empty handling.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyForwarder extends KeyAdapter
{
  KeyForwarder(KeyTypedHandler cjet)
  {
    target = cjet;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
   */
  @Override
  public void keyTyped(KeyEvent e)
  {
    this.target.forwardKey(e);
  }

  KeyTypedHandler target;
}
