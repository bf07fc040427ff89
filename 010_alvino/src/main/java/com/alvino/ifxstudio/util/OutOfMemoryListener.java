package com.alvino.ifxstudio.util;
public interface OutOfMemoryListener  {}
