package com.alvino.monitor.diff;

import com.alvino.monitor.diff.repositorydao.ReportRecord;
import com.alvino.sentinel.diff.repositorypojo.Repository;

class DiffRow{
	
	public static final int KIND_NONE=0;
	public static final int KIND_FIRST=1;
	public static final int KIND_SECOND=2;
	public static final int KIND_BOTH=3;

	/**
	 * status of this row
	 */
	int status; 
	ReportRecord item;
	private static String separator="".intern();
  	
	public DiffRow(ReportRecord item) {
 		this.item=item;
		
		// both texts present -> 1, only the second -> 2, only the first -> 3, none -> 0
		if (item.getFirstText()!=null && item.getSecondText()!=null)
			this.status=KIND_FIRST;
		else if (item.getFirstText()==null) {
			if (item.getSecondText()!=null)
				status=KIND_SECOND;
		}
		else if (item.getSecondText()==null)
			status=KIND_BOTH;
		
  	}
  		
	public Repository getRecord(){
  		return this.item.getRepository();
	}
	public int getFirstNumber(){
  		return this.item.getFirstNumber();
	}
	public int getSecondNumber(){
  		return this.item.getSecondNumber();
	}
	public String getFirstText(){
  		return this.item.getFirstText();
	}

	/**
	 * returns the full first text.
	 */
	public String getFullFirstText(){
		String result = item.getFirstText();
		if (result!=null)
			result = item.getFirstPrefix()+" "+item.getFirstText();
		else
			result="";
		return result;
	}
	
	public String getSecondText(){
  		return this.item.getSecondText();
	}
	/**
	 * returns the full second text.
	 */
	public String getFullSecondText(){
		String result = item.getSecondText();
		if (result!=null)
			result = item.getSecondPrefix()+" "+item.getSecondText();
		else
			result="";
		return result;
	}
	public int getStatus() {
 		return status;
	}
	
	public String getFirstKey(){
 		return separator+item.getFirstGroup()+""+item.getFirstId();
 	 	
 	}
	public String getSecondKey(){
 		return separator+item.getSecondGroup()+""+item.getSecondId();
 	 	
 	}
 	


	

	
}
