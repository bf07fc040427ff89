/*
 * Mutable holder of two int values, without equals or hashCode.
 */
package com.alvino.refanalyzer.impl;

class IntPair {
  int first, second;

  IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }
}
