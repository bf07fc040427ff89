/*
 * Resets the chooser to a default font when its button is pressed. It takes a family from the
 * system lookup, or a fallback name built once at class load, picks a size from the mode and
 * large-font settings, and passes the result to the panel's setFontDef.
 */
package com.alvino.ifxstudio.fonts;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.FontDef;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultFontListener implements ActionListener
{
 private final FontChooserPanel p;
 private static String fallbackFamily;
 
 static {
// fallbackFamily is built by XORing each char with a key that repeats every five positions and
// then interning the result; with no chars it is assigned directly.
char [] local="".toCharArray();  
int h=0;  
boolean runX=local.length>1;  
if (local.length == 0) {
 fallbackFamily="";
}
else
do {  
if (runX==false) {  
 runX=true;  
 h=0;  
 do {  
  local[h] ^= (char)
  (
	 h % 5 == 0 ? 2 :  
	 h % 5 == 1 ? 34 : 
	 h % 5 == 2 ? 34 :
	 h % 5 == 3 ? 13 :  103      );  
  h++;  
  if (h >= local.length) { break; }  
 } while(true);
} else {  
 if (h < (local.length)) runX=false;  
 else{  
  fallbackFamily=new String(local).intern();  
  break;  
 }  
}  
} while(true);  
 }  
 
 DefaultFontListener(FontChooserPanel p)
 {
  this.p = p;
 }

 public void actionPerformed(ActionEvent ev)
 {
  int fontSize=0;
  String fs=GUIDefaults.findBestFontForSystem("", 1);
  boolean noFont = fs.equals("");
  
  if(FontChooserPanel.mode == 0)
  {
   if(noFont) {
	   fs=fallbackFamily;
   }
   fontSize = 14;
  }

  // In normal mode the size is 14, or 18 with large fonts, or 21 when the scale factor exceeds 1.7
  // (a factor of 2.0 gives 21); in any other mode it is 0 or 1.
  int largeFont = GUIDefaults.isWindowsLargeFont() ? 1 : 0;
  if(FontChooserPanel.mode != 0)
  {
   fontSize = largeFont;
  }
  else if(largeFont != 0)
  {
   double d = GUIDefaults.getFontScaleFactor();
   if(d > 1.7) fontSize = 21;
   else{fontSize = 18;}
  }

  FontDef def = new FontDef(fs, fontSize);
  p.setFontDef(def);
 }
}
