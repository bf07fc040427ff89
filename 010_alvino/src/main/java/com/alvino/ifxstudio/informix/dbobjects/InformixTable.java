package com.alvino.ifxstudio.informix.dbobjects; public class InformixTable {}
