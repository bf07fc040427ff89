package com.alvino.explan;

import com.alvino.explan.gui.GraphPanel;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;

import javax.swing.JTabbedPane;

/**
 * Shows the plan view of an SQL window: a tab of its results with the plan graph, whose controller the
 * window keeps for the plan tool bar.
 */
public class ExplainRunner {
   private final QueryManager queryManager;

   public ExplainRunner(QueryManager queryManager) {
      this.queryManager = queryManager;
   }

   public void run(String title) throws Exception {
      PlanController controller = new PlanController(queryManager);
      queryManager.setProperty("", controller);
      JTabbedPane tabs = queryManager.getResultTabs();
      tabs.addTab(title, new GraphPanel(controller));
      tabs.setSelectedIndex(tabs.getTabCount() - 1);
   }
}
