/*
 * Holds a table model and a sentinel Attribute as package-visible fields, bound to the
 * ChartSelector passed to its constructor.
 */
package com.alvino.monitor;

class ModelHandle {
   com.alvino.monitor.model.impl.TableModel model;
   com.alvino.sentinel.Attribute sentinelHandle;
   private final ChartSelector owner;

   ModelHandle (final ChartSelector owner) {
      super();
      this.owner = owner;
   }
}
