package com.alvino;

import com.alvino.ae.externaltables.ExternalTableExtension;
import com.alvino.explorer.table.ChildOverrideExtension;
import com.alvino.explorer.table.TableEditorLibrary;
import com.alvino.explorer.table.TableNodeExtension;
import com.alvino.explorer.table.ViewNodeExtension;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.sqleditor.BatchEvent;
import com.alvino.ifxstudio.api.sqleditor.QueryManager;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerExtension;
import com.alvino.ifxstudio.api.sqleditor.StatementEvent;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.explorer.group.ExplorerRootNode;
import com.alvino.jedit.ConnectionRegistry;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ProjectsExplorerNode;
import com.alvino.projectfolders.impl.ProjectFolderManager;
import com.alvino.spltemplate.QueryBuilderExtension;
import com.alvino.tune.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The module of the query tools. At the start it joins the table folders of the
 * explorer and its external tables, the table editor library and the completion's connection registry to the studio, and
 * gives each SQL window a tab with the SQL tuning panel and the query builder's actions, and puts the projects
 * explorer (the login profiles and the project folders) under the explorer's root. Its licence map holds the
 * licence session of the module under lmKey and the module's id under moduleIdKey;
 * it is empty until a licence is granted.
 */
public class Module implements StudioModule, QueryManagerExtension, ExplorerExtension {
   public static final Map licenseMap = new HashMap();
   public static final Object lmKey = new Object();
   public static final Object moduleIdKey = new Object();
   public static final Object idKey = new Object();
   private ChildOverrideExtension explorerExtension;
   private final ExternalTableExtension externalTableExtension = new ExternalTableExtension();
   private final QueryBuilderExtension queryBuilderExtension = new QueryBuilderExtension();
   private ProjectsExplorerNode projectsExplorer;

   public boolean loaded() {
      ExtensionManager.registerLibrary(new TableEditorLibrary());
      ExtensionManager.registerLibrary(ConnectionRegistry.getLibrary());
      ExtensionManager.addNodeExtension(new TableNodeExtension());
      ExtensionManager.addNodeExtension(new ViewNodeExtension());
      explorerExtension = new ChildOverrideExtension(this);
      ExtensionManager.addExplorerExtension(explorerExtension);
      ExtensionManager.addExplorerExtension(externalTableExtension);
      ExtensionManager.addExplorerExtension(this);
      ExtensionManager.addQueryManagerExtension(this);
      ExtensionManager.addQueryManagerExtension(queryBuilderExtension);
      return true;
   }

   public void initialize(QueryManager queryManager, TextEditor editor) {
      queryManager.getResultTabs().addTab("", new Config(queryManager));
   }

   public void processBatchEvent(BatchEvent event) {
   }

   public void processStatementEvent(StatementEvent event) {
   }

   public boolean setEnabled(boolean enabled) {
      if (enabled) {
         ExtensionManager.addExplorerExtension(explorerExtension);
         ExtensionManager.addExplorerExtension(externalTableExtension);
         ExtensionManager.addExplorerExtension(this);
         ExtensionManager.addQueryManagerExtension(this);
         ExtensionManager.addQueryManagerExtension(queryBuilderExtension);
      } else {
         ExtensionManager.removeExplorerExtension(explorerExtension);
         ExtensionManager.removeExplorerExtension(externalTableExtension);
         ExtensionManager.removeExplorerExtension(this);
         ExtensionManager.removeQueryManagerExtension(this);
         ExtensionManager.removeQueryManagerExtension(queryBuilderExtension);
      }
      return true;
   }

   public boolean matchExplorer(StudioExplorer explorer) {
      return true;
   }

   public boolean matchNode(StudioNode node) {
      return node instanceof ExplorerRootNode;
   }

   public StudioNode overrideNode(StudioNode node) {
      return node;
   }

   /** The explorer's root gets the projects explorer, whose projects are the folders of the store, after its own nodes. */
   public StudioNode[] overrideChildren(StudioNode parent, StudioNode[] nodes) {
      if (projectsExplorer == null) {
         projectsExplorer = new ProjectsExplorerNode(ProjectFolderManager.getInstance().getDefaultFolder(), null);
      }
      StudioNode[] all = new StudioNode[nodes.length + 1];
      System.arraycopy(nodes, 0, all, 0, nodes.length);
      all[nodes.length] = projectsExplorer;
      return all;
   }

   public String getDescription() {
      return "";
   }

   /** This build is a release, not a beta. */
   public static boolean isBetaInstallation() {
      return false;
   }

   /** The features of version 7 come with a licence for them, which the map holds once granted. */
   public static boolean isVersion7FeaturesEnabled() {
      return licenseMap.containsKey(idKey);
   }
}
