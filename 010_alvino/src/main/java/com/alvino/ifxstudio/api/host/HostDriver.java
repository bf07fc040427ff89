package com.alvino.ifxstudio.api.host;

import com.alvino.ifxstudio.api.db.LoginProfile;

/**
 * The HostDriver is able to create HostSessions, which in turn
 * execute commands on a host system.
 * One Driver handles one transport protocol like asynchronous
 * RPC execution, synchronous RPC execution, SSH or Telnet.
 */
public interface HostDriver {
    /* options for createSession */
    /** instruct the driver to create a non visual session */
    public static final int USE_NON_VISUAL_MODE = 0x01;

    /** connects to the host and creates a new HostSession object */
    public HostSession createSession(LoginProfile profile, int options);
}
