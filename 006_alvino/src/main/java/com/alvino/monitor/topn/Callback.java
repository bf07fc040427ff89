package com.alvino.monitor.topn;

interface Callback
{
  public abstract void accept(TopNEvent event);
}
