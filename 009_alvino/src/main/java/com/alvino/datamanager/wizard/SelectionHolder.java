/*
 * A plain holder that pairs a DataItem with a String label and keeps a reference to its JobList
 * owner.
 */
package com.alvino.datamanager.wizard;

import com.alvino.datamanager.DataItem;

class SelectionHolder 
{
  DataItem item;
  String label;
  private final JobList owner;
  
  SelectionHolder(JobList owner)
  {
    this.owner = owner;
  }
}
