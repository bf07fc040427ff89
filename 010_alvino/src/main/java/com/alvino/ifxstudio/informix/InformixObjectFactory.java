/*
 * Builds a new explorer or database object for an integer type code from DatabaseObject. It hands
 * on the owning accessor, the name, the sub-owner, the key and any extra values. Callers reach
 * every node through the single static createObject method. The class holds no state except a
 * message prefix, which the static initializer builds once and the default branch joins to any
 * type code that has no case.
 */
package com.alvino.ifxstudio.informix;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.explorer.group.InformixLibrary;
import com.alvino.ifxstudio.explorer.group.InformixDbspace;
import com.alvino.ifxstudio.explorer.group.InformixTrigger;
import com.alvino.ifxstudio.explorer.group.InformixConstraint;
import com.alvino.ifxstudio.explorer.group.InformixDatabase;
import com.alvino.ifxstudio.explorer.group.InformixIndex;
import com.alvino.ifxstudio.explorer.group.InformixSynonym;
import com.alvino.ifxstudio.explorer.group.InformixFragment;
import com.alvino.ifxstudio.explorer.group.InformixView;
import com.alvino.ifxstudio.explorer.group.IndexObject;
import com.alvino.ifxstudio.explorer.group.ProcedureFolder;
import com.alvino.ifxstudio.explorer.group.ExternalProcedureFolder;
import com.alvino.ifxstudio.explorer.group.InformixCheckConstraint;
import com.alvino.ifxstudio.explorer.group.InformixSchema;
import com.alvino.ifxstudio.explorer.group.InformixTableGroup;
import com.alvino.ifxstudio.explorer.group.ObjectFolder;
import com.alvino.ifxstudio.explorer.group.TablesNode;
import com.alvino.ifxstudio.informix.dbobjects.InformixExternalProcedure;
import com.alvino.ifxstudio.informix.dbobjects.InformixProcedure;
import com.alvino.ifxstudio.informix.dbobjects.InformixServer;
import com.alvino.ifxstudio.informix.dbobjects.InformixTable;

public class InformixObjectFactory {

	/**
	 * The private constructor stops instances from being made outside the class, so createObject
	 * is reached only statically.
	 */
	private InformixObjectFactory(){}
	
	/**
	 * otherInfo holds extras that depend on the type. PROCEDURE accepts a null array but reads
	 * slot 0 of any non-null one. TABLE_CONSTRAINT needs Integers in slots 0 and 1, and
	 * TABLE_INDEX needs a String and two Booleans in slots 0 to 2. Other cases ignore the array.
	 */
	public static final DatabaseObject createObject ( int type, DatabaseAccessor owner, String name, String subOwner,int primaryKey, Object[] otherInfo ) throws UnsupportedOperationException {
		switch (type) {
			case DatabaseObject.TABLE					: return new InformixTable(owner, name, subOwner, primaryKey,0);
			case DatabaseObject.PROCEDURE			: 
			  // The external variant is chosen only when the array has at least two slots and slot
			  // 1 is Boolean.TRUE. For example, {"p", Boolean.TRUE} gives the external object with
			  // "p", while {"p"}, {"p", Boolean.FALSE} or {"p", "yes"} give the plain one.
			  if(otherInfo!=null && otherInfo.length>=2 && Boolean.TRUE.equals(otherInfo[1]))
			    return new InformixExternalProcedure(owner, name, subOwner, (String)(otherInfo!=null?otherInfo[0]:null), primaryKey,0);  
			  else      
			  	return new InformixProcedure(owner, name, subOwner, (String)(otherInfo!=null?otherInfo[0]:null), primaryKey,0);
			case DatabaseObject.TRIGGER					: return new InformixView(owner, name, subOwner, primaryKey,0);
			case DatabaseObject.VIEW					: return new IndexObject(owner, name, subOwner, primaryKey,0);
			case DatabaseObject.SEQUENCE				: return new InformixSynonym(owner, name, subOwner, primaryKey);
			case DatabaseObject.SYNONYM			: return new InformixFragment(owner, name, subOwner, primaryKey,0);
			case DatabaseObject.FOLDER_TABLE				: 
      	return new InformixTableGroup(owner,false);
			case DatabaseObject.FOLDER_PROCEDURE		: return new ProcedureFolder(owner);
			case DatabaseObject.FOLDER_TRIGGER: return new ExternalProcedureFolder(owner);
			// The argument order differs here: subOwner comes first and owner third. A null
			// otherInfo throws NullPointerException, and a non-Integer value in slot 0 or 1 throws
			// ClassCastException.
			case DatabaseObject.TABLE_CONSTRAINT   	: return new InformixConstraint(subOwner, name, owner, (Integer)otherInfo[0], primaryKey,(Integer)otherInfo[1]);
			case DatabaseObject.FOLDER_VIEW				: return new ObjectFolder(owner);
			case DatabaseObject.DATABASE			: return new InformixDatabase(owner);
			case DatabaseObject.FOLDER_DATATYPE				: return new InformixTrigger(owner);
			// The owner's session must be an InformixSession or the cast throws
			// ClassCastException. getSession is called twice, once for the session and once for
			// its server name.
			case DatabaseObject.SERVER				: return new InformixServer((InformixSession)owner.getSession(), owner.getSession().getServerName());
			case DatabaseObject.FOLDER_SYNONYM				: return new InformixLibrary(owner);
			case DatabaseObject.FOLDER_PROCEDURE_EXTERNAL				: return new InformixSchema(owner);
			case DatabaseObject.FOLDER_TABLE_INDEX					: return new InformixCheckConstraint(owner);
			case DatabaseObject.FOLDER_TABLE_CONSTRAINT			: return new TablesNode(owner);
			case DatabaseObject.FOLDER_SEQUENCE				: return new InformixDbspace(owner);
			// subOwner again comes first and owner last. otherInfo must hold a String in slot 0
			// and Booleans in slots 1 and 2, or the array access or the casts throw.
			case DatabaseObject.TABLE_INDEX		: return new InformixIndex(subOwner,name,(String)otherInfo[0],(Boolean)otherInfo[1],(Boolean)otherInfo[2],owner);
		  // Any type code with no case ends here. The unchecked exception's message is the prefix
		  // followed by the code, so a caller that catches it can see which number was rejected.
		  default : throw new UnsupportedOperationException(stringTable+type);
		}
	}

	// Prefix of the message for unsupported object types, decoded once at class load
	private static String stringTable;
	static{
		// String.toCharArray returns a new array, so the loop below rewrites these characters in
		// place without touching the literal.
		char[] c = "".toCharArray();
		int len = c.length;
		int ijk = 0;
		// The loop body runs only when the array has at least one character. With length zero the
		// array goes straight to the String constructor.
		int loopFlag = len > 0 ? 1 : 0;
		char[] vett = c;
		while(loopFlag != 0) {
			char C = vett[ijk];
			int key;
			// The key cycles with the position modulo 5 through 0x24, 0x12, 0x4F, 0x36 and 0x12.
			// For example, position 7 gives 7 % 5 = 2 and so uses 0x4F.
			switch(ijk % 5) {
			case 0 :
				key = 0x24;
				break;
			case 1 :
				key = 0x12;
				break;
			case 2 :
				key = 0x4F;
				break;
			case 3 :
				key = 0x36;
				break;
			default:
				key = 0x12;
			}
			vett[ijk] = ((char) (C ^ key));
			ijk++;
			// After the last index, ijk is set to len, which makes loopFlag zero and ends the
			// loop. vett and c refer to the same array throughout.
			if(len -ijk == 0) { ijk = len; vett = c; }
			loopFlag = len > ijk ? 1 : 0;
		}
		String s = new String(vett);
		// The interned result is kept in stringTable, which createObject reads only when it throws
		// for an unknown type.
		stringTable = s.intern();
	}
	
}
