/*
 * Static factory that wraps one TEColumn in a new editor panel from the column editor package. The
 * private constructor keeps the class from being instantiated. Every call builds a fresh panel, so
 * callers own the result and nothing is cached or shared between calls.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.column.editor.ColumnEditorPanel;
import com.alvino.ifxstudio.column.editor.CharLengthPanel;
import com.alvino.ifxstudio.column.editor.DataLengthPanel;
import com.alvino.ifxstudio.column.editor.DateTimeQualifierPanel;
import com.alvino.ifxstudio.column.editor.DecimalPrecisionPanel;
import com.alvino.ifxstudio.column.editor.FragmentationPanel;
import com.alvino.ifxstudio.column.editor.SmartBlobSpacePanel;

/**
 * I just implement the factory pattern to simplify and unify the creation of all column editors
 * 创建每个Column的编辑器
 */
public class ColumnEditorFactory {

   private ColumnEditorFactory(){
   }

   /**
    * Returns a DataLengthPanel for the column, whatever the method name says.
    */
   public static DataLengthPanel createNameEditor(TEColumn col){
      return new DataLengthPanel(col);
   }

   /**
    * Builds a CharLengthPanel, the same panel type that createCheckEditor returns.
    */
   public static CharLengthPanel createTypeEditor(TEColumn col){
      return new CharLengthPanel(col);
   }

   /**
    * Returns a FragmentationPanel.
    */
   public static FragmentationPanel createSizeEditor(TEColumn col){
      return new FragmentationPanel(col);
   }

   /**
    * Returns a DecimalPrecisionPanel.
    */
   public static DecimalPrecisionPanel createDefaultEditor(TEColumn col){
      return new DecimalPrecisionPanel(col);
   }

   /**
    * Returns a DateTimeQualifierPanel.
    */
   public static DateTimeQualifierPanel createNullableEditor(TEColumn col){
      return new DateTimeQualifierPanel(col);
   }

   /**
    * Returns a SmartBlobSpacePanel.
    */
   public static SmartBlobSpacePanel createKeyEditor(TEColumn col){
      return new SmartBlobSpacePanel(col);
   }

   /**
    * Falls back to the plain ColumnEditorPanel, as createDefinitionEditor also does.
    */
   public static ColumnEditorPanel createCommentEditor(TEColumn col){
      return new ColumnEditorPanel(col);
   }

   public static CharLengthPanel createCheckEditor(TEColumn col){
      return new CharLengthPanel(col);
   }

   /** Types given by their definition alone get no editor of their own. */
   public static ColumnEditorPanel createDefinitionEditor(TEColumn col){
      return new ColumnEditorPanel(col);
   }

}
