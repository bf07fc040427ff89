/*
 * Runnable that shows a modal error dialog over the given frame, titled with the application title
 * and carrying a fixed message built once when the class loads.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class ErrorDialogTask implements Runnable
{
	private final ReorgDocument document;
	private final JFrame frame;
	
	private static String message;
	
	/**
	 * Builds message by XOR-ing each character with one of five keys, chosen by the character's
	 * index modulo 5, then interns the result.
	 */
	static 
	{
		char arr[] = "".toCharArray();
	    String tmp="";
	    for(int i=0;i<arr.length;i++) 
	    {
	      switch(i%5)
	      {
	        case 0 : arr[i] ^= 0x38;
	                 break;
	        case 1 : arr[i] ^= 0x3b;
	                 break;
	        case 2 : arr[i] ^= 0x4;
	                 break;
	        case 3 : arr[i] ^= 0xe;
	                 break;
	        default : arr[i] ^= 0x46;
	      }
	      
	      tmp = new String(arr);
	    }
	    message = tmp.intern();
	  }

	ErrorDialogTask(ReorgDocument document, JFrame frame)
	{
		this.document = document;
		this.frame = frame;
	}
	
	public void run()
	{
		JOptionPane.showMessageDialog(frame, message, StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}
