/*
 * Keeps license and trial entries in per-key lists, decides which entry wins when several arrive,
 * and answers whether the license or trial period has run out, optionally by throwing a
 * SecurityException. Entries come in through registerEntry, the extend methods, loadXML and
 * parseXmlString, or are created on demand by findEntry. All of these except rejected
 * registrations pass through addEntry, whose ordering makes element 0 of each list the entry that
 * findEntry and the checks see. Expiry checks compare against ConnectionPool.currentDate, start
 * times are shared through AppContext statics, and the per-key values live in this class's static
 * fields. createXML writes the entries and the rejected ones back out.
 */
package com.alvino.sentinel;

import com.alvino.global.SentinelLogger;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.io.PrintStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the license and trial entries known to the sentinel, grouped by key.
 */
public final class LicenseStore implements Exemelable {
    /**
     * The string constants below are assigned once in the static initializer, each passed through
     * prepare and then decode.
     */
    public static final String ROOT_NODE;
    public static final String NAME;
    private static final String EMPTY = "";
    public static final String TRIAL_KEY;
    public static final String LICENSE_KEY;
    /**
     * Static and mutable, so a value set through setKeyValue is seen by every store; valueFor
     * reads it back.
     */
    public static String licenseValue;
    public static String trialValue;
    public static final String TRIAL_NAME;
    public static final String LICENSE_NAME;
    public static final String DESCRIPTION;
    /**
     * Matches the two arguments, entry name and formatted date, that throwExpired and
     * throwRestricted pass to their message formats.
     */
    static final int messageArgCount = 2;
    /**
     * Days added to the current date in checkEntry, so there an entry counts as expired that many
     * days before its expiry time.
     */
    private static final int GRACE_DAYS = 5;
    static final String EXPIRED_MESSAGE;
    static final String EXPIRED_MESSAGE_ALT;
    static final String RESTRICTED_MESSAGE;
    static final String RESTRICTED_MESSAGE_ALT;
    /**
     * Maps each key to a Vector of LicenseEntry; addEntry keeps the entry that should be checked
     * at index 0.
     */
    HashMap entries = new HashMap<>();
    /**
     * Same layout as entries but for registrations that failed the compatibility test; these are
     * written to XML and read by getVersionCode but never checked.
     */
    HashMap invalidEntries = new HashMap<>();
    boolean flagged;
    boolean enabled;
    String owner;
    String contact;
    /**
     * Instance initializers run after the static initializer, so strings is already filled when
     * this runs.
     */
    String version = LicenseStore.strings[9];
    private boolean modified = false;
    private static final PrintStream console;
    private static String[] strings;

    static {
        // Filled completely before being published to strings, so no reader sees a partly built
        // array.
        String[] values = new String[21];
        ROOT_NODE = decode(prepare(""));
        DESCRIPTION = decode(prepare(""));
        RESTRICTED_MESSAGE = decode(prepare(""));
        NAME = decode(prepare(""));
        RESTRICTED_MESSAGE_ALT = decode(prepare(""));
        EXPIRED_MESSAGE_ALT = decode(prepare(""));
        TRIAL_NAME = decode(prepare(""));
        TRIAL_KEY = decode(prepare(""));
        LICENSE_NAME = decode(prepare(""));
        LICENSE_KEY = decode(prepare(""));
        EXPIRED_MESSAGE = decode(prepare(""));
        values[0] = decode(prepare(""));
        values[1] = decode(prepare(""));
        values[2] = decode(prepare(""));
        values[3] = decode(prepare(""));
        values[4] = decode(prepare(""));
        values[5] = decode(prepare(""));
        values[6] = decode(prepare(""));
        values[7] = decode(prepare(""));
        values[8] = decode(prepare(""));
        values[9] = decode(prepare(""));
        values[10] = decode(prepare(""));
        values[11] = decode(prepare(""));
        values[12] = decode(prepare(""));
        values[13] = decode(prepare(""));
        values[14] = decode(prepare(""));
        values[15] = decode(prepare(""));
        values[16] = decode(prepare(""));
        values[17] = decode(prepare(""));
        values[18] = decode(prepare(""));
        values[19] = decode(prepare(""));
        values[20] = decode(prepare(""));
        strings = values;
        licenseValue = decode(prepare(""));
        trialValue = decode(prepare(""));
        console = System.out;
    }

    /**
     * Only blocking entries are removed, and only from entries, not invalidEntries; clearing
     * enabled afterwards means hasBlockingEntry returns true once no blocking entry remains.
     */
    public void purgeEntries() {
        for (Vector vector : (Collection<Vector>) entries.values()) {
            Iterator iterator = vector.iterator();
            while (iterator.hasNext()) {
                LicenseEntry entry = (LicenseEntry) iterator.next();
                if (entry instanceof BlockingEntry) {
                    iterator.remove();
                }
            }
        }
        setEnabled(false);
    }

    public void handleChange(boolean changed) {
    }

    /**
     * False as soon as any key holds a blocking entry, otherwise the inverse of the enabled flag.
     */
    public boolean hasBlockingEntry() {
        Iterator iterator = entries.values().iterator();
        while (iterator.hasNext()) {
            for (Object value : (Vector) iterator.next()) {
                if (value instanceof BlockingEntry) {
                    return false;
                }
            }
        }
        return !enabled;
    }

    private Vector getEntries(String str) {
        return (Vector) entries.get(str);
    }

    /**
     * Returns the static value for the license or trial key and null for any other key.
     */
    private String valueFor(String str) {
        if (LICENSE_KEY.equals(str)) {
            return licenseValue;
        }
        if (TRIAL_KEY.equals(str)) {
            return trialValue;
        }
        return null;
    }

    /**
     * Returns the first entry filed under the key; when there is none and create is set,
     * a new timed entry is filed and returned.
     */
    private LicenseEntry findEntry(String str, boolean create) {
        // Only the first element is consulted, so which entry answers depends on the order
        // addEntry leaves behind.
        Vector vector = getEntries(str);
        SentinelLogger.getLogger(this)
                .debug(new StringBuffer().append(strings[10]).append(str).append(strings[11]).append(create).toString());
        if (vector != null && vector.size() != 0) {
            return (LicenseEntry) vector.elementAt(0);
        }
        if (create) {
            // The period starts at the recorded start time for the key and lasts
            // AppContext.trialDays, narrowed to int.
            TimedLicenseEntry timedLicenseEntry = new TimedLicenseEntry(this);
            timedLicenseEntry.setKey(str);
            timedLicenseEntry.setPeriod(resolveStartTime(str), (int) AppContext.trialDays);
            // In the alternate build a fresh AlternateEntry is filed and returned instead, without
            // the key and period set just above.
            if (BuildFlags.isAlternateBuild()) {
                timedLicenseEntry = new AlternateEntry(this);
            }
            addEntry(timedLicenseEntry);
            return timedLicenseEntry;
        }
        return null;
    }

    /**
     * Returns true when the key's entry is expired, or at once when the store is flagged; a
     * blocking entry under either key answers false before that. With create set a missing entry
     * is made by findEntry; with raise set an expired entry throws instead of returning.
     */
    public boolean checkKey(String str, boolean create, boolean raise) {
        if (hasLicenseEntry() || hasTrialEntry()) {
            return false;
        }
        if (isFlagged()) {
            return true;
        }
        LicenseEntry entry = findEntry(str, create);
        if (entry == null) {
            SentinelLogger.getLogger(this).debug(strings[2]);
            return false;
        }
        // Outside the alternate build only timed entries carry an expiry, so any other entry
        // counts as not expired.
        if (!(entry instanceof TimedLicenseEntry) && !BuildFlags.isAlternateBuild()) {
            return false;
        }
        TimedLicenseEntry timedLicenseEntry = (TimedLicenseEntry) entry;
        Date date = new Date(timedLicenseEntry.getExpiryTime());
        Date date2 = ConnectionPool.currentDate;
        // Expired here means the current date is strictly after the expiry, so an equal instant
        // still passes. Every path through this block returns or throws, so the lines below run
        // only outside the alternate build.
        if (BuildFlags.isAlternateBuild()) {
            if (!date2.after(date)) {
                return false;
            }
            if (!raise) {
                return true;
            }
            throwExpired(timedLicenseEntry.getKey(), timedLicenseEntry.getExpiryTime());
        }
        // Outside the alternate build, expiry is the entry's own isExpired rather than the date
        // comparison above.
        if (timedLicenseEntry.isExpired() && raise) {
            throwExpired(timedLicenseEntry.getKey(), timedLicenseEntry.getExpiryTime());
        }
        return timedLicenseEntry.isExpired();
    }

    /**
     * Returns the start time recorded for the key, recording the current time when none is set yet.
     */
    private long resolveStartTime(String str) {
        // ConnectionPool.currentDate, when set, overrides the system clock, so start times follow
        // the same date the checks use.
        long currentTimeMillis = System.currentTimeMillis();
        if (ConnectionPool.currentDate != null) {
            currentTimeMillis = ConnectionPool.currentDate.getTime();
        }
        SentinelLogger.getLogger(this)
                .debug(new StringBuffer().append(strings[14]).append(new Timestamp(currentTimeMillis)).toString());
        if (LICENSE_KEY.equals(str)) {
            SentinelLogger.getLogger(this)
                    .debug(new StringBuffer().append(strings[13])
                            .append(new Timestamp(AppContext.licenseStartTime)).toString());
            // -1 marks an unset start time: the first call records now and later calls return the
            // recorded value. Example: with licenseStartTime at -1 and now T, T is stored and
            // returned; a call a day later still returns T. For any other key nothing is recorded
            // and now is returned.
            if (AppContext.licenseStartTime > -1L) {
                currentTimeMillis = AppContext.licenseStartTime;
            } else {
                AppContext.licenseStartTime = currentTimeMillis;
            }
        } else if (TRIAL_KEY.equals(str)) {
            if (AppContext.trialStartTime > -1L) {
                currentTimeMillis = AppContext.trialStartTime;
            } else {
                AppContext.trialStartTime = currentTimeMillis;
            }
        }
        // Saving the keys is best effort: a failure is logged and the start time is still
        // returned.
        try {
            KeyManager.saveKeysIfEnabled();
        } catch (Exception e) {
            SentinelLogger.getLogger(null).error(strings[12], e);
        }
        return currentTimeMillis;
    }

    private void throwExpired(String key, long millis) {
        // Always throws an unchecked SecurityException; {0} gets the license or trial name and {1}
        // the expiry as a short date (DateFormat style 3 is SHORT). Any key other than the license
        // key is reported with the trial name.
        MessageFormat messageFormat = new MessageFormat(BuildFlags.isAlternateBuild() ? EXPIRED_MESSAGE_ALT : EXPIRED_MESSAGE);
        String name = TRIAL_NAME;
        if (LICENSE_KEY.equals(key)) {
            name = LICENSE_NAME;
        }
        throw new SecurityException(messageFormat.format(
                new Object[] { name, DateFormat.getDateInstance(3).format(new Date(millis)) }));
    }

    private void throwRestricted(String key, long millis) {
        // Same arguments as throwExpired but with the restricted messages; checkEntry uses it in
        // the alternate build.
        MessageFormat messageFormat = new MessageFormat(BuildFlags.isAlternateBuild() ? RESTRICTED_MESSAGE_ALT : RESTRICTED_MESSAGE);
        String name = TRIAL_NAME;
        if (LICENSE_KEY.equals(key)) {
            name = LICENSE_NAME;
        }
        throw new SecurityException(messageFormat.format(
                new Object[] { name, DateFormat.getDateInstance(3).format(new Date(millis)) }));
    }

    public boolean checkLicenseKey(boolean create, boolean raise) {
        return checkKey(LICENSE_KEY, create, raise);
    }

    public boolean checkTrialKey(boolean create, boolean raise) {
        return checkKey(TRIAL_KEY, create, raise);
    }

    /**
     * A flagged store rejects registerEntry and makes checkKey report true without looking at any
     * entry.
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    private LicenseEntry createEntry(String str) {
        // A non-empty user name yields a blocking entry; null or empty yields a timed entry.
        if (str != null && str.length() > 0) {
            return new BlockingEntry(this);
        }
        return new TimedLicenseEntry(this);
    }

    /**
     * Files a compatible entry and returns true; an incompatible one goes to the invalid entries.
     */
    public boolean registerEntry(String salt, String userName, String proof, String key, int entitlementPeriod) {
        if (isFlagged()) {
            return false;
        }
        LicenseEntry licenseEntry = createEntry(userName);
        licenseEntry.init(salt, userName, proof, key, entitlementPeriod);
        // isCompatible needs at least 34 characters, so the entry filed here is always a blocking
        // entry built from a long serial; on the other path the entry made above is dropped.
        if (isCompatible(userName)) {
            addEntry(licenseEntry);
            return true;
        }
        // The same arguments are put into an InvalidEntry so the rejected registration is kept for
        // XML output and getVersionCode.
        LicenseEntry licenseEntry2 = new InvalidEntry(this);
        licenseEntry2.init(salt, userName, proof, key, entitlementPeriod);
        addSecondaryEntry(licenseEntry2);
        SentinelLogger.getLogger(null)
                .debug(new StringBuffer().append(strings[8]).append(userName).append("").append(proof).append("").toString());
        return false;
    }

    public void setOwner(String str) {
        // A null argument leaves the field unchanged, and so does an owner that is still null.
        if (str == null) {
            return;
        }
        if (this.owner == null) {
            return;
        }
        this.owner = str;
    }

    /**
     * Same rule as setOwner: the contact changes only when both the argument and the current
     * contact are non-null.
     */
    public void setContact(String str) {
        if (str == null) {
            return;
        }
        if (this.contact == null) {
            return;
        }
        this.contact = str;
    }

    /**
     * A timed entry is dropped when a blocking entry is present and replaces an earlier-expiring
     * timed entry; a blocking entry removes the timed entries of its key.
     */
    private void addEntry(LicenseEntry entryOne) {
        // keyOf chooses the list; the first entry for a key starts a new list with no further
        // checks.
        Vector vector = (Vector) entries.get(LicenseEntry.keyOf(entryOne));
        if (vector == null) {
            vector = new Vector<>();
            entries.put(LicenseEntry.keyOf(entryOne), vector);
            vector.add(entryOne);
            return;
        }
        if (entryOne instanceof TimedLicenseEntry) {
            // Compares against the entry at index 0, the one findEntry and the checks read.
            LicenseEntry existing = findEntry(LicenseEntry.keyOf(entryOne), false);
            if (existing instanceof BlockingEntry) {
                return;
            }
            if (!(existing instanceof TimedLicenseEntry)) {
                vector.add(entryOne);
                return;
            }
            long d = ((TimedLicenseEntry) entryOne).getExpiryTime();
            long d2 = ((TimedLicenseEntry) existing).getExpiryTime();
            // A new entry expiring no later than the current one is appended behind it, so the
            // current one stays first. Example: with an existing expiry of 100, a new expiry of 90
            // is appended, while 120 removes the existing entry and is appended.
            if (d <= d2) {
                vector.add(entryOne);
                return;
            }
            vector.remove(existing);
            vector.add(entryOne);
            return;
        }
        // A blocking entry clears every timed entry of its key before being appended; other entry
        // types are appended unchanged.
        if (entryOne instanceof BlockingEntry) {
            Iterator it = vector.iterator();
            while (it.hasNext()) {
                if (it.next() instanceof TimedLicenseEntry) {
                    it.remove();
                }
            }
        }
        vector.add(entryOne);
    }

    /**
     * Creates the list on first use; unlike addEntry no replacement rules apply, so every rejected
     * registration accumulates.
     */
    private void addSecondaryEntry(LicenseEntry licenseEntry) {
        Vector vector = (Vector) invalidEntries.get(LicenseEntry.keyOf(licenseEntry));
        if (vector == null) {
            vector = new Vector<>();
            invalidEntries.put(LicenseEntry.keyOf(licenseEntry), vector);
        }
        vector.add(licenseEntry);
    }

    public void removeEntriesFor(String userName) {
        for (Object value : entries.values()) {
            Vector vector = (Vector) value;
            // index-- after a removal re-reads the slot the next element shifted into;
            // Vector.remove(Object) removes the first equal element.
            for (int index = 0; index < vector.size(); index++) {
                LicenseEntry licenseEntry = (LicenseEntry) vector.elementAt(index);
                // Entries with a null user name are never removed, and invalidEntries is not
                // touched.
                if (licenseEntry.userName != null && licenseEntry.userName.equals(userName)) {
                    vector.remove(licenseEntry);
                    index--;
                }
            }
        }
    }

    public int getTrialCount() {
        return sumCounts(TRIAL_KEY);
    }

    public int getLicenseCount() {
        if (BuildFlags.isAlternateBuild()) {
            return 2;
        }
        return sumCounts(LICENSE_KEY);
    }

    /**
     * Adds the count field of every entry filed under the key, 0 when the key has no list; the
     * alternate build always reports 2.
     */
    public int sumCounts(String licenseKey) {
        if (BuildFlags.isAlternateBuild()) {
            return 2;
        }
        Vector vector = (Vector) entries.get(licenseKey);
        if (vector == null) {
            return 0;
        }
        int total = 0;
        for (int index = 0; index < vector.size(); index++) {
            total += ((LicenseEntry) vector.elementAt(index)).count;
        }
        return total;
    }

    public AxmlNode createXML(AxmlNode node) {
        // Root attributes come first, then one child per entry from entries and then from
        // invalidEntries; HashMap order decides the key order within each group.
        AxmlNode addNode = node.addNode(ROOT_NODE);
        addNode.setAttribute(strings[16], hasBlockingEntry());
        addNode.setAttribute(strings[20], flagged);
        if (this.owner != null) {
            addNode.setAttribute(strings[19], this.owner);
        }
        if (this.contact != null) {
            addNode.setAttribute(strings[18], contact);
        }
        addNode.setAttribute(strings[17], AppContext.productVersion);
        Iterator it = this.entries.values().iterator();
        while (it.hasNext()) {
            Vector vector = (Vector) it.next();
            for (int index = 0; index < vector.size(); index++) {
                ((LicenseEntry) vector.elementAt(index)).createXML(addNode);
            }
        }
        it = invalidEntries.values().iterator();
        while (it.hasNext()) {
            Vector vector = (Vector) it.next();
            for (int index = 0; index < vector.size(); index++) {
                ((LicenseEntry) vector.elementAt(index)).createXML(addNode);
            }
        }
        return addNode;
    }

    private LicenseEntry createEntryFor(AxmlNode axmlNode) {
        // A positive value of the attribute named by strings[16] yields a timed entry; any other
        // value yields a blocking entry.
        if (axmlNode.getAttributeLong(strings[16]) > 0L) {
            return new TimedLicenseEntry(this);
        }
        return new BlockingEntry(this);
    }

    /**
     * Loaded entries pass through addEntry, so the same replacement rules apply, and nodes written
     * from invalidEntries are filed among the regular entries.
     */
    public void loadXML(AxmlNode node) {
        AxmlNode subNode = node.getSubNode("");
        while (subNode != null) {
            LicenseEntry licenseEntry = createEntryFor(subNode);
            licenseEntry.loadXML(subNode);
            addEntry(licenseEntry);
            // Each following node is found relative to the previous one; the loop ends when the
            // lookup returns null.
            subNode = node.getSubNode("", subNode);
        }
    }

    protected String getVersion() {
        return version;
    }

    protected void setVersion(String str) {
        this.version = str;
    }

    /**
     * Reads the version digits embedded in a serial: -1 for null, 5 for a short serial.
     */
    private int parseVersion(String str) {
        if (str == null) {
            return -1;
        }
        if (str.length() < 34) {
            return 5;
        }
        // Characters two and three are tried first; if they don't parse, the single character at
        // index 1 is used. Example: a serial starting "AB12" gives 12 and one starting "A7x" gives
        // 7; if neither parses, NumberFormatException reaches the caller.
        String digits = str.substring(2, 4);
        try {
            Integer.parseInt(digits);
        } catch (Exception e) {
            digits = str.substring(1, 2);
        }
        return Integer.parseInt(digits);
    }

    /**
     * A serial is compatible when its version is at least the major part of this store's version.
     */
    private boolean isCompatible(String str) {
        if (str.length() < 34) {
            return false;
        }
        int serialVersion = parseVersion(str);
        // 46 is the code of '.', so a version "7.2" yields "7" and a serial of version 8 passes.
        // parseVersion runs outside the try, so its exception propagates; only a non-numeric major
        // part is caught, logged and treated as incompatible.
        String substring = getVersion().substring(0, getVersion().indexOf(46));
        try {
            SentinelLogger.getLogger(this)
                    .debug(new StringBuffer().append(strings[5]).append(serialVersion).append(strings[4])
                            .append(substring).toString());
            if (serialVersion >= Integer.parseInt(substring)) {
                return true;
            }
        } catch (Exception e) {
            SentinelLogger.getLogger(this).error(strings[3], e);
        }
        return false;
    }

    public String describeEntries() {
        Iterator it = entries.values().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        while (it.hasNext()) {
            Iterator it2 = ((Vector) it.next()).iterator();
            while (it2.hasNext()) {
                stringBuffer.append(((LicenseEntry) it2.next()).describe());
            }
        }
        // The surrounding strings are added only when at least one entry produced text; otherwise
        // an empty string is returned.
        if (stringBuffer.length() > 0) {
            stringBuffer.insert(0, strings[6]);
            stringBuffer.append(strings[7]);
        }
        return stringBuffer.toString();
    }

    public void parseXmlString(String xml) throws Exception {
        if (xml != null) {
            AxmlDocument axmlDocument = new AxmlDocument();
            // The ROOT_NODE child of the parsed root is loaded; a null xml argument does nothing.
            axmlDocument.parseMultiRootXML(xml, strings[15]);
            loadXML(axmlDocument.getRoot().getSubNode(ROOT_NODE));
        }
    }

    public void extendLicense(long rights, int expressions) {
        // A non-positive amount does nothing, and an existing non-timed entry, such as a blocking
        // one, is left alone.
        if (rights < 1L) {
            return;
        }
        LicenseEntry licenseEntry = findEntry(LICENSE_KEY, false);
        if (licenseEntry != null && !(licenseEntry instanceof TimedLicenseEntry)) {
            return;
        }
        boolean created = false;
        if (licenseEntry == null) {
            if (BuildFlags.isAlternateBuild()) {
                licenseEntry = new AlternateEntry(this);
            } else {
                licenseEntry = new TimedLicenseEntry(this);
            }
            created = true;
        }
        licenseEntry.setKey(LICENSE_KEY);
        TimedLicenseEntry timedLicenseEntry = (TimedLicenseEntry) licenseEntry;
        // The period is only ever lengthened: it is replaced only when the new end time is later.
        // A new entry is filed only after its key and period are set, since addEntry files by key
        // and compares expiry times.
        long a = TimedLicenseEntry.endTimeOf(timedLicenseEntry);
        long b = timedLicenseEntry.computeEndTime(rights, expressions);
        if (a < b) {
            timedLicenseEntry.setPeriod(rights, expressions);
        }
        if (created) {
            addEntry(licenseEntry);
        }
    }

    /**
     * Follows the same steps as extendLicense, for the trial key.
     */
    public void extendTrial(long quotas, int capacities) {
        if (quotas < 1L) {
            return;
        }
        LicenseEntry licenseEntry = findEntry(TRIAL_KEY, false);
        if (licenseEntry != null && !(licenseEntry instanceof TimedLicenseEntry)) {
            return;
        }
        boolean created = false;
        if (licenseEntry == null) {
            created = true;
            if (BuildFlags.isAlternateBuild()) {
                licenseEntry = new AlternateEntry(this);
            } else {
                licenseEntry = new TimedLicenseEntry(this);
            }
        }
        licenseEntry.setKey(TRIAL_KEY);
        TimedLicenseEntry timedLicenseEntry = (TimedLicenseEntry) licenseEntry;
        long a = TimedLicenseEntry.endTimeOf(timedLicenseEntry);
        long b = timedLicenseEntry.computeEndTime(quotas, capacities);
        if (a < b) {
            timedLicenseEntry.setPeriod(quotas, capacities);
        }
        if (created) {
            addEntry(licenseEntry);
        }
    }

    /**
     * The trial is extended before the license, with the same amounts.
     */
    public void extend(long rights, int expressions) {
        extendTrial(rights, expressions);
        extendLicense(rights, expressions);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void logEntries() {
        String description = describeEntries();
        SentinelLogger.getLogger(null).debug(description);
    }

    /**
     * The serial version of the first invalid entry that has a serial, or -1.
     */
    public int getVersionCode() {
        if (!invalidEntries.isEmpty()) {
            // HashMap iteration order is unspecified, so with several keys the answer comes from
            // whichever entry with a non-null user name that order reaches first.
            for (Object value : invalidEntries.values()) {
                Vector vector = (Vector) value;
                for (int index = 0; index < vector.size(); index++) {
                    LicenseEntry licenseEntry = (LicenseEntry) vector.elementAt(index);
                    if (licenseEntry.userName != null) {
                        return parseVersion(licenseEntry.userName);
                    }
                }
            }
        }
        return -1;
    }

    /**
     * The parameter licenseValue shadows the static field, hence the qualified assignments. A null
     * value, or a key other than license or trial, changes nothing; the log line is written before
     * that check.
     */
    public void setKeyValue(String licenseKey, String licenseValue) {
        SentinelLogger.getLogger(this)
                .debug(new StringBuffer().append(strings[0]).append(licenseKey).append(strings[1])
                        .append(licenseValue).toString());
        if (licenseValue == null) {
            return;
        }
        if (TRIAL_KEY.equals(licenseKey)) {
            LicenseStore.trialValue = licenseValue;
            return;
        }
        if (LICENSE_KEY.equals(licenseKey)) {
            LicenseStore.licenseValue = licenseValue;
        }
    }

    protected boolean isModified() {
        return this.modified;
    }

    protected void setModified(boolean newOrExisting) {
        this.modified = newOrExisting;
    }

    /**
     * Like checkTrialKey but through checkEntry, which applies the grace days; trialActive is the
     * create flag handed to findEntry.
     */
    public boolean isTrialValid(boolean trialActive, boolean raise) {
        return checkEntry(TRIAL_KEY, trialActive, raise);
    }

    public boolean isLicenseValid(boolean trialActive, boolean raise) {
        return checkEntry(LICENSE_KEY, trialActive, raise);
    }

    /**
     * Checks the timed entry of the key against the current date moved ahead by the grace days.
     */
    private boolean checkEntry(String configKey, boolean trialActive, boolean raise) {
        // findEntry runs before the blocking check, so with create set an entry may be filed even
        // when the method then returns false.
        LicenseEntry licenseEntry = findEntry(configKey, trialActive);
        if (licenseEntry == null) {
            return false;
        }
        if (hasLicenseEntry() || hasTrialEntry()) {
            return false;
        }
        Calendar instance = Calendar.getInstance();
        if (!(licenseEntry instanceof TimedLicenseEntry) && !BuildFlags.isAlternateBuild()) {
            return false;
        }
        TimedLicenseEntry timedLicenseEntry = (TimedLicenseEntry) licenseEntry;
        Date date = new Date(timedLicenseEntry.getExpiryTime());
        instance.setTime(ConnectionPool.currentDate);
        // Field 5 is Calendar.DATE, so the comparison date is GRACE_DAYS days after
        // ConnectionPool.currentDate. Example: current date the 10th and expiry the 13th gives the
        // 15th, which is after the expiry, so the entry reports expired three days early.
        instance.add(5, GRACE_DAYS);
        // The shifted date must be strictly later than the expiry; with raise the restricted
        // message is thrown, and every path here returns or throws.
        if (BuildFlags.isAlternateBuild()) {
            if (instance.getTimeInMillis() <= date.getTime()) {
                return false;
            }
            if (!raise) {
                return true;
            }
            throwRestricted(timedLicenseEntry.getKey(), timedLicenseEntry.getExpiryTime());
        }
        boolean after = instance.after(new Date(timedLicenseEntry.getExpiryTime()));
        if (after && raise) {
            throwExpired(timedLicenseEntry.getKey(), timedLicenseEntry.getExpiryTime());
        }
        return after;
    }

    public boolean hasLicenseEntry() {
        return isBlocked(LICENSE_KEY);
    }

    public boolean hasTrialEntry() {
        return isBlocked(TRIAL_KEY);
    }

    /**
     * True only when the first entry of the key is a blocking entry; no entry is created here.
     */
    private boolean isBlocked(String configKey) {
        LicenseEntry licenseEntry = findEntry(configKey, false);
        if (licenseEntry == null) {
            return false;
        }
        return licenseEntry instanceof BlockingEntry;
    }

    /**
     * Static access to the per-key value for callers holding a store.
     */
    static String lookupValue(LicenseStore store, String configKey) {
        return store.valueFor(configKey);
    }

    /**
     * First step of decoding a string constant: a single character is masked with 0x3d.
     */
    private static char[] prepare(String str) {
        // Input of two or more characters is returned as its own char array without change.
        char[] chars = str.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x3d;
        return chars;
    }

    /**
     * Second step of decoding a string constant: every character is masked with a five-byte key.
     */
    private static String decode(char[] chars) {
        // Each character is masked with the key byte chosen by its position modulo 5, so the key
        // repeats every five characters. With one character, check starts false, so index 0 is
        // processed before the length test stops the loop. The result is interned, so equal
        // constants share one instance.
        int length = chars.length;
        int index = 0;
        boolean check = length > 1;
        while (true) {
            if (check && length <= index) {
                return new String(chars).intern();
            }
            int key;
            switch (index % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
            check = true;
        }
    }
}
