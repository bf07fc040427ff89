package com.alvino.testdatagen;

/**
 * An exception reflecting a problem with 
 * generating test data
 * 
 */
public class GenerationException extends Exception {

  /**
   * Create a new GenerationException
   */
  GenerationException(String message) {
    super(message);
  }

}
