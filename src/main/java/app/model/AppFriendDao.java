/*
 * Reads, inserts, updates and deletes rows of the ZA_APPFirend table, turning each row into a
 * FriendInfo and back. Every select lists the same 28 columns in one fixed order, and readRows and
 * readLimitedRows read them by position, so the select texts, the insert column list and the
 * reader indexes must change together. Writes are built as parameterised SqlStatement objects by
 * the build methods and run through DbAccess, which lets callers collect or run them. The
 * WithContext variants open a DbHelper from an Android Context, delegate to the DbAccess versions
 * or the build methods, and close the helper afterwards.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

public class AppFriendDao{
	/**
	 * Looks up one friend by primary key; returns null when no row matches, otherwise the first
	 * row read by readRows with readOne set, and closes the cursor on both paths.
	 */
	static public FriendInfo findById(DbAccess db,long id){
		// The column order here must match the positional getters in readRows: index 0 is ID0, 27
		// is artIDS.
		SqlStatement sql=new SqlStatement("select [ID0],[headImg],[name0],[tel0],[lastDate],[isVisitor],[rsID],[name1],[tel1],[desc0],[tag0],[noPush],[pushInterval],[agentID],[regAgentID],[authStatus],[authAgentID],[day1],[day2],[day3],[day4],[day5],[day6],[day7],[pushHour],[pushMinute],[cusType],[artIDS] from ZA_APPFirend where ID0=?",true);
		sql.addArg(""+id);
		Cursor c=db.query(sql);
		if(c.getCount()==0){
			c.close();
			return null;
		}
		FriendInfo[] rs=readRows(c,true);
		c.close();
		if(rs!=null&&rs.length>0){
			return rs[0];
		}
		return null;
	}
	/**
	 * Converts cursor rows to FriendInfo objects starting from the first row; returns null for a
	 * null or empty cursor. With readOne true only one element is built, so a 5-row cursor yields
	 * an array of length 1. The caller keeps ownership of the cursor and must close it.
	 */
	static public FriendInfo[] readRows(Cursor c,boolean readOne){
		if(c==null||c.getCount()<1){
			return null;
		}
		int rowCount=c.getCount();
		if(readOne){
			rowCount=1;
		}
		FriendInfo[] rs=new FriendInfo[rowCount];
		c.moveToFirst();
		for(int i=0;i<rowCount;i++){
			rs[i]=new FriendInfo();
			rs[i].id=c.getLong(0);
			rs[i].headImg=c.getInt(1);
			// Text columns that come back null are stored as empty strings, so readers of
			// FriendInfo never see null for name, tel, the alternates, desc, tag or artIds.
			String name=c.getString(2);
			if(name==null){
				name="";
			}
			rs[i].name=name;
			String tel=c.getString(3);
			if(tel==null){
				tel="";
			}
			rs[i].tel=tel;
			// The concatenation turns a null lastDate column into the text "null" before parsing;
			// the parsed result is what DateUtil.parseDateTime returns for that text.
			rs[i].lastDate=DateUtil.parseDateTime(""+c.getString(4));
			rs[i].isVisitor=c.getInt(5);
			rs[i].rsId=c.getLong(6);
			String name1=c.getString(7);
			if(name1==null){
				name1="";
			}
			rs[i].alternateName=name1;
			String tel1=c.getString(8);
			if(tel1==null){
				tel1="";
			}
			rs[i].alternateTel=tel1;
			String desc0=c.getString(9);
			if(desc0==null){
				desc0="";
			}
			rs[i].desc=desc0;
			String tag0=c.getString(10);
			if(tag0==null){
				tag0="";
			}
			rs[i].tag=tag0;
			rs[i].noPush=c.getInt(11);
			rs[i].pushInterval=c.getInt(12);
			rs[i].agentId=c.getLong(13);
			rs[i].regAgentId=c.getLong(14);
			rs[i].authStatus=c.getInt(15);
			rs[i].authAgentId=c.getLong(16);
			rs[i].day1=c.getInt(17);
			rs[i].day2=c.getInt(18);
			rs[i].day3=c.getInt(19);
			rs[i].day4=c.getInt(20);
			rs[i].day5=c.getInt(21);
			rs[i].day6=c.getInt(22);
			rs[i].day7=c.getInt(23);
			rs[i].pushHour=c.getInt(24);
			rs[i].pushMinute=c.getInt(25);
			rs[i].cusType=c.getInt(26);
			String artIDS=c.getString(27);
			if(artIDS==null){
				artIDS="";
			}
			rs[i].artIds=artIDS;
			// Advancing after each row keeps the array index and cursor position in step; the loop
			// bound already matches the row count, so the cursor is never read past its end.
			c.moveToNext();
		}
		return rs;
	}
	/**
	 * Same row mapping as readRows, but reads the smaller of the row count and limit; with 3 rows
	 * and a limit of 10 it returns 3 elements, with 5 rows and a limit of 2 it returns 2.
	 */
	static public FriendInfo[] readLimitedRows(Cursor c,int limit){
		if(c==null||c.getCount()<1){
			return null;
		}
		int rowCount=c.getCount();
		if(limit<rowCount){
			rowCount=limit;
		}
		FriendInfo[] rs=new FriendInfo[rowCount];
		c.moveToFirst();
		for(int i=0;i<rowCount;i++){
			rs[i]=new FriendInfo();
			rs[i].id=c.getLong(0);
			rs[i].headImg=c.getInt(1);
			String name=c.getString(2);
			if(name==null){
				name="";
			}
			rs[i].name=name;
			String tel=c.getString(3);
			if(tel==null){
				tel="";
			}
			rs[i].tel=tel;
			rs[i].lastDate=DateUtil.parseDateTime(""+c.getString(4));
			rs[i].isVisitor=c.getInt(5);
			rs[i].rsId=c.getLong(6);
			String name1=c.getString(7);
			if(name1==null){
				name1="";
			}
			rs[i].alternateName=name1;
			String tel1=c.getString(8);
			if(tel1==null){
				tel1="";
			}
			rs[i].alternateTel=tel1;
			String desc0=c.getString(9);
			if(desc0==null){
				desc0="";
			}
			rs[i].desc=desc0;
			String tag0=c.getString(10);
			if(tag0==null){
				tag0="";
			}
			rs[i].tag=tag0;
			rs[i].noPush=c.getInt(11);
			rs[i].pushInterval=c.getInt(12);
			rs[i].agentId=c.getLong(13);
			rs[i].regAgentId=c.getLong(14);
			rs[i].authStatus=c.getInt(15);
			rs[i].authAgentId=c.getLong(16);
			rs[i].day1=c.getInt(17);
			rs[i].day2=c.getInt(18);
			rs[i].day3=c.getInt(19);
			rs[i].day4=c.getInt(20);
			rs[i].day5=c.getInt(21);
			rs[i].day6=c.getInt(22);
			rs[i].day7=c.getInt(23);
			rs[i].pushHour=c.getInt(24);
			rs[i].pushMinute=c.getInt(25);
			rs[i].cusType=c.getInt(26);
			String artIDS=c.getString(27);
			if(artIDS==null){
				artIDS="";
			}
			rs[i].artIds=artIDS;
			c.moveToNext();
		}
		return rs;
	}
	static public void deleteById(DbAccess db,long id){
		SqlStatement sql=new SqlStatement(true);
		sql.sql="delete from ZA_APPFirend where ID0=?";
		sql.addLong(id);
		db.execute(sql);
	}
	/**
	 * Deletes every row whose named column equals the value; the column name is placed into the
	 * SQL text as given, while the value is bound as a parameter.
	 */
	static public void deleteByColumn(DbAccess db,String col,String value){
		SqlStatement sql=new SqlStatement(true);
		sql.sql="delete from ZA_APPFirend where "+col+"=?";
		sql.addArg(value);
		db.execute(sql);
	}
	/**
	 * Same as deleteByColumn but binds the value through addInt instead of as text.
	 */
	static public void deleteByColumnInt(DbAccess db,String col,int value){
		SqlStatement sql=new SqlStatement(true);
		sql.sql="delete from ZA_APPFirend where "+col+"=?";
		sql.addInt(value);
		db.execute(sql);
	}
	/**
	 * Builds the insert through buildInsert and runs it, returning the id that was written, either
	 * the caller's or a newly allocated one.
	 */
	static public long insert(DbAccess db,FriendInfo friend,boolean keepId){
		ArrayList<SqlStatement> statements=new ArrayList<SqlStatement>();
		long id=buildInsert(db,friend,statements,keepId);
		// A list holding one statement is run directly; longer lists go through executeBatch.
		if(statements.size()==1){
			db.execute(statements.get(0));
		}else{
			db.executeBatch(statements);
		}
		return id;
	}
	/**
	 * Appends one insert statement to the caller's list instead of running it, so several inserts
	 * can be gathered and executed together; the returned id is the one bound to ID0.
	 */
	static public long buildInsert(DbAccess db,FriendInfo friend,ArrayList<SqlStatement> statements,boolean keepId){
		long id;
		// With keepId the caller's id is written and must be 1 or more. Otherwise a new id is
		// taken from db.nextId for this table.
		if(keepId){
			id=friend.id;
			if(id<1){
				throw new RuntimeException("addDatErr,ID<1");
			}
		}else{
			id=db.nextId("ZA_APPFirend",1);
		}
		// The 28 placeholders line up one-to-one with the column list, and the addArg and
		// addLimited calls below must follow that same order.
		String sqlStr="insert into ZA_APPFirend([ID0],[headImg],[name0],[tel0],[lastDate],[isVisitor],[rsID],[name1],[tel1],[desc0],[tag0],[noPush],[pushInterval],[agentID],[regAgentID],[authStatus],[authAgentID],[day1],[day2],[day3],[day4],[day5],[day6],[day7],[pushHour],[pushMinute],[cusType],[artIDS]"
				+") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SqlStatement sql=new SqlStatement(true);
		sql.sql=sqlStr;
		// Every value is bound as text; a null String field becomes the text "null" through the
		// concatenation, not an SQL null.
		sql.addArg(""+id);
		sql.addArg(""+friend.headImg);
		// Text fields pass through addLimited with per-column limits: 32 for names and phone
		// numbers, 512 for desc, 256 for tag, and Integer.MAX_VALUE for artIds.
		sql.addLimited(""+friend.name,32);
		sql.addLimited(""+friend.tel,32);
		// lastDate goes through DateUtil.formatDateTime, the counterpart of the parseDateTime used
		// when rows are read.
		sql.addArg(DateUtil.formatDateTime(friend.lastDate));
		sql.addArg(""+friend.isVisitor);
		sql.addArg(""+friend.rsId);
		sql.addLimited(""+friend.alternateName,32);
		sql.addLimited(""+friend.alternateTel,32);
		sql.addLimited(""+friend.desc,512);
		sql.addLimited(""+friend.tag,256);
		sql.addArg(""+friend.noPush);
		sql.addArg(""+friend.pushInterval);
		sql.addArg(""+friend.agentId);
		sql.addArg(""+friend.regAgentId);
		sql.addArg(""+friend.authStatus);
		sql.addArg(""+friend.authAgentId);
		sql.addArg(""+friend.day1);
		sql.addArg(""+friend.day2);
		sql.addArg(""+friend.day3);
		sql.addArg(""+friend.day4);
		sql.addArg(""+friend.day5);
		sql.addArg(""+friend.day6);
		sql.addArg(""+friend.day7);
		sql.addArg(""+friend.pushHour);
		sql.addArg(""+friend.pushMinute);
		sql.addArg(""+friend.cusType);
		sql.addLimited(""+friend.artIds,Integer.MAX_VALUE);
		statements.add(sql);
		return id;
	}
	/**
	 * Overwrites every column of the row whose ID0 equals friend.id; no row changes if that id is
	 * absent.
	 */
	static public void update(DbAccess db,FriendInfo friend){
		SqlStatement sql=buildUpdate(friend);
		db.execute(sql);
	}
	/**
	 * The id argument is added last because the only placeholder after the set list is the one in
	 * "where ID0=?"; the other 27 arguments follow the set-list order.
	 */
	static public SqlStatement buildUpdate(FriendInfo friend){
		String sqlStr="";
		sqlStr+="update ZA_APPFirend set ";
		sqlStr+="[headImg]=?,";
		sqlStr+="[name0]=?,";
		sqlStr+="[tel0]=?,";
		sqlStr+="[lastDate]=?,";
		sqlStr+="[isVisitor]=?,";
		sqlStr+="[rsID]=?,";
		sqlStr+="[name1]=?,";
		sqlStr+="[tel1]=?,";
		sqlStr+="[desc0]=?,";
		sqlStr+="[tag0]=?,";
		sqlStr+="[noPush]=?,";
		sqlStr+="[pushInterval]=?,";
		sqlStr+="[agentID]=?,";
		sqlStr+="[regAgentID]=?,";
		sqlStr+="[authStatus]=?,";
		sqlStr+="[authAgentID]=?,";
		sqlStr+="[day1]=?,";
		sqlStr+="[day2]=?,";
		sqlStr+="[day3]=?,";
		sqlStr+="[day4]=?,";
		sqlStr+="[day5]=?,";
		sqlStr+="[day6]=?,";
		sqlStr+="[day7]=?,";
		sqlStr+="[pushHour]=?,";
		sqlStr+="[pushMinute]=?,";
		sqlStr+="[cusType]=?,";
		sqlStr+="[artIDS]=?";
		sqlStr+=" where ID0=?";
		SqlStatement sql=new SqlStatement(true);
		sql.sql=sqlStr;
		sql.addArg(""+friend.headImg);
		sql.addLimited(""+friend.name,32);
		sql.addLimited(""+friend.tel,32);
		sql.addArg(DateUtil.formatDateTime(friend.lastDate));
		sql.addArg(""+friend.isVisitor);
		sql.addArg(""+friend.rsId);
		sql.addLimited(""+friend.alternateName,32);
		sql.addLimited(""+friend.alternateTel,32);
		sql.addLimited(""+friend.desc,512);
		sql.addLimited(""+friend.tag,256);
		sql.addArg(""+friend.noPush);
		sql.addArg(""+friend.pushInterval);
		sql.addArg(""+friend.agentId);
		sql.addArg(""+friend.regAgentId);
		sql.addArg(""+friend.authStatus);
		sql.addArg(""+friend.authAgentId);
		sql.addArg(""+friend.day1);
		sql.addArg(""+friend.day2);
		sql.addArg(""+friend.day3);
		sql.addArg(""+friend.day4);
		sql.addArg(""+friend.day5);
		sql.addArg(""+friend.day6);
		sql.addArg(""+friend.day7);
		sql.addArg(""+friend.pushHour);
		sql.addArg(""+friend.pushMinute);
		sql.addArg(""+friend.cusType);
		sql.addLimited(""+friend.artIds,Integer.MAX_VALUE);
		sql.addArg(""+friend.id);
		return sql;
	}
	static public void updatePartial(DbAccess db,FriendRecord friend){
		SqlStatement sql=buildPartialUpdate(friend);
		db.execute(sql);
	}
	// only the non-null fields are written
	static public SqlStatement buildPartialUpdate(FriendRecord friend){
		SqlStatement sql=new SqlStatement(true);
		String sqlStr="";
		sqlStr+="update ZA_APPFirend set ";
		boolean set=false;
		if(friend.headImage!=null){
			sqlStr=sqlStr+"[headImg]=?";
			set=true;
			sql.addArg(""+friend.headImage);
		}
		if(friend.name!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[name0]=?";
			set=true;
			sql.addLimited(""+friend.name,32);
		}
		if(friend.phone!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[tel0]=?";
			set=true;
			sql.addLimited(""+friend.phone,32);
		}
		if(friend.lastDate!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[lastDate]=?";
			set=true;
			sql.addArg(DateUtil.formatDateTime(friend.lastDate));
		}
		if(friend.visitor!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[isVisitor]=?";
			set=true;
			sql.addArg(""+friend.visitor);
		}
		if(friend.rsId!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[rsID]=?";
			set=true;
			sql.addArg(""+friend.rsId);
		}
		if(friend.altName!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[name1]=?";
			set=true;
			sql.addLimited(""+friend.altName,32);
		}
		if(friend.altPhone!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[tel1]=?";
			set=true;
			sql.addLimited(""+friend.altPhone,32);
		}
		if(friend.description!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[desc0]=?";
			set=true;
			sql.addLimited(""+friend.description,512);
		}
		if(friend.tag!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[tag0]=?";
			set=true;
			sql.addLimited(""+friend.tag,256);
		}
		if(friend.noPush!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[noPush]=?";
			set=true;
			sql.addArg(""+friend.noPush);
		}
		if(friend.pushInterval!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[pushInterval]=?";
			set=true;
			sql.addArg(""+friend.pushInterval);
		}
		if(friend.agentId!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[agentID]=?";
			set=true;
			sql.addArg(""+friend.agentId);
		}
		if(friend.regAgentId!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[regAgentID]=?";
			set=true;
			sql.addArg(""+friend.regAgentId);
		}
		if(friend.authStatus!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[authStatus]=?";
			set=true;
			sql.addArg(""+friend.authStatus);
		}
		if(friend.authAgentId!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[authAgentID]=?";
			set=true;
			sql.addArg(""+friend.authAgentId);
		}
		if(friend.day1!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[day1]=?";
			set=true;
			sql.addArg(""+friend.day1);
		}
		if(friend.day2!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[day2]=?";
			set=true;
			sql.addArg(""+friend.day2);
		}
		if(friend.day3!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[day3]=?";
			set=true;
			sql.addArg(""+friend.day3);
		}
		if(friend.day4!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[day4]=?";
			set=true;
			sql.addArg(""+friend.day4);
		}
		if(friend.day5!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[day5]=?";
			set=true;
			sql.addArg(""+friend.day5);
		}
		if(friend.day6!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[day6]=?";
			set=true;
			sql.addArg(""+friend.day6);
		}
		if(friend.day7!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[day7]=?";
			set=true;
			sql.addArg(""+friend.day7);
		}
		if(friend.pushHour!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[pushHour]=?";
			set=true;
			sql.addArg(""+friend.pushHour);
		}
		if(friend.pushMinute!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[pushMinute]=?";
			set=true;
			sql.addArg(""+friend.pushMinute);
		}
		if(friend.cusType!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[cusType]=?";
			set=true;
			sql.addArg(""+friend.cusType);
		}
		if(friend.artIds!=null){
			if(set){
				sqlStr=sqlStr+",";
			}
			sqlStr=sqlStr+"[artIDS]=?";
			sql.addLimited(""+friend.artIds,Integer.MAX_VALUE);
		}
		// The id argument is bound after all field arguments, matching the final placeholder in
		// the where clause.
		sqlStr=sqlStr+" where ID0=?";
		sql.addArg(""+friend.id);
		sql.sql=sqlStr;
		return sql;
	}
	/**
	 * Runs a select of all 28 columns, optionally filtered and ordered. The where argument carries
	 * a condition fragment in its sql plus its bound arguments; its sql is replaced by the full
	 * select text, so after the call it no longer holds the bare fragment. When where is null a
	 * fresh statement with no arguments is used.
	 */
	static public Cursor query(DbAccess db,SqlStatement where,String orderBy){
		String sqlStr="select [ID0],[headImg],[name0],[tel0],[lastDate],[isVisitor],[rsID],[name1],[tel1],[desc0],[tag0],[noPush],[pushInterval],[agentID],[regAgentID],[authStatus],[authAgentID],[day1],[day2],[day3],[day4],[day5],[day6],[day7],[pushHour],[pushMinute],[cusType],[artIDS] from ZA_APPFirend ";
		if(where==null){
			where=new SqlStatement(false);
		}else{
			sqlStr=sqlStr+" where "+where.sql;
		}
		if(orderBy!=null&&orderBy.length()>0){
			// orderBy is appended to the SQL text as given; an empty string is treated like null
			// and adds no order clause.
			sqlStr=sqlStr+" order by "+orderBy;
		}
		where.sql=sqlStr;
		return db.query(where);
	}
	/**
	 * Returns every matching row, or null when the cursor is null or empty, and closes the cursor
	 * itself.
	 */
	static public FriendInfo[] queryList(DbAccess db,SqlStatement where,String orderBy){
		Cursor c=query(db,where,orderBy);
		if(c==null){
			return null;
		}
		FriendInfo[] rs=readRows(c,false);
		c.close();
		return rs;
	}
	/**
	 * Like queryList, but stops after limit rows through readLimitedRows; the full select still
	 * runs and the limit is applied while reading.
	 */
	static public FriendInfo[] queryLimit(DbAccess db,SqlStatement where,int limit,String orderBy){
		Cursor c=query(db,where,orderBy);
		if(c==null){
			return null;
		}
		FriendInfo[] rs=readLimitedRows(c,limit);
		c.close();
		return rs;
	}
	static public int counter;
	int seed;
	public AppFriendDao(){
	}
	/**
	 * Stores the given value in seed; the static methods above do not read it.
	 */
	public AppFriendDao(int session_){
		seed=session_;
	}
	/**
	 * The try/finally closes the helper even when insert throws, for example when keepId is set
	 * and friend.id is below 1.
	 */
	static public long insertWithContext(Context context,FriendInfo friend,boolean keepId){
		DbHelper db=new DbHelper(context);
		db.open();
		try{
			return insert(db,friend,keepId);
		}finally{
			db.close();
		}
	}
	/**
	 * Opens a helper for a single lookup and closes it before returning the result, which may be
	 * null.
	 */
	static public FriendInfo findByIdWithContext(Context context,long id){
		DbHelper db=new DbHelper(context);
		db.open();
		FriendInfo dat=findById(db,id);
		db.close();
		return dat;
	}
	static public void deleteByIdWithContext(Context context,long id){
		DbHelper db=new DbHelper(context);
		db.open();
		deleteById(db,id);
		db.close();
	}
	static public void updateWithContext(Context context,FriendInfo friend){
		DbHelper db=new DbHelper(context);
		db.open();
		// Builds the full-row update and executes it directly on the helper, the same steps as
		// update.
		SqlStatement sql=buildUpdate(friend);
		db.execute(sql);
		db.close();
	}
	static public void updatePartialWithContext(Context context,FriendRecord friend){
		DbHelper db=new DbHelper(context);
		db.open();
		// Same flow as updatePartial, with a helper opened just for this call.
		SqlStatement sql=buildPartialUpdate(friend);
		db.execute(sql);
		db.close();
	}
	static public FriendInfo[] queryListWithContext(Context context,SqlStatement where,String orderBy){
		DbHelper db=new DbHelper(context);
		db.open();
		// The helper is closed on the null-cursor path as well as after reading, so no connection
		// stays open once the call returns.
		Cursor c=query(db,where,orderBy);
		if(c==null){
			db.close();return null;
		}
		FriendInfo[] friends=readRows(c,false);
		c.close();
		db.close();
		return friends;
	}
	static public FriendInfo[] queryLimitWithContext(Context context,SqlStatement where,int limit,String orderBy){
		DbHelper db=new DbHelper(context);
		db.open();
		// Same as queryListWithContext but reads at most limit rows through readLimitedRows.
		Cursor c=query(db,where,orderBy);
		if(c==null){
			db.close();return null;
		}
		FriendInfo[] friends=readLimitedRows(c,limit);
		c.close();
		db.close();
		return friends;
	}
}
