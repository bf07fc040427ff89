package com.alvino.reorg.model;

/**
 * Description: interface containing globaly application used constants
 */
public interface ReorgConstants {
  public int optionA = 0, optionB = 1;

  public int optionC = 0, optionD = 1, optionE = 2;

  public int optionF = 0, optionG = 1;

  public int optionH = 0, optionI = 1;
}
