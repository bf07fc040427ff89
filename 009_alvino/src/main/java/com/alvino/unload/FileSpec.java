/*
 * Holds the settings for one data file: path, delimiter, suffix, masking values, statement, flags,
 * offset and length. setPath resolves a relative path under the studio data stage folder through
 * Folders.derive and keeps the result. getFile returns that resolved file, or a File on the raw
 * path if resolvedFile is still null. describe builds a text summary from the absolute path,
 * delimiter and suffix.
 */
package com.alvino.unload;

import com.alvino.common.Folders;
import com.alvino.datamasking.MaskingValue;
import com.alvino.ifxstudio.api.db.ParsedStatement;

import java.io.File;

class FileSpec{
  
  MaskingValue[] maskingValues;
  ParsedStatement statement;
  boolean nullable;
  boolean compressed;
  char delimiter;
  String label;
  String suffix;
  private String path;
  File dataFile;
  boolean readOnly;
  File resolvedFile;
  long offset;
  long length;

  /**
   * For example, "out/a.unl" is not absolute, so it is derived under STUDIO_DATA_STAGE, while
   * "/tmp/a.unl" is kept as given.
   */
  public void setPath(String path){
    this.path = path;
    File file = new File(path);
    if(!file.isAbsolute()){
      file = Folders.derive(Folders.STUDIO_DATA_STAGE, path);
    }
    this.resolvedFile = file;
  }

  public File getFile(){
    if(resolvedFile!=null){
      return resolvedFile;
    }
    return new File(this.path);
  }

  public String describe(){
    return unscramble("") +
     getFile().getAbsolutePath() +
     unscramble("") +
     delimiter + unscramble("") + suffix + 
     "";
  }

  /**
   * XORs each character with one of five fixed keys, chosen by the character's position modulo 5.
   */
  private static String unscramble(String sString)
  {
    char sChars[] = sString.toCharArray();
    int nLen = sChars.length;
    boolean bInitializing = nLen > 1;
    for(int nCount = 0; bInitializing || nCount < nLen;bInitializing = false)
    {
      for(int nBias = 0; nBias < nLen; nBias++)
      {
        int cKey = 0;
        switch(nCount % 5)
        {
        case 0: // '\0'
          cKey = 11;
          break;

        case 1: // '\001'
          cKey = 94;
          break;

        case 2: // '\002'
          cKey = 17;
          break;

        case 3: // '\003'
          cKey = 63;
          break;

        default:
          cKey = 74;
          break;
        }
        sChars[nBias] = (char)(sChars[nBias] ^ cKey);
        nCount++;
      }

      break;
    }

    return new String(sChars);
  }
}
