/*
 * Tracks one labelled watch over a named data source: it keeps an ordered list of Entry targets,
 * each carrying its Rule as a property under ruleKey, and a list of listeners that receive what
 * the watch finds. refresh drives each cycle: it activates the listeners, passes either every item
 * or only new items to processItem (or reads a record set through logRecords), then flushes the
 * listeners. processItem matches each target's rule against the item's fields and notifies
 * listeners with either a separator-joined StringBuffer record or a raw field value.
 * notifyExpiredTargets separately schedules a Notification when a target's last time stamp is too
 * old. The flags map is shared state: it records items already reported and whether the record set
 * has been read once. createXML, loadXML and fromXml save and restore the item, and most branches
 * follow a different path when ControlFlags.MODE is not 0.
 */
package com.alvino.sentinel;

import com.alvino.global.SentinelLogger;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Configuration for an item to watch in a {@link DataSource}.
 */
public class WatchItem implements Serializable, Exemelable {
    /**
     * Tag of the element that createXML writes and that loadXML requires; it is assigned once in
     * the static initializer.
     */
    public static final String nodeTag;
    public static String sourceKey;
    public static String ownerKey;
    /**
     * Property key under which attachValue stores a target's Rule and from which getValue reads it
     * back.
     */
    public static String ruleKey;
    public static String dataKey;
    /**
     * Inserted between fields in the records built by logRecords and processItem, so listeners can
     * split one record into its columns.
     */
    static String separator;

    /** State of the item; 1 means only new items are watched. */
    int state;

    /**
     * Order matters: processItem and notifyExpiredTargets walk this by index, and createXML writes
     * the targets in this order.
     */
    Vector targets = new Vector(); // elements are {@link Entry}

    /** Flags, keyed by item or by name. */
    HashMap flags = new HashMap();

    /**
     * Listeners are notified in insertion order; addListener skips any listener already present.
     */
    Vector listeners = new Vector();

    String name; //records data source name.
    /**
     * Also passed to Registry.getTask by notifyExpiredTargets to find the task whose timeout and
     * procedures apply.
     */
    String label; //label, also used to look up the monitoring task.
    String description;

    boolean enabled; // true if item is enabled.

    /**
     * Key table shared by all instances; each strings[n] below names a field, property, XML tag or
     * message part, so entries must stay at their indexes.
     */
    private static String[] strings;

    static {
        // Fills the 49-entry key table at class load; every entry goes through toCharArrayXor and
        // then decodeString, and inserting or removing a line here shifts every later strings[n]
        // index used in the methods.
        String[] list = new String[49];
        int index = 0;
        nodeTag = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        list[index++] = decodeString(toCharArrayXor(""));
        strings = list;
        sourceKey = decodeString(toCharArrayXor(""));
        ownerKey = decodeString(toCharArrayXor(""));
        ruleKey = decodeString(toCharArrayXor(""));
        dataKey = decodeString(toCharArrayXor(""));
        separator = "";
    }



    /**
     * Used only by fromXml, which fills every field through loadXML right afterwards.
     */
    private WatchItem() {

    }

    /**
     * Create new item.
     *
     * @param name data source name.
     * @param label item label.
     */
    public WatchItem(String name, String label) {
        this.name = name;
        this.label = label;
    }


    /**
     * Enable item.
     *
     * @param enable true if enabled.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * Check if enabled.
     *
     * @return true or false.
     */
    public boolean isEnabled() {
        return this.enabled;
    }


    /**
     * Get label.
     *
     * @return label.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Set state
     *
     * @param state new state.
     */
    public void setState(int state) {
        this.state = state;
    }


    /**
     * Get state.
     *
     * @return state.
     */
    public int getState() {
        return this.state;
    }

    /**
     * Change label.
     *
     * @param tableName new label.
     */
    public void setLabel(String tableName) {
        this.label = tableName;
    }

    /**
     * Get name of the data source.
     *
     * @return data source name.
     */
    public String getName() {
        return this.name;
    }


    /**
     * Associate Entry value, with a rule.
     * This also attach the target to the item.
     *
     * @param target Entry value.
     * @param rule watch rule.
     * @see #targets
     * @see #removeTarget(Entry)
     */
    public void attachValue(Entry target, Rule rule) {
        // With MODE 0 a target already in the list (by equals) is not added again, so calling this
        // again only replaces the rule stored on the target.
        int mode = ControlFlags.MODE;
        boolean contains = targets.contains(target);
        if (mode == 0 && !contains) {
            targets.add(target);
        }

        // A null rule clears the stored property; with MODE 0 the method stops here, leaving the
        // target in the list with no rule, so processItem will report it without matching.
        if (rule == null) {
            target.setProperty(ruleKey, null);
            if (mode == 0) {
                return;
            }
        }
        target.setProperty(ruleKey, rule);
    }


    /**
     * Remove target from list of targets.
     *
     * @param target target to remove
     * @see #targets
     */
    public void removeTarget(Entry target) {
        this.targets.remove(target);
    }

    /**
     * Get watch rule associated with target {@link Entry}.
     *
     * @param target target item to retrieve the rule.
     * @return watch rule.
     */
    public Rule getValue(Entry target) {
        // With MODE 0 a null target gives null; otherwise the ruleKey property is cast to Rule, so
        // a property of another type would throw ClassCastException.
        Object o = target;
        if (ControlFlags.MODE == 0) {
            if (o == null) {
                return null;
            }
            o = target.getProperty(ruleKey);
        }
        return (Rule) o;
    }


    /**
     * Get array of targets.
     * Returns a copy, to avoid concurrent access problems.
     *
     * @return array of targets.
     */
    public Entry[] getTargets() {
        // The returned array is new, so callers can iterate it while targets change; the Entry
        // objects in it are the same ones this item holds.
        return (Entry[])targets.toArray(new Entry[0]);
    }



    /**
     * Notify expired targets.
     */
    public void notifyExpiredTargets() {
        // Only targets whose rule has type 5 and subtype 1 are checked; the time stamp comes from
        // processItem and the notified marker stops a second alert for the same stamp.
        int mode = ControlFlags.MODE;
        for (int i = 0; i < targets.size(); i++) {
            Entry entryItem = (Entry) targets.elementAt(i);
            Rule rule = getValue(entryItem);
            if (mode != 0) {
                break;
            }
            if (rule == null || rule.getType() != 5 || rule.getSubtype() != 1) {
                continue;
            }
            Long timeLong = (Long) entryItem.getProperty(strings[7]);
            //ensure value set and not already notified
            if (timeLong != null && entryItem.getProperty(strings[42]) == null) {

                //** Alert expiry
                int timeout = 0;
                //if monitoring task
                Task task = Registry.getInstance().getTask(label);
                // With no task registered under label, the timeout falls back to the entry's
                // period alone.
                if (task != null) {
                    timeout = task.getTimeout();
                }
                // The larger of task timeout and entry period is used, and the alert fires past
                // twice that: for a task timeout of 30000 ms and a period of 60000 ms, the stamp
                // must be more than 120000 ms old.
                timeout = Math.max(timeout, entryItem.getPeriod());

                //timeout reached?
                if (System.currentTimeMillis() - timeLong.longValue() > 2 * timeout) {
                    //add notification schema...
                    SchemaInfo schemaInfo = new SchemaInfo(strings[36],
                            strings[37] + rule.getCell(0, 0) + " "
                                    + rule.getCell(0, 1) + "" + rule.getCell(0, 2));
                    // The notification carries the rule's first row, the label and the data source
                    // name, plus the task's procedures when a task exists.
                    schemaInfo.setAttribute(strings[43], strings[39]);
                    if (task != null) {
                        //copy notification procedures...
                        schemaInfo.addProcedures(task.getProcedures());
                    }
                    schemaInfo.setFlags(1216);
                    schemaInfo.setAttribute(strings[35],
                            "" + label + strings[38] +
                                    name + "");

                    schemaInfo.setAttribute(strings[40], "");
                    schemaInfo.setKind(strings[41]);
                    try {
                        // The notified marker is set only after scheduling succeeds, so if create
                        // or schedule throws the error is reported and the next call tries again.
                        Notification notification = Notification.create(schemaInfo, task);
                        Scheduler.getInstance().schedule(notification);
                        entryItem.setProperty(strings[42], strings[34]);
                    } catch (Exception ex) {
                        Registry.reportError(strings[44] + ex.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Refresh gathering the data from data source and notify of any
     * change.
     * @param source where to gt data from
     */
    public void refresh(DataSource source) {
        int mode = ControlFlags.MODE;
        // A null source returns before listeners are enabled, so nothing is flushed either.
        if (source == null) {
            return;
        }

        enableListeners();
        // With MODE 0 only a state of exactly 1 selects the new-items path; every other state
        // value scans all items.
        int monitorNew = state;
        if (mode == 0) {
            monitorNew = state == 1 ? 1 : 0;
        }
        DataSource current = source;
        if (mode == 0) {
            // Scans every item of the source, then flushes; processItem decides per target what to
            // report.
            if (monitorNew == 0) {
                Iterator iterator = source.items();
                while (iterator.hasNext()) {
                    processItem(source, iterator.next());
                }

                flushListeners();
                return;
            }

            // A record source that has records is read row by row through logRecords instead of
            // newItems.
            if (source instanceof RecordSource && ((RecordSource) source).hasRecords()) {
                logRecords(source);
                flushListeners();
                return;
            }
        } else if (monitorNew != 0) {
            current = (RecordSource) source;
        }

        // New-items path; processItem reports at most one target per item here, but the loop still
        // goes through every new item.
        Iterator iterator = current.newItems();
        // An exception from the iterator or processItem ends the scan early but is reported, and
        // flushListeners below still runs.
        try {
            while (iterator.hasNext()) {
                processItem(source, iterator.next());
                if (mode != 0) {
                    return;
                }
            }
        } catch (Exception ex) {
            Registry.reportError(strings[8] + ex);
        }

        flushListeners();
    }


    /**
     * query the fetch result for a given field.
     * @param source db query
     * @param record record number to read
     * @param field field to read
     * @return object that is result of query
     */
    private Object readField(RecordSource source, int record, String field) {
        // Chooses between the initial and the current reading of the record set, depending on
        // whether logRecords has finished a full pass yet.
        Object object = this;

        if (ControlFlags.MODE == 0) {
            if (isUninitialized()) {
                return source.readInitial(record, field);
            }
            object = source.readCurrent(record, field);
        }
        return object;
    }


    /**
     * Check if query is uninitialized
     * @return true or false
     */
    private boolean isUninitialized() {
        // True until logRecords stores the strings[33] flag at the end of its first pass.
        return (flags.get(strings[33]) == null);
    }

    /**
     * Check how many records.
     * @param source db query
     * @return record count
     */
    private int getCount(RecordSource source) {
        // Mirrors isUninitialized so the row count and the field reads come from the same reading
        // of the source.
        if (flags.get (strings[33]) == null) {
            return source.getInitialCount();
        } else {
            return source.getCurrentCount();
        }
    }


    /**
     * Log records
     * @param xsource db query
     */
    private void logRecords(DataSource xsource) {
        // Each row becomes one separator-joined record in the same column order processItem uses,
        // so listeners parse both paths alike.
        int mode = ControlFlags.MODE;
        if (mode == 0 && (xsource == null)) {
            return;
        }

        RecordSource source = (RecordSource) xsource;
        // getCount is evaluated again on every iteration, and it reads the same flag that is set
        // only after the loop.
        for (int i = 0; i < getCount(source); i++) {
            StringBuffer buffer = new StringBuffer("");
            Object object = readField(source, i, strings[24]);
            if (mode != 0) {
                return;
            }
            // A row whose strings[24] field is null ends the whole pass, not just that row, but
            // the flag below is still set.
            if (object == null) {
                break;
            }
            buffer.append(object);
            buffer.append(WatchItem.separator);
            object = readField(source, i, strings[22]);
            // Missing values get defaults: strings[22] and strings[25] become empty, strings[20] a
            // space, strings[21] and strings[16] a 0; the later columns are appended as they are,
            // so a null shows as "null".
            buffer.append(object == null ? "" : object);
            buffer.append(WatchItem.separator);
            object = readField(source, i, strings[25]);
            buffer.append(object == null ? "" : object);
            buffer.append(WatchItem.separator);

            if (readField(source, i, strings[20]) != null) {
                buffer.append(readField(source, i, strings[20]));
            } else {
                buffer.append(" ");
            }
            buffer.append(WatchItem.separator);

            if (readField(source, i, strings[21]) != null) {
                buffer.append(readField(source, i, strings[21]));
            } else {
                buffer.append(0);
            }
            buffer.append(WatchItem.separator);

            if (readField(source, i, strings[16]) != null) {
                buffer.append(readField(source, i, strings[16]));
            } else {
                buffer.append(0);
            }
            buffer.append(WatchItem.separator);


            buffer.append(readField(source, i, strings[12]));
            buffer.append(WatchItem.separator);
            buffer.append(readField(source, i,
                    strings[29]));


            buffer.append (WatchItem.separator);
            buffer.append(readField(source, i,
                    strings[10]));
            buffer.append(WatchItem.separator);
            buffer.append(readField(source, i,
                    strings[32]));
            buffer.append(WatchItem.separator);


            buffer.append(readField(source, i,
                    strings[23]));


            buffer.append(WatchItem.separator);
            buffer.append(readField(source, i,
                    strings[13]));

            buffer.append(WatchItem.separator);
            // Records from this path are passed with time 0, unlike processItem, which passes the
            // source time.
            notifyListeners(strings[12], buffer, 0L);
            // The row is marked with the same initial-or-current choice that was used to read it.
            source.markRecord(i, isUninitialized());

            SentinelLogger.getLogger(this).debug(strings[14] +
                                               readField(source, i, strings[24]) + "" +
                                               readField(source, i, strings[22]) +
                                               strings[26] +
                                               readField(source, i, strings[12]));
        }
        // Later calls read counts and fields through the current reading instead of the initial
        // one.
        this.flags.put (strings[33], Boolean.TRUE);
    }


    /**
     * Process value obtained from a cursor or a record set.
     *
     * @param source where to get data from.
     * @param item reference to the current item in record.
     */
    private void processItem(DataSource source, Object item) {
        int mode = ControlFlags.MODE;
        if (source == null) {
            return;
        }

        int monitorNew = state;
        if (mode == 0) {
            monitorNew = (state == 1) ? 1 : 0;
        }
        // The source's table is refreshed once for each item before any field is read.
        source.table.refresh();

        //get data source time, passed on to listeners.
        long time = source.getTime(item);
        // With MODE 0 every target is visited starting from index 0, and a source time of 0 is
        // replaced by the current clock.
        int first = time < 0L ? -1 : time == 0L ? 0 : 1;
        if (mode == 0) {
            if (time == 0) {
                time = System.currentTimeMillis();
            }
            first = 0;
        }

        // Each target names a field of the item; with MODE 0, targets whose field is null on this
        // item are skipped.
        for (int j = first; j < targets.size(); j++) {
//** watch for target/field association
            Entry entryItem = (Entry) targets.elementAt(j);
            Object object = source.getField(item, entryItem.getFieldName(false));
            if (object == null && mode == 0) {
                continue;
            }

            Rule rule = getValue(entryItem);
            // On the new-items path the rule's alertMode is set to 7 before matching.
            if (monitorNew != 0 && rule != null) {
                rule.alertMode = 7;
            }

            String matchLabel = "";

            if (rule != null) {
                String packageLast = null;
                String className = null;
                if (mode == 0) {
                    Object logTargetLabel = null;
                    Object host = null;

//*** retrieve references to values...
                    switch (rule.getType()) {
                        case 2:
                            logTargetLabel = source.getField(item, strings[9]);
                            host = source.getField(item, strings[28]);
                            break;
                        case 3:
                            logTargetLabel = source.getField(item, strings[11]);
                            break;
                        case 4:
                            logTargetLabel = source.getField(item, strings[19]);
                            break;
                        case 5:
                            logTargetLabel = source.getField(item, strings[24]);
                            break;
                        case 7:
                            if (rule.getSubtype() == 1) {
                                logTargetLabel = source.getField(item, strings[24]);
                            } else if (rule.getSubtype() == 2) {
                                logTargetLabel = source.getField(item, strings[22]);
                            } else if (rule.getSubtype() == 3) {
                                logTargetLabel = source.getField(item, strings[25]);
                            }
                            break;
                        case 9: {
                            //strip prefix of the pathname
                            String path = (String) item;
                            if (path.startsWith(strings[31])) {
                                path = path.substring(4);
                            }
                            logTargetLabel = path;
                            break;
                        }
                        case 10: {
                            String path = (String) item;
                            if (path.startsWith(strings[17])) {
                                path = path.substring(5);
                            }
                            logTargetLabel = path;
                            break;
                        }
                        case 11: {
                            String path = (String) item;
                            if (path.startsWith(strings[30])) {
                                path = path.substring(4);
                            }
                            logTargetLabel = path;
                            break;
                        }
                        case 14:
                            logTargetLabel = source.getField(item, strings[15]);
                            break;
                        default:
                            break;
                    }

                    //seek at matching each rule.
                    int matched = 0;
                    // Each rule row holds a pattern in column 0 and, for type 2, a second pattern
                    // in column 1; the first row that matches ends the search.
                    for (int i = 0; i < rule.getRowCount(); i++) {
                        packageLast = rule.getCell(i, 0); //get name or value.
                        className = rule.getCell(i, 1);

                        // For type 2 with a non-empty column 1 both patterns must match, the first
                        // against the label field and the second against the host field; such a
                        // row never falls through to the checks below.
                        if (rule.getType() == 2 && className != null && className.length() > 0) {
                            if (matchesPattern(packageLast, logTargetLabel)
                                    && matchesPattern(className, host)) {
                                matched = 1;
                                break;
                            }
                            continue;
                        }
                        // A rule that accepts empty patterns matches any item on a row whose
                        // column 0 is null or empty.
                        if (rule.matchesEmpty()
                                && (packageLast == null || "".equals(packageLast))) {
                            matched = 1;
                            break;
                        }
                        if (matchesPattern(packageLast, logTargetLabel)) {
                            matched = 1;
                            break;
                        }
                    }
                    // Subtype 11 counts as a match even when no row matched; matchLabel then comes
                    // from the last row scanned, or stays null if the rule has no rows.
                    if (rule.getSubtype() == 11) {
                        matched = 1;
                    }
                    // Targets whose rule found no match are skipped; a target with no rule is
                    // never filtered here and is reported with an empty matchLabel.
                    if (matched == 0) {
                        continue;
                    }

                    if (className != null && rule.getType() == 2) {
                        matchLabel = className + "" + packageLast;
                    } else {
                        matchLabel = packageLast;
                    }
                } else {
                    if (0 < rule.getRowCount()) {
                        packageLast = rule.getCell(0, 0);
                        className = rule.getCell(0, 1);
                    }
                    matchLabel = className + "" + packageLast;
                }
            }

            if (mode == 0) {
                if (monitorNew != 0) {
                    //item already reported: stop if its field is no longer set
                    Object seen = this.flags.get(item);
                    if (seen != null && source.getField(item, strings[27]) == null) {
                        return;
                    }
                } else if (source.getTime(item) == 0) {
                    Long timeLong = (Long) entryItem.getProperty(strings[7]);
                    if (timeLong != null
                            && System.currentTimeMillis() - timeLong.longValue() < entryItem.getPeriod()) {
                        continue;
                    }
                }
//**** mark time of this alert.
                if (time == 0) time = System.currentTimeMillis();
                // This stamp is what the throttle above, isExpired and notifyExpiredTargets all
                // measure elapsed time from.
                entryItem.setProperty(strings[7], new Long(time));
            }

//**** if showing all messages
            if (monitorNew != 0) {
                StringBuffer buffer = new StringBuffer("");

                // Recording the item in flags lets later calls recognise it as already reported.
                this.flags.put(item, new Boolean(true));
                // Builds the record in the same column order and with the same defaults as
                // logRecords.
                buffer.append(source.getField(item, strings[24]));
                buffer.append(WatchItem.separator);
                Object value = source.getField(item, strings[22]);
                buffer.append(value == null ? "" : value);
                buffer.append(WatchItem.separator);
                if (mode == 0) {
                    value = source.getField(item, strings[25]);
                    buffer.append(value == null ? "" : value);
                }

                buffer.append(WatchItem.separator);
                if (mode == 0) {
                    if (source.getField(item, strings[20]) != null) {
                        buffer.append(source.getField(item, strings[20]));

                        if (mode != 0) buffer.append(" ");
                    } else {
                        buffer.append(" ");
                    }
                }
                buffer.append(WatchItem.separator);

                if (mode == 0) {
                    if (source.getField(item, strings[21]) != null) {
                        buffer.append(source.getField(item, strings[21]));

                        if (mode != 0) buffer.append(0);
                    } else {
                        buffer.append(0);
                    }
                }
                buffer.append(WatchItem.separator);
                if (mode == 0) {
                    if (source.getField(item, strings[16]) != null) {
                        buffer.append(source.getField(item, strings[16]));

                        if (mode != 0) buffer.append(0);
                    } else {
                        buffer.append(0);
                    }
                }
                buffer.append(WatchItem.separator);
                buffer.append(source.getField(item, strings[12])
                             );
                buffer.append(WatchItem.separator);
                buffer.append(source.getField(item,
                        strings[29])
                             );
                buffer.append(WatchItem.separator);
                buffer.append(source.getField(item, strings[10]));

                buffer.append(WatchItem.separator);
                buffer.append(source.getField(item,
                        strings[32]));
                buffer.append(WatchItem.separator);


                buffer.append(source.getField(item,
                        strings[23]));


                buffer.append(WatchItem.separator);
                buffer.append(source.getField(item,
                        strings[13]));
                buffer.append
                        (WatchItem.
                        separator);
                // The record goes out under the strings[12] command with the source time, as a
                // StringBuffer so listeners receive it through onRecord.
                notifyListeners(strings[12],
                                buffer, time);


                SentinelLogger.getLogger(this).debug(strings[14] + matchLabel +
                                                   strings[26] +
                                                   source.getField(item, strings[24]) + "" +
                                                   source.getField(item, strings[22])

                                                   );
            }
            if (monitorNew == 0 || mode != 0) {

//**** no, just notify `alert', or further intrusion...
                notifyListeners(
                        entryItem.getFieldName(false) + "" + matchLabel,
                        object, time);
                SentinelLogger.getLogger(this).debug(strings[18] + matchLabel +
                        strings[26] +
                        entryItem.getFieldName(false) + "" + object
                        );
            }

            //only one item is reported when showing all messages.
            if (monitorNew != 0 && mode == 0) {
                return;
            }
            if (mode != 0) {
                break;
            }
        }
    }





    /**
     * Check if target is set as expired.
     *
     * @return true if target is set as expired.
     */
    public boolean isExpired (Entry target) {
        // A target with no time stamp yet counts as expired, so it is due at once.
        Long timeLong = (Long)target.getProperty (strings[7]);
        //ensure value set
        if ((timeLong) != null) {
            long elapsed = System.currentTimeMillis() - timeLong.longValue();
            long period = target.getPeriod();
            if (ControlFlags.MODE != 0) {
                return elapsed != period;
            }
            // With MODE 0 the target expires once a full period has passed: with a period of 60000
            // ms, a stamp exactly 60000 ms old already counts.
            return elapsed >= period;
        }
        return true;
    }

    /**
     * Add change of state listener.
     *
     * @param listener reciever of state changes.
     */
    public void addListener(Listener listener) {
        // Duplicates are detected with equals, so adding the same listener twice leaves one
        // registration.
        boolean contains = listeners.contains(listener);
        if (ControlFlags.MODE == 0 && !contains) {
            listeners.add(listener);
        }
    }


    /**
     * Remove change of state listener.
     *
     * @param listener reciever of state changes.
     */
    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Get listeners. To avoid exceptions due to concurrent access, this
     * returns a copy to the original.
     *
     * @return array of listeners.
     */
    public Listener[] getListeners() {
        // The array is new, so callers can iterate it while listeners are added or removed.
        return (Listener[])listeners.toArray(new Listener[0]);
    }

    /**
     * Enable listeners before a refresh.
     */
    private void enableListeners() {
        // Run by refresh before any notification; notifyListeners and flushListeners skip
        // listeners that are not active.
        for (int i = 0; i < listeners.size(); i++) {
            ( (Listener) listeners.elementAt(i)).setActive(true);
            if (ControlFlags.MODE != 0) {
                break;
            }
        }
    }


    /**
     * Flush listeners, sending what remained.
     */
    private void flushListeners() {
        int mode = ControlFlags.MODE;
        Listener listener;
        // With MODE 0 only active listeners are flushed; one that throws is logged by name and
        // marked broken, and the loop goes on to the rest.
        for (int i = 0; i <  listeners.size(); i++) {
            listener = (Listener) this.listeners.elementAt(i);
            try {
                if (mode == 0) {
                    if (listener.isActive()) {
                        listener.flush();
                    }
                } else {
                    listener.flush();
                }
            } catch (Exception e) {
                logError(strings[0]+
                        e.getMessage() + strings[1] +
                        listener.name);
                listener.setBroken(true);
            }
            if (mode != 0) {
                break;
            }
        }
    }


    /**
     * Notify listeners of a change. Current this is implemented
     * through {@link Listener} interface.
     *
     * @param command command that requested notification.
     * @param object what options to pass.
     * @param targetT time passed to the listeners.
     */
    private void notifyListeners(String command, Object object,
                                         long targetT) {
        int mode = ControlFlags.MODE;
        // Inactive listeners are skipped; with MODE 0 a StringBuffer goes to onRecord and any
        // other object to onValue.
        for (int j = 0; j < listeners.size(); j++) {
            Listener listener = (Listener) listeners.elementAt(j);
            try {
                boolean active = listener.isActive();
                if (mode == 0) {
                    if (!active) {
                        continue;
                    }
                    active = object instanceof StringBuffer;
                }

                if (active) {
                    listener.onRecord(name, label, command, (StringBuffer) object, targetT);
                    if (mode != 0) {
                        listener.onValue(name, label, command, object, targetT);
                    }
                } else {
                    listener.onValue(name, label, command, object, targetT);
                }
            } catch (Exception ex) {
                String msg = ex.getMessage() + strings[45] + name + "" + label + "" +
                             command;
                        logError (strings[46] + msg);
                listener.setBroken(true);
            }
            if (mode != 0) {
                break;
            }
        }
    }


    /**
     * Check if object matches pattern against second pattern
     *
     * @param object1 pattern to compare.
     * @param object2 value to compare.
     * @return true if the value matches the pattern, otherwise false.
     */
    private static boolean matchesPattern(Object object1, Object object2) {
        // With MODE 0 null pattern or value is treated as an empty string, so a null value can
        // match an empty pattern.
        Object checked = object1;
        if (ControlFlags.MODE == 0) {
            if (object1 == null) {
                object1 = "";
            }
            if (object2 == null) {
                object2 = "";
            }
            checked = object1;
        }
        try {
            int xpos = checked.toString().indexOf("");
            if (ControlFlags.MODE != 0) return (xpos & 1) != 0;
            // Without the marker in the pattern, the pattern and the value must be equal ignoring
            // case.
            if (xpos <= -1) {
                return object1.toString().equalsIgnoreCase(object2.toString());
            }
            boolean object1Expression = object1.toString().equals("");
            if (object1Expression) {
                return true;
            }

            // A pattern starting with the marker matches values that end with its text after the
            // first character, and one ending with it matches values that start with its text
            // before the last character; these checks, unlike the plain comparison, are
            // case-sensitive.
            object1Expression = object1.toString().startsWith("");
            if (object1Expression) { //match on the ending
                return object2.toString().endsWith(object1.toString().
                        substring(1));
            }

            object1Expression = object1.toString().endsWith("");
            if (object1Expression) { //match on the start
                return object2.toString().startsWith(object1.toString().
                        substring(0, object1.toString().length() - 1));
            }
        } catch (Exception e) {}
        return false;
    }


    /**
     * Export item to {@link AxmlNode}.
     *
     * @return reference to {@link AxmlNode} container.
     */
    public AxmlNode toXml() {
        // AxmlDocument.xmlize builds the node tree, calling back into createXML through the
        // Exemelable interface.
        return AxmlDocument.xmlize(this);
    }

    /**
     * Export object traits into {@link AxmlNode}.
     *
     * @param Xsource parent node.
     */
    public AxmlNode createXML(AxmlNode Xsource) {
        // Writes name, label, state and description, then a flag node only when the item is
        // enabled, so a disabled item has no such node.
        AxmlNode
                xml = Xsource.addNode(nodeTag);
        xml.addSubNode("", name);
        xml.addSubNode("", label);
        xml.addSubNode(strings[4], state);
        xml.addSubNode(strings[3], description);
        int i = enabled ? 1 : 0;
        if (ControlFlags.MODE == 0) {
            if (i != 0) {
                xml.addSubNode("", strings[5]);
            }
            i = 0;
        }
        // Each target is wrapped in a strings[2] node holding a strings[6] node, printed
        // compactly, and the Entry writes its own content into it.
        for (; i < targets.size(); i++) {
            Entry item = (Entry) targets.elementAt(i);
            AxmlNode targetAxml = xml.addNode(strings[2]).
                                     addNode(strings[6]);
            targetAxml.setFlag(AxmlNode.OPT_COMPACT_PRINT, true);
            targetAxml = item.createXML(targetAxml);
            if (ControlFlags.MODE != 0) {
                return targetAxml;
            }
        }
        return xml;
    }

    /**
     * Import object's traits from {@link AxmlNode}.
     *
     */
    public void loadXML(AxmlNode xxml) {
        int mode = ControlFlags.MODE;
        // Existing targets are dropped first, so loading replaces the item's targets instead of
        // adding to them.
        targets.clear();
        String tag = nodeTag;
        if (mode == 0) {
            // A node with another tag throws Error, not Exception, so callers that only catch
            // Exception will not stop it.
            if (!xxml.isTag(tag)) {
                throw new Error(strings[48] + xxml.getTagName());
            }
            name = xxml.getSubNodeText("");
            label = xxml.getSubNodeText("");
            state = xxml.getSubNodeInt(strings[4]);
            description = xxml.getSubNodeText(strings[3]);
            enabled = xxml.getSubNodeBoolean("");
            tag = strings[2];
        }

        // Walks the strings[2] nodes through next(); a node without a strings[47] child is passed
        // over.
        AxmlNode axml = xxml.getSubNode(tag);
        while (axml != null) {
            AxmlNode targetNode = axml.getSubNode(strings[47]);
            if (mode == 0) {
                if (targetNode != null) {
                    Entry target = Entry.fromXml(targetNode);
                    // The time stamp and notified marker are cleared, so a loaded target counts as
                    // expired and can raise a new expiry alert.
                    target.setProperty(strings[7], null);
                    target.setProperty(strings[42], null);
                    this.targets.add(target);
                }
                targetNode = axml.next();
            }
            axml = targetNode;
            if (mode != 0) {
                break;
            }
        }
    }


    public String getDescription() {return this.description; }
    public void setDescription(String description) {this.description = description;}

    /**
     * Create an item from its xml form.
     * @param xml containing the item elements.
     */
    public static WatchItem fromXml(AxmlNode xml) {
        // Any Error from loadXML reaches the caller and no partly loaded item is returned.
        WatchItem Xsource = new WatchItem();
        Xsource.loadXML(xml);
        return Xsource;
    }

    /**
     * All errors from listeners go through Registry.reportError, the same reporter
     * notifyExpiredTargets and refresh use.
     */
    private static void logError(String error) {
        Registry.reportError(error);
    }

    /**
     * Strings of two or more characters are returned as their characters unchanged; a
     * one-character string has that character XORed with 0x0D before decodeString runs.
     */
    private static char[] toCharArrayXor(String str) {
        char[] chars = str.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x0D;
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, so positions 0, 5,
     * 10 and so on share one key; the result is interned, so equal keys are the same String
     * instance.
     */
    private static String decodeString(char[] chars) {
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x68;
                    break;
                case 1:
                    key = 0x2F;
                    break;
                case 2:
                    key = 0x76;
                    break;
                case 3:
                    key = 0x09;
                    break;
                default:
                    key = 0x0D;
                    break;
            }
            chars[i] ^= key;
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
