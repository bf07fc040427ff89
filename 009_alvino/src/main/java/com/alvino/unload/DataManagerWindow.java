package com.alvino.unload;

/** A restore point of a load: the line, record count and reader offset a batch started at. */
class DataManagerWindow {
    int rows;
    long bytes;
    long offset;
}
