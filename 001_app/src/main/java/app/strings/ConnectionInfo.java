package app.strings;

/**
 * A licence entry of the configuration: its key and licence text, and the
 * reminder settings kept with it.
 */
public class ConnectionInfo {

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

    public String getKey() {
        return key;
    }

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

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
