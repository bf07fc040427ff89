package com.alvino.sentinel.os;

/**
 * A value a shell task reads from a command's answer: where to take it from, whether the last
 * answer held it, and how many values it sends at most (0: no limit).
 */
public class ResponsePattern {

    private final SendData sendData;
    private final int maxMatches;
    private int sentCount;
    private boolean matched;

    public ResponsePattern(SendData sendData, int maxMatches) {
        this.sendData = sendData;
        this.maxMatches = maxMatches;
    }

    public SendData getSendData() {
        return sendData;
    }

    public void send(String value) {
        sentCount++;
        matched = true;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public boolean isLimitReached() {
        return maxMatches > 0 && sentCount >= maxMatches;
    }
}
