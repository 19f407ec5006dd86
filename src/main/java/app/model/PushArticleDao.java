/*
 * Maps rows of the pushed-article table to and from PushArticle objects through DbAccess and
 * SqlStatement. Selects use the allFields column list, and readRecords reads the eleven columns
 * back by position, so that list, the insert column list and the reader must keep one order.
 * Inserts take an id from db.nextId unless one is preset, and updates bind the record id last to
 * match the trailing where placeholder. Context overloads open a DbHelper per call, delegate, and
 * close it.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

import java.util.ArrayList;

public class PushArticleDao {
	
	int flags;
	
	public static int cachedCount;
	
	public PushArticleDao(){
	}
	
	public PushArticleDao(int flagVec){
		flags=flagVec;
	}
	
	public static final String tabName="ZA_PushArticle";
	/**
	 * Column positions follow this order: ID0 is column 0, title0, desc0 and img1 are columns 7 to
	 * 9, and artShowUID is column 10.
	 */
	public static final String allFields="[ID0],[sendByMe],[rsUID],[articleID],[isRead],[createTime],[ArticleType],[title0],[desc0],[img1],[artShowUID]";


	/**
	 * Returns null for a null or empty cursor. With firstOnly the array has one element; otherwise
	 * it has one PushArticle per row in cursor order.
	 */
	public static PushArticle[]readRecords(Cursor cursor, boolean firstOnly) {
		if (cursor == null || cursor.getCount() < 1) {
			return null;
		} else {
			int ndxStart = 0;
			int ndxEnd = cursor.getCount();
			if (firstOnly == true) {
				ndxEnd = ndxStart + 1;
			}
			PushArticle[]records = new PushArticle[ndxEnd - ndxStart];
			cursor.moveToFirst();
			for (int i = ndxStart; i < ndxEnd; i++) {
				int x=-1;
				String s1;
				records[i]=new PushArticle();
				records[i].recordId=cursor.getLong(++x);
				records[i].sendByMe=cursor.getInt(++x);
				records[i].rsUid=cursor.getLong(++x);
				records[i].articleId=cursor.getLong(++x);
				records[i].isRead=cursor.getInt(++x);
				// A null createTime column reaches DateUtil.parseDateTime as the text "null"
				// because of the concatenation.
				records[i].createTime=DateUtil.parseDateTime(""+cursor.getString(++x));
				records[i].articleType=cursor.getInt(++x);
				// title, desc and img are set to "" when the column is null, so readers never see
				// null strings there.
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				records[i].title=s1;
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				records[i].desc=s1;
				s1=cursor.getString(++x); if (s1==null){ s1=""; }
				records[i].img=s1;
				records[i].artShowUid=cursor.getLong(++x);

				cursor.moveToNext();
			}
			return records;
		}
	}
	
	
	/**
	 * Looks up by ID0 with the id bound as text. It returns the first row or null when nothing
	 * matches.
	 */
	public static PushArticle findById(DbAccess db,long nid){
		StringBuilder sqlb=new StringBuilder();
		sqlb.append("select ");
		sqlb.append(allFields);
		sqlb.append(" from ");
		sqlb.append(tabName);
		sqlb.append(" where ID0=?");
		SqlStatement stmt=new SqlStatement(sqlb.toString(),true);
		stmt.addArg(""+nid);
		Cursor cursor=db.query(stmt);
		// The cursor is closed on both the empty path and after reading.
		if (cursor.getCount()==0){
			//no record found, return null.
			cursor.close();
			return null;
		}
		PushArticle[]records=readRecords(cursor,true);
		cursor.close();
		if (records!=null && records.length>0){
			return records[0];
		}else{
			return null;
		}
	}
	
	public static void deleteById(DbAccess db, long nid) {
		SqlStatement stmt = new SqlStatement(true);
		stmt.sql = "delete from "+tabName+" where ID0=?";
		// The id is bound with addLong here, while findById binds it as a string.
		stmt.addLong(nid);
		db.execute(stmt);
	}
	
	/**
	 * expStr becomes part of the SQL text as the compared column and only expValue is bound, so
	 * expStr "articleID" yields "delete from ZA_PushArticle where articleID=?".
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
	 * buildInsert queues one statement, so execute runs; executeBatch is used only for a longer
	 * queue. Returns the id bound to ID0.
	 */
	public static long insert(DbAccess db, PushArticle record,boolean nidPreset){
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
	 * With nidPreset the caller's recordId is used and must be at least 1, or a RuntimeException
	 * is thrown before anything is queued. Otherwise the id comes from db.nextId. Returns the id
	 * bound to ID0.
	 */
	public static long buildInsert(DbAccess db, PushArticle record, ArrayList<SqlStatement> stmtQueue, boolean nidPreset){
		long nextId;
		if (nidPreset==true){
			nextId=record.recordId;
			if (nextId<1){
				throw new RuntimeException("addDatErr,ID<1");
			}
		}else{
			nextId=db.nextId("ZA_PushArticle",1);
		}
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("insert into ZA_PushArticle([ID0],[sendByMe],[rsUID],[articleID],[isRead],[createTime],[ArticleType],[title0],[desc0],[img1],[artShowUID]) values(");
		sqlBd.append("?,?,?,?,?,?,?,?,?,?,?)");

		SqlStatement stmt1=new SqlStatement(true); stmt1.sql=sqlBd.toString();
		stmt1.addArg(""+nextId);
		stmt1.addArg(""+record.sendByMe);
		stmt1.addArg(""+record.rsUid);
		stmt1.addArg(""+record.articleId);
		stmt1.addArg(""+record.isRead);
		stmt1.addArg(DateUtil.formatDateTime(record.createTime));
		stmt1.addArg(""+record.articleType);
		// Text columns use addLimited with 64 for title and img and 512 for desc. The same bounds
		// appear in buildUpdate and buildPartialUpdate. A null text field is bound as "null" since
		// it is concatenated first.
		stmt1.addLimited(""+record.title,64);
		stmt1.addLimited(""+record.desc,512);
		stmt1.addLimited(""+record.img,64);
		stmt1.addArg(""+record.artShowUid);

		stmtQueue.add(stmt1);
		return nextId;
	}
	
	public static void update(DbAccess db, PushArticle record){
		SqlStatement stmt1=buildUpdate(record);
		db.execute(stmt1);
	}
	
	/**
	 * Sets all ten non-key columns. recordId is bound last to fill the ID0 placeholder after them.
	 */
	public static SqlStatement buildUpdate(PushArticle record){
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("");
		sqlBd.append("update ZA_PushArticle set ");
		sqlBd.append("[sendByMe]=?,[rsUID]=?,[articleID]=?,[isRead]=?,[createTime]=?,[ArticleType]=?,[title0]=?,[desc0]=?,[img1]=?,[artShowUID]=?");
		sqlBd.append(" where ID0=?");
		SqlStatement stmt1=new SqlStatement(true); stmt1.sql=sqlBd.toString();
		stmt1.addArg(""+record.sendByMe);
		stmt1.addArg(""+record.rsUid);
		stmt1.addArg(""+record.articleId);
		stmt1.addArg(""+record.isRead);
		stmt1.addArg(DateUtil.formatDateTime(record.createTime));
		stmt1.addArg(""+record.articleType);
		stmt1.addLimited(""+record.title,64);
		stmt1.addLimited(""+record.desc,512);
		stmt1.addLimited(""+record.img,64);
		stmt1.addArg(""+record.artShowUid);
		stmt1.addArg(""+record.recordId);
		return stmt1;
	}
	
	public static void updatePartial(DbAccess db, PushArticleBoxed update){
		SqlStatement stmt1=buildPartialUpdate(update);
		db.execute(stmt1);
	}
	
	// Only the non-null fields are written.
	public static SqlStatement buildPartialUpdate(PushArticleBoxed update){
		SqlStatement stmt1=new SqlStatement(true);
		StringBuilder sqlBd=new StringBuilder();
		sqlBd.append("");
		sqlBd.append("update ZA_PushArticle set ");
		// hasEarlier controls the comma between assignments. With isRead and title set the SQL is
		// "update ZA_PushArticle set [isRead]=?,[title0]=? where ID0=?" with arguments isRead,
		// title, recordId.
		boolean hasEarlier=false;
		if (update.sendByMe!=null){
			sqlBd.append("[sendByMe]=?");
			hasEarlier=true;
			stmt1.addArg(""+update.sendByMe);
		}
		if (update.rsUid!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[rsUID]=?");
			hasEarlier=true;
			stmt1.addArg(""+update.rsUid);
		}
		if (update.articleId!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[articleID]=?");
			hasEarlier=true;
			stmt1.addArg(""+update.articleId);
		}
		if (update.isRead!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[isRead]=?");
			hasEarlier=true;
			stmt1.addArg(""+update.isRead);
		}
		if (update.createTime!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[createTime]=?");
			hasEarlier=true;
			stmt1.addArg(DateUtil.formatDateTime(update.createTime));
		}
		if (update.articleType!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[ArticleType]=?");
			hasEarlier=true;
			stmt1.addArg(""+update.articleType);
		}
		if (update.title!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[title0]=?");
			hasEarlier=true;
			stmt1.addLimited(""+update.title,64);
		}
		if (update.desc!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[desc0]=?");
			hasEarlier=true;
			stmt1.addLimited(""+update.desc,512);
		}
		if (update.img!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[img1]=?");
			hasEarlier=true;
			stmt1.addLimited(""+update.img,64);
		}
		// artShowUid is the last optional column, so hasEarlier is left unchanged after it.
		if (update.artShowUid!=null){
			if (hasEarlier==true){sqlBd.append(",");}
			sqlBd.append("[artShowUID]=?");
			stmt1.addArg(""+update.artShowUid);
		}
		sqlBd.append(" where ID0=?");
		// Unlike the other boxed fields, recordId is bound unconditionally because it fills the
		// where placeholder appended just before.
		stmt1.addArg(""+update.recordId);
		stmt1.sql=sqlBd.toString();
		return stmt1;
	}
	
	/**
	 * stmt.sql is taken as the where condition and replaced by the full select, so the same
	 * statement object cannot be reused for a second query. A null stmt selects every row, and an
	 * empty or null orderBy adds no ordering.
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
	 * Returns null for a null cursor and also for zero rows, since readRecords returns null on an
	 * empty cursor.
	 */
	public static PushArticle[]queryList(DbAccess db,SqlStatement stmt,String orderBy){
		Cursor cursor=queryCursor(db,stmt,orderBy);
		if (cursor==null){
			return null;
		}
		PushArticle[]records=readRecords(cursor,false);
		cursor.close();
		return records;
	}
	
	//#################### ===== Case Context ==== ###################
	
	public static long insert(Context context, PushArticle record,boolean nidPreset){
		DbHelper db=new DbHelper(context);
		// The finally block closes the helper even when buildInsert throws for a preset id below
		// 1.
		db.open();try{return insert(db,record,nidPreset);}finally{db.close();}
	}
	
	public static PushArticle findById(Context context,long nid) {
		PushArticle out=null;
		// Opens and closes a fresh DbHelper around each lookup.
		DbHelper db=new DbHelper(context);db.open();out=findById(db,nid);db.close();
		return out;
	}
		
	public static void deleteById(Context context,long nid) {
		DbHelper db=new DbHelper(context);db.open();deleteById(db,nid);db.close();
	}
	
	public static void update(Context context,PushArticle record){
		DbHelper db=new DbHelper(context);
		db.open();
		// Builds and executes directly rather than calling update(DbAccess, PushArticle); the
		// statement is the same.
		SqlStatement stmt1=buildUpdate(record);
		db.execute(stmt1);
		db.close();
	}
	
	public static void updatePartial(Context context,PushArticleBoxed update){
		DbHelper db=new DbHelper(context);
		db.open();
		SqlStatement stmt1=buildPartialUpdate(update);
		db.execute(stmt1);
		db.close();
	}
	
	public static PushArticle[]queryList(Context context,SqlStatement stmt,String orderBy){
		DbHelper db=new DbHelper(context);db.open();
		PushArticle[]out=null;
		Cursor cursor=queryCursor(db,stmt,orderBy);
		// The helper is closed when no cursor comes back. Otherwise the cursor is closed before
		// the helper.
		if (cursor==null){
			db.close();return null;
		}
		out=readRecords(cursor,false);
		cursor.close();db.close();return out;
	}
	
	
	
}
