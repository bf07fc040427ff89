/*
 * Holds a fixed, unmodifiable list of Informix system catalog table names and returns that same
 * list from both lookup methods.
 */
package com.alvino.global;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The system catalog tables of an Informix database: objects that belong to
 * the server, not to the user.
 */
public class IfxSystemObjectList implements SystemObjectList {

    /**
     * Wrapped unmodifiable, so a caller that adds or removes names gets
     * UnsupportedOperationException; one list instance is shared by every caller.
     */
    private static final List catalog = Collections.unmodifiableList(Arrays.asList(new String[] {
            "systables", "syscolumns", "sysindices", "sysindexes", "systabauth", "syscolauth", "sysviews",
            "sysusers", "sysdepend", "syssynonyms", "syssyntable", "sysconstraints", "sysreferences",
            "syschecks", "sysdefaults", "syscoldepend", "sysprocedures", "sysprocbody", "sysprocplan",
            "sysprocauth", "sysblobs", "sysopclstr", "systriggers", "systrigbody", "sysdistrib", "sysfragments",
            "sysobjstate", "sysviolations", "sysfragauth", "sysroleauth", "sysxtdtypes", "sysattrtypes",
            "sysxtddesc", "sysinherits", "syscolattribs", "syslogmap", "syscasts", "sysxtdtypeauth",
            "sysroutinelangs", "syslangauth", "sysams", "systabamdata", "sysopclasses", "syserrors",
            "systraceclasses", "systracemsgs", "sysaggregates", "syssequences", "sysdomains", "syschecktab" }));

    public List getSystemObjectList() {
        return catalog;
    }

    /**
     * The type is ignored: any string, null included, yields the whole catalog list.
     */
    public List getSystemObjectList(String type) {
        return catalog;
    }
}
