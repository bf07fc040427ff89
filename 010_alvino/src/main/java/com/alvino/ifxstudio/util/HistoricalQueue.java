package com.alvino.ifxstudio.util;
public class HistoricalQueue  {}
