/*
 * Serves as the extension entry point that the host calls by numeric ID, routing each call to a
 * detail dialog, a new analyzer document, node cleanup or SQL reference resolution. Before opening
 * anything, both display paths store the selected object's accessor in a shared host map keyed by
 * Module.instance and check that the module's action can return its code.
 * ReferenceAnalyzerDocument.lastStatus is read at the start of the display and parse paths to
 * choose branches.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.sqlparse.ParseNode;
import com.alvino.sqlparse.SqlParser2;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

public class ReferenceLibrary extends LibraryBase implements  ExtensionLibrary {
 @Override
  public String        getLibraryID     (             )                               {  
  return xorDecode("") ; }
 @Override
  public Object        invokeMethod     (   int id,   Object[]             args,     Object  asynchExt )            throws  Exception {
  // IDs 6 and 7 differ only in whether a name is passed. For 6, 7 and 12, an optional trailing
  // Integer sets the initial selection and defaults to -1, so ID 7 with args {frame, obj, "T", 3}
  // gives selection 3. Only ID 11 returns a value; every other ID yields null.
  switch( id ){
   case  6           : showInHost(args[0],         (             DatabaseObject )   args[1], null,                        args.length > 2 ? (Integer)args[2] : -1);  break;
   case  7           : showInHost(args[0],         (             DatabaseObject ) args [1], (String) args[2],             args.length > 3 ? (Integer)args[3] : -1);  break;
   case  9           : Module.removeNodeExtensions( );                                                                                                                        break;
   case 11           : return parseQueryParameters ((            DatabaseAccessor )  args[0],     (             String )         args[1] );
   case 12           : showDocument(args[0],       (             DatabaseObject )   args[1], (String) args[2],            args.length > 3 ? (Integer)args[3] : -1);  break;
   default           : break;
  }
  return null;
 }
 void showInHost          ( Object candidate, DatabaseObject selected, String name, int initialSelection ) {
  // The status is read once, so every later branch tests the same value.
  final int disc = ReferenceAnalyzerDocument.lastStatus;
  DatabaseAccessor      variable     = null;       
  Map mapping                       = (( Map )StudioApplication.getProperty(xorDecode(""))) ;
  // With status 0 and no selection, a null accessor is stored under the module key, replacing any
  // earlier entry for that key.
  if(  disc   == 0   && (  selected ==          null) )   {
   mapping.put(Module.instance, variable);
  } else {
   variable   = selected.getAccessor();
   mapping.put(Module.instance, variable);
  }
  StudioAction action = (StudioAction)StudioApplication.getProperty(xorDecode("")+ Module.instance.toString());
  // Bail out when the module's action is not available.
  try {
   action.getCode(  );
  } catch (Exception e) {
   return;
  }
  ReferenceDetailDialog dialog;
  boolean hasOwner = candidate instanceof Frame ;
  // With status 0, a Frame owner gets the dialog at once. Otherwise the owner must be a Dialog,
  // and any other owner type only prints a stack trace and returns.
  if ( disc == 0 ) {
   if ( hasOwner ) {
    dialog = new ReferenceDetailDialog( (Frame)
     candidate);
    dialog.showObjectDetail( selected, name, initialSelection ); return;
   }
   hasOwner = candidate instanceof Dialog;
  }
  if ( !hasOwner ) {
   Thread.dumpStack(); return;
  }
  dialog = new ReferenceDetailDialog((Dialog    )    candidate);
  if ( disc != 0  )  {
   Thread.dumpStack(); return;
  }
  dialog.showObjectDetail(selected, name, initialSelection );
 }
 void showDocument      ( Object candidate, DatabaseObject selected, String name, int initialSelection ) {
  ReferenceAnalyzerDocument     document   =    null;  
  Map mapping                         =   null;
  DatabaseAccessor variable     = null ;      
  mapping                       = (( Map )StudioApplication.getProperty(xorDecode(""))) ;
  if(  selected                 !=   null
   )   {   variable    =   selected.getAccessor(); }
  mapping.put(                    Module.instance   ,  variable); ;
  StudioAction                  action    =  (StudioAction)StudioApplication.getProperty((xorDecode("")) +  Module.instance . toString()); ;
  // Bail out when the module's action is not available.
  try {                                action
  .getCode     (   ); } catch (Exception ex) {
   return;
  }
  document    =   new  ReferenceAnalyzerDocument  ();
  // The document joins the workspace before it loads, so a load failure below is only printed and
  // the document stays in the workspace.
  StudioApplication.getCurrentWorkspace( ) .addDocument( document  );
  try {
   document.loadSource(selected,name,initialSelection );
  } catch (Exception ex) {
   ex.printStackTrace();
  }
 }
 public static HashMap  parseQueryParameters  (    DatabaseAccessor accessor,   String sql    )  {
  final int disc = ReferenceAnalyzerDocument.lastStatus;
  try {
   ParseNode   root = SqlParser2.parse(sql);
   String   UserID =                     "";
   String   Schema =                     "";
   String   Database =                 "";
   // A null accessor or session leaves user, schema and database empty, and resolution still
   // proceeds with those blanks.
   if( disc != 0 || accessor != null ) {
    DatabaseSession session = accessor.getSession();
    if( disc != 0 || session != null ) {
     if( disc == 0 ) session = accessor.getSession();
     LoginProfile         profile =  session.getProfile();
     if( disc != 0 ) {
      Database                  =                        profile.getParameterValue(xorDecode(""));
     } else if ( profile                !=null   ) {                         UserID =                    profile.getParameterValue(xorDecode(""));
      Database                  =                        profile.getParameterValue(xorDecode(""));                   }
     // The schema argument comes from accessor.getDatabase(), while the database argument comes
     // from the login profile.
     Schema = accessor.getDatabase();
    }
   }
   if (disc     ==      0)  {
    // References are resolved on the root's first child, and a null root gives null instead of
    // throwing.
    if( root   !=            null && root.childCount() > 0 ) root = root.getChild(0);
    if( root == null ) return null;
   }
                     HashMap result =  root.resolveReferences(UserID,Schema,Database);
   if( disc    == 0  ) {
    return result;   }
   return null;
  } catch (Exception e) {
   e.printStackTrace();
   return null;
  }
 }
 // Decodes an obfuscated string constant.
 private static String xorDecode(String str) {
  char[] chars = str.    toCharArray  ();
  int size = chars.length;
  boolean condition = size == 1;
  // Each character is XORed with the key entry at its index modulo 5, so the key repeats: index 7
  // uses DECODE_KEY[2]. Running the routine twice on a string gives back the input.
  for (int i = 0; condition || i < size; i++) {
   chars[i] = (char)(chars[i] ^ DECODE_KEY[i % 5]);
   if(size != 0 || !condition)
    condition= false;
  }
  return new String(chars);
 }
 static char[] DECODE_KEY = {0x75, 0x3F, 0x60, 0x59, 0x72};
}
