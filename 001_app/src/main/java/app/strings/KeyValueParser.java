/*
 * Reads a text of nested named sections, each set off by open and close markers, into a flat map
 * from lowercased section paths to the raw text inside each section, and answers lookups against
 * that map or against a text the caller supplies. The constructor runs parse, which walks the
 * input with an explicit stack of ParseFrame objects rather than recursion. Each matched section
 * pushes a frame for its own contents, keyed by its parent's path plus its name, and putUnique
 * stores the contents under the first free key. get and getSafe read the map, while lookup and
 * lookupSafe search the given text directly.
 */
package app.strings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

final class KeyValueParser
{
   String openMarker = "";

   String closeMarker = "";

   /**
    * Filled only by putUnique and read only by get, so every key is lowercased and unique.
    */
   HashMap entries = null;

   public KeyValueParser(String input)
   {
      entries = new HashMap();
      // Any exception from parse is dropped, so malformed input leaves only the entries stored
      // before the failure.
      try
      {
      parse(input);
      }
      catch (Exception e) { }
   }
   /**
    * Replaces each span from an open index through its close index with the same span passed
    * through stripWhitespace, then searches again just after the inserted text. For example, a
    * span from 4 to 9 that shrinks to 4 characters makes the next search start at 8.
    */
   private String expandTokens(String input)
   {
      String result = input;
      int openIndex = result.indexOf("");
      int closeIndex = result.indexOf("");
      // with the flag set the first pass runs before the indices are checked
      for (boolean first = ApplicationContext.flag != 0; first || openIndex > -1 && closeIndex > -1; first = false)
      {
         String insert = stripWhitespace(result.substring(openIndex, closeIndex + 1));
         result = new StringBuffer().append(result.substring(0, openIndex)).append(insert).append(result.substring(closeIndex + 1)).toString();
         int next = result.substring(0, openIndex).length() + insert.length();
         openIndex = result.indexOf("", next);
         closeIndex = result.indexOf("", next);
      }
      return result;
   }
   /**
    * checkBounds makes each pass alternate between a bounds test and a character test, so the
    * input is copied one character at a time. With the flag clear, spaces, newlines and tabs are
    * skipped, so "a b\n" becomes "ab".
    */
   private String stripWhitespace(String input)
   {
      int flag = ApplicationContext.flag;
      StringBuffer output = new StringBuffer("");
      int n = 0;
      int length = input.length();
      // with the flag set the first character is read before the bounds are checked
      boolean checkBounds = flag == 0;
      while (true)
      {
         String temp;
         if (checkBounds)
         {
            if (n < length)
            {
               checkBounds = false;
               continue;
            }
            temp = output.toString();
            if (flag == 0)
               return temp;
         }
         else
         {
            temp = input.substring(n, n + 1);
         }
         boolean whitespace = temp.equals(" ");
         if (!whitespace && flag == 0)
            whitespace = input.substring(n, n + 1).equals("\n");
         if (!whitespace)
            whitespace = input.substring(n, n + 1).equals("\t");
         if (!whitespace)
            output.append(input.substring(n, n + 1));
         n++;
         checkBounds = true;
      }
   }
   /**
    * Depth-first walk: index always points at the top frame, so a child's contents are finished
    * before its parent resumes scanning at its saved position.
    */
   void parse(String input)
   {
      int flag = ApplicationContext.flag;
      Vector stack = new Vector(10);
      stack.add(new ParseFrame(this, null, input));
      int index = 0;
      String token = "";
      String simpleName = "";
      while (stack.size() > 0)
      {
         ParseFrame frame = (ParseFrame)stack.elementAt(index);
         String text = frame.text;
         String parentName = frame.key;
         int start = text.indexOf("", frame.position);
         int end = -1;
         if (parentName == null)
         {
            // with the flag set a frame without a key is revisited unchanged
            if (flag != 0)
            {
               index = stack.size() - 1;
               continue;
            }
            // The top frame has no key, so its sections get bare names as paths.
            parentName = "";
         }
         if (start > -1)
            end = text.indexOf("", start);
         if (start != -1 && end != -1)
         {
            simpleName = text.substring(start + 1, end).trim();
            // Sections whose names carry this prefix are passed over by moving the scan past them,
            // without storing anything.
            if (simpleName.startsWith(""))
            {
               frame.position = end;
               continue;
            }
            int cdata = text.indexOf(new StringBuffer().append(decodeString("")).append(simpleName).append("").toString(), end);

            // Moves the parent's scan past the closing text, taken to be three characters longer
            // than the name. If no close is found, the frame is popped below.
            frame.position = cdata + simpleName.length() + 3;
            if (cdata != -1)
            {
            String path = parentName.equals("") ? simpleName
                   : new StringBuffer().append(parentName).append("").append(simpleName).toString();

               String value = text.substring(end + 1, cdata);
               // The key returned may carry a postfix, so children of a repeated section are filed
               // under that numbered path and stay apart from the first one's children.
               String newPath = putUnique(path, value);
               stack.add(new ParseFrame(this, newPath, value));

               index = stack.size() - 1;
               continue;
            }
         }
         // No further complete section in this frame, so it is popped and the enclosing frame
         // becomes the top.
         stack.remove(index);
         index = stack.size() - 1;
      }
   }
   /**
    * Cuts three characters at each occurrence of the decoded marker, searching again from the
    * start after every cut, until no occurrence remains.
    */
   private String removeMarkers(String input)
   {
      int flag = ApplicationContext.flag;
      String result = input;
      int start = result.indexOf(decodeString(""));
      // with the flag set the first removal runs before the index is checked
      for (boolean check = flag == 0; ; check = true)
      {
         if (!check || start > -1)
            result = new StringBuffer().append(result.substring(0, start)).append(result.substring(start + 3)).toString();
         else if (flag == 0)
            return result;
         start = result.indexOf(decodeString(""));
      }
   }
   /**
    * Stores the value under the first free key: the lowercased key, then that key with postfix 1,
    * 2 and so on. The third value stored for "item" tries the bare key and postfix 1, then lands
    * on postfix 2. A null value stores nothing and returns the empty key.
    */
   private String putUnique(String key, String value)
   {
      String lowerCaseKey = key.toLowerCase(Locale.US);
      String useKey = "";
      if (value == null)
      {
         return useKey;
      }
      int postfix = 0;
      do
      {
         Object check = null;
         if (postfix == 0)
            check = entries.get(lowerCaseKey);
         else  check = entries.get(new StringBuffer().append(lowerCaseKey).append("").append(postfix).append("").toString());

         if (check == null)
         {
            if (postfix == 0)
            {
               useKey = lowerCaseKey;
               entries.put(useKey, value);
            }
            else
            {
               useKey = new StringBuffer().append(lowerCaseKey).append("").append(postfix).append("").toString();

               entries.put(useKey, value);
            }
            break;
         }
         postfix++;
      }
      while (true);

      return useKey;
   }
   public String get(String key) throws Exception
   {
      String rawKey = removeMarkers(key).toLowerCase(Locale.US);
      String result = (String)entries.get(rawKey);
      // A miss throws only when the key holds the marker searched here. Any other miss returns
      // null.
      if (result == null && key.indexOf("") > -1)
      {
         throw new ArrayIndexOutOfBoundsException(new StringBuffer().append(decodeString("")).append(key).toString());
      }
      return result;
   }
   /**
    * The arguments are swapped on the way in: input is the key, and outer is the text searched.
    */
   public String lookup(String input, String outer)
   {
      return extractValue(outer, input);
   }
   public String lookupSafe(String input, String outer)
   {
      try
      {
         return extractValue(outer, input);
      }
      catch (Exception e) { }
      return "";
   }
   /**
    * get's null for a plain miss passes through, so only a thrown miss becomes the empty string.
    */
   public String getSafe(String key)
   {
      try
      {
         return get(key);
      }
      catch (Exception e) { }
      return "";
   }
   private String extractValue(String xml, String rawKey) throws ArrayIndexOutOfBoundsException
   {
      int flag = ApplicationContext.flag;
      String xmlContent = xml;
      String result = "";
      // Both the text and the key are uppercased for searching, but the result is cut from the
      // original text, so its case is kept.
      String xmlUpper = xmlContent.toUpperCase(Locale.US);
      String key = rawKey.toUpperCase(Locale.US);
      int start = key.indexOf("");
      int currentNth = 0;
      if (flag == 0)
      {
         // A marker after the first character means the key names an occurrence. Occurrences count
         // from zero, so 2 returns the third match, and a number that can't be parsed throws
         // NumberFormatException.
         if (start > 0)
         {
            // the key carries the wanted occurrence number
            int desiredNth = Integer.parseInt(key.substring(key.indexOf("") + 1, key.indexOf("")));
            key = key.substring(0, key.indexOf(""));
            while (true)
            {
               start = xmlUpper.indexOf(new StringBuffer().append("").append(key).append("").toString());
               int end = xmlUpper.indexOf(new StringBuffer().append(decodeString("")).append(key).append("").toString());
               if (end == -1 || start == -1)
               {
                  // Running out of matches before the wanted occurrence throws, carrying the
                  // requested number.
                  throw new ArrayIndexOutOfBoundsException(desiredNth);
               }
               result = xmlContent.substring(start + key.length() + 2, end);
               if (currentNth == desiredNth)
                  return result;
               currentNth++;
               // Both copies are cut by the same length so that indexes found in the uppercase
               // copy still apply to the original.
               xmlContent = xmlContent.substring(end + key.length() + 3);
               xmlUpper = xmlUpper.substring(end + key.length() + 3);
            }
         }
         start = xmlUpper.indexOf(new StringBuffer().append("").append(key).append("").toString());
      }
      int end = xmlUpper.indexOf(new StringBuffer().append(decodeString("")).append(key).append("").toString());

      // A missing closing text gives null, as does a missing opening text when the flag is clear.
      if (end == -1)
         return null;
      if (flag == 0 && start == -1)
         return null;

      return xmlContent.substring(start + key.length() + 2, end);
   }
   // XOR-decodes an obfuscated string literal with a five-character key
   private static String decodeString(String string)
   {
      char[] data = string.toCharArray();
      int length = data.length;
      int n = 0;
      while (n < length) {
         char ch = data[n];
         char c;
         switch (n % 5)
         {
            case 0: c = '#'; break;
            case 1: c = 'c'; break;
            case 2: c = 'b'; break;
            case 3: c = '3'; break;
            default: c = '&'; break;
         }
         // XOR undoes itself, so the same routine both turns plain text into a literal and turns
         // the literal back into plain text.
         data[n] = (char)(ch ^ c);
         n++;
      }
      return new String(data);
   }
}
