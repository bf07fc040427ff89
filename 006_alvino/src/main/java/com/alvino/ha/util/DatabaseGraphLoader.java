/*
 * Builds a map of linked database servers from login profiles and turns one server's relations
 * into a laid-out graph panel. loadEntities runs three passes over shared maps: it probes each
 * profile's server, asks every server that answered with a positive count which servers to walk,
 * and then collects the servers of type 1. loadServerGraph does that walk for one server and
 * records its links. buildGraph walks a DataSet's relations depth-first into a new panel, and
 * linkDependencies reloads a model's neighbours through loadEntities. The maps are never cleared,
 * so their entries build up over repeated calls.
 */
package com.alvino.ha.util;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.dbtree.ModelInfo;
import com.alvino.ha.ifxmodel.IfxServerModel;
import com.alvino.ha.ifxmodel.ServerLink;
import com.alvino.ha.model.DataSet;
import com.alvino.ha.graph.ModelNode;
import com.alvino.ha.graph.ModelEdge;
import com.alvino.newgraph.GraphPanel;
import com.alvino.newgraph.GraphModel;
import com.alvino.newgraph.core.GraphItem;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DatabaseGraphLoader {

    /**
     * DataSets already turned into nodes; buildGraph clears it first, so each panel starts fresh.
     */
    private Set visited;
    /**
     * Server name to accessor, holding only servers whose strings[1] query gave a positive count;
     * only these are queried in the second pass.
     */
    private HashMap accessors;
    /**
     * Server name to model for every profile seen; loadEntities and loadServerGraph both look
     * servers up here by name.
     */
    private HashMap servers;
    /**
     * Keyed by profile name; it supplies the returned roots and the profile name written back onto
     * each model.
     */
    private HashMap serversByProfile;

    public DatabaseGraphLoader() {
        visited = new HashSet();
        accessors = new HashMap();
        servers = new HashMap();
        serversByProfile = new HashMap();
    }

    /**
     * Wrapper for <code>loadEntities(LoginProfile[], IfxServerModel[])</code>
     * where the second parameter will be an array of nulls.
     */
    public DataSet[] loadEntities(LoginProfile[] profiles) {
        // With an array of nulls, every model is created from its profile's server name.
        return loadEntities(profiles, new IfxServerModel[profiles.length]);
    }

    /**
     * Connect to all the databases specified by <code>profiles</code>, using
     * the corresponding elements in <code>models</code>. In this case,
     * models[i] corresponds to profiles[i]; a missing model is created from
     * the profile's server name. Servers whose first query reports a positive
     * count are queried further and the graphs of their connected servers are
     * loaded. The servers marked as roots are returned.
     */
    public DataSet[] loadEntities(LoginProfile[] profiles, IfxServerModel[] models) {
        // First pass: register and probe each profile's server. A failure is printed and the loop
        // goes on, so the maps keep whatever was stored before it.
        for (int i = 0; i < profiles.length; i++) {
            LoginProfile profile = profiles[i];
            try {
                // models must be at least as long as profiles, because index i is read for every
                // profile.
                IfxServerModel server = models[i];
                if (server == null) {
                    server = new IfxServerModel(profile.getServerName());
                }

                // An equal server or profile name replaces the model stored by an earlier profile.
                servers.put(profile.getServerName(), server);
                serversByProfile.put(profile.getProfileName(), server);

                DatabaseAccessor acc = Formatter.get(server);
                server.setAccessor(acc);
                // Every row is checked, and one positive first column is enough. For example, rows
                // 0 then 3 store the accessor.
                ResultSet rs = acc.executeResults(strings[1]);
                while (rs.next()) {
                    int rows = rs.getInt(1);

                    if (rows > 0) {
                        accessors.put(profile.getServerName(), acc);
                    }
                }

                rs.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The accessors are copied to an array, so the second pass works on a fixed set.
        DatabaseAccessor[] accessibleServers =
                (DatabaseAccessor[]) accessors.values().toArray(new DatabaseAccessor[0]);

        for (int i = 0; i < accessibleServers.length; i++) {
            DatabaseAccessor acc = accessibleServers[i];

            try {
                // Second pass: each row names a server. Null names and names that no profile
                // registered are skipped.
                ResultSet rs = acc.executeResults(strings[2]);
                while (rs.next()) {
                    String serverName = rs.getString(1);
                    if (serverName == null) {
                        continue;
                    }

                    IfxServerModel server = (IfxServerModel) servers.get(serverName);

                    if (server == null) {
                        continue;
                    }

                    // loadServerGraph sets the strings[0] property at its end, so a server listed
                    // by several accessors is walked once.
                    Object uniq = server.getProperty(strings[0]);
                    if (uniq == null) {
                        loadServerGraph(serverName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Third pass, run after every graph is loaded, so the types set by loadServerGraph are
        // visible here.
        Object[] keys = serversByProfile.keySet().toArray();
        ArrayList l = new ArrayList();
        for (int i = 0; i < keys.length; i++) {
            IfxServerModel server = (IfxServerModel) serversByProfile.get(keys[i]);
            //root server
            if (server.getServerType() == 1) {
                l.add(server);
            }
            try {
                // The profile name comes from the map key and is set on every model, root or not.
                server.setProfileName((String) keys[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (DataSet[]) l.toArray(new DataSet[0]);
    }

    /**
     * Marks the named server as type 1 and reads its links from the strings[3] query. Of each row,
     * column 1 picks the peer, column 4 its role and column 6 the link name.
     */
    private void loadServerGraph(String serverName) {
        DatabaseAccessor acc = (DatabaseAccessor) accessors.get(serverName);
        IfxServerModel server = (IfxServerModel) servers.get(serverName);
        // The type is set before the query, so the server counts as a root even if the query
        // fails.
        server.setServerType(1);

        ArrayList slcs = new ArrayList();
        ArrayList dps = new ArrayList();
        ArrayList hdrs = new ArrayList();

        try {
            ResultSet rs = acc.executeResults(strings[3]);
            while (rs.next()) {
                String from = rs.getString(1);
                String to = rs.getString(2);
                int status = rs.getInt(3);
                int type = rs.getInt(4);
                String id = rs.getString(5);
                String name = rs.getString(6);

                // A peer not registered by loadEntities gets a new model that is not put into
                // servers.
                IfxServerModel s = (IfxServerModel) servers.get(from);
                if (s == null) {
                    s = new IfxServerModel(from);
                }

                // Type 2 goes to the sle list, 4 to the dp list and 3 to the hdr list. Other codes
                // still get a link but join no list. For example, a row with type 4 sets the
                // peer's type to 4 and adds it to dps.
                switch (type) {
                    case 2:
                        s.setServerType(2);
                        slcs.add(s);
                        break;
                    case 4:
                        s.setServerType(4);
                        dps.add(s);
                        break;
                    case 3:
                        s.setServerType(3);
                        hdrs.add(s);
                        break;
                    default:
                        break;
                }

                //no link from a server to itself
                if (s != server) {
                    // The link runs from the walked server to the peer and is stored under the
                    // peer.
                    ServerLink link = new ServerLink(name, server, s);
                    server.addLink(s, link);
                }
            }

            // The lists and the marker are written only after every row is read. An SQLException
            // part way through leaves them unset, so a later call can walk the server again.
            server.setSleServers((DataSet[]) slcs.toArray(new DataSet[0]));
            server.setDpServers((DataSet[]) dps.toArray(new DataSet[0]));
            server.setHdrServers((DataSet[]) hdrs.toArray(new DataSet[0]));
            server.setProperty(strings[0], strings[4]);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public DataSet[] emptyEntities() {
        return new DataSet[0];
    }

    /**
     * Returns a new panel holding every set reachable from root, laid out and refreshed.
     */
    public GraphPanel buildGraph(DataSet root) {
        visited.clear();
        GraphPanel panel = new GraphPanel();
        GraphModel graph = panel.getGraph();
        graph.clear();

        buildNode(root, visited, graph);

        //lay out the nodes, starting from the first one
        LayoutEngine layout = new LayoutEngine();
        // The first node of the graph's node collection anchors the layout.
        ModelNode[] nodes = (ModelNode[]) panel.getGraph().getNodes().toArray(new ModelNode[0]);
        layout.arrange(nodes[0], nodes);

        panel.refresh();
        panel.startTimer(5000);
        panel.getStateModel().setLimit(0);

        return panel;
    }

    /**
     * Depth-first walk that returns null for a set already visited, so an edge is added only when
     * the recursion creates a new node. Each set gets one node, and the edges form a tree.
     * Example: A depends on B and B relates back to A; visiting A from B returns null, so only the
     * edge A to B exists.
     */
    private GraphItem buildNode(DataSet ds, Collection vis, GraphModel graph) {
        if (vis.contains(ds)) {
            return null;
        }

        //this is easy --- we just need to recursively visit all nodes
        ModelNode node = new ModelNode(ds);
        // The set is marked before recursing, so cycles end.
        vis.add(ds);
        graph.addNode(node);

        // Dependents, then dependencies, then related sets: this order decides which parent gets
        // the edge to a set reachable in several ways.
        DataSet[] depend = ds.getDependents();
        for (int i = 0; i < depend.length; i++) {
            DataSet dep = depend[i];
            GraphItem depNode = buildNode(dep, vis, graph);
            if (depNode != null) {
                //create an edge
                ModelEdge edge = new ModelEdge(ds.getLink(dep));
                edge.setSource(node);
                edge.setTarget(depNode);
                graph.addEdge(edge);
            }
        }

        depend = ds.getDependencies();
        for (int i = 0; i < depend.length; i++) {
            DataSet dep = depend[i];
            GraphItem depNode = buildNode(dep, vis, graph);
            if (depNode != null) {
                //create an edge
                ModelEdge edge = new ModelEdge(ds.getLink(dep));
                edge.setSource(node);
                edge.setTarget(depNode);
                graph.addEdge(edge);
            }
        }

        depend = ds.getRelatedSets();
        for (int i = 0; i < depend.length; i++) {
            DataSet dep = depend[i];
            GraphItem depNode = buildNode(dep, vis, graph);
            if (depNode != null) {
                //create an edge
                ModelEdge edge = new ModelEdge(ds.getLink(dep));
                edge.setSource(node);
                edge.setTarget(depNode);
                graph.addEdge(edge);
            }
        }

        return node;
    }

    /**
     * Reloads the model held by info, together with its neighbours, and replaces it if exactly one
     * root comes back.
     */
    public void linkDependencies(ModelInfo info) throws Exception {
        IfxServerModel server = info.getModel();
        server.getProfileName();

        ArrayList list = new ArrayList();
        // The neighbours come first and the server itself last. The list supplies both the
        // profiles and the existing models.
        list.addAll(Arrays.asList(server.getDependents()));
        list.addAll(Arrays.asList(server.getRelatedSets()));
        list.addAll(Arrays.asList(server.getDependencies()));
        list.add(server);

        IfxServerModel[] models = new IfxServerModel[list.size()];
        LoginProfile[] prof = Formatter.toProfiles(list);
        // loadEntities pairs prof[i] with element i of list, so the existing models are reused
        // instead of being recreated.
        DataSet[] sets = loadEntities(prof, (IfxServerModel[]) list.toArray(models));

        // With no root or several roots, info keeps its old model.
        if (sets == null || sets.length != 1) {
            return;
        }

        DataSet serv = sets[0];

        // The returned root and its neighbours are each matched by server name against the models
        // sent in.
        ArrayList loadedServers = new ArrayList();
        loadedServers.addAll(Arrays.asList(serv.getDependents()));
        loadedServers.addAll(Arrays.asList(serv.getRelatedSets()));
        loadedServers.addAll(Arrays.asList(serv.getDependencies()));
        loadedServers.add(serv);

        for (int i = 0; i < loadedServers.size(); i++) {
            IfxServerModel loadedServer = (IfxServerModel) loadedServers.get(i);

            for (int j = 0; j < list.size(); j++) {
                IfxServerModel knownServer = (IfxServerModel) list.get(j);
                // Names match case-sensitively. Each match copies the profile name and then the
                // rest through copyFrom, and with duplicate names the last match wins.
                if (knownServer.getServerName().equals(loadedServer.getServerName())) {
                    loadedServer.setProfileName(knownServer.getProfileName());
                    loadedServer.copyFrom(knownServer);
                }
            }
        }

        info.setModel((IfxServerModel) serv);
    }

    /**
     * Five shared entries: indexes 1, 2 and 3 are the query texts, and 0 and 4 are the marker key
     * and value.
     */
    private static String[] strings;

    static {
        // Fills the shared entries once per class load. Each entry goes through the same
        // position-dependent character transform and is interned.
        String[] strings_ = new String[5];
        char[] chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? 114 : (i % 5 == 1) ? 8 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 37 : 110;

        strings_[0] = new String(chars).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? 114 : (i % 5 == 1) ? 8 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 37 : 110;

        strings_[1] = new String(chars).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? 114 : (i % 5 == 1) ? 8 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 37 : 110;

        strings_[2] = new String(chars).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? 114 : (i % 5 == 1) ? 8 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 37 : 110;

        strings_[3] = new String(chars).intern();
        chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++)
            chars[i] ^= (i % 5 == 0) ? 114 : (i % 5 == 1) ? 8 : (i % 5 == 2) ? 16 : (i % 5 == 3) ? 37 : 110;

        strings_[4] = new String(chars).intern();

        strings = strings_;
    }
}
