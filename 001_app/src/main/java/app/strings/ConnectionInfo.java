/*
 * Keeps one entry's values as private fields that are reached only through getters and setters,
 * with no checks, defaults or links between fields. A caller builds an instance empty or with a
 * key, fills it through setters, and can copy it with clone. Some fields have only a getter and
 * others only a setter.
 */
package app.strings;

/**
 * A licence entry of the configuration: its key and licence text, and the
 * reminder settings kept with it.
 */
public class ConnectionInfo implements Cloneable {

    public static final String DEFAULT_KEY = "";

    private String key;
    private String defaultKey;
    private String license;
    private String code;
    private String name;
    private String note;
    private String type;
    private int interval;
    private int priority;
    private int state;
    private long timestamp;
    private boolean active;
    private boolean deleted;
    private String featureKey;
    private String title;
    private String label;
    private String registration;
    private String target;
    private Object licenseData;
    private int category;
    private int keyType;
    private long dueTime;
    private long expiryTime;
    private long activationTime;
    private boolean valid;
    private boolean manual;
    private boolean disabled;
    private boolean temporary;
    private boolean targetBound;

    /**
     * Leaves every field at its Java default: null references, zero numbers and false flags.
     */
    public ConnectionInfo() {
    }

    /**
     * Sets only the key, which may be null; all other fields keep their Java defaults.
     */
    public ConnectionInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Replaces the key without checking for null or empty values, overwriting any key given to the
     * constructor.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setDefaultKey(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getPriority() {
        return priority;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Active and deleted are independent flags, and nothing stops both from being true at the same
     * time.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getFeatureKey() {
        return featureKey;
    }

    public void setFeatureKey(String featureKey) {
        this.featureKey = featureKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public String getTarget() {
        return target;
    }

    public boolean isTargetBound() {
        return targetBound;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made through it alter this entry.
     */
    public Object getLicenseData() {
        return licenseData;
    }

    public int getCategory() {
        return category;
    }

    public int getKeyType() {
        return keyType;
    }

    public long getDueTime() {
        return dueTime;
    }

    /**
     * Times are stored exactly as given, with no unit, range or ordering check against expiryTime
     * or activationTime.
     */
    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setActivationTime(long activationTime) {
        this.activationTime = activationTime;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isTemporary() {
        return temporary;
    }

    /**
     * Object.clone makes a shallow copy: primitive values and String references are copied, but
     * the clone and the original share the same licenseData object. Because the class implements
     * Cloneable, this call does not throw the declared CloneNotSupportedException.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
