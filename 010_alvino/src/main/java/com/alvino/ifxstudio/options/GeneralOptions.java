package com.alvino.ifxstudio.options;
public class GeneralOptions  {}
