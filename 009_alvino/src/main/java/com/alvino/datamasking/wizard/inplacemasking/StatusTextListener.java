/*
 * Value callback that puts a status line into the owning wizard's header as small text. The line
 * is built by concatenating the callback's name between string constants produced by the local
 * decoding helper.
 */
package com.alvino.datamasking.wizard.inplacemasking;

import com.alvino.datamanager.wizard.ValueCallback;

class StatusTextListener implements ValueCallback {

   private final InPlaceMaskingWizard owner;

   StatusTextListener(final InPlaceMaskingWizard owner) {
      this.owner = owner;
   }

   @Override
   public void accept(final String name, final String message) {
      // The header is reached through the wizard's static getHeader accessor, and the text is
      // built again from scratch on every call.
      InPlaceMaskingWizard.getHeader(owner).setSmallText(decodeString("") + name + decodeString("") + decodeString(""));
   }

   // Reverses the XOR applied to embedded string constants
   private static String decodeString(final String s) {
      final char[] chars = s.toCharArray();
      int i = 0;
      while (i < chars.length) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 45;
               break;
            case 1:
               key = 9;
               break;
            case 2:
               key = 68;
               break;
            case 3:
               key = 122;
               break;
            default:
               key = 53;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      return new String(chars);
   }
}
