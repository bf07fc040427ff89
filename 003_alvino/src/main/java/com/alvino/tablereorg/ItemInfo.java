package com.alvino.tablereorg;

/**
 * Exposes an item's size and label to callers that handle items through this interface.
 */
public interface ItemInfo
{
  int getSize();
  String getLabel();
}
