package com.alvino.ifxstudio.api.host;

/**
 * Marker interface without methods.
 */
public interface HostMarker {
}
