/*
 * Holds text for a number field and rejects bad input with a beep. It allows at most one decimal
 * point, limits the digits after it when the maximum is positive, and accepts a minus sign only at
 * offset 0 when negatives are allowed.
 */
package com.alvino.servermanager;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericDocument extends PlainDocument
{

    public NumericDocument(int i, boolean flag)
    {
        maxFractionDigits = i;
        allowNegative = flag;
    }
    
    public void insertString(int offset, String s, AttributeSet attributeset)
        throws BadLocationException
    {
        // when the shared mode flag is set only numeric text at offset 0 is rejected
        if(IconLoader2.mode != 0)
        {
            if(isNumeric(s) && offset == 0)
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            super.insertString(offset, s, attributeset);
            return;
        }
        // A null insertion is ignored without a beep.
        if(s == null)	
 		return;
    	// Only numeric text, a lone point or a lone minus gets past this check; for example, "a"
    	// beeps.
    	if(!isNumeric(s) && !s.equals(".") && !s.equals("-"))		
    	{			
    		Toolkit.getDefaultToolkit().beep();			
    		return;		
    	}
    	if(s.equals("."))		
    	{			
    		// A second decimal point is refused.
    		if(super.getText(0, super.getLength()).indexOf(".") != -1)	
    		{
		Toolkit.getDefaultToolkit().beep();
                return;
		    	}
    		// A maximum of -1 fraction digits means no decimal point is allowed at all.
    		if(maxFractionDigits == -1)	
    		{		
			Toolkit.getDefaultToolkit().beep();		
			return;	
		}		
    	}
    	if(isNumeric(s))				
    		if(super.getText(0, super.getLength()).indexOf(".") != -1)	
    		{
			// For example, with "1.23" the point is at index 1, and 4 - 1 = 3 > 2 when the maximum
			// is 2, so a digit typed after the point beeps. A maximum of 0 sets no limit here.
			if(offset > super.getText(0, super.getLength()).indexOf(".") &&			
					super.getLength()-super.getText(0, super.getLength()).indexOf(".") > maxFractionDigits && maxFractionDigits > 0)				
			 {
	       Toolkit.getDefaultToolkit().beep();	

	       return;		
    			}
    		}	
    	if(!s.equals("-")){			
    		super.insertString(offset, s, attributeset);
    		return;
    	}
    	// A minus sign can only go at the start of the text, and only when negatives are allowed.
    	if(offset != 0){		
    		Toolkit.getDefaultToolkit().beep();
    		return;	
    	}
    	else if(!allowNegative){				
    		Toolkit.getDefaultToolkit().beep();				
    		return;			
    	}
    		
    	super.insertString(offset, s, attributeset);
    }

   

 /**
  * DecimalFormat.parse(String) succeeds when the text begins with a number, so a string such as
  * "5x" counts as numeric.
  */
 private static boolean isNumeric(String sNumber)
   {
      DecimalFormat format = new DecimalFormat();
      try
      {
         format.parse(sNumber);
         return true;
      }
      catch (ParseException parseexception)
      {
         return false;
      }
   }
 
 
 private int maxFractionDigits;	
 private boolean allowNegative;
    
}
