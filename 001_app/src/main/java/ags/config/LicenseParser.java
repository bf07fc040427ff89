/*
 * Turns free-form license text into ConnectionInfo objects. SSLicenseParser splits the text into
 * entry strings, and each entry becomes one ConnectionInfo holding that string as its license, in
 * the same order. A null result from the splitter yields an empty array rather than null.
 */
package ags.config;

import app.strings.ConnectionInfo;

import com.alvino.global.SSLicenseParser;

import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

public class LicenseParser {
   private static final PrintStream out;

   public static ConnectionInfo[] parseLicenses(String text) {
      List licenses = new LinkedList();
      String[] entries = SSLicenseParser.parseFreeFormText(text);
      if (entries != null) {
         int index = 0;

         while(index < entries.length) {
            ConnectionInfo license = new ConnectionInfo();
            license.setLicense(entries[index]);
            licenses.add(license);
            ++index;
         }
      }

      return (ConnectionInfo[])licenses.toArray(new ConnectionInfo[licenses.size()]);
   }

   static {
      out = System.out;
   }
}
