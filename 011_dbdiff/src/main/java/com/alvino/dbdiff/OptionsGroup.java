/*
 * Configuration parameter group whose name is a decoded static string and whose items are the
 * array held in ConfigPanel.items. groupName is assigned during class initialization, so it is
 * already set when the constructor calls ConfigurationManager.rereadGroup.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;

class OptionsGroup extends AbstractParameterGroup
{
   private static String groupName = decode("");

   OptionsGroup()
   {
      // Re-read this group's parameters through the configuration manager
      ConfigurationManager.rereadGroup(this);
   }

   public String getName()
   {
      return groupName;
   }

   public ConfigurationParameter[] getItems()
   {
      // Returns the shared array itself after a cast, not a copy, so changes made through it are
      // seen by ConfigPanel.
      return (ConfigurationParameter[]) ConfigPanel.items;
   }

   // Strings are stored XOR-encoded with a repeating five-value key
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
         int key;
         // The key repeats every five characters; for example, index 7 uses the key for 7 % 5 = 2.
         // XOR with the same key twice restores a character.
         switch (index % 5)
         {
            case 0:
               key = 72;
               break;
            case 1:
               key = 40;
               break;
            case 2:
               key = 53;
               break;
            case 3:
               key = 11;
               break;
            default:
               key = 63;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      // Interning makes equal decoded strings share one instance.
      return new String(chars).intern();
   }
}
