package com.alvino.ifxstudio.explorer.group;
public class CaptionComparator  {}
