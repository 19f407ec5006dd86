/*
 * Maps rows of the customer registration table to and from UserRegInfo objects through DbAccess
 * and SqlStatement. Selects use the fixed allFields column list, and readRecords and
 * readRecordsLimit read the columns back by position, so that list and the readers' order must
 * stay in step. Inserts take an id from db.nextId unless the caller presets one, and update
 * statements bind their arguments in placeholder order with the record id last. Each Context
 * overload opens a DbHelper, delegates to the DbAccess version or its builder, and closes the
 * helper.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

import java.util.ArrayList;

public class CusRegInfoDao {
	
	int flags;
	
	public static int cachedCount;
	
	public CusRegInfoDao(){
	}
	
	public CusRegInfoDao(int flagVec){
		flags=flagVec;
	}
	
	public static final String tabName="ZA_UserHLYCusRegInfo";
	/**
	 * The order here fixes the column index each reader uses: ID0 is column 0 and cusType is
	 * column 8. The insert column list repeats the same order.
	 */
	public static final String allFields="[ID0],[uid],[cusTel],[cusName],[createTime],[regUID],[headImg],[agentID],[cusType]";


	/**
	 * Returns null, not an empty array, for a null or empty cursor. With firstOnly only one
	 * element is built; with 3 rows and firstOnly false the array has 3 records in cursor order.
	 */
	public static UserRegInfo[]readRecords(Cursor cursor, boolean firstOnly) {
		if (cursor == null || cursor.getCount() < 1) {
			return null;
		} else {
			int ndxStart = 0;
			int ndxEnd = cursor.getCount();
			if (firstOnly == true) {
				ndxEnd = ndxStart + 1;
			}
			UserRegInfo[]records = new UserRegInfo[ndxEnd - ndxStart];
			cursor.moveToFirst();
			for (int i = ndxStart; i < ndxEnd; i++) {
				// x starts at -1 so the first ++x reads column 0. With nine fields the last read
				// is column 8.
				int x=-1;
				String s1;
				records[i]=new UserRegInfo();
				records[i].recordId=cursor.getLong(++x);
				records[i].userId=cursor.getLong(++x);
				// Null text columns become "" so custTel and custName are never null in the
				// result.
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				records[i].custTel=s1;
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				records[i].custName=s1;
				// A null createTime column is concatenated first, so DateUtil.parseDateTime
				// receives the text "null".
				records[i].createTime=DateUtil.parseDateTime(""+cursor.getString(++x));
				records[i].regUid=cursor.getLong(++x);
				records[i].headImg=cursor.getInt(++x);
				records[i].agentId=cursor.getLong(++x);
				records[i].cusType=cursor.getInt(++x);

				// The loop bound, not the moveToNext result, stops reading, so the cursor is never
				// read past ndxEnd.
				cursor.moveToNext();
			}
			return records;
		}
	}
	
	/**
	 * Caps the number of rows read at mxCount: 10 rows with mxCount 3 gives 3 records, and 2 rows
	 * with mxCount 5 gives 2.
	 */
	public static UserRegInfo[]readRecordsLimit(Cursor cursor, int mxCount) {
		if (cursor == null || cursor.getCount() < 1) {
			return null;
		} else {
			int ndxStart = 0;
			int ndxEnd = cursor.getCount();
			if (mxCount<ndxEnd) {
				ndxEnd = mxCount;
			}
			UserRegInfo[]records = new UserRegInfo[ndxEnd - ndxStart];
			cursor.moveToFirst();
			for (int i = ndxStart; i < ndxEnd; i++) {
				// This column mapping duplicates readRecords, so a column change must be made in
				// both readers.
				int x=-1;
				String s1;
				records[i]=new UserRegInfo();
				records[i].recordId=cursor.getLong(++x);
				records[i].userId=cursor.getLong(++x);
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				records[i].custTel=s1;
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				records[i].custName=s1;
				records[i].createTime=DateUtil.parseDateTime(""+cursor.getString(++x));
				records[i].regUid=cursor.getLong(++x);
				records[i].headImg=cursor.getInt(++x);
				records[i].agentId=cursor.getLong(++x);
				records[i].cusType=cursor.getInt(++x);

				cursor.moveToNext();
			}
			return records;
		}
	}
	
	/**
	 * Binds the id as text against ID0 and reads at most one row. It returns null when nothing
	 * matches.
	 */
	public static UserRegInfo findById(DbAccess db,long nid){
		StringBuilder sqlb=new StringBuilder();
		sqlb.append("select ");
		sqlb.append(allFields);
		sqlb.append(" from ");
		sqlb.append(tabName);
		sqlb.append(" where ID0=?");
		SqlStatement stmt=new SqlStatement(sqlb.toString(),true);
		stmt.addArg(""+nid);
		Cursor cursor=db.query(stmt);
		if (cursor.getCount()==0){
			//no record found, return null.
			cursor.close();
			return null;
		}
		// Reading with firstOnly means only the first matching row is returned even if several
		// share the id.
		UserRegInfo[]records=readRecords(cursor,true);
		cursor.close();
		if (records!=null && records.length>0){
			return records[0];
		}else{
			return null;
		}
	}
	
	/**
	 * Unlike findById, the id is bound with addLong rather than as text.
	 */
	public static void deleteById(DbAccess db, long nid) {
		SqlStatement stmt = new SqlStatement(true);
		stmt.sql = "delete from "+tabName+" where ID0=?";
		stmt.addLong(nid);
		db.execute(stmt);
	}
	
	/**
	 * expStr is placed into the SQL text as the left side of the comparison and only expValue is
	 * bound; expStr "cusTel" yields "delete from ZA_UserHLYCusRegInfo where cusTel=?".
	 */
	public static void deleteByText(DbAccess db, String expStr,String expValue){
		SqlStatement stmt = new SqlStatement(true);
		stmt.sql = "delete from "+tabName+" where "+expStr+"=?";
		stmt.addArg(expValue);
		db.execute(stmt);
	}
	
	public static void deleteByInt(DbAccess db, String expStr,int expValue){
		SqlStatement stmt = new SqlStatement(true);
		stmt.sql = "delete from "+tabName+" where "+expStr+"=?";
		stmt.addInt(expValue);
		db.execute(stmt);
	}
	
	
	/**
	 * buildInsert adds one statement, so the single-execute branch runs; executeBatch handles a
	 * longer queue. The returned id is the one bound to ID0.
	 */
	public static long insert(DbAccess db, UserRegInfo record,boolean nidPreset){
		ArrayList<SqlStatement>stmtQueue=new ArrayList<SqlStatement>();
		long id=buildInsert(db,record,stmtQueue,nidPreset);
		if (stmtQueue.size()==1){
			db.execute(stmtQueue.get(0));
		}else{
			db.executeBatch(stmtQueue);
		}
		return id;
	}
	
	/**
	 * With nidPreset the caller's recordId must be at least 1, or a RuntimeException is thrown
	 * before anything is queued. Otherwise db.nextId supplies the id. Returns the id bound to ID0.
	 */
	public static long buildInsert(DbAccess db, UserRegInfo record, ArrayList<SqlStatement> stmtQueue, boolean nidPreset){
		long nextId;
		if (nidPreset==true){
			nextId=record.recordId;
			if (nextId<1){
				throw new RuntimeException("addDatErr,ID<1");
			}
		}else{
			nextId=db.nextId("ZA_UserHLYCusRegInfo",1);
		}
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("insert into ZA_UserHLYCusRegInfo([ID0],[uid],[cusTel],[cusName],[createTime],[regUID],[headImg],[agentID],[cusType]) values(");
		sqlBd.append("?,?,?,?,?,?,?,?,?)");

		SqlStatement stmt1=new SqlStatement(true); stmt1.sql=sqlBd.toString();
		// Arguments must follow the column list above one for one: nine columns, nine
		// placeholders.
		stmt1.addArg(""+nextId);
		stmt1.addArg(""+record.userId);
		// Both text fields go through addLimited with 16, the same bound buildUpdate and
		// buildPartialUpdate use. A null field is bound as the text "null" because it is
		// concatenated first.
		stmt1.addLimited(""+record.custTel,16);
		stmt1.addLimited(""+record.custName,16);
		// DateUtil.formatDateTime is the write-side counterpart of the parseDateTime call in the
		// readers.
		stmt1.addArg(DateUtil.formatDateTime(record.createTime));
		stmt1.addArg(""+record.regUid);
		stmt1.addArg(""+record.headImg);
		stmt1.addArg(""+record.agentId);
		stmt1.addArg(""+record.cusType);

		stmtQueue.add(stmt1);
		return nextId;
	}
	
	public static void update(DbAccess db, UserRegInfo record){
		SqlStatement stmt1=buildUpdate(record);
		db.execute(stmt1);
	}
	
	/**
	 * Writes all eight non-key columns. recordId is bound last because the where placeholder comes
	 * after the eight set placeholders.
	 */
	public static SqlStatement buildUpdate(UserRegInfo record){
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("");
		sqlBd.append("update ZA_UserHLYCusRegInfo set ");
		sqlBd.append("[uid]=?,[cusTel]=?,[cusName]=?,[createTime]=?,[regUID]=?,[headImg]=?,[agentID]=?,[cusType]=?");
		sqlBd.append(" where ID0=?");
		SqlStatement stmt1=new SqlStatement(true); stmt1.sql=sqlBd.toString();
		stmt1.addArg(""+record.userId);
		stmt1.addLimited(""+record.custTel,16);
		stmt1.addLimited(""+record.custName,16);
		stmt1.addArg(DateUtil.formatDateTime(record.createTime));
		stmt1.addArg(""+record.regUid);
		stmt1.addArg(""+record.headImg);
		stmt1.addArg(""+record.agentId);
		stmt1.addArg(""+record.cusType);
		stmt1.addArg(""+record.recordId);
		return stmt1;
	}
	
	public static void updatePartial(DbAccess db, UserRegInfo2 update){
		SqlStatement stmt1=buildPartialUpdate(update);
		db.execute(stmt1);
	}
	
	// Only the non-null fields are written.
	public static SqlStatement buildPartialUpdate(UserRegInfo2 update){
		SqlStatement stmt1=new SqlStatement(true);
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("");
		sqlBd.append("update ZA_UserHLYCusRegInfo set ");
		// hasEarlier decides whether a comma precedes the next assignment. With only cusName and
		// regUid set the SQL is "update ZA_UserHLYCusRegInfo set [cusName]=?,[regUID]=? where
		// ID0=?" with arguments cusName, regUid, id0.
		boolean hasEarlier=false;
		if (update.uid!=null){
			sqlBd.append("[uid]=?");
			hasEarlier=true;
			stmt1.addArg(""+update.uid);
		}
		if (update.cusTel!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[cusTel]=?");
			hasEarlier=true;
			stmt1.addLimited(""+update.cusTel,16);
		}
		if (update.cusName!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[cusName]=?");
			hasEarlier=true;
			stmt1.addLimited(""+update.cusName,16);
		}
		if (update.createTime!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[createTime]=?");
			hasEarlier=true;
			stmt1.addArg(DateUtil.formatDateTime(update.createTime));
		}
		if (update.regUid!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[regUID]=?");
			hasEarlier=true;
			stmt1.addArg(""+update.regUid);
		}
		if (update.headImg!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[headImg]=?");
			hasEarlier=true;
			stmt1.addArg(""+update.headImg);
		}
		// agentId is the last optional column, so hasEarlier is not needed after it. cusType is
		// written only by buildInsert and buildUpdate, not here.
		if (update.agentId!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[agentID]=?");
			stmt1.addArg(""+update.agentId);
		}
		sqlBd.append(" where ID0=?");
		// The partial update is keyed by update.id0 and added after every optional argument to
		// match the trailing where placeholder.
		stmt1.addArg(""+update.id0);
		// The arguments were collected in the same order the assignments were appended, so setting
		// the SQL text last keeps them aligned.
		stmt1.sql=sqlBd.toString();
		return stmt1;
	}
	
	/**
	 * The caller's stmt.sql holds only the where condition and is overwritten with the full
	 * select, so one statement object serves one query. stmt.sql "cusType=?" with orderBy
	 * "createTime desc" becomes "select ... from ZA_UserHLYCusRegInfo  where cusType=? order by
	 * createTime desc". A null stmt selects every row.
	 */
	public static Cursor queryCursor(DbAccess db,SqlStatement stmt,String orderBy){
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("select ");
		sqlBd.append(allFields);
		sqlBd.append(" from ");
		sqlBd.append(tabName);
		sqlBd.append(" ");
		if (stmt==null){
			stmt=new SqlStatement(false);
		}else{
			sqlBd.append(" where ");
			sqlBd.append(stmt.sql);
		}
		if (orderBy!=null && orderBy.length()>0){
			sqlBd.append(" order by ");
			sqlBd.append(orderBy);
		}
		stmt.sql=sqlBd.toString();
		
		return db.query(stmt);
	}
	
	/**
	 * Returns null both for a null cursor and for zero rows, because readRecords returns null on
	 * an empty cursor.
	 */
	public static UserRegInfo[]queryList(DbAccess db,SqlStatement stmt,String orderBy){
		Cursor cursor=queryCursor(db,stmt,orderBy);
		if (cursor==null){
			return null;
		}
		UserRegInfo[]records=readRecords(cursor,false);
		cursor.close();
		return records;
	}
	
	/**
	 * Same as queryList, but readRecordsLimit caps the result at mxCount records.
	 */
	public static UserRegInfo[]queryListLimit(DbAccess db,SqlStatement stmt,int mxCount,String orderBy){
		Cursor cursor=queryCursor(db,stmt,orderBy);
		if (cursor==null){
			return null;
		}
		UserRegInfo[]records=readRecordsLimit(cursor,mxCount);
		cursor.close();
		return records;
	}
	
	//#################### ===== Case Context ==== ###################
	
	public static long insert(Context context, UserRegInfo record,boolean nidPreset){
		// The finally block closes the helper even when buildInsert throws for a preset id below
		// 1.
		DbHelper db=new DbHelper(context);
		db.open();try{return insert(db,record,nidPreset);}finally{db.close();}
	}
	
	public static UserRegInfo findById(Context context,long nid) {
		UserRegInfo out=null;
		// Opens and closes a new DbHelper per call, so repeated lookups each pay for an open.
		DbHelper db=new DbHelper(context);db.open();out=findById(db,nid);db.close();
		return out;
	}
		
	public static void deleteById(Context context,long nid) {
		DbHelper db=new DbHelper(context);db.open();deleteById(db,nid);db.close();
	}
	
	public static void update(Context context,UserRegInfo record){
		DbHelper db=new DbHelper(context);
		db.open();
		// Builds and executes directly instead of calling update(DbAccess, UserRegInfo); the
		// effect is the same.
		SqlStatement stmt1=buildUpdate(record);
		db.execute(stmt1);
		db.close();
	}
	
	public static void updatePartial(Context context,UserRegInfo2 update){
		DbHelper db=new DbHelper(context);
		db.open();
		SqlStatement stmt1=buildPartialUpdate(update);
		db.execute(stmt1);
		db.close();
	}
	
	public static UserRegInfo[]queryList(Context context,SqlStatement stmt,String orderBy){
		DbHelper db=new DbHelper(context);db.open();
		UserRegInfo[]out=null;
		Cursor cursor=queryCursor(db,stmt,orderBy);
		if (cursor==null){
			// The helper is closed on the null-cursor path as well. On the normal path the cursor
			// is closed before the helper.
			db.close();return null;
		}
		out=readRecords(cursor,false);
		cursor.close();db.close();return out;
	}
	
	public static UserRegInfo[]queryListLimit(Context context,SqlStatement stmt,int mxCount,String orderBy){
		DbHelper db=new DbHelper(context);db.open();
		UserRegInfo[]out=null;
		Cursor cursor=queryCursor(db,stmt,orderBy);
		if (cursor==null){
			db.close();return null;
		}
		// Reads through readRecordsLimit, so at most mxCount records come back.
		out=readRecordsLimit(cursor,mxCount);
		cursor.close();db.close();return out;
	}
	
	
}
