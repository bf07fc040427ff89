/*
 * Runs as a task that sends its owning Reporter's text, with a fixed static suffix appended,
 * through the client that Reporter.getClient returns for that owner. Any exception from fetching
 * the client or from sending is caught and dropped, so a failed send leaves no trace.
 */
package com.alvino.sentinel;

class ReportSender implements Runnable {
   private final Reporter owner;
   private static String suffix;

   ReportSender(Reporter owner) {
      this.owner = owner;
   }

   public void run() {
      try {
         Reporter.getClient(owner).send(owner.getText() + suffix);
      } catch (Exception ex) {
      }

   }


   static {
      // Builds the suffix once at class load by XORing each character in place with a key that
      // repeats every five positions.
      char[] cz = "".toCharArray();

      for (int i = 0; i < cz.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 117;
               break;
            case 2:
               key = 14;
               break;
            case 3:
               key = 19;
               break;
            default:
               key = 39;
               break;
         }
         cz[i] ^= key;
      }

      suffix = new String(cz).intern();
   }
}
