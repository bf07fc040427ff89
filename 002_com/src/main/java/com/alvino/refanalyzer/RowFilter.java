/*
 * Wraps an extension library that ExtensionManager looks up by ID, and offers four calls that
 * forward to its invokeMethod with fixed numeric IDs and argument arrays. getInstance builds the
 * shared wrapper lazily on the first successful lookup. Until a library is found, it returns null
 * and tries the lookup again on each later call.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

final  class      RowFilter {
 /**
  * The target of every forwarded call, set once in the constructor.
  */
 private  ExtensionLibrary                                                        library;
 static final String   blank     =       "";
 private static       RowFilter        instance;
 RowFilter  (             ExtensionLibrary                private_library   ) {
  library = private_library;
 }
 public static       RowFilter            getInstance(                 )                 {
  if(    instance      ==      null  ) {
   ExtensionLibrary   library = ExtensionManager.getLibrary(xorDecode(""));
   if ( library != null )
    instance   = new RowFilter(library);
  }   return instance;
 } 
 Object             invokeByIndex    (                         int valuePosition    )                      throws Exception {
  // The int is boxed into an Integer because invokeMethod takes an Object array, and no async
  // context is passed, hence the trailing null.
  return library.invokeMethod(1426861718, new Object[]{new Integer(valuePosition)}, null );
 }Object             invokeTriple     (                         Object tag, Object tag_value, int previousAction              )  throws Exception {
  return library.invokeMethod(1950077161, new Object[]{   tag, tag_value,    new Integer(
   previousAction)},null   );
 }
 Object             invokeSingle    (                         Object tag_value          )                                       throws Exception {
  return library.invokeMethod(-1735550548, new Object[]{tag_value},  null );
 }Object             invokeOther  (                         Object tag_value          )                                              throws Exception {
  return library.invokeMethod(21416208, new Object[]{tag_value},           null );
 }
 // Decodes an obfuscated string constant.
 private static String xorDecode(String str) {
  char[] chars = str.    toCharArray  ();
  int size = chars.length;
  boolean condition = size <= 1;
  // Each character is XORed with DECODE_KEY at its index modulo 5, so index 5 reuses DECODE_KEY[0]
  // and index 6 reuses DECODE_KEY[1].
  for (int i = 0; condition || i < size; i++) {
   chars[i] = (char)(chars[i] ^ DECODE_KEY[i % 5]);
   if(size != 0 || !condition)
    condition= false;
  }
  return new String(chars);
 }
 static char[] DECODE_KEY = {0x26, 0x6F, 0x38, 0x02, 0x3B};
}
