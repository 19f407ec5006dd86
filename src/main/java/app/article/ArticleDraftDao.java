/*
 * Reads and writes rows of ZY_ArticleDraft as ArticleDraft objects with four columns: ID0,
 * CreateTime, title0 and content0. Every select lists them in this order and cursorToArray reads
 * them by index, so the two must change together. Inserts and full updates take an ArticleDraft;
 * partial updates take an ArticleDraftSummary whose null fields are left out. Each statement runs
 * through a DbAccess, and each WithContext method wraps one call between opening and closing a new
 * DbHelper.
 */
package app.article;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

public class ArticleDraftDao {
    public ArticleDraftDao(){
    }
    public ArticleDraftDao(int j){
        this.index=j;
    }
    public static int sequence;
    int index;
    /**
     * Maps at most one row; an ID with no row gives null after the cursor is closed.
     */
    public static ArticleDraft getById(DbAccess db,long id){
        String sql="select "+"[ID0],[CreateTime],[title0],[content0]"+" from ZY_ArticleDraft where ID0=?";
        SqlStatement ss=new SqlStatement(sql,true);
        ss.addArg(""+id);
        Cursor cursor=db.query(ss);
        if(cursor.getCount()==0){cursor.close();return null;}
        ArticleDraft[] result=cursorToArray(cursor,true);
        cursor.close();
        if(result!=null && result.length>0){return result[0];}
        else{return null;}
    }
    /**
     * For a null or empty cursor the result is null. createTime is parsed from the text of column
     * 1, while a NULL title or content becomes an empty string. fetchOne caps the array at one
     * element however many rows the cursor holds.
     */
    public static ArticleDraft[] cursorToArray(Cursor cursor, boolean fetchOne){
        if (cursor == null||cursor.getCount() < 1) {
            return null;
        }
        int total=cursor.getCount();
        if(fetchOne){total=1;}
        ArticleDraft[] result = new ArticleDraft[total];
        cursor.moveToFirst();
        for (int j=0;j<total; j++) {
            result[j] = new ArticleDraft();
            result[j].id=cursor.getLong(0);
            String temp;
            temp=cursor.getString(1);
            result[j].createTime= DateUtil.parseDateTime("" + temp);
            temp=cursor.getString(2);
            if(temp==null){temp="";}
            result[j].title=temp;
            temp=cursor.getString(3);
            if(temp==null){temp="";}
            result[j].content=temp;
            cursor.moveToNext();
        }//endfor j
        return result;
    }
    public static void deleteById(DbAccess db,long id){
        SqlStatement ss=new SqlStatement(true);
        ss.sql="delete from ZY_ArticleDraft where ID0=?";
        ss.addLong(id);
        db.execute(ss);
    }
    /**
     * Deletes every row whose named column equals fieldValue; the column name goes into the SQL
     * text and the value goes in as a bound argument.
     */
    public static void deleteWhereString(DbAccess db,String fieldName,String fieldValue){
        SqlStatement ss=new SqlStatement(true);
        ss.sql="delete from ZY_ArticleDraft where "+fieldName+"=?";
        ss.addArg(fieldValue);
        db.execute(ss);
    }
    public static void deleteWhereInt(DbAccess db,String fieldName,int fieldValue){
        SqlStatement ss=new SqlStatement(true);
        ss.sql="delete from ZY_ArticleDraft where "+fieldName+"=?";
        ss.addInt(fieldValue);
        db.execute(ss);
    }
    /**
     * Returns the ID used for the new row, which can differ from entity.id when keepId is false.
     */
    public static long insert(DbAccess db,ArticleDraft entity,boolean keepId) {
        ArrayList<SqlStatement> sqlArray = new ArrayList<SqlStatement>();
        long id = addInsertStatement(db, entity, sqlArray, keepId);
        if(sqlArray.size()==1){
            db.execute(sqlArray.get(0));
        }else{
            db.executeBatch(sqlArray);
        }
        return id;
    }
    /**
     * keepId requires an entity.id of at least 1 and throws otherwise; without it the ID comes
     * from db.nextId for ZY_ArticleDraft, and entity.id stays as it was.
     */
    public static long addInsertStatement(DbAccess db,ArticleDraft entity,ArrayList<SqlStatement> sqlArray,boolean keepId){
        long id=entity.id;
        if(keepId){
            if(id<1){throw new RuntimeException("addDatErr,ID<1");}
        }else{
            id=db.nextId("ZY_ArticleDraft",1);
        }
        String sql="insert into ZY_ArticleDraft"+
                "([ID0],[CreateTime],[title0],[content0])"+
                " values("+
                "?,?,?,?)";
        SqlStatement ss= new SqlStatement(true);
        ss.sql=sql;
        ss.addArg(""+id);
        ss.addArg(DateUtil.formatDateTime(entity.createTime));
        ss.addLimited(""+entity.title,64);
        // content is passed with Integer.MAX_VALUE as its limit, while title gets 64.
        ss.addLimited(""+entity.content,2147483647);
        sqlArray.add(ss);
        return id;//return the record's ID
    }
    public static void update(DbAccess db,ArticleDraft entity){
        db.execute(buildUpdateStatement(entity));
    }
    /**
     * Rewrites CreateTime, title0 and content0 for the row whose ID0 equals entity.id; the ID
     * argument goes last to match the final placeholder.
     */
    public static SqlStatement buildUpdateStatement(ArticleDraft entity){
        String sql="";
        SqlStatement ss=new SqlStatement(true);
        sql+="update ZY_ArticleDraft"+
                " set [CreateTime]=?,[title0]=?,[content0]=?"+
                " where ID0=?";
        ss.sql=sql;
        ss.addArg(DateUtil.formatDateTime(entity.createTime));
        ss.addLimited(""+entity.title,64);
        ss.addLimited(""+entity.content,2147483647);
        ss.addArg(""+entity.id);
        return ss;
    }
    public static void updatePartial(DbAccess db,ArticleDraftSummary entity){
        db.execute(buildPartialUpdateStatement(entity));
    }
    /**
     * Builds the set list from the summary's non-null fields in column order. With createTime null
     * and title and content set, the text is "update ZY_ArticleDraft set [title0]=?,[content0]=?
     * where ID0=?" and the arguments are title, content, then id.
     */
    public static SqlStatement buildPartialUpdateStatement(ArticleDraftSummary entity){
        SqlStatement ss=new SqlStatement(true);
        boolean conj=false;
        String sql="";
        sql+="update ZY_ArticleDraft"+" set ";
        if(entity.createTime!=null){
            sql+="[CreateTime]=?";
            ss.addArg(DateUtil.formatDateTime(entity.createTime));
            conj=true;
        }
        if(entity.title!=null){
            if(conj){sql+=",";}
            sql+="[title0]=?";
            ss.addLimited(""+entity.title,64);
            conj=true;
        }
        if(entity.content!=null){
            if(conj){sql+=",";}
            sql+="[content0]=?";
            ss.addLimited(""+entity.content,2147483647);
            conj=true;
        }
        sql+=" where ID0=?";
        ss.addArg(""+entity.id);
        ss.sql=sql;
        return ss;
    }
    /**
     * Unlike the template table there is no default order, so without orderBy the rows come in
     * whatever order the database returns. A non-null ss supplies the where clause text and its
     * arguments, and its sql is overwritten by the full select.
     */
    public static Cursor queryCursor(DbAccess db,SqlStatement ss,String orderBy){
        String sql = "select "+
                "[ID0],[CreateTime],[title0],[content0]"+
                " from ZY_ArticleDraft ";
        if(ss==null){ss=new SqlStatement(false);}
        else{sql+=" where "+ss.sql;}
        if(orderBy!=null && orderBy.length()>0){
            sql+=" order by "+orderBy;
        }
        ss.sql=sql;
        return db.query(ss);
    }
    public static ArticleDraft[] queryArray(DbAccess db,SqlStatement ss,String orderBy){
        Cursor cursor=queryCursor(db,ss,orderBy);
        if(cursor==null){return null;}
        ArticleDraft[] result=cursorToArray(cursor, false);
        cursor.close();
        return result;
    }
    /**
     * Uses try/finally so the helper is closed whether insert returns or throws.
     */
    public static long insertWithContext(Context context,ArticleDraft entity,boolean keepId) {
        DbHelper helper=new DbHelper(context);
        helper.open();
        try{
            return insert(helper,entity,keepId);
        }finally{
            helper.close();
        }
    }
    public static ArticleDraft getByIdWithContext(Context context,long id){
        DbHelper helper=new DbHelper(context);
        helper.open();
        ArticleDraft entity=getById(helper,id);
        helper.close();
        return entity;
    }
    public static void deleteByIdWithContext(Context context,long id){
        DbHelper helper=new DbHelper(context);
        helper.open();
        deleteById(helper,id);
        helper.close();
    }
    public static void updateWithContext(Context context,ArticleDraft entity) {
        DbHelper helper=new DbHelper(context);
        helper.open();
        helper.execute(buildUpdateStatement(entity));
        helper.close();
    }
    public static void updatePartialWithContext(Context context,ArticleDraftSummary entity) {
        DbHelper helper=new DbHelper(context);
        helper.open();
        helper.execute(buildPartialUpdateStatement(entity));
        helper.close();
    }
    /**
     * Opens a helper for this one query and closes it on the null-cursor path too; once the rows
     * are copied, the cursor is closed before the helper.
     */
    public static ArticleDraft[] queryWithContext(Context context,SqlStatement ss,String orderBy){
        ArticleDraft[] result;
        DbHelper helper=new DbHelper(context);
        helper.open();
        Cursor cursor=queryCursor(helper,ss,orderBy);
        if(cursor==null){
            helper.close();
            return null;
        }
        result=cursorToArray(cursor, false);
        cursor.close();
        helper.close();
        return result;
    }
}
