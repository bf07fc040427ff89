package com.alvino.sentinel.script;

import java.util.Iterator;
import java.util.Vector;

/**
 * An ordered chain of Rule objects.
 */
public class RuleChain {
  private final Vector rules;

  public RuleChain() {
    this.rules = new Vector();
  }

  public RuleChain(Rule rule) {
    this();
    this.add(rule);
  }

  /**
   * Append an ordered rule.
   */
  public void add(Rule rule) {
    rules.add(rule);
  }

  /**
   * Return the list of rules that this chain
   * represents.
   */
  public Rule[] getRules() {
    return (Rule[]) rules.toArray(new Rule[rules.size()]);
  }

  /**
   * Pass the collector on to each registered rule in order.
   */
  public void dispatch(Vector config) {
    int i = ScriptConfig.mode;
    for (Iterator r = rules.iterator(); r.hasNext();) {
      ((Rule) r.next()).collect(config);
      if (i != 0)
        break;
    }
  }
}
