package com.alvino.sentinel;

import java.util.Properties;

/**
 * Named settings of a Sentinel item, read by their keys.
 */
public class SentinelSettings extends Properties {
}
