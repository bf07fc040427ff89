/*
 * Supplies analyzers: each createAnalyzer call returns a new ReferenceAnalyzerImpl, and the
 * accessor argument is not passed on.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerException;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerFactory;

public class AnalyzerFactory
implements ReferenceAnalyzerFactory {

  public static final String EMPTY = "";

  public ReferenceAnalyzer createAnalyzer(DatabaseAccessor accessor)
  throws ReferenceAnalyzerException {
    return new ReferenceAnalyzerImpl();
  }
}
