package com.alvino.ifxstudio;
public class ActionController2  {}
