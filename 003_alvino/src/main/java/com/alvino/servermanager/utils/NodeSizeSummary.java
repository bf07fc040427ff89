/*
 * Adds up the used-space and free-space properties of an array of ContainerNode given through
 * setNodes, then turns the sum into a display string with ServerStudioUtils.formatSize.
 * getTotalSize adds both properties, getFileSize adds only free space, and getFolderSize adds only
 * used space. All three return "" when no array is set, and unknownSize when the sum is negative.
 * An empty array sums to 0, which is formatted like any other total.
 */
package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.nodes.ContainerNode;

public class NodeSizeSummary {
    /**
     * Stays null until setNodes is called, and each getter checks for that first.
     */
    ContainerNode[] nodes = null;
    public ContainerNode[] getNodes() {
        return nodes;
    }

    public void setNodes(ContainerNode[] nodes) {
        this.nodes = nodes;
    }

    private static String unknownSize;
    static
    {
        // decode the masked string constant
        char[] tmpCharArray = "".toCharArray();
        for(int i = 0;i < tmpCharArray.length;i++)
        {
            int mask = 0;
            switch(i%5)
            {
                case 0: mask = 29; break;
                case 1: mask = 87; break;
                case 2: mask = 8; break;
                case 3: mask = 96; break;
                case 4: mask = 110; break;
            }
            tmpCharArray[i] = (char) (tmpCharArray[i] ^ mask);
        }
        String tmpString = new String(tmpCharArray);
        unknownSize = tmpString.intern();
    }

    public String getTotalSize() {
        if (getNodes() == null)
            return "";
        // Each property value is cast to Long, so every node must carry both properties as Long
        // values. For example, one node with used 300 and free 700 plus one with used 0 and free
        // 24 gives 1024 for formatSize.
        long total = 0;
        for(int i = 0;i < getNodes().length;i++) {
                total += (Long)getNodes()[i].getProperty(ContainerNode.usedSpaceProperty);
                total += (Long)getNodes()[i].getProperty(ContainerNode.freeSpaceProperty);
        }
        // A negative sum returns unknownSize instead of a formatted size; for example, used 100
        // plus free -200 gives -100.
        if (total < 0)
            return unknownSize;
        return ServerStudioUtils.formatSize(total);
    }

    public String getFileSize() {
        if (getNodes() == null)
            return "";
        long total = 0;
        for(int i = 0;i < getNodes().length;i++) {
                // Only the free-space property is summed here.
                total += (Long)getNodes()[i].getProperty(ContainerNode.freeSpaceProperty);
        }
        if (total < 0)
            return unknownSize;
        return ServerStudioUtils.formatSize(total);
    }

    public String getFolderSize() {
        if (getNodes() == null)
            return "";
        long total = 0;
        for(int i = 0;i < getNodes().length;i++) {
                // Only the used-space property is summed here.
                total += (Long)getNodes()[i].getProperty(ContainerNode.usedSpaceProperty);
        }
        if (total < 0)
            return unknownSize;
        return ServerStudioUtils.formatSize(total);
    }

}
