/*
 * A Features subtype whose accept defers to the superclass and whose clearValue is empty.
 */
package com.alvino.semantic.informix;

public class ValueNode extends Features {

   
   public void accept(Visitor visitor) {
      super.accept(visitor);
   }

   
   protected void clearValue(Object value) {
   }
}
