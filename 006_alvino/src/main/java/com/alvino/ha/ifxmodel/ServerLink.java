package com.alvino.ha.ifxmodel;

import com.alvino.ha.model.Link;

/**
 * The link from a server to one of its secondary servers, of that secondary's type.
 */
public class ServerLink implements Link {
    private String name;
    private IfxServerModel from;
    private IfxServerModel to;

    public ServerLink(String name, IfxServerModel from, IfxServerModel to) {
        this.name = name;
        this.from = from;
        this.to = to;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return to.getServerType();
    }

    public String getFromName() {
        return from.getName();
    }

    public String getToName() {
        return to.getName();
    }
}
