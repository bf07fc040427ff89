/*
 * Per-connection state that passes name, timestamp, connection info and options through to its
 * ConnectionContext. It keeps its own DateTimeValue, an int state, two lock objects and an
 * optional parent. setDateTime makes its own copy on first use and updates that copy afterwards,
 * so the caller's object is not kept. getValue returns the copy only while the state is
 * STATE_ACTIVE.
 */
package com.alvino.sentinel;

public class SessionState {

    public static final int STATE_INACTIVE = 0;

    public static final int STATE_ACTIVE = 1;

    private ConnectionContext owner;

    private DateTimeValue dateTime;

    /**
     * Handed out through getMonitor for callers to synchronize on; no code here locks it.
     */
    private Object monitor;

    private int state;

    /**
     * Handed out through getStateLock; no code here locks it.
     */
    private Object stateLock;

    private SessionState parent;

    public SessionState(ConnectionContext owner) {
        monitor = new Object();
        state = 0;
        stateLock = new Object();
        this.owner = owner;
    }

    public ConnectionContext getOwner() {
        return owner;
    }

    public ConnectionInfo getConnectionInfo() {
        return owner.getConnectionInfo();
    }

    public ConnectionOptions getStatement() {
        return owner.getOptions();
    }

    public void setDateTime(DateTimeValue value) {
        boolean flag = ControlFlags.FLAG != 0;
        DateTimeValue oldValue = dateTime;

        if (!flag) {
            if (oldValue == null) {
                dateTime = new DateTimeValue(value);
                if (!flag) {
                    return;
                }
            }
            oldValue = dateTime;
        }
        oldValue.copyFrom(value);
    }

    public SimpleDate getValue() {
        boolean flag = ControlFlags.FLAG != 0;
        if (!flag && !isActive()) {
            return null;
        }
        return dateTime;
    }

    public DateTimeValue getDateTime() {
        return dateTime;
    }

    /**
     * Passes a null DateTimeValue, so the value comes from ConnectionInfo and not from the stored
     * dateTime.
     */
    public SimpleDate getFreshValue() {
        return owner.getConnectionInfo().getDateValue((DateTimeValue) null);
    }

    public int getState() {
        return state;
    }

    /**
     * Only the exact value 1 counts as active; any other state, such as 3, is inactive.
     */
    public boolean isActive() {
        int value = state;
        if (ControlFlags.FLAG == 0) {
            value = value == 1 ? 1 : 0;
        }
        return (value & 1) != 0;
    }

    public Object getMonitor() {
        return monitor;
    }

    public String getName() {
        return owner.getName();
    }

    public long getTimestamp() {
        return owner.getTimestamp();
    }

    public void setState(int value) {
        state = value;
    }

    public Object getStateLock() {
        return stateLock;
    }

    public SessionState getParent() {
        return parent;
    }

    public void setParent(SessionState value) {
        parent = value;
    }
}
