package com.alvino.toolbar;

import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path by resource name and keeps them, so that
 * each is read once. A name that the class path does not hold gives null.
 */
public class IconFactory {
   private static final HashMap icons = new HashMap();

   public static synchronized ImageIcon loadIcon(String name) {
      if (name == null || name.length() == 0) {
         return null;
      }
      if (icons.containsKey(name)) {
         return (ImageIcon) icons.get(name);
      }
      URL location = IconFactory.class.getClassLoader().getResource(name);
      ImageIcon icon = location == null ? null : new ImageIcon(location);
      icons.put(name, icon);
      return icon;
   }

   public static ImageIcon getIcon(String name) {
      return loadIcon(name);
   }

   public static ImageIcon createIcon(String name) {
      return loadIcon(name);
   }
}
