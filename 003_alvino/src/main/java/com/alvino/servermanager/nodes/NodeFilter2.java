package com.alvino.servermanager.nodes;

public interface NodeFilter2 {
    public boolean accept(ObjectNode obj);
}
