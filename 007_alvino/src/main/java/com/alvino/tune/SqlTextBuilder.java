package com.alvino.tune;

import com.alvino.semantic.informix.Features;

import java.util.HashMap;

/**
 * Template that generates an SQL string from a set of Features.
 */
public class SqlTextBuilder implements TemplateRenderer {
   private String text = "";

   public String format (Object target) {
      return render(target, null);
   }

   /**
    * Renders the SQL text for a Features object.
    *
    * @param dataElement Object to render, must be a Features instance
    * @param variables Not used
    */
   public String render (Object dataElement, HashMap variables) {
      if (dataElement instanceof Features) {
         SqlTextVisitor visitor = new SqlTextVisitor(this);
         SqlTextVisitor extVisitor = visitor;
         ((Features)dataElement).accept(extVisitor);
         return visitor.buffer.toString();
      } else throw new IllegalArgumentException(errorMessage);
   }

   private static String errorMessage;
   static {
      char[] chars = "".toCharArray();
      int index = 0;
      // XOR each character with a key that repeats every five characters
      while (index < chars.length) {
         int key;
         switch (index % 5) {
            case 0: key = 82; break;
            case 1: key = 104; break;
            case 2: key = 72; break;
            case 3: key = 15; break;
            default: key = 42; break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      }
      errorMessage = new String(chars).intern();
   }

  static String getText(SqlTextBuilder sqlTextBuilder) {
     return sqlTextBuilder.text;
   }


  static String appendText(SqlTextBuilder sqlTextBuilder, Object text) {
     return (sqlTextBuilder.text = new StringBuffer().append(sqlTextBuilder.text).append(text).toString());
   }


  static String setText(SqlTextBuilder sqlTextBuilder, String text) {
     return (sqlTextBuilder.text = text);
   }

}
