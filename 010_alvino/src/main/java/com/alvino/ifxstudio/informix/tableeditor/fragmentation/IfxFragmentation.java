package com.alvino.ifxstudio.informix.tableeditor.fragmentation; public class IfxFragmentation {}
