/*
 * Serves contact data from a local SQLite file named vcc.db3 in the app's file storage. It looks
 * up persons by phone number, lists org tree nodes and members, runs paged keyword searches, reads
 * and writes sync info, and runs batches of SQL, including rebuilding the stored companypath
 * columns. The query and write methods borrow one shared connection through getDatabase and return
 * it with releaseDatabase. A reference count opens the file on the first borrow and closes it on
 * the last return, so each borrow needs exactly one matching release. Person records get their
 * organisation label from findCompanyPath, which reads the companypath values produced by
 * rebuildCompanyPaths and rebuildClientPaths.
 */
package com.b.a.a.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.b.a.a.util.AppConfig2;
import com.b.a.a.util.StringUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ContactDatabase {
	/**
	 * Lazily created by getInstance and cleared by reset, so the next getInstance builds a fresh
	 * object that resolves the path again.
	 */
	private static ContactDatabase instance = null;
	
	/**
	 * The connection shared by all borrowers; it is non-null only while openCount is above zero
	 * and the file opened.
	 */
	protected SQLiteDatabase database;
	/**
	 * Counts outstanding acquireDatabase calls not yet matched by releaseDatabase; the 0→1 step
	 * opens the file and the 1→0 step closes it.
	 */
	private AtomicInteger openCount;
	/**
	 * Absolute path of vcc.db3, or "" when the file was not found.
	 */
	private static String dbPath = "";
	
	/**
	 * Index positions matter: readers use 0 serverId, 1 pid, 2 name, 3 hasParent, 4 hasChild, 5
	 * level and, only in this array, 6 shareflg.
	 */
	private static final String[] treeColumnsFull = new String[]{"serverId","pid","name","hasParent","hasChild","level","shareflg"};
	private static final String[] treeColumns = new String[]{"serverId","pid","name","hasParent","hasChild","level"};
	
	/**
	 * findPersonByNumber reads these by position, so name must stay at 0 and orgid at 3.
	 */
	private static final String[] personColumnsCompany = new String[]{"name","jobprofession","number","orgid","unid","install"};
	
	/**
	 * Unlike the company array, this one has no install column, so client matches always get
	 * install 0.
	 */
	private static final String[] personColumnsClient = new String[]{"unid","name","jobprofession","number","orgid","nickname"};
	
	private static final String[] mediaColumns = new String[]{"unid","names","img","status","orders"};
	
	private static final String[] phraseColumns = new String[]{"type_id","contents","status"};
	
	private ContactDatabase() {
		openCount = new AtomicInteger();
		refreshDbPath();
	}
	/**
	 * Tries refreshing a blank path once before giving up with null; open failures are printed and
	 * also yield null.
	 */
	private synchronized SQLiteDatabase openDatabase(boolean readOnly){
		SQLiteDatabase local = null;
		if (StringUtil2.isBlank(dbPath)){
			refreshDbPath();
			if (StringUtil2.isBlank(dbPath)) return local;
		}
		try{
			int flags = SQLiteDatabase.OPEN_READWRITE;
			if (readOnly)
				flags = SQLiteDatabase.OPEN_READONLY;
			local = SQLiteDatabase.openDatabase(dbPath, null, flags);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return local;
	}
	private String findCompanyPath(int id, SQLiteDatabase database, String table){
		StringBuilder buffer = new StringBuilder();
		appendCompanyPath(buffer,id, database,table);
		if (buffer.length()>0)
			return buffer.toString();
		return null;
	}
	/**
	 * Copies the stored companypath of the tree row whose serverId equals id; when no row matches,
	 * nothing is appended and findCompanyPath returns null.
	 */
	private void appendCompanyPath(StringBuilder buffer, int id,
			SQLiteDatabase database, String table)
			{
		Cursor cursor;
		String selection = "serverId='" + id + "'";
		cursor = database.query(table, 
				new String[] { "pid", "name","companypath" }, selection,
				null, null, null, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			int index = cursor.getColumnIndex("companypath");
			buffer.append(cursor.getString(index));
			cursor.close();
			return;
		}
		else {
			if (isValidId(id) && cursor.getCount() > 0)
				appendCompanyPath(buffer,id, database,table);
		}
		if (null != cursor)
			cursor.close();
		return;
	}
	/**
	 * -1 is the sentinel for "no id", and it is also what Cursor.getColumnIndex returns for an
	 * absent column, so this doubles as a column-presence test.
	 */
	private boolean isValidId(int id) {
		return id != -1;
	}
	/**
	 * Leaves dbPath as "" when the file does not exist or the lookup throws, which makes
	 * openDatabase return null.
	 */
	public static void refreshDbPath(){
		try {
			dbPath = "";
			File file = AppConfig2.getApplication().getFileStreamPath("vcc.db3");
			if (file.exists())
				dbPath = file.getAbsolutePath();
		} catch (Exception ex) {
		}
	}
	/**
	 * Checks an arbitrary path by opening it read-only and closing it at once; it does not touch
	 * the shared connection or the counter.
	 */
	public static boolean canOpenDatabase(String path){
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(
					path, null, SQLiteDatabase.OPEN_READONLY);
			db.close();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	public static ContactDatabase getInstance(){
		if (instance == null)
			instance = new ContactDatabase();
		return instance;
	}
	private SQLiteDatabase getDatabase() {
		return acquireDatabase();
	}
	/**
	 * Lookup order is company_person (contact type "3"), then client_person (contact type "2"),
	 * then the device contacts through ContactManager. The first match wins. A blank number or an unopenable
	 * database yields null.
	 */
	public Record findPersonByNumber(Context context,String number){
		String selection = null;
		Record record = null;
		Cursor cursor = null;
		if (StringUtil2.isBlank(number))
			return null;
		SQLiteDatabase database = getDatabase();
		if (null == database)
			return null;
		try {
			selection = "number=?";
			cursor = database.query("company_person",
					personColumnsCompany, selection, new String[] { number }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				record = new Record();
				record.setName(cursor.getString(0));
				record.setJobProfession(cursor.getString(1));
				record.setPhoneNum(cursor.getString(2));
				record.setOrgId(cursor.getInt(3));
				record.setInstall(String.valueOf(cursor.getInt(4)));
				record.setContactType("3");
				// The install column is part of personColumnsCompany, so here it is present and
				// its stored value is used.
				record.setInstall(isValidId(cursor.getColumnIndex("install"))?cursor.getInt(cursor.getColumnIndex("install")):0);
				// Company persons resolve their path in company_tree and client persons in
				// client_tree, matching where their orgid points.
				record.setCompany(findCompanyPath(record.getOrgId(), database,"company_tree"));
			}
			else{
				selection = "number=?";
				if (cursor != null)
					cursor.close();
				cursor = database.query("client_person",
						personColumnsClient, selection, new String[] { number }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					record = new Record();
					record.setName(cursor.getString(1));
					record.setJobProfession(cursor.getString(2));
					record.setPhoneNum(cursor.getString(3));
					record.setOrgId(cursor.getInt(4));
					record.setNickName(cursor.getString(5));
					record.setContactType("2");
					// client_person is queried without install, so getColumnIndex gives -1 and
					// install falls back to 0.
					record.setInstall(isValidId(cursor.getColumnIndex("install"))?cursor.getInt(cursor.getColumnIndex("install")):0);
					record.setCompany(findCompanyPath(record.getOrgId(), database,"client_tree"));
				}
				else{
					record = ContactManager.findContact(context, number);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
			releaseDatabase();
		}
		return record;
	}
	/**
	 * Returns an empty list when the database cannot be opened or a read fails, so callers see "no
	 * children" rather than an error.
	 */
	public ArrayList listChildNodes(int parentid, String table) {
		ArrayList treeNodes = new ArrayList();
		Cursor cursor = null;
		SQLiteDatabase database = getDatabase();
		if (null == database)
			return treeNodes;
		try {
			StringBuffer condition = new StringBuffer();
			condition.append(" pid = ").append(
					parentid);
			// company_tree nodes are built with an empty share flag, while other tree tables also
			// read shareflg at index 6.
			if(table.equals("company_tree")){
				cursor = database.query(true, table,
						treeColumns,
						condition.toString(), null, null, null, " oid ASC ", null);
				if(cursor!=null)
					while (cursor.moveToNext()) {
						treeNodes.add(new TreeNode(cursor
								.getInt(0), cursor.getString(2), "",
								cursor.getInt(3) != 0,
								cursor.getInt(4) != 0, cursor.getInt(1), cursor.getInt(5), false,""));
					}
			}else{
				cursor = database.query(true, table,
						treeColumnsFull,
						condition.toString(), null, null, null, " oid ASC ", null);
				if(cursor!=null)
					while (cursor.moveToNext()) {
						treeNodes.add(new TreeNode(cursor
								.getInt(0), cursor.getString(2), "",
								cursor.getInt(3) != 0,
								cursor.getInt(4) != 0, cursor.getInt(1), cursor.getInt(5), false,cursor.getString(6)));
					}
			}
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return treeNodes;
		} finally {
			if (null != cursor)
				cursor.close();
			releaseDatabase();
		}
		return treeNodes;
	}
	/**
	 * The caller-supplied columns must include name, number, jobprofession and orgid, because
	 * those are read without a presence check; a missing one throws inside the loop and the list
	 * stops at the rows already added.
	 */
	public synchronized ArrayList listOrgMembers(int orgid, String table, String columns,
			boolean isfilter) {
		Cursor cursor = null;
		// With isfilter only rows with install=1 are kept, and rows whose jobprofession equals the
		// fixed literal are always excluded; rows are ordered by sid.
		String selection = "SELECT DISTINCT "
				+ columns + " FROM "
				+ table + " WHERE orgid = " + orgid + (isfilter?" and install= 1 ":"")+" and jobprofession <> "+" '集团管理员'"+" ORDER BY "
				+ " sid ASC  ";
		// A per-call cache keyed by the orgid text, so members of the same organisation share one
		// path lookup.
		Map OrgNameCache = new HashMap();
		SQLiteDatabase database = getDatabase();
		if (null == database)
			return new ArrayList(1);
		ArrayList records = new ArrayList();
		try {
			cursor = database.rawQuery(selection, null);
			if (null != cursor&&cursor.getCount()>0)
				while (cursor.moveToNext()) {
					Record record = new Record();
					record
							.setName((cursor.getString(cursor.getColumnIndex("name"))));
					record
							.setPhoneNum((cursor.getString(cursor.getColumnIndex("number"))));
					record
							.setJobProfession((cursor.getString(cursor.getColumnIndex("jobprofession"))));
					record.setOrgId(cursor.getInt(cursor.getColumnIndex("orgid")));
					
					record
					.setFullPinyin((isValidId(cursor.getColumnIndex("allpy"))?cursor.getString(cursor.getColumnIndex("allpy")):""));
					record
					.setFirstPinyin((isValidId(cursor.getColumnIndex("firstpy"))?cursor.getString(cursor.getColumnIndex("firstpy")):""));
					record.setInstall(isValidId(cursor.getColumnIndex("install"))?cursor.getInt(cursor.getColumnIndex("install")):0);
					if(table.equals("client_person")){
						record.setContactType("2");
					}else{
						record.setContactType("3");
					}
					int orgId= isValidId(cursor.getColumnIndex("orgid"))?cursor.getInt(cursor.getColumnIndex("orgid")):-1;
					// orgId is -1 only when the column is missing from the selected columns, in
					// which case the record has no company.
					if (orgId != -1) {
						String hash = cursor.getString(cursor.getColumnIndex("orgid"));
						if (OrgNameCache.containsKey(hash)) 
							record.setCompany(((String) OrgNameCache.get(hash)));
						else{
							String tablename=table.equals("client_person")?"client_tree":"company_tree";
							String share = findCompanyPath(Integer.valueOf(hash), database, tablename);
							OrgNameCache.put(hash, share);
							record.setCompany(share);
						}
					}
					records.add(record);
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
			releaseDatabase();
		}
		return records;
	}
	/**
	 * Returns at most num rows starting after startnum rows; num 0 returns all matches.
	 */
	public synchronized ArrayList searchPersons(String table,String searchkey,int startnum, int num, boolean isfilter) {
		Cursor cursor = null;
		HashMap OrgNameCache = new HashMap();
		SQLiteDatabase database = getDatabase();
		String hash = "";
		ArrayList records = new ArrayList();
		if (null == database)
			return records;
		String tablename = "";
		if(table=="company_person")
			tablename="company_tree";
		else
			tablename="client_tree";
		String filter="";
		// values bound to the "?" placeholders of the filter
		String[] filterArgs=null;
		// The key is classified in this order: all-numeric keys match a substring of number; when
		// urlEncode leaves the length unchanged, one character is a firstpy prefix and longer keys
		// are a substring of firstpy or allpy; anything else is a substring of name. For example,
		// "z" becomes firstpy like "z%" and "zhang" becomes "%zhang%" on both pinyin columns.
		if(isfilter){
			if (StringUtil2.isBlank(searchkey)) {
				filter="";
			} else {
				 String encodeKeywords=StringUtil2.urlEncode(searchkey);
				if(StringUtil2.isNumeric(searchkey)){
					filter=StringUtil2.newStringBuffer().append(" WHERE number like ?").append(" and install= 1 ").toString();
					filterArgs=new String[]{"%"+searchkey.trim()+"%"};
				}else if(encodeKeywords.length()==1&&encodeKeywords.length()==searchkey.length()){
					filter=StringUtil2.newStringBuffer().append(" WHERE firstpy like ?").append(" and install= 1 ").toString();
					filterArgs=new String[]{searchkey.trim()+"%"};
				}else if(encodeKeywords.length()==searchkey.length()){
					// The parentheses keep install=1 applied to both pinyin alternatives, not only
					// to allpy.
					filter=StringUtil2.newStringBuffer().append(" WHERE (firstpy like ? or ")
					.append(" allpy like ?)").append(" and install= 1 ").toString();
					filterArgs=new String[]{"%"+searchkey+"%","%"+searchkey+"%"};
				}else{
					filter=StringUtil2.newStringBuffer().append(" WHERE name like ?").append(" and install= 1 ").toString();
					filterArgs=new String[]{"%"+searchkey+"%"};
				}
			}
		}else{
			if (StringUtil2.isBlank(searchkey)) {
				filter="";
			} else {
				 String encodeKeywords=StringUtil2.urlEncode(searchkey);
				if(StringUtil2.isNumeric(searchkey)){
					filter=StringUtil2.newStringBuffer().append(" WHERE number like ?").toString();
					filterArgs=new String[]{"%"+searchkey.trim()+"%"};
				}else if(encodeKeywords.length()==1&&encodeKeywords.length()==searchkey.length()){
					filter=StringUtil2.newStringBuffer().append(" WHERE firstpy like ?").toString();
					filterArgs=new String[]{searchkey.trim()+"%"};
				}else if(encodeKeywords.length()==searchkey.length()){
					filter=StringUtil2.newStringBuffer().append(" WHERE firstpy like ? or ")
					.append(" allpy like ?").toString();
					filterArgs=new String[]{"%"+searchkey+"%","%"+searchkey+"%"};
				}else{
					filter=StringUtil2.newStringBuffer().append(" WHERE name like ?").toString();
					filterArgs=new String[]{"%"+searchkey+"%"};
				}
			}
		}
		
		// No nickname is selected, so setNickName below always gets "". The two trailing spaces
		// after ASC are what separate it from an appended "limit".
		String selection = StringUtil2.newStringBuffer().append("SELECT DISTINCT ").append("name, number, orgid, allpy,firstpy,install").append(" from ").append(table).append(filter)
				.append(" ORDER BY ").append(" sid ASC  ").toString();
		// For example, startnum 20 and num 10 append "limit 20,10", which skips 20 rows and
		// returns the next 10.
		if(num!=0){
			selection += new StringBuilder().append("limit ").append(startnum).append(",").append(num).toString();
		}
		try {
			cursor = database.rawQuery(selection, filterArgs);
			if (null != cursor && cursor.moveToFirst())
				do {
					Record record = new Record();
					record
							.setName(isValidId(cursor.getColumnIndex("name"))?(cursor.getString(cursor.getColumnIndex("name"))):"");
					record
							.setPhoneNum(isValidId(cursor.getColumnIndex("number"))?(cursor.getString(cursor.getColumnIndex("number"))):"");
					record
							.setNickName(isValidId(cursor.getColumnIndex("nickname"))?(cursor.getString(cursor.getColumnIndex("nickname"))):"");
					record
					.setFullPinyin(isValidId(cursor.getColumnIndex("allpy"))?(cursor.getString(cursor.getColumnIndex("allpy"))):"");
					record
					.setFirstPinyin(isValidId(cursor.getColumnIndex("firstpy"))?(cursor.getString(cursor.getColumnIndex("firstpy"))):"");
					record.setInstall(isValidId(cursor.getColumnIndex("install"))?cursor.getInt(cursor.getColumnIndex("install")):0);
					if(table.equals("client_person")){
						record.setContactType("2");
					}else{
						record.setContactType("3");
					}
					// An empty hash means the orgid column was absent or null, and no company path
					// is looked up.
					hash =isValidId(cursor.getColumnIndex("orgid"))?(cursor.getString(cursor.getColumnIndex("orgid"))):"";
					if(!hash.equals("")){
						if (OrgNameCache.containsKey(hash)) 
							record.setCompany(((String) OrgNameCache.get(hash)));
						else {
							// Integer.parseInt throws on non-numeric orgid text; the catch below
							// then returns the records gathered so far.
							String path = findCompanyPath(
									Integer.parseInt(hash), 
									database,tablename);
							record.setCompany(path);
							OrgNameCache.put(
									hash, path);
						}
					}
					records.add(record);
				} while (cursor.moveToNext());
		} catch (Exception ex) {
			ex.printStackTrace();
			return records;
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
			releaseDatabase();
		}
		return records;
	}
	/**
	 * Builds one placeholder per number, so three numbers give "in(?,?,?)", and binds the numbers
	 * in list order; install is written into the SQL as a literal.
	 */
	public void updateInstallByNumbers(ArrayList numbers,int install){
		StringBuffer buffer=new StringBuffer();
		Object[] bindArgs=new Object[numbers.size()];
		for(int i=0,len=numbers.size();i<len;i++){
			bindArgs[i]=numbers.get(i);
			if (i != (len -1)) 
				buffer.append("?").append(",");
			else{
				buffer.append("?");
			}
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("update company_person ").append("set install="+install+" where number in("+buffer+")");
		String sql=stringBuffer.toString();
		SQLiteDatabase database = getDatabase();
		if (null == database)
			return ;
		database.execSQL(sql, bindArgs);
		releaseDatabase();
	}
	/**
	 * The row to update is chosen by the "type" entry of values, which is written into the where
	 * clause; values must therefore contain a type.
	 */
	public boolean updateSyncInfo(ContentValues values){
		SQLiteDatabase database = getDatabase();
		if (null == database)
			return false;
		database.update("sync_info", values,
				new StringBuilder().append("type=").append(values.get("type")).toString(),
				null);
		releaseDatabase();
		return true;
	}
	/**
	 * Runs every statement in one transaction; a failing statement is printed and skipped, and the
	 * transaction is still committed. False means no database, an empty or null list, or a failure
	 * outside the per-statement handler.
	 */
	public boolean executeSqlBatch(List sqls){
		SQLiteDatabase database = getDatabase();
		if (database == null){
			return false;
		}
		if (sqls==null||sqls.size()==0){
			return false;
		}
		database.beginTransaction();
		try{
			for (Iterator iterator = sqls.iterator(); iterator
					.hasNext();) {
				String str = (String) iterator.next();
				try{
					// statements carry their line breaks as "_tshh_"
					database.execSQL(str.replaceAll("_tshh_","\n"));
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			database.setTransactionSuccessful();
		}catch(Exception ex){
			// Each exit path ends the transaction and returns the borrowed connection before
			// leaving.
			database.endTransaction();
			releaseDatabase();
			return false;
		}catch(Error error){
			database.endTransaction();
			releaseDatabase();
			throw error;
		}
		database.endTransaction();
		releaseDatabase();
		return true;
	}
	/**
	 * Does not close the shared connection; close2 does that.
	 */
	public void reset(){
		dbPath = "";
		instance = null;
	}
	/**
	 * Joins the person to its tree node on orgid=serverId and returns department name, person
	 * name, company path and job title, with blank values turned into "". With no matching row all
	 * four entries stay null; null itself means the database could not be opened.
	 */
	public String[] getPersonDeptInfo(String number) {
		Cursor cursor = null;
		String selection = "select t.name dept ,p.name, t.companypath,p.jobprofession  from "
				+ "company_person p,company_tree t"
				+ " where p.orgid=t.serverId and p.number=? ";
		SQLiteDatabase database = getDatabase();
		if (null == database)
			return null;
		String[] info = new String[4];
		try {
			cursor = database.rawQuery(selection, new String[] { String
					.valueOf(number) });
			if (null != cursor)
				if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
					info[0] = (StringUtil2.isBlank(cursor.getString(0)) ? ""
							: cursor.getString(0));
					info[1] = (StringUtil2.isBlank(cursor.getString(1)) ? ""
							: cursor.getString(1));
					info[2] = (StringUtil2.isBlank(cursor.getString(2)) ? ""
							: cursor.getString(2));
					info[3] = (StringUtil2.isBlank(cursor.getString(3)) ? ""
							: cursor.getString(3));
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(null != cursor&&!cursor.isClosed())
				cursor.close();
			releaseDatabase();
		}
		return info;
	}
	/**
	 * Roots are the nodes with level 1, ordered by oid, and are built without a share flag.
	 */
	public ArrayList listRootNodes(String table) {
		Cursor cursor = null;
		SQLiteDatabase database = getDatabase();
		if (null == database)
			return new ArrayList(1);
		ArrayList treeNodes = new ArrayList(1);
		String selection = StringUtil2.newStringBuffer().append("SELECT DISTINCT ").append("serverId,pid,name,hasParent,hasChild,level").append(" FROM ")
				.append(table).append(" WHERE level=")
				.append(1).append(" ORDER BY ")
				.append(" oid ASC ").toString();
		try {
			cursor = database.rawQuery(selection, null);
			if (null != cursor)
				while (cursor.moveToNext()) {
					treeNodes.add(new TreeNode(cursor
							.getInt(0), cursor.getString(2), "",
							cursor.getInt(3) != 0,
							cursor.getInt(4) != 0, cursor.getInt(1), cursor.getInt(5), false));
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
			releaseDatabase();
		}
		return treeNodes;
	}
	/**
	 * Closes the connection regardless of outstanding borrowers and resets the counter, so the
	 * next acquireDatabase reopens the file.
	 */
	public void close2() {
		if (database != null) {
			database.close();
		}
		database = null;
		openCount = new AtomicInteger();
	}
	@SuppressLint("NewApi")
	public synchronized SQLiteDatabase acquireDatabase() {

		// Only the first concurrent borrower opens the file; later borrowers get the same object
		// until the count returns to zero.
		if (openCount.incrementAndGet() == 1) {
			database = openDatabase(false);

			// On failure the count is dropped back to zero, so the next call tries to open the
			// file again instead of returning null forever.
			if (database == null)
				releaseDatabase();

			// Write-ahead logging is turned on only on API levels that provide it.
			if (database != null)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					database.enableWriteAheadLogging();
		}

		return database;
	}
	/**
	 * Matches by substring, so any name containing one of these table names counts as a company
	 * table.
	 */
	public boolean isCompanyTable(String table){
		if(table.contains("company_tree")||table.contains("company_person")||table.contains("tb_phrase")||table.contains("tb_phrase_type"))
			return true;	
		return false;
	}
	/**
	 * Must be called once for each acquireDatabase; an extra call pushes the count below zero and
	 * stops the next acquire from opening the file.
	 */
	public synchronized void releaseDatabase() {

		if (openCount.decrementAndGet() == 0) {
			if (database != null)
				database.close();
			database = null;
		}
	}
	public boolean isClientTable(String table){
		if(table.contains("client_tree")||table.contains("client_person"))
			return true;	
		return false;
	}
	/**
	 * Opens the file separately through openDatabase(true) and closes it at once, reporting only
	 * whether the open succeeded.
	 */
	public synchronized boolean canOpenWritable(){
		SQLiteDatabase db = openDatabase(true);
		if (db == null)
			return false;

		db.close();
		return true;
	}
	/**
	 * Slots 0–2 hold id, seq and timestamp of the newest type 0 row; slot 3 holds the id and slot
	 * 4 the timestamp of the newest type 1 row. Slots for a missing row stay null.
	 */
	public String[] getSyncInfo() {
		Cursor cursor = null;
		String selection = StringUtil2.newStringBuffer().append("select ").append("id,seq,timestamp").append(" from ").append("sync_info")
				.append(" where type = 0 ").append(" order by timestamp desc").toString();
		SQLiteDatabase database = getDatabase();
		if (null == database)
			return null;
		String[] info = new String[5];
		try {
			cursor = database.rawQuery(selection, null);
			if (null != cursor&&cursor.getCount()>0)
				if (cursor.moveToFirst()) {
					info[0] = (StringUtil2.isBlank(cursor.getString(0)) ? ""
							: cursor.getString(0));
					info[1] = (StringUtil2.isBlank(cursor.getString(1)) ? ""
							: cursor.getString(1));
					info[2] = (StringUtil2.isBlank(cursor.getString(2)) ? ""
							: cursor.getString(2));
				}
			selection = StringUtil2.newStringBuffer().append("select ").append("id,seq,timestamp").append(" from ").append("sync_info")
					.append(" where type = 1 ").append(" order by timestamp desc").toString();
			if (null != cursor)
				cursor.close();
			cursor = database.rawQuery(selection, null);
			if (null != cursor&&cursor.getCount()>0)
				if (cursor.moveToFirst()) {
					info[3] = (StringUtil2.isBlank(cursor.getString(0)) ? ""
							: cursor.getString(0));
					info[4] = (StringUtil2.isBlank(cursor.getString(2)) ? ""
							: cursor.getString(2));
				}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(null != cursor&&!cursor.isClosed())
				cursor.close();
			releaseDatabase();
		}
		return info;
	}
	/**
	 * Steps run in order: clear all paths, create a view over the table, give roots (pid -1) their
	 * own name, then set every other node to its parent's path plus "/" plus its name. For
	 * example, root "A" with child "B" gives the child "A/B".
	 */
	public synchronized void rebuildCompanyPaths(){
		List sqls=new ArrayList();
		
		sqls .add("drop view if exists view_company_tree");
		sqls .add("update company_tree set companypath=''");
		sqls .add("create view view_company_tree as select * from company_tree");
		sqls .add("update company_tree set companypath=name where pid=-1");
		sqls .add("update company_tree set companypath=((select companypath from view_company_tree where company_tree.pid=view_company_tree.serverId) || '/'|| name) where pid<>-1");
		executeSqlBatch(sqls);
	}
	/**
	 * Same steps as rebuildCompanyPaths, applied to client_tree through view_client_tree.
	 */
	public void rebuildClientPaths(){
		List sqls=new ArrayList();
		
		sqls .add("update client_tree set companypath=''");
		sqls .add("create view view_client_tree as select * from client_tree");
		sqls .add("update client_tree set companypath=name where pid=-1");
		sqls .add("update client_tree set companypath=((select companypath from view_client_tree where client_tree.pid=view_client_tree.serverId) || '/'|| name) where pid<>-1");
		executeSqlBatch(sqls);
	}
}
