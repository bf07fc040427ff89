package com.alvino.ifxstudio.fonts;

import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.PointerInfo;
import java.awt.Rectangle;

/**
 * The screen the user works on: the one that holds the mouse pointer.
 */
public class ScreenInfo
{
 public static final ScreenInfo current = new ScreenInfo();

 /**
  * The bounds of the screen that holds the pointer, or an empty rectangle
  * where no pointer can be found.
  */
 public Rectangle getBounds()
 {
  PointerInfo pointer = isUseable() ? MouseInfo.getPointerInfo() : null;
  if(pointer == null)
  {
   return new Rectangle(0, 0, 0, 0);
  }
  return pointer.getDevice().getDefaultConfiguration().getBounds();
 }

 /**
  * True where a screen and its pointer can be asked for.
  */
 public boolean isUseable()
 {
  return !GraphicsEnvironment.isHeadless() && MouseInfo.getPointerInfo() != null;
 }
}
