package com.alvino.ifxstudio.api.db;
public class LoginProfileExtension  {}
