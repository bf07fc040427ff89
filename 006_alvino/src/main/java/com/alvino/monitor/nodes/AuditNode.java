/*
 * Wraps a report record and renders it as its kind, an at sign and its left source.
 */
package com.alvino.monitor.nodes;

import com.alvino.monitor.diff.repositorydao.ReportRecord;

class AuditNode{

    ReportRecord record;

    public AuditNode(ReportRecord rec){
        record = rec;
    }

    public String toString(){

        return record.getKind() + "@" + record.getLeftSource();
    }
}
