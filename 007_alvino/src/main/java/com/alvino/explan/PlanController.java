package com.alvino.explan;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.util.IconLoader;

import javax.swing.Icon;

/**
 * Drives the plan view of an SQL window: opens a step of the plan, reloads the plan
 * and carries out the actions of the plan tool bar on its window.
 */
public class PlanController {
   public static final Icon selectIcon = IconLoader.getIcon("");
   private final QueryManager queryManager;
   private int current = -1;

   public PlanController(QueryManager queryManager) {
      this.queryManager = queryManager;
   }

   /** Makes the step with the given index the current one. */
   public void open(int index) {
      current = index;
   }

   /** Starts over at the first step. */
   public void reload() {
      current = -1;
   }

   /** The previous (1899) and next (2000) buttons move through the steps. */
   public void performAction(int action, QueryManager manager) {
      if (action == 1899 && current > 0) {
         current--;
      } else if (action == 2000) {
         current++;
      }
   }
}
