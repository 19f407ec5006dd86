/*
 * Maps rows of the ZY_ArtTemplate table to ArtTemplate objects and back through static methods.
 * Each read selects seven columns in one fixed order, and cursorToArray or cursorToArrayLimit copy
 * each row by column position, so the select lists and the index-based reads must stay aligned.
 * Each write builds a SqlStatement with positional arguments and hands it to a DbAccess; insert
 * IDs come either from the entity or from db.nextId. The WithContext variants open a new DbHelper
 * for a single call and close it afterwards.
 */
package app.article;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

public class ArtTemplateDao {
    public ArtTemplateDao(){
    }
    public ArtTemplateDao(int j){
        this.index=j;
    }
    public static int sequence;
    int index;
    /**
     * Returns null when no row has this ID, otherwise the first row mapped by cursorToArray; the
     * cursor is closed on both paths.
     */
    public static ArtTemplate getById(DbAccess db,long id){
        String sql="select "+"[ID0],[title0],[headPic],[type0],[sort01],[createTime],[desc0]"+" from ZY_ArtTemplate where ID0=?";
        SqlStatement ss=new SqlStatement(sql,true);
        ss.addArg(""+id);
        Cursor cursor=db.query(ss);
        if(cursor.getCount()==0){cursor.close();return null;}
        ArtTemplate[] result=cursorToArray(cursor,true);
        cursor.close();
        if(result!=null && result.length>0){return result[0];}
        else{return null;}
    }
    /**
     * Returns null, not an empty array, for a null or empty cursor. With fetchOne only the first
     * row is read, so a cursor of 3 rows gives an array of length 1; otherwise there is one
     * element per row. NULL text columns become empty strings, except createTime, which reaches
     * DateUtil.parseDateTime as the text "null".
     */
    public static ArtTemplate[] cursorToArray(Cursor cursor, boolean fetchOne){
        if (cursor == null||cursor.getCount() < 1) {
            return null;
        }
        int total=cursor.getCount();
        if(fetchOne){total=1;}
        ArtTemplate[] result = new ArtTemplate[total];
        cursor.moveToFirst();
        for (int j=0;j<total; j++) {
            result[j] = new ArtTemplate();
            result[j].recordId=cursor.getLong(0);
            String temp;
            temp=cursor.getString(1);
            if(temp==null){temp="";}
            result[j].title=temp;
            temp=cursor.getString(2);
            if(temp==null){temp="";}
            result[j].headPic=temp;
            result[j].type=cursor.getInt(3);
            result[j].sort=cursor.getInt(4);
            temp=cursor.getString(5);
            result[j].createTime= DateUtil.parseDateTime("" + temp);
            temp=cursor.getString(6);
            if(temp==null){temp="";}
            result[j].desc=temp;
            cursor.moveToNext();
        }//endfor j
        return result;
    }
    /**
     * Works like cursorToArray but reads at most size rows: with 10 rows and size 3 the array has
     * 3 elements, and with 2 rows and size 3 it has 2. A size of 0 gives an empty array, and a
     * negative size makes the allocation throw NegativeArraySizeException.
     */
    public static ArtTemplate[] cursorToArrayLimit(Cursor cursor, int size){
        if (cursor == null||cursor.getCount() < 1) {
            return null;
        }
        int total=cursor.getCount();
        if(size<total){total=size;}
        ArtTemplate[] result = new ArtTemplate[total];
        cursor.moveToFirst();
        for (int j=0;j<total; j++) {
            result[j] = new ArtTemplate();
            result[j].recordId=cursor.getLong(0);
            String temp;
            temp=cursor.getString(1);
            if(temp==null){temp="";}
            result[j].title=temp;
            temp=cursor.getString(2);
            if(temp==null){temp="";}
            result[j].headPic=temp;
            result[j].type=cursor.getInt(3);
            result[j].sort=cursor.getInt(4);
            temp=cursor.getString(5);
            result[j].createTime= DateUtil.parseDateTime("" + temp);
            temp=cursor.getString(6);
            if(temp==null){temp="";}
            result[j].desc=temp;
            cursor.moveToNext();
        }//endfor j
        return result;
    }
    public static void deleteById(DbAccess db,long id){
        SqlStatement ss=new SqlStatement(true);
        ss.sql="delete from ZY_ArtTemplate where ID0=?";
        ss.addLong(id);
        db.execute(ss);
    }
    /**
     * fieldName is placed into the statement text and must name a column of ZY_ArtTemplate; only
     * fieldValue is bound as a parameter.
     */
    public static void deleteWhereString(DbAccess db,String fieldName,String fieldValue){
        SqlStatement ss=new SqlStatement(true);
        ss.sql="delete from ZY_ArtTemplate where "+fieldName+"=?";
        ss.addArg(fieldValue);
        db.execute(ss);
    }
    public static void deleteWhereInt(DbAccess db,String fieldName,int fieldValue){
        SqlStatement ss=new SqlStatement(true);
        ss.sql="delete from ZY_ArtTemplate where "+fieldName+"=?";
        ss.addInt(fieldValue);
        db.execute(ss);
    }
    /**
     * Collects the statement in a list so one path serves one or several statements;
     * addInsertStatement adds exactly one here, so the single-statement branch runs. The returned
     * value is the ID written to the row.
     */
    public static long insert(DbAccess db,ArtTemplate entity,boolean keepId) {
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
     * With keepId the entity's recordId is used and must be at least 1, else a RuntimeException is
     * thrown before anything is added; otherwise a fresh ID comes from db.nextId for this table. A
     * generated ID is not written back to recordId, so callers must use the return value.
     * Arguments follow the column list order.
     */
    public static long addInsertStatement(DbAccess db,ArtTemplate entity,ArrayList<SqlStatement> sqlArray,boolean keepId){
        long id=entity.recordId;
        if(keepId){
            if(id<1){throw new RuntimeException("addDatErr,ID<1");}
        }else{
            id=db.nextId("ZY_ArtTemplate",1);
        }
        String sql="insert into ZY_ArtTemplate"+
                "([ID0],[title0],[headPic],[type0],[sort01],[createTime],[desc0])"+
                " values("+
                "?,?,?,?,?,?,?)";
        SqlStatement ss= new SqlStatement(true);
        ss.sql=sql;
        ss.addArg(""+id);
        // The second argument of addLimited differs per text column: 32 for title, 64 for headPic,
        // 512 for desc. A null field becomes the text "null" through the string concatenation.
        ss.addLimited(""+entity.title,32);
        ss.addLimited(""+entity.headPic,64);
        ss.addArg(""+entity.type);
        ss.addArg(""+entity.sort);
        ss.addArg(DateUtil.formatDateTime(entity.createTime));
        ss.addLimited(""+entity.desc,512);
        sqlArray.add(ss);
        return id;//return the record's ID
    }
    public static void update(DbAccess db,ArtTemplate entity){
        db.execute(buildUpdateStatement(entity));
    }
    /**
     * Overwrites all six data columns of the row whose ID0 equals recordId; the ID is added last
     * because its placeholder comes last in the statement.
     */
    public static SqlStatement buildUpdateStatement(ArtTemplate entity){
        String sql="";
        SqlStatement ss=new SqlStatement(true);
        sql+="update ZY_ArtTemplate"+
                " set [title0]=?,[headPic]=?,[type0]=?,[sort01]=?,[createTime]=?,[desc0]=?"+
                " where ID0=?";
        ss.sql=sql;
        ss.addLimited(""+entity.title,32);
        ss.addLimited(""+entity.headPic,64);
        ss.addArg(""+entity.type);
        ss.addArg(""+entity.sort);
        ss.addArg(DateUtil.formatDateTime(entity.createTime));
        ss.addLimited(""+entity.desc,512);
        ss.addArg(""+entity.recordId);
        return ss;
    }
    public static void updatePartial(DbAccess db,ArtTemplate2 entity){
        db.execute(buildPartialUpdateStatement(entity));
    }
    /**
     * Sets only the columns whose ArtTemplate2 field is non-null, using conj to put a comma before
     * each entry after the first. With only title and sort set, the text is "update ZY_ArtTemplate
     * set [title0]=?,[sort01]=? where ID0=?" and the arguments are title, sort and templateId, in
     * that order.
     */
    public static SqlStatement buildPartialUpdateStatement(ArtTemplate2 entity){
        SqlStatement ss=new SqlStatement(true);
        boolean conj=false;
        String sql="";
        sql+="update ZY_ArtTemplate"+" set ";
        if(entity.title!=null){
            sql+="[title0]=?";
            ss.addLimited(""+entity.title,32);
            conj=true;
        }
        if(entity.headPic!=null){
            if(conj){sql+=",";}
            sql+="[headPic]=?";
            ss.addLimited(""+entity.headPic,64);
            conj=true;
        }
        if(entity.type!=null){
            if(conj){sql+=",";}
            sql+="[type0]=?";
            ss.addArg(""+entity.type);
            conj=true;
        }
        if(entity.sort!=null){
            if(conj){sql+=",";}
            sql+="[sort01]=?";
            ss.addArg(""+entity.sort);
            conj=true;
        }
        if(entity.createTime!=null){
            if(conj){sql+=",";}
            sql+="[createTime]=?";
            ss.addArg(DateUtil.formatDateTime(entity.createTime));
            conj=true;
        }
        if(entity.desc!=null){
            if(conj){sql+=",";}
            sql+="[desc0]=?";
            ss.addLimited(""+entity.desc,512);
            conj=true;
        }
        sql+=" where ID0=?";
        ss.addArg(""+entity.templateId);
        ss.sql=sql;
        return ss;
    }
    /**
     * ss carries the where clause in ss.sql together with its bound arguments. Its sql is then
     * replaced by the full select, so the same object cannot be passed again as a where clause. A
     * null ss selects every row. Without an orderBy the rows come by sort01 descending; otherwise
     * orderBy goes into the text as given.
     */
    public static Cursor queryCursor(DbAccess db,SqlStatement ss,String orderBy){
        String sql = "select "+
                "[ID0],[title0],[headPic],[type0],[sort01],[createTime],[desc0]"+
                " from ZY_ArtTemplate ";
        if(ss==null){ss=new SqlStatement(false);}
        else{sql+=" where "+ss.sql;}
        if(orderBy==null || orderBy.length()<1){
            sql+=" order by "+" sort01"+" desc";
        }
        else {
            sql += " order by " + orderBy;
        }
        ss.sql=sql;
        return db.query(ss);
    }
    /**
     * Returns null both when the query yields no cursor and when it yields no rows.
     */
    public static ArtTemplate[] queryArray(DbAccess db,SqlStatement ss,String orderBy){
        Cursor cursor=queryCursor(db,ss,orderBy);
        if(cursor==null){return null;}
        ArtTemplate[] result=cursorToArray(cursor, false);
        cursor.close();
        return result;
    }
    /**
     * The limit is applied while copying rows, not in the SQL, so the query still selects every
     * matching row.
     */
    public static ArtTemplate[] queryArrayLimit(DbAccess db,SqlStatement ss,int limit,String orderBy){
        Cursor cursor=queryCursor(db,ss,orderBy);
        if(cursor==null){return null;}
        ArtTemplate[] result=cursorToArrayLimit(cursor, limit);
        cursor.close();
        return result;
    }
    /**
     * The finally block closes the helper even when insert throws, such as for keepId with an ID
     * below 1.
     */
    public static long insertWithContext(Context context,ArtTemplate entity,boolean keepId) {
        DbHelper helper=new DbHelper(context);
        helper.open();
        try{
            return insert(helper,entity,keepId);
        }finally{
            helper.close();
        }
    }
    public static ArtTemplate getByIdWithContext(Context context,long id){
        DbHelper helper=new DbHelper(context);
        helper.open();
        ArtTemplate entity=getById(helper,id);
        helper.close();
        return entity;
    }
    public static void deleteByIdWithContext(Context context,long id){
        DbHelper helper=new DbHelper(context);
        helper.open();
        deleteById(helper,id);
        helper.close();
    }
    public static void updateWithContext(Context context,ArtTemplate entity) {
        DbHelper helper=new DbHelper(context);
        helper.open();
        helper.execute(buildUpdateStatement(entity));
        helper.close();
    }
    public static void updatePartialWithContext(Context context,ArtTemplate2 entity) {
        DbHelper helper=new DbHelper(context);
        helper.open();
        helper.execute(buildPartialUpdateStatement(entity));
        helper.close();
    }
    public static ArtTemplate[] queryWithContext(Context context,SqlStatement ss,String orderBy){
        ArtTemplate[] result;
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
    public static ArtTemplate[] queryArrayLimitWithContext(Context context,SqlStatement ss,int limit,String orderBy){
        ArtTemplate[] result;
        DbHelper helper=new DbHelper(context);
        helper.open();
        Cursor cursor=queryCursor(helper,ss,orderBy);
        if(cursor==null){
            helper.close();
            return null;
        }
        result=cursorToArrayLimit(cursor, limit);
        cursor.close();
        helper.close();
        return result;
    }
}
