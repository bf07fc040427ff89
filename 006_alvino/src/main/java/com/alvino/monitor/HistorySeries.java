/*
 * Parses whitespace-separated text into records, keeps them in a bounded history and tells
 * registered listeners about each new record. recordValue uses the first three tokens to build a
 * Page, stored in entriesByKey under its toString key unless that key is already there, and the
 * remaining tokens to fill a Record that is appended to entries. Once entries exceeds 1000 items
 * the oldest is dropped, and the new record is then passed to every MouseController in listeners.
 * The class extends a JFreeChart TimeSeries and implements MonitorModel, but several of those
 * methods return constants or throw UnsupportedOperationException. A static block builds the
 * string table and registers a history-limit IntegerParameter with ConfigurationManager.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.IntegerParameter;

import java.awt.geom.Point2D;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelListener;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.time.TimeSeries;

import com.alvino.monitor.model.MonitorModel;

public class HistorySeries extends TimeSeries
        implements MonitorModel {
    /**
     * Set by selectChannel to the last value of type 11 in the chosen group, or to null when there
     * is none.
     */
    com.alvino.sentinel.Value primaryChannel;
    /**
     * Given to the two-argument constructor; getSource returns only element 0.
     */
    com.alvino.sentinel.Attribute[] sources;
    com.alvino.sentinel.Value defaultChannel;
    /**
     * Holds MouseController objects, because notifyListeners casts every element to that type,
     * even though removeListener accepts any Object.
     */
    Vector listeners = new Vector();
    String label;
    static String emptyText;
    /**
     * Read and written only through getRange and setRange.
     */
    com.alvino.sentinel.Project owner;
    private com.alvino.sentinel.XmlTableModel handler;
    /**
     * Briefly holds the record evicted from entries and is then reset to null.
     */
    Object spare = null;
    /**
     * Pages keyed by their toString text; created only in the two-argument constructor.
     */
    HashMap entriesByKey;
    /**
     * Records in arrival order, capped at 1000 by recordValue; getEntries hands out this same
     * Vector.
     */
    Vector entries = new Vector();
    /**
     * Filled by the static initializer; index 0 is returned by getFormat, 1 is the exception
     * message, 2 the label, 3 and 4 the parameter texts.
     */
    private static String[] strings;
    /**
     * Registered with ConfigurationManager at class load; recordValue applies its own literal 1000
     * rather than reading this parameter.
     */
    static IntegerParameter historyLimit;

    public String getUnit() {
        return null;
    }

    public void setAxis(NumberAxis nAxis) {
    }

    public void addChangeListener(ChangeListener cListener) {
    }

    public void removeChangeListener(ChangeListener cListener) {
    }

    public void refresh() {
    }

    public String getCaption() {
        return null;
    }

    public double getMinimum() {
        return 0.0D;
    }

    public double getMaximum() {
        return 0.0D;
    }

    public void setCaption(String caption) {
        throw new UnsupportedOperationException(strings[1]);
    }

    public String getDetails() {
        throw new UnsupportedOperationException(strings[1]);
    }

    public boolean isVisible() {
        throw new UnsupportedOperationException(strings[1]);
    }

    public void setVisible(boolean aFlag) {
        throw new UnsupportedOperationException(strings[1]);
    }

    public Point2D getLocation() {
        throw new UnsupportedOperationException(strings[1]);
    }

    public void setLocation(Point2D newValue) {
        throw new UnsupportedOperationException(strings[1]);
    }

    public void setLabel(String label) {
    }

    public void addListener(MouseController reference) {
        listeners.add(reference);
    }

    public void removeListener(Object reference) {
        listeners.remove(reference);
    }

    /**
     * Sets label from strings[2]; entriesByKey stays null on this path.
     */
    public HistorySeries() {
        super("");
        label = strings[2];
    }

    /**
     * Looks up settings for the label and channel through Messages, falling back to the default
     * ValueGroup when no settings are found. A null group or null value array leaves
     * primaryChannel null; otherwise the scan keeps the last value of type 11, so with several
     * matches the last one wins.
     */
    public void selectChannel(String referenceLabel, String channelName) {
        AppSettings appSettings = Messages.getInstance().lookup(referenceLabel, channelName);
        com.alvino.sentinel.ValueGroup valueGroup;
        if (appSettings == null) {
            valueGroup = ValueGroups.getDefault();
        } else {
            valueGroup = appSettings.getValueGroup();
        }
        if (valueGroup == null) {
            this.primaryChannel = null;
            return;
        }
        // Cleared before the scan so a group without a matching value leaves no channel from an
        // earlier call.
        this.primaryChannel = null;
        com.alvino.sentinel.Value[] values = valueGroup.getValues();
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i].getType() == 11) {
                this.primaryChannel = values[i];
            }
        }
    }

    /**
     * Runs the no-argument constructor first, then creates the page map and stores the sources and
     * default channel.
     */
    public HistorySeries(com.alvino.sentinel.Attribute[] sources, com.alvino.sentinel.Value defaultChannel) {
        this();
        this.entriesByKey = new HashMap();
        this.sources = sources;
        this.defaultChannel = defaultChannel;
        this.label = strings[2];
    }

    /**
     * Returns a new array of the distinct pages seen so far, in HashMap iteration order.
     */
    public Page[] getPages() {
        return (Page[]) this.entriesByKey.values().toArray(new Page[0]);
    }

    public Vector getEntries() {
        return this.entries;
    }

    public int getIndex() {
        return 2;
    }

    /**
     * Synchronized, so parsing, page registration, trimming and listener notification from one
     * call never interleave with another call on the same series. Example: input "7 main Home rec1
     * 200 0 ok 3 1 5 40 0" gives page id 7, name main, title Home, and a record named rec1 with
     * code 200, status 0, text ok, level 3, priority 1, count 5, duration 40 and flags 0. A null
     * input returns before anything is parsed.
     */
    public synchronized void recordValue(String valueLabel,
                                         Object input, long timestamp) {
        Object knownPage = null;
        if ((input == null)) {
            return;
        }
        long time = timestamp;
        // A zero timestamp means now, taken from the system clock in milliseconds.
        if (time == 0L) {
            time = System.currentTimeMillis();
        }
        Record record = null;
        Page page = null;
        StringTokenizer st = new StringTokenizer(input.toString());
        // tokens 0-2 describe the page, the rest fill the record
        try {
            // Counted once up front; tokens after index 11 fall into the default branch and are
            // never read.
            int count = st.countTokens();
            for (int i = 0; i < count; i++) {
                boolean bool = st.hasMoreTokens();
                if (bool) {
                    switch (i) {

                        case 0:
                            page = new Page();
                            // A non-numeric id throws NumberFormatException, which the outer catch
                            // absorbs, ending parsing there.
                            page.setId(new Integer(st.nextToken()));
                            break;
                        case 1:
                            page.setName(st.nextToken());

                            break;
                        case 2:
                            page.setTitle(st.nextToken());

                            // The key is taken after all three page tokens are set; when a page
                            // with that key already exists the map keeps the older entry, while
                            // the record still gets the new Page object.
                            knownPage = (Page) this.entriesByKey.get(page.toString());
                            if (knownPage == null) {
                                this.entriesByKey.put(page.toString(), page);
                            }
                            break;
                        case 3:
                            record = new Record();
                            record.setPage(page);
                            record.setName(st.nextToken());
                            record.setTimestamp(time);

                            break;
                        case 4:

                            // Code and status parse errors are not caught locally, so a bad value
                            // here skips every later token through the outer catch.
                            record.setCode(Integer.parseInt(st.nextToken()));

                            break;
                        case 5:

                            record.setStatus(Integer.parseInt(st.nextToken()));

                            break;
                        case 6:

                            record.setText(st.nextToken());

                            break;
                        case 7:
                            // From level onward each number is parsed in its own try; the token is
                            // consumed before parseInt runs, so a malformed value only leaves that
                            // one field unset and parsing continues.
                            try {
                                record.setLevel(Integer.parseInt(st.nextToken()));
                            } catch (Exception ignored) {
                            }
                            break;
                        case 8:
                            try {
                                record.setPriority(Integer.parseInt(st.nextToken()));
                            } catch (Exception ignored) {
                            }
                            break;
                        case 9:
                            try {
                                record.setCount(Integer.parseInt(st.nextToken()));
                            } catch (Exception ignored) {
                            }
                            break;
                        case 10:
                            try {
                                record.setDuration(Integer.parseInt(st.nextToken()));
                            } catch (Exception ignored) {
                            }
                            break;
                        case 11:
                            try {
                                record.setFlags(Integer.parseInt(st.nextToken()));
                            } catch (Exception ignored) {
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (!accept(record)) {
            return;
        }
        // finish runs after accept and before the record becomes visible in entries.
        record.finish();
        this.entries.add(record);
        // Removes one element per call, so the list stays at 1000: adding the 1001st record evicts
        // the one at index 0.
        if (this.entries.size() > 1000) {
            this.spare = this.entries.remove(0);
            this.spare = null;
        }
        // Listeners run on the calling thread while this series' monitor is still held.
        notifyListeners(record);
    }

    boolean accept(Record record) {
        if (this.primaryChannel == null) {
            return true;
        }

        return true;
    }

    /**
     * Walks listeners by index in registration order and calls recordAdded on each.
     */
    void notifyListeners(Record record) {
        for (int i = 0; i < this.listeners.size(); i++) {
            ((MouseController) this.listeners.elementAt(i)).recordAdded(record);
        }
    }

    static {
        // string table, decoded by XOR with a rotating five-character key
        String[] currentStrings = { "", "", "", "", "" };
        for (int n = 0; n < currentStrings.length; n++) {
            char[] currentChars = currentStrings[n].toCharArray();
            for (int currentIndex = 0; currentIndex < currentChars.length; currentIndex++) {
                char key;
                switch (currentIndex % 5) {
                    case 0:
                        key = '\007';
                        break;
                    case 1:
                        key = 's';
                        break;
                    case 2:
                        key = 'J';
                        break;
                    case 3:
                        key = 'c';
                        break;
                    default:
                        key = 'Z';
                        break;
                }
                currentChars[currentIndex] = (char) (currentChars[currentIndex] ^ key);
            }
            // Interned so equal strings share one instance.
            currentStrings[n] = new String(currentChars).intern();
        }
        strings = currentStrings;
        // Created only after strings is assigned, because the parameter takes its texts from
        // indices 3 and 4.
        historyLimit = new IntegerParameter(strings[3], strings[4], strings[4], 1000);
        ConfigurationManager.addParameter(historyLimit);
        emptyText = "";
    }

    public String getFormat() {
        return strings[0];
    }

    public void setTimedValue(Timestamp tStamp, Object value) {
    }

    /**
     * Requires sources to be non-null and non-empty, otherwise indexing element 0 throws.
     */
    public com.alvino.sentinel.Attribute getSource() {
        return this.sources[0];
    }

    public String getLabel() {

        return this.label;
    }

    public void setSource(com.alvino.sentinel.Attribute source) {
    }

    public com.alvino.sentinel.Project getRange() {
        return this.owner;
    }

    public void setRange(com.alvino.sentinel.Project range) {
        this.owner = range;
    }

    public void setRenderer(com.alvino.sentinel.XmlTableModel renderer) {
        this.handler = renderer;
    }

    public com.alvino.sentinel.XmlTableModel getRenderer() {

        return this.handler;
    }

    /**
     * Every table-model method here reports no columns or rows, refuses edits and ignores
     * listeners.
     */
    public int getColumnCount() {

        return 0;
    }

    public int getRowCount() {

        return 0;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {

        return false;
    }

    public Class getColumnClass(int columnIndex) {

        return null;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        return null;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
    }

    public String getColumnName(int columnIndex) {

        return null;
    }

    public void addTableModelListener(TableModelListener listener) {

    }

    public void removeTableModelListener(TableModelListener listener) {

    }
}
