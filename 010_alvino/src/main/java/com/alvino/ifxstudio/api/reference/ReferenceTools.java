package com.alvino.ifxstudio.api.reference;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * The ReferenceTools class contains a collection of useful tools that work with references and
 * the integrated reference resolution mechanism.
 */

public class ReferenceTools {

    private static String[] strings;

    static {
        strings = new String[]{ decode(""), decode("") };
    }

    public static final int STATUS_OK     = 0x0;
    public static final int DATA_IMPORT   = 0x1;
    public static final int DATA_EXPORT   = 0x2;
    public static final int DATA_SYNC     = 0x3;
    public static final int TABLE_SORT    = 0x4;
    public static final int TEST_GEN      = 0x5;

    /**
     * Reverses the XOR encoding of the embedded string constants.
     */

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Orders the specified array of database objects based on database referential integrity
     * rules. The topological sort allows database objects to be organized for various tasks
     * such as building a list of create statements that can create all objects in the database
     * in the correct order.
     * <p/>
     * The topological sort method may also return a list of any database objects that were
     * reached through references but were not part of the input array. The sort_reason
     * parameter specifies the intended use for the returned information and may be one of the
     * following values:
     * <p/>
     * <ul>
     * <li>ReferenceTools.STATUS_OK - status checking</li>
     * <li>ReferenceTools.DATA_IMPORT - import/insert</li>
     * <li>ReferenceTools.DATA_EXPORT - export/read</li>
     * <li>ReferenceTools.DATA_SYNC - data syncronization</li>
     * <li>ReferenceTools.TABLE_SORT - sort a list of tables</li>
     * <li>ReferenceTools.TEST_GEN - generate test data</li>
     * </ul>
     *
     * @param sort_reason     the intended use for which the objects will be sorted
     * @param list_of_objects the array of database objects to sort; it is reordered in place
     * @param sort_order      not used; the sorted objects are written back into list_of_objects
     * @param external_list   an optional vector to hold any objects of the reference graph
     *                        that were not in list_of_objects
     */

    public static int toposort(int sort_reason,
                               DatabaseObject[] list_of_objects,
                               Vector sort_order,
                               Vector external_list)
        throws ReferenceAnalyzerException, SQLException {
        return toposort(sort_reason, list_of_objects, sort_order, external_list, null);
    }

    /**
     * Orders the specified array of database objects based on database referential integrity
     * rules. The topological sort allows database objects to be organized for various tasks
     * such as building a list of create statements that can create all objects in the database
     * in the correct order.
     *
     * The topological sort method may also return a list of any database objects that were
     * reached through references but were not part of the input array.
     * The sort_reason parameter specifies the intended use for the returned information and may be
     * one of the following values:
     *
     * <ul>
     * <li>ReferenceTools.STATUS_OK - status checking</li>
     * <li>ReferenceTools.DATA_IMPORT - import/insert</li>
     * <li>ReferenceTools.DATA_EXPORT - export/read</li>
     * <li>ReferenceTools.DATA_SYNC - data syncronization</li>
     * <li>ReferenceTools.TABLE_SORT - sort a list of tables</li>
     * <li>ReferenceTools.TEST_GEN - generate test data</li>
     * </ul>
     *
     * The listener receives state notifications as the analyzer builds the reference graph.
     *
     * @param sort_reason the intended use for which the objects will be sorted
     * @param list_of_objects the array of database objects to sort; it is reordered in place
     * @param sort_order not used; the sorted objects are written back into list_of_objects
     * @param external_list an optional vector to hold any objects of the reference graph
     * that were not in list_of_objects
     * @param listener a ReferenceAnalzyerListener to receive current state information as
     * the graph building takes place. This may be null.
     */

    public static int toposort(int sort_reason,
                               DatabaseObject[] list_of_objects,
                               Vector sort_order,
                               Vector external_list,
                               ReferenceAnalyzerListener listener)
        throws ReferenceAnalyzerException, SQLException {

        int pos = 0;
        int obj_cnt = 0;

        // immediately bail if there are no objects

        if (list_of_objects == null || list_of_objects.length == 0) return pos;

        // create a reference analyzer to build the graph

        DatabaseAccessor da = list_of_objects[0].getAccessor();
        List objlist = Arrays.asList(list_of_objects);
        ReferenceAnalyzer ra = ReferenceProviderRegistry.createAnalyzer(da, null);

        // if a listener has been provided then bind it to the analyzer and
        // set an initial status event

        if (listener != null) {

            // add the listener to the analyzer and send an initial notification
            // with a null object to show we're starting

            ra.addListener(listener);
            listener.referenceSearchProgress(ra, null, 0, 0);
        }

        // convert the sort_reason to the graph request parameters, depending on
        // the value and build the graph

        int include_parents = 0;
        int include_children = 1;
        long sort_type = 28L;

        if (sort_reason == DATA_IMPORT || sort_reason == DATA_EXPORT || sort_reason == TEST_GEN) {
            include_parents = 1;
            include_children = -1;
        } else if (sort_reason == DATA_SYNC) {
            include_parents = 0;
            include_children = -1;
        }

        ReferenceGraph graph = ra.buildGraph(list_of_objects, include_parents, include_children, sort_type);

        // grab an array of all objects in the graph

        ReferenceObject[] refobj_array = graph.getAllObjects();
        obj_cnt = list_of_objects.length;

        // put the reference objects into a list to make them easier
        // to work with and then create a list for use in determining
        // which objects have no incoming links

        List reflist = Arrays.asList(refobj_array);
        List zero_list = new LinkedList();

        // first we have to find all objects with no incoming links

        ReferenceObject ctx;
        int link_cnt = reflist.size();
        for (int i = 0; i < link_cnt; i++) {
            ctx = (ReferenceObject) reflist.get(i);
            if (getIncomingLinkCount(graph, ctx) == 0) zero_list.add(ctx);
        }

        // now copy all of the links from the graph into a separate list
        // so we can start removing them

        Vector link_list = new Vector();
        link_list.addAll(Arrays.asList(graph.getLinks()));

        // start the topological sort

        Vector outgoing_list = new Vector();
        Vector toposorted_list = new Vector();
        ReferenceLink ctl, ctl2;

        while (!zero_list.isEmpty()) {

            // remove the last object from the zero list and if its in the objects
            // list then add it to the front of the toposorted list

            ctx = (ReferenceObject) zero_list.remove(zero_list.size() - 1);
            if (objlist.contains(ctx.getObject())) toposorted_list.add(0, ctx);

            // find all of the links with the context object as the source and
            // add them to this list

            outgoing_list.clear();
            link_cnt = link_list.size();
            for (int i = 0; i < link_cnt; i++) {
                ctl = (ReferenceLink) link_list.get(i);
                if (ctl.getSource() == ctx && ctl.getTarget() != ctx) {
                    outgoing_list.add(ctl);
                }
            }

            // spin through the outgoing list and for each, remove it from
            // the links list and determine if the target has any
            // remaining incoming links. if not, then add the target
            // to the end of the zero list

            for (Iterator iter = outgoing_list.iterator(); iter.hasNext();) {
                ctl2 = (ReferenceLink) iter.next();
                link_list.remove(ctl2);

                boolean has_incoming_link = false;
                link_cnt = link_list.size();
                for (int i = 0; i < link_cnt; i++) {
                    ctl = (ReferenceLink) link_list.get(i);
                    if (ctl.getTarget() == ctl2.getTarget() && ctl.getSource() != ctl2.getTarget()) {
                        has_incoming_link = true;
                        break;
                    }
                }

                // if no other incoming links were found, then we can add
                // the target object to the zero list

                if (!has_incoming_link) zero_list.add(ctl2.getTarget());
            }
        }

        // If any objects were not included in the toposorted_list, they
        // could not be ordered, so throw an exception.

        if (toposorted_list.size() < obj_cnt) {
            throw new ReferenceAnalyzerException(strings[0]);
        }

        // set the sort order and the position for each of the objects
        // only copy objects that were in the original list we received

        ReferenceObject tobj;
        int position = 0;
        Vector sorted_list = new Vector();

        for (int i = 0; i < obj_cnt; i++) {
            tobj = (ReferenceObject) toposorted_list.get(i);

            list_of_objects[i] = tobj.getObject();
            list_of_objects[i].putProperty(strings[1], new Integer(++position));
            sorted_list.add(list_of_objects[i]);
        }

        // if we were given an external list, go through and add any objects
        // that weren't in the top-level list to the external list. If it was
        // in the top-level list, then copy the position marker

        if (external_list != null) {
            external_list.clear();
            for (int i = 0; i < refobj_array.length; i++) {

                DatabaseObject dobj = refobj_array[i].getObject();

                int idx = sorted_list.indexOf(dobj);
                if (idx < 0) {
                    external_list.add(dobj);
                } else {
                    Integer iorder = (Integer) ((DatabaseObject) sorted_list.get(idx)).getProperty(strings[1]);
                    dobj.putProperty(strings[1], iorder);
                }
            }
        }

        return pos;

    }

    /**
     * Orders the specified array of database objects based on database referential
     * integrity rules, using ReferenceTools.STATUS_OK as the sort reason. The topological
     * sort allows database objects to be organized for various tasks such as building
     * a list of create statements that can create all objects in the database in the
     * correct order.
     * <p/>
     *
     * @param list_of_objects the array of database objects to sort; it is reordered in place
     * @param sort_order      not used; the sorted objects are written back into list_of_objects
     * @param external_list   not used
     */

    public static int toposort(DatabaseObject[] list_of_objects, Vector sort_order, Vector external_list)
        throws ReferenceAnalyzerException, SQLException {
        return toposort(STATUS_OK, list_of_objects, sort_order, null);
    }

    /**
     * Ugly utility function for counting incoming links.
     */

    public static int getIncomingLinkCount(ReferenceGraph rg, ReferenceObject robj) {
        ReferenceLink[] links = rg.getIncomingLinks(robj);
        int link_cnt = 0;
        if (links != null) link_cnt = links.length;
        return link_cnt;
    }

}
