/*
 * Turns an SQL query into a template by running it through a fixed series of regex passes; each
 * match is replaced by a marker holding its 1-based position in the values list, and the matched
 * text is added to that list when collectValues is on. The query's first six characters,
 * lowercased, choose which passes run: the value passes first, then the name passes, which
 * continue from the value passes' output when there is any. parse sets values, template,
 * templateHash and modified on the instance for getParameters and joinParameters to read.
 * substitute and substituteJoined go the other way, finding markers with argPattern and putting
 * the given parameters back in their place.
 */
package com.alvino.sentinel.sqlcapture;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alvino.sentinel.dbaccess.DbObject;

//
// The class parses SQL queries, moving the matched values into a list
// and replacing each one in the query by a numbered marker. The
// resulting template and its hash identify queries that differ only
// in those values.
//
class QueryParser {

   /**
    * Each name regex is compiled once per instance in the constructor, and its marker is written
    * into the template in front of the value count for the matching name pass.
    */
   private static String firstNameRegex = toText(toChars(""));

   private static String firstNameMarker = toText(toChars(""));

   private static String secondNameRegex = toText(toChars(""));

   private static String secondNameMarker = toText(toChars(""));

   private static String thirdNameRegex = toText(toChars(""));

   private static String thirdNameMarker = toText(toChars(""));

   private static String fourthNameRegex = toText(toChars(""));

   private static String fourthNameMarker = toText(toChars(""));

   private static String fifthNameRegex = toText(toChars(""));

   private static String fifthNameMarker = toText(toChars(""));

   /**
    * The three value regexes drive the value passes in parse, which each replace a match with a
    * marker built from a stringTable entry plus placeholderPrefix.
    */
   private static String firstValueRegex = toText(toChars(""));

   private static String secondValueRegex = toText(toChars(""));

   private static String thirdValueRegex = toText(toChars(""));

   // Written in front of the index of every value replaced in the value passes
   private static String placeholderPrefix = toText(toChars(""));

   /**
    * Entry 0 is the regex for argPattern, some entries are compared with the six-character query
    * prefix to pick passes, and others lead the markers written by the value passes.
    */
   private static String[] stringTable = { toText(toChars("")),
 toText(toChars("")),
 toText(toChars("")),
 toText(toChars("")),
 toText(toChars("")),
 toText(toChars("")),
 toText(toChars("")),
 toText(toChars("")),
 toText(toChars("")),
 toText(toChars("")),
 toText(toChars(""))
   };

   /**
    * This is template.hashCode(), updated together with template only when parse has made a
    * replacement.
    */
   public int    templateHash;
   /**
    * This is set false only by the constructor; parse sets it true on any match and never clears
    * it.
    */
   public boolean  modified;
   /**
    * This holds the extracted strings in match order. It is null until parse runs, so
    * getParameters and joinParameters need parse first.
    */
   public ArrayList values;
   /**
    * When false, parse still writes markers but adds nothing to values, so every marker number is
    * values.size() at that time.
    */
   private boolean collectValues = true;
   /**
    * This finds markers in substitute, which reads the digits after the first two characters of a
    * match as a 1-based index.
    */
   Pattern argPattern         = null;
   Pattern firstNamePattern   = null;
   Pattern secondNamePattern  = null;
   Pattern thirdNamePattern   = null;
   Pattern fourthNamePattern  = null;
   Pattern fifthNamePattern   = null;
   Pattern firstValuePattern  = null;
   Pattern thirdValuePattern  = null;
   Pattern secondValuePattern = null;
   public String template = "";

   /**
    * This defaults to '~' followed by U+00E1, and joinParameters and substituteJoined must use the
    * same separator for a joined string to split back into the same list.
    */
   private String separator = new StringBuffer().append('~').append(Character.toString('\u00e1')).toString();

   /**
    * The constructor compiles every pattern once so that repeated parse calls reuse them, and it
    * increments the shared DbObject.instanceCount only while RuntimeFlags.enabled is set.
    */
   QueryParser() {
       modified = false;
       templateHash = 0;
       argPattern = Pattern.compile(stringTable[0]);
       firstNamePattern = Pattern.compile(firstNameRegex);
       secondNamePattern = Pattern.compile(secondNameRegex);
       thirdNamePattern = Pattern.compile(thirdNameRegex);
       fourthNamePattern = Pattern.compile(fourthNameRegex);
       fifthNamePattern = Pattern.compile(fifthNameRegex);
       firstValuePattern = Pattern.compile(firstValueRegex);
       thirdValuePattern = Pattern.compile(thirdValueRegex);
       secondValuePattern = Pattern.compile(secondValueRegex);
       if (RuntimeFlags.enabled) {
           DbObject.instanceCount++;
       }
   }

   //
   // Replace the matched values by numbered markers, collecting the
   // values. Returns whether anything was replaced.
   //
   public boolean parse(String query) {
       // This captures the flag before parsing, because the end of parse sets the shared flag from
       // this value.
       boolean enabledAtStart = RuntimeFlags.enabled;
       values = new ArrayList();
       String plain = query;
       StringBuffer workspace =  new StringBuffer();
       // substring(0, 6) throws StringIndexOutOfBoundsException for a query shorter than six
       // characters.
       String  queryType =  plain.substring(0, 6).toLowerCase();

       //
       // *************************************************************
       //    value passes
       // *************************************************************
       //
       if (queryType.equals(stringTable[8]) || queryType.equals(stringTable[1]) || queryType.equals(stringTable[5])) {
           Matcher paramScan = firstValuePattern.matcher(plain);
           while (paramScan.find()) {
              if (collectValues) {
                  values.add(paramScan.group().substring(paramScan.group().indexOf("") + 1, paramScan.group().length()));
              }
              if (paramScan.group().substring(0, 1).equals("")) {
                  // The marker number is values.size() after the add, so the third match, for
                  // example, gets number 3. The replacement is not quoted, so '$' or '\' in
                  // stringTable or placeholderPrefix would be read as group references or escapes.
                  paramScan.appendReplacement(workspace, new StringBuffer().append(stringTable[3]).append(placeholderPrefix).append(String.valueOf(values.size())).toString());
              }
              else {
                  paramScan.appendReplacement(workspace, new StringBuffer().append(stringTable[9]).append(placeholderPrefix).append(String.valueOf(values.size())).toString());
              }
              modified = true;
           }
           // appendTail copies the text after the last match, which completes this pass's output
           // in workspace.
           paramScan.appendTail(workspace);

           // This pass scans the original query again and starts a fresh workspace, and the values
           // list keeps growing, so marker numbers go on from where the first pass stopped.
           paramScan = secondValuePattern.matcher(plain);
           workspace = new StringBuffer();
           while (paramScan.find()) {
              if (collectValues) {
                  values.add(paramScan.group().substring(paramScan.group().indexOf("") + 1, paramScan.group().length()));
              }
              if (paramScan.group().substring(0, 1).equals("")) {
                  paramScan.appendReplacement(workspace, new StringBuffer().append(stringTable[2]).append(placeholderPrefix).append(String.valueOf(values.size())).toString());
              }
              else {
                  paramScan.appendReplacement(workspace, new StringBuffer().append(stringTable[4]).append(placeholderPrefix).append(String.valueOf(values.size())).toString());
              }
              modified = true;
             }
             paramScan.appendTail(workspace);

           // The third pass reads the second pass's output, so markers already written there are
           // part of its input.
           paramScan = thirdValuePattern.matcher(workspace.toString());
           workspace = new StringBuffer();
           while (paramScan.find()) {
              // The value is the match minus its first character, with surrounding whitespace
              // trimmed.
              String  paramParse =   paramScan.group().substring(1, paramScan.group().length()).trim();
              String  defaultParameter = "";
               // When the value ends with the checked suffix, that character is cut from the
               // stored value and defaultParameter is appended after the marker.
               if (paramParse.substring(paramParse.length() - 1, paramParse.length()).equals("")) {
                   paramParse =  paramParse.substring(0, paramParse.length() - 1);
                   defaultParameter =  "";
               }
               if (collectValues) {
                  values.add(paramParse);
               }
               if ( paramScan.group().substring(0, 1).equals("")) {
                  paramScan.appendReplacement(workspace, new StringBuffer().append(stringTable[6]).append(placeholderPrefix).append(String.valueOf(values.size())).append(defaultParameter).toString());
               }
               else{
                  paramScan.appendReplacement(workspace, new StringBuffer().append("").append(placeholderPrefix).append(String.valueOf(values.size())).append(defaultParameter).toString());
               }
               modified = true;
              }
             paramScan.appendTail(workspace);
       }

       //
       // *************************************************************
       //    name passes, run on the value passes' result if there is one
       // *************************************************************
       //
       if ((queryType.equals(stringTable[10])) || (queryType.equals(stringTable[1])) || (queryType.equals(stringTable[5])) || (queryType.equals(stringTable[7]))) {
          Matcher paramScan;
          // An empty workspace means the value passes did not run or produced nothing, so the name
          // passes start from the original query.
          if ((workspace.length() == 0) ) {
             paramScan = firstNamePattern.matcher(plain);
          }
          else {
             paramScan = firstNamePattern.matcher(workspace.toString());
          }
          workspace = new StringBuffer();
          while (paramScan.find()) {
              if (collectValues) {
                  values.add(paramScan.group().substring(paramScan.group().indexOf("") + 1, paramScan.group().length()));
              }
              // The first character of the match is kept in front of the marker, so whatever the
              // regex matched before the name stays in the template; the second and third name
              // passes do the same.
              paramScan.appendReplacement(workspace, new StringBuffer().append(paramScan.group().substring(0, 1)).append(firstNameMarker).append(String.valueOf(values.size())).toString());
              modified = true;
           }
           paramScan.appendTail(workspace);

           // Each later name pass reads the previous pass's workspace and starts a new buffer, so
           // the five passes form a chain.
           paramScan = secondNamePattern.matcher(workspace.toString());
           workspace = new StringBuffer();
           while (paramScan.find()) {
              if (collectValues) {
                 values.add(paramScan.group().substring(1, paramScan.group().length()).trim());
              }

              paramScan.appendReplacement(workspace, new StringBuffer().append(paramScan.group().substring(0, 1)).append(secondNameMarker).append(String.valueOf(values.size())).toString());
              modified = true;
           }
           paramScan.appendTail(workspace);

           paramScan = thirdNamePattern.matcher(workspace.toString());
           workspace = new StringBuffer();
           while (paramScan.find()) {
              if (collectValues) {
                  values.add(paramScan.group().substring(paramScan.group().indexOf("") + 1, paramScan.group().length()).trim());
              }
              paramScan.appendReplacement(workspace, new StringBuffer().append(paramScan.group().substring(0, 1)).append(thirdNameMarker).append(String.valueOf(values.size())).toString());
              modified = true;
           }
           paramScan.appendTail(workspace);

           paramScan = fourthNamePattern.matcher(workspace.toString());
           workspace = new StringBuffer();
           while (paramScan.find()) {
              if (collectValues) {
                  values.add(paramScan.group().substring(paramScan.group().indexOf("") + 1, paramScan.group().length()));
              }
              // Unlike the first three name passes, the fourth and fifth replace the whole match,
              // including its first character.
              paramScan.appendReplacement(workspace, new StringBuffer().append(fourthNameMarker).append(String.valueOf(values.size())).toString());
              modified = true;
              }
           paramScan.appendTail(workspace);

           paramScan = fifthNamePattern.matcher(workspace.toString());
           workspace = new StringBuffer();
           while (paramScan.find()) {
              if (collectValues) {
                  values.add(paramScan.group().substring(paramScan.group().indexOf("") + 1, paramScan.group().length()));
              }
              paramScan.appendReplacement(workspace, new StringBuffer().append(fifthNameMarker).append(String.valueOf(values.size())).toString());
              modified = true;
              }
           paramScan.appendTail(workspace);
       }

       // When nothing was replaced on this instance, template and templateHash keep their earlier
       // values.
       if (modified) {
           template = workspace.toString();
           templateHash = template.hashCode();
       }

       // While DbObject.instanceCount is non-zero, the shared RuntimeFlags.enabled is set to the
       // opposite of its value on entry, so each such call flips it.
       if (DbObject.instanceCount != 0) {
           RuntimeFlags.enabled =  !enabledAtStart;
       }

       return modified;
   }

   //
   // Return a String array of the extracted parameters.
   //
   public String[] getParameters() {
       // Passing a correctly sized array lets toArray fill it and return it typed as String[].
       String[] result = new String[values.size()];
       return  (String[]) values.toArray(result);
   }

   //
   // Return the extracted parameters, each one followed by the separator.
   //
   public String joinParameters() {
       // Every value, the last one included, is followed by the separator, for example "a" and "b"
       // give "a~áb~á". That trailing separator lets substituteJoined recover the last value.
       String result = "";
       for ( int i = 0; i < values.size(); i++) {
           result += (values.get(i) + separator);
       }
       return result;
   }

   /**
    * A new separator affects later joinParameters and substituteJoined calls, so both sides must
    * agree on it.
    */
   public void setSeparator(String separator) {
       this.separator = separator;
   }

   /**
    * This must be set before parse is called to have an effect on the values list.
    */
   public void setCollectValues(boolean collectValues) {
       this.collectValues = collectValues;
   }

   //
   // Alternative to substitute where all parameters are a delimited
   // string.
   //
   public String substituteJoined(String query, String parameters) {
       // A null or empty parameter string returns the query unchanged, with its markers still in
       // place.
       if (( parameters == null) || (parameters.equals("")) ) {
           return query;
       }
       ArrayList paraBuffer =  new ArrayList();
       // For example, "12~á34~á" gives next=2, then "12" is added and start=4; next=6, then "34"
       // is added and start=8; indexOf returns -1, next is set to 0 and the loop ends. Text after
       // the last separator is never added.
       for (int start = 0, next = 1; next != 0;) {
           next = parameters.indexOf(separator, start);
           // The test is next > 0, so a separator found at index 0 also ends the loop.
           if (next > 0) {
               paraBuffer.add( parameters.substring(start, next) );
               start = next + separator.length();
           } else {
               next = 0;
           }
       }
       return substitute(query, (String[]) paraBuffer.toArray(new String[paraBuffer.size()]));
    }

   //
   // Return the query with each numbered marker replaced by the
   // matching element of the String array which forms the second
   // parameter.
   //
   public String substitute(String query, String[] parameters) {
       // A null or empty array returns the query unchanged.
       if (parameters == null) {
           return query;
       }
       if (parameters.length == 0) {
           return query;
       }
       StringBuffer work =  new StringBuffer();
       Matcher inputScan =  argPattern.matcher(query);
       while (inputScan.find()) {
           // The digits after the first two characters of each marker are a 1-based index, so a
           // marker numbered 2 takes parameters[1]. quoteReplacement makes '$' and '\' in a
           // parameter appear literally, and an index beyond the array throws
           // ArrayIndexOutOfBoundsException.
           inputScan.appendReplacement(work, Matcher.quoteReplacement(parameters[Integer.parseInt(inputScan.group().substring(2)) - 1]));
       }
       inputScan.appendTail(work);
       return work.toString();
    }

    /**
     * For input of exactly one character, that character is XORed with 0xd before toText is
     * applied; longer or empty input passes through unchanged.
     */
    private static char[] toChars(String s) {
        char[] data = s.toCharArray();
        if (data.length < 2) {
            if (data.length != 0) {
                data[0] ^= 0xd;
            }
        }
        return data;
    }

    /**
     * Each character is XORed in place with a key chosen by its position mod 5, so the array
     * passed in is overwritten.
     */
    private static String toText(char[] c) {
        char[] ca = c;
        int a = 0;
        int ac = c.length;

        while (a < ac) {
            int k = 0;
            switch (a % 5) {
                  case 0:
                        k = 0x71;
                        break;
                  case 1:
                        k = 0x05;
                        break;
                  case 2:
                        k = 0x53;
                        break;
                  case 3:
                        k = 0x0f;
                        break;
                  default:
                        k = 0xd;
            }
            ca[a] = (char)(c[a] ^ k);
            a++;
        }
        // intern returns the pooled copy, so equal results share one String instance.
        return new String(ca).intern();
    }


}
