package com.alvino.ifxstudio.tableeditor.ui; public class ColumnOrderDialog {}
