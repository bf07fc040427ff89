package com.alvino.ifxstudio;
public class ToolbarController  {}
