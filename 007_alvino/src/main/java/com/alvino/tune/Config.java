package com.alvino.tune;

import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SpinEditField;
import com.alvino.qbuild.gui.EditorPanel;
import com.alvino.tune.sqlversions.SqlVersion;
import com.alvino.tune.sqlversions.VersionComboBox;
import com.alvino.tune.sqlversions.VersionTableModel;
import com.alvino.tune.sqlversions.VersionsPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The SQL tuning panel of an SQL window, a tab of its results: the versions of its statement
 * and a run button that times each statement of it the number of times given.
 * Its mode is the tuning's switch that the flag store and the error tasks read.
 */
public class Config extends JPanel {
   static int mode;

   private final QueryManager queryManager;
   private final EditorPanel editorPanel;
   private final VersionTableModel tableModel = new VersionTableModel();
   /** Holds the start icon; the run button shows it while no run goes on. Its resource name is blank, so it is an empty image. */
   private final JButton startButton = new JButton(new ImageIcon());
   private final JButton runButton = new JButton(startButton.getIcon());
   private final SpinEditField repeatField = new SpinEditField();
   private final RunQueryListener runner;
   private boolean cancelled;

   public Config(QueryManager queryManager) {
      super(new BorderLayout());
      this.queryManager = queryManager;
      editorPanel = new EditorPanel(queryManager);
      tableModel.addTableModelListener(new TableChangeListener(this));
      VersionComboBox versions = new VersionComboBox(tableModel);
      versions.addActionListener(new SqlVersionListener(this));
      repeatField.setMinimumValue(1);
      repeatField.setValue(1);
      runner = new RunQueryListener(this, editorPanel, runButton, repeatField);
      runButton.addActionListener(runner);
      JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
      bar.add(versions);
      bar.add(repeatField);
      bar.add(runButton);
      bar.add(actionButton(1012, new ActionId1012Listener(this)));
      bar.add(actionButton(1014, new ActionId1014Listener(this)));
      bar.add(actionButton(1015, new ActionId1015Listener(this)));
      bar.add(actionButton(1019, new HaltAndPerform1019Listener(this)));
      bar.add(actionButton(1020, new ActionId1020Listener(this)));
      add(bar, BorderLayout.NORTH);
      add(new VersionsPanel(tableModel, editorPanel), BorderLayout.CENTER);
   }

   private JButton actionButton(int code, java.awt.event.ActionListener listener) {
      JButton button = new JButton();
      button.setEnabled(queryManager.isActionSupported(code));
      button.addActionListener(listener);
      return button;
   }

   /** Carries out an action of the SQL window. */
   void performAction(int code) {
      queryManager.performAction(code);
   }

   Component getContext() {
      return this;
   }

   void refresh() {
      revalidate();
      repaint();
   }

   /** The run button can start once the editor holds SQL. */
   void updateFrom(EditorPanel panel) {
      runButton.setEnabled(panel.getText().trim().length() > 0);
   }

   /** Whether the editor holds SQL to run; tells the user when it holds none. */
   static boolean checkEditor(TextEditor editor, Component context) {
      if (editor == null || editor.getText().trim().length() == 0) {
         NarrowOptionPane.showErrorDialog(context, "");
         return false;
      }
      return true;
   }

   /** Puts the SQL of the chosen version in the editor. */
   static void applyVersion(Config config, EditorPanel panel, SqlVersion version) {
      for (int row = 0; row < config.tableModel.getRowCount(); row++) {
         if (config.tableModel.getVersionAt(row) == version) {
            panel.setText(config.tableModel.getRowText(row));
         }
      }
   }

   static EditorPanel getEditorPanel(Config config) {
      return config.editorPanel;
   }

   static VersionTableModel getTableModel(Config config) {
      return config.tableModel;
   }

   /** The run button's listener, which runs the timing and halts it. */
   static RunQueryListener getRunner(Config config) {
      return config.runner;
   }

   static JButton getStartButton(Config config) {
      return config.startButton;
   }

   static boolean isCancelled(Config config) {
      return config.cancelled;
   }

   static void setCancelled(Config config, boolean cancelled) {
      config.cancelled = cancelled;
   }
}
