package com.alvino.ifxstudio;
public class ResultPanel {}
