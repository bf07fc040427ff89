/*
 * Writes an entry's content type and payload as sub-nodes of a new node added under the given
 * parent, and reads them back from such a node. The payload is written through toString, so
 * loadXML sets it from the stored text rather than the object that was written.
 */
package com.alvino.sentinel.diff.repositorypojo;

import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

/**
 * One entry of a stored diff document: a payload and the type of its content.
 */
public class RepositoryEntry implements Exemelable {

    public static final String nodeTag = "";
    private static final String typeTag = "";
    private static final String payloadTag = "";

    private int contentType;
    private Object payload;

    public AxmlNode createXML(AxmlNode parent) {
        AxmlNode child = parent.addNode(nodeTag);
        child.addSubNode(typeTag, contentType);
        // A null payload writes no payload sub-node, so only the type sub-node is written.
        if (payload != null) child.addSubNode(payloadTag, payload.toString());
        return child;
    }

    public void loadXML(AxmlNode node) {
        setContentType(node.getSubNodeInt(typeTag));
        setPayload(node.getSubNodeText(payloadTag));
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int newContentType) {
        contentType = newContentType;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object newPayload) {
        payload = newPayload;
    }
}
