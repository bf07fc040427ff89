/*
 * A Features node that dispatches to the visitor's TaggedNode overload. The copying constructor
 * passes the given data and a class-wide tag to the Features constructor, and clearValue does
 * nothing.
 */
package com.alvino.semantic.informix;

public class TaggedNode extends Features {
   private static String tag;

    
   public TaggedNode() {
   }

   
   public void accept(Visitor visitor) {
      visitor.visit(this);
   }

   
   protected void clearValue(Object value) {
   }

    
   public TaggedNode(Features data) {
      // tag is set by the static block when the class is initialized, before any instance can be
      // built.
      super(data, tag);
   }

   // decodes the obfuscated tag constant
   static {
      // Each character is XORed with a key picked by its index modulo 5.
      final char[] chars = "".toCharArray();
      int i = 0;
      while (i < chars.length) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 74;
               break;
            case 1:
               mask = 108;
               break;
            case 2:
               mask = 66;
               break;
            case 3:
               mask = 105;
               break;
            default:
               mask = 119;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
         i++;
      }
      tag = new String(chars).intern();
   }
}
