/*
 * Describes a step without changing the tree. The constructor renders the given node to text once
 * through SqlTextBuilder and wraps that text with three class-wide strings into a fixed
 * description. Its priority is 1, and run has an empty body.
 */
package com.alvino.semantic.informix;

import com.alvino.tune.SqlTextBuilder;
import java.util.HashMap;

class RouteStep implements Step {
   private final ClauseRewriter context;
    private static String[] strings;

    private String description;

   private Features node;

   /**
    * Creates a new instance of RouteStep
    */
   RouteStep(final ClauseRewriter context, final Features node) {
      super();

      this.context = context;
      this.node = node;

      final SqlTextBuilder generator = new SqlTextBuilder();
      // Rendering happens only here, so later changes to the node are not reflected in the
      // description.
      final String text = generator.render(node, new HashMap());

      // The order is strings[2], the rendered text, then strings[0] and strings[1].
      description = new StringBuffer().append(strings[2]).append(text).append(strings[0]).
                    append(strings[1]).toString();
   }

   @Override
   public int getPriority() {
      return 1;
   }

   @Override
   public String getDescription() {
      return description;
   }

   @Override
   public void run() throws Exception {
   }

   // decodes the obfuscated string constants
   static {
      // Each of the three strings is built by XORing every character with a key picked by its
      // index modulo 5.
      final String[] result = new String[3];
      final String[] sources = { "", "", "" };
      for (int n = 0; n < sources.length; n++) {
         char[] chars = sources[n].toCharArray();
         int i = 0;
         while (i < chars.length) {
            int key;
            switch (i % 5) {
               case 0:
                  key = 9;
                  break;
               case 1:
                  key = 127;
                  break;
               case 2:
                  key = 88;
                  break;
               case 3:
                  key = 62;
                  break;
               default:
                  key = 62;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
         }
         result[n] = new String(chars).intern();
      }
      strings = result;
   }
}
