package com.alvino.ifxstudio.api.workspace;
public interface PropertyPanelExtension  {}
