package com.alvino.ifxstudio.informix.tableeditor; public class IfxTableOptions {}
