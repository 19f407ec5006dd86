package app.model;

import android.content.Context;
import android.database.Cursor;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

import java.util.ArrayList;

/**
 * Static row mapping and SQL helpers for ZA_UserHLYCusRegInfo, rows read into UserRegInfo. Every
 * operation has a DbAccess form that uses the caller's connection and a Context form that opens
 * and closes its own DbHelper.
 */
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
	 * readRecords and readRecordsLimit both read columns in this order by position. A change here
	 * must be made in both.
	 */
	public static final String allFields="[ID0],[uid],[cusTel],[cusName],[createTime],[regUID],[headImg],[agentID],[cusType]";


	/**
	 * Returns null for a null or empty cursor, never an empty array. With firstOnly only the first
	 * row is read.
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
			UserRegInfo[]outos = new UserRegInfo[ndxEnd - ndxStart];
			cursor.moveToFirst();
			for (int i = ndxStart; i < ndxEnd; i++) {
				// x starts at -1 so the first ++x reads column 0. With nine fields the last read
				// is column 8.
				int x=-1;
				String s1;
				outos[i]=new UserRegInfo();
				outos[i].recordId=cursor.getLong(++x);
				outos[i].userId=cursor.getLong(++x);
				// NULL text columns are read back as empty strings.
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				outos[i].custTel=s1;
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				outos[i].custName=s1;
				// A NULL createTime reaches parseDateTime as the text "null", since ""+null yields
				// that string.
				outos[i].createTime=DateUtil.parseDateTime(""+cursor.getString(++x));
				outos[i].regUid=cursor.getLong(++x);
				// headImg is read as an int, not as text.
				outos[i].headImg=cursor.getInt(++x);
				outos[i].agentId=cursor.getLong(++x);
				outos[i].cusType=cursor.getInt(++x);

				cursor.moveToNext();
			}
			return outos;
		}
	}
	
	/**
	 * Reads at most mxCount rows. For example, 25 rows with mxCount 10 give 10 records, and 5 rows
	 * with mxCount 10 give 5. The query itself still returns every row. mxCount 0 gives an empty
	 * array, and a negative value throws NegativeArraySizeException.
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
			UserRegInfo[]outos = new UserRegInfo[ndxEnd - ndxStart];
			cursor.moveToFirst();
			for (int i = ndxStart; i < ndxEnd; i++) {
				int x=-1;
				String s1;
				outos[i]=new UserRegInfo();
				outos[i].recordId=cursor.getLong(++x);
				outos[i].userId=cursor.getLong(++x);
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				outos[i].custTel=s1;
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				outos[i].custName=s1;
				outos[i].createTime=DateUtil.parseDateTime(""+cursor.getString(++x));
				outos[i].regUid=cursor.getLong(++x);
				outos[i].headImg=cursor.getInt(++x);
				outos[i].agentId=cursor.getLong(++x);
				outos[i].cusType=cursor.getInt(++x);

				cursor.moveToNext();
			}
			return outos;
		}
	}
	
	public static UserRegInfo findById(DbAccess sa,long nid){
		StringBuilder sqlb=new StringBuilder();
		sqlb.append("select ");
		sqlb.append(allFields);
		sqlb.append(" from ");
		sqlb.append(tabName);
		sqlb.append(" where ID0=?");
		SqlStatement stmt=new SqlStatement(sqlb.toString(),true);
		stmt.addArg(""+nid);
		Cursor crs=sa.query(stmt);
		if (crs.getCount()==0){
			//no record found, return null.
			crs.close();
			return null;
		}
		UserRegInfo[]strAry=readRecords(crs,true);
		crs.close();
		if (strAry!=null && strAry.length>0){
			return strAry[0];
		}else{
			return null;
		}
	}
	
	public static void deleteById(DbAccess sa, long nid) {
		SqlStatement stmt = new SqlStatement(true);
		stmt.sql = "delete from "+tabName+" where ID0=?";
		stmt.addLong(nid);
		sa.execute(stmt);
	}
	
	/**
	 * expStr is pasted into the SQL text as the left side of the comparison, so it must be a
	 * column name. Only expValue is bound.
	 */
	public static void deleteByText(DbAccess sa, String expStr,String expValue){
		SqlStatement stmt = new SqlStatement(true);
		stmt.sql = "delete from "+tabName+" where "+expStr+"=?";
		stmt.addArg(expValue);
		sa.execute(stmt);
	}
	
	public static void deleteByInt(DbAccess sa, String expStr,int expValue){
		SqlStatement stmt = new SqlStatement(true);
		stmt.sql = "delete from "+tabName+" where "+expStr+"=?";
		stmt.addInt(expValue);
		sa.execute(stmt);
	}
	
	
	public static long insert(DbAccess sa, UserRegInfo an1,boolean nidPreset){
		ArrayList<SqlStatement>stmtQueue=new ArrayList<SqlStatement>();
		long nid2=buildInsert(sa,an1,stmtQueue,nidPreset);
		// buildInsert always queues exactly one statement, so this branch is the one taken.
		if (stmtQueue.size()==1){
			sa.execute(stmtQueue.get(0));
		}else{
			sa.executeBatch(stmtQueue);
		}
		return nid2;
	}
	
	/**
	 * With nidPreset the caller's recordId must be at least 1, or a RuntimeException is thrown
	 * before anything is queued. Otherwise sa.nextId supplies the id. Returns the id bound to ID0.
	 */
	public static long buildInsert(DbAccess sa, UserRegInfo an1, ArrayList<SqlStatement> stmtQueue, boolean nidPreset){
		long nextId;
		if (nidPreset==true){
			nextId=an1.recordId;
			if (nextId<1){
				throw new RuntimeException("addDatErr,ID<1");
			}
		}else{
			nextId=sa.nextId("ZA_UserHLYCusRegInfo",1);
		}
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("insert into ZA_UserHLYCusRegInfo([ID0],[uid],[cusTel],[cusName],[createTime],[regUID],[headImg],[agentID],[cusType]) values(");
		sqlBd.append("?,?,?,?,?,?,?,?,?)");

		SqlStatement stmt1=new SqlStatement(true); stmt1.sql=sqlBd.toString();
		// Arguments must follow the column list above one for one: nine columns, nine
		// placeholders.
		stmt1.addArg(""+nextId);
		stmt1.addArg(""+an1.userId);
		// cusTel and cusName pass through addLimited with 16, the same value as in buildUpdate and
		// buildPartialUpdate. A null field is bound as the text "null".
		stmt1.addLimited(""+an1.custTel,16);
		stmt1.addLimited(""+an1.custName,16);
		stmt1.addArg(DateUtil.formatDateTime(an1.createTime));
		stmt1.addArg(""+an1.regUid);
		stmt1.addArg(""+an1.headImg);
		stmt1.addArg(""+an1.agentId);
		stmt1.addArg(""+an1.cusType);

		stmtQueue.add(stmt1);
		return nextId;
	}
	
	public static void update(DbAccess sa, UserRegInfo an1){
		SqlStatement stmt1=buildUpdate(an1);
		sa.execute(stmt1);
	}
	
	public static SqlStatement buildUpdate(UserRegInfo an1){
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("");
		sqlBd.append("update ZA_UserHLYCusRegInfo set ");
		sqlBd.append("[uid]=?,[cusTel]=?,[cusName]=?,[createTime]=?,[regUID]=?,[headImg]=?,[agentID]=?,[cusType]=?");
		sqlBd.append(" where ID0=?");
		SqlStatement stmt1=new SqlStatement(true); stmt1.sql=sqlBd.toString();
		stmt1.addArg(""+an1.userId);
		stmt1.addLimited(""+an1.custTel,16);
		stmt1.addLimited(""+an1.custName,16);
		stmt1.addArg(DateUtil.formatDateTime(an1.createTime));
		stmt1.addArg(""+an1.regUid);
		stmt1.addArg(""+an1.headImg);
		stmt1.addArg(""+an1.agentId);
		stmt1.addArg(""+an1.cusType);
		// The id is bound last because its placeholder is the final one, in the where clause.
		stmt1.addArg(""+an1.recordId);
		return stmt1;
	}
	
	public static void updatePartial(DbAccess sa, UserRegInfo2 aboxed){
		SqlStatement stmt1=buildPartialUpdate(aboxed);
		sa.execute(stmt1);
	}
	
	// Only the non-null fields are written.
	public static SqlStatement buildPartialUpdate(UserRegInfo2 aboxed){
		SqlStatement stmt1=new SqlStatement(true);
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("");
		sqlBd.append("update ZA_UserHLYCusRegInfo set ");
		// hasEarlier decides whether a comma goes before the next assignment. Arguments are added
		// in the same order as their placeholders appear.
		boolean hasEarlier=false;
		if (aboxed.uid!=null){
			sqlBd.append("[uid]=?");
			hasEarlier=true;
			stmt1.addArg(""+aboxed.uid);
		}
		if (aboxed.cusTel!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[cusTel]=?");
			hasEarlier=true;
			stmt1.addLimited(""+aboxed.cusTel,16);
		}
		if (aboxed.cusName!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[cusName]=?");
			hasEarlier=true;
			stmt1.addLimited(""+aboxed.cusName,16);
		}
		if (aboxed.createTime!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[createTime]=?");
			hasEarlier=true;
			stmt1.addArg(DateUtil.formatDateTime(aboxed.createTime));
		}
		if (aboxed.regUid!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[regUID]=?");
			hasEarlier=true;
			stmt1.addArg(""+aboxed.regUid);
		}
		if (aboxed.headImg!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[headImg]=?");
			hasEarlier=true;
			stmt1.addArg(""+aboxed.headImg);
		}
		// agentId is the last optional column, so it does not set hasEarlier. A column added after
		// it would need that line.
		if (aboxed.agentId!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[agentID]=?");
			stmt1.addArg(""+aboxed.agentId);
		}
		sqlBd.append(" where ID0=?");
		// The partial update is keyed by aboxed.id0 and added after every optional argument to
		// match the trailing where placeholder.
		stmt1.addArg(""+aboxed.id0);
		stmt1.sql=sqlBd.toString();
		return stmt1;
	}
	
	/**
	 * stmt.sql is read as a where condition and then overwritten with the full select, so the same
	 * statement cannot be passed in twice. A null stmt selects every row. orderBy is pasted in as
	 * text.
	 */
	public static Cursor queryCursor(DbAccess sa,SqlStatement stmt,String orderBy){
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
		
		return sa.query(stmt);
	}
	
	public static UserRegInfo[]queryList(DbAccess sa,SqlStatement stmt,String orderBy){
		Cursor crs=queryCursor(sa,stmt,orderBy);
		if (crs==null){
			return null;
		}
		UserRegInfo[]strAry=readRecords(crs,false);
		crs.close();
		return strAry;
	}
	
	/**
	 * Same as queryList, except that only the first mxCount rows of the ordered result are turned
	 * into records.
	 */
	public static UserRegInfo[]queryListLimit(DbAccess sa,SqlStatement stmt,int mxCount,String orderBy){
		Cursor crs=queryCursor(sa,stmt,orderBy);
		if (crs==null){
			return null;
		}
		UserRegInfo[]strAry=readRecordsLimit(crs,mxCount);
		crs.close();
		return strAry;
	}
	
	//#################### ===== Case Context ==== ###################
	
	public static long insert(Context context, UserRegInfo an1,boolean nidPreset){
		DbHelper sa=new DbHelper(context);
		sa.open();try{return insert(sa,an1,nidPreset);}finally{sa.close();}
	}
	
	public static UserRegInfo findById(Context context,long nid) {
		UserRegInfo out=null;
		DbHelper sa=new DbHelper(context);sa.open();out=findById(sa,nid);sa.close();
		return out;
	}
		
	public static void deleteById(Context context,long nid) {
		DbHelper sa=new DbHelper(context);sa.open();deleteById(sa,nid);sa.close();
	}
	
	public static void update(Context context,UserRegInfo an1){
		DbHelper sa=new DbHelper(context);
		sa.open();
		SqlStatement stmt1=buildUpdate(an1);
		sa.execute(stmt1);
		sa.close();
	}
	
	public static void updatePartial(Context context,UserRegInfo2 aboxed){
		DbHelper sa=new DbHelper(context);
		sa.open();
		SqlStatement stmt1=buildPartialUpdate(aboxed);
		sa.execute(stmt1);
		sa.close();
	}
	
	public static UserRegInfo[]queryList(Context context,SqlStatement stmt,String orderBy){
		DbHelper sa=new DbHelper(context);sa.open();
		UserRegInfo[]out=null;
		Cursor crs=queryCursor(sa,stmt,orderBy);
		if (crs==null){
			sa.close();return null;
		}
		out=readRecords(crs,false);
		crs.close();sa.close();return out;
	}
	
	/**
	 * The DbHelper is closed on both return paths.
	 */
	public static UserRegInfo[]queryListLimit(Context context,SqlStatement stmt,int mxCount,String orderBy){
		DbHelper sa=new DbHelper(context);sa.open();
		UserRegInfo[]out=null;
		Cursor crs=queryCursor(sa,stmt,orderBy);
		if (crs==null){
			sa.close();return null;
		}
		out=readRecordsLimit(crs,mxCount);
		crs.close();sa.close();return out;
	}
	
	
}
