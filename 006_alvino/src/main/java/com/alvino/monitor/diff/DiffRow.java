/*
 * Wraps one ReportRecord as a row that compares a first and a second side. It works out a status
 * code once from which side names are present, and gives display texts and lookup keys built from
 * the record's left and right fields. Every getter reads the record again, so changes to the
 * record show through, except status.
 */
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
  	
	/**
	 * Status is fixed here and never updated. When both names are null, no branch assigns it, so
	 * it keeps the int default 0, which is KIND_NONE. For example, left "a" with right null
	 * reaches the last branch and gives KIND_BOTH, 3.
	 */
	public DiffRow(ReportRecord item) {
 		this.item=item;
		
		// both texts present -> 1, only the second -> 2, only the first -> 3, none -> 0
		if (item.getLeftName()!=null && item.getRightName()!=null)
			this.status=KIND_FIRST;
		else if (item.getLeftName()==null) {
			if (item.getRightName()!=null)
				status=KIND_SECOND;
		}
		else if (item.getRightName()==null)
			status=KIND_BOTH;
		
  	}
  		
	public Repository getRecord(){
  		return this.item.getRepository();
	}
	public int getFirstNumber(){
  		return this.item.getLeftIndex();
	}
	public int getSecondNumber(){
  		return this.item.getRightIndex();
	}
	public String getFirstText(){
  		return this.item.getLeftName();
	}

	/**
	 * returns the full first text.
	 */
	public String getFullFirstText(){
		// A null name gives an empty string and never "null". Otherwise the result is source, a
		// space, then name, so source "db1" with name "t" gives "db1 t".
		String result = item.getLeftName();
		if (result!=null)
			result = item.getLeftSource()+" "+item.getLeftName();
		else
			result="";
		return result;
	}
	
	public String getSecondText(){
  		return this.item.getRightName();
	}
	/**
	 * returns the full second text.
	 */
	public String getFullSecondText(){
		String result = item.getRightName();
		if (result!=null)
			result = item.getRightSource()+" "+item.getRightName();
		else
			result="";
		return result;
	}
	public int getStatus() {
 		return status;
	}
	
	public String getFirstKey(){
 		// String concatenation turns a null location or name into the text "null", so a row with a
 		// missing side still yields a non-null key.
 		return separator+item.getLeftLocation()+""+item.getLeftName();
 	 	
 	}
	public String getSecondKey(){
 		return separator+item.getRightLocation()+""+item.getRightName();
 	 	
 	}
 	


	

	
}
