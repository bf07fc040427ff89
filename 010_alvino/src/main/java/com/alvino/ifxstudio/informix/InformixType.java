package com.alvino.ifxstudio.informix; public class InformixType {}
