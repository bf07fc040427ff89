package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;

class SelectionHolder 
{
  DataItem item;
  String label;
  private final ObjectTablePanel owner;
  
  SelectionHolder(ObjectTablePanel owner)
  {
    this.owner = owner;
  }
}
