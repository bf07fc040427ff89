package com.alvino.ifxstudio.informix;
public class InformixFeatures  {}
