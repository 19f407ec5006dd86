/*
 * Runs the SQL for the CRM_InsVideoDown table: lookup by ID0, filtered queries, full inserts and
 * updates, and partial updates from an InsVideoDownPatch. Every statement lists the nine columns
 * in one fixed order, and fromCursor reads cursor columns by that position, so the select lists,
 * the insert list and fromCursor must change together. The build methods only assemble
 * SqlStatement objects with positional arguments; insert, update and updatePartial also run them
 * through DbAccess.
 */
package app.crm.video;

import android.database.Cursor;

import app.persist.DbAccess;
import app.persist.SqlStatement;

import java.util.ArrayList;

public class InsVideoDownDao
{
    public InsVideoDownDao() {
    };

    public InsVideoDownDao(int index) {
        this.index = index;
    };

    int index ;

    public static int counter = 0 ;

    // Loads a single record by its ID0 key
    public static InsVideoDown findById(DbAccess db,long id)
    {
        // The id is bound as text to the single placeholder. An empty result closes the cursor and
        // returns null before fromCursor runs; otherwise only the first row is converted. The
        // cursor is closed on both paths.
        SqlStatement sql = new SqlStatement("select "+
                "[ID0],[ID1],[webID],[title0],[title1],[videoUrl],[desc0],[pic0],[videoPath]" +
                " from CRM_InsVideoDown where ID0=?",true) ;

        sql.addArg(""+id);


        Cursor cursor = db.query(sql) ;
        if ( cursor.getCount()==0 ) {
            cursor.close();
            return null ;
        }

        InsVideoDown[]  dest = fromCursor(cursor,true);

        cursor.close();
        if ( dest==null || dest.length<=0 ) {
            return null ;
        }
        return dest[0];
    }

    /**
     * Starts at the first row whatever the cursor's current position. A null or empty cursor gives
     * null rather than an empty array. With readOnlyFirst set, rows is capped at 1, so 5 matching
     * rows yield an array of length 1. The cursor is left open for the caller.
     */
    public static InsVideoDown[]  fromCursor(Cursor cursor,boolean readOnlyFirst) {
        if ( cursor==null || cursor.getCount()<1) {
            return null ;
        }
        int rows = cursor.getCount() ;
        if ( readOnlyFirst && rows>1 )
            rows=1 ;

        InsVideoDown[] records = new InsVideoDown[rows] ;
        cursor.moveToFirst() ;


        for ( int i=0 ; i<rows ; i++,cursor.moveToNext() ) {
            InsVideoDown dest = new InsVideoDown();
            records[i]=dest ;

            // col steps through the columns left to right. The assignments below must follow the
            // select order: ID0, ID1, webID, title0, title1, videoUrl, desc0, pic0, videoPath.
            int col = 0 ;

            dest.id = cursor.getLong(col++);

            dest.linkId = cursor.getLong(col++);

            dest.webId = cursor.getLong(col++);

            dest.title = cursor.getString(col++);

            dest.subtitle = cursor.getString(col++);

            dest.videoUrl = cursor.getString(col++);

            dest.description = cursor.getString(col++);

            dest.picUrl = cursor.getString(col++);

            dest.videoPath = cursor.getString(col++);

        }
        return records;
    }

    /**
     * buildInsert adds exactly one statement or throws, so the single execute branch is the one
     * taken here. The return value is the id the row was stored under.
     */
    public static long insert(DbAccess db,InsVideoDown record,boolean allowSpecifyId)
    {
        ArrayList<SqlStatement> batch = new ArrayList<SqlStatement>() ;

        long id2 = buildInsert(db,record,batch,allowSpecifyId) ;
        if ( batch.size()==1 )
        {
            db.execute(batch.get(0)) ;
        }
        else
        {
            db.executeBatch(batch);
        }

        return id2 ;
    }

    /**
     * Picks the new row's id and appends one insert to batch without running it, so a caller can
     * collect several. With allowSpecifyId, record.id is used and must be at least 1, otherwise a
     * RuntimeException is thrown. Without it, db.nextId supplies the id, record.id is ignored and
     * not updated, so the returned value is the only record of the new id.
     */
    public static long buildInsert(DbAccess db,InsVideoDown record,ArrayList<SqlStatement> batch,boolean allowSpecifyId) {
        long id2;
        if (allowSpecifyId) {
            id2 = record.id;
            if (id2 < 1)
                throw new RuntimeException("addDatErr,ID<1");
        } else {
            id2 = db.nextId("CRM_InsVideoDown", 1);
        }

        String sql =
                "insert into CRM_InsVideoDown([ID0],[ID1],[webID],[title0],[title1],[videoUrl],[desc0],[pic0],[videoPath])" +
                        " values("
                        + "?,?,?,?,?,?,?,?,?"
                        + ")";

        SqlStatement arg = new SqlStatement(true) ;

        arg.sql = sql;

        arg.addArg(""+id2) ;

        arg.addArg(""+record.linkId) ;

        arg.addArg(""+record.webId) ;

        // These limits match the column lengths declared in InsVideoDown.getSchema.
        arg.addLimited("" + record.title, 32);

        arg.addLimited("" + record.subtitle, 32);

        arg.addLimited("" + record.videoUrl, 256);

        arg.addLimited("" + record.description, 1024);

        arg.addLimited("" + record.picUrl, 256);

        arg.addLimited("" + record.videoPath, 256);

        batch.add(arg);

        return id2 ;
    }

    public static void update(DbAccess db,InsVideoDown record)
    {

        SqlStatement arg = buildUpdate(record);
        db.execute(arg);
    }

    public static SqlStatement buildUpdate(InsVideoDown record)
    {

        // ID0 is not in the set list because it is the key; record.id is bound last to fill the
        // where placeholder.
        String sql ="" +
                "update CRM_InsVideoDown set [ID1]=?,[webID]=?,[title0]=?,[title1]=?,[videoUrl]=?,[desc0]=?," +
                "[pic0]=?,[videoPath]=?" +
                " where ID0=?";

        SqlStatement arg = new SqlStatement(true) ;

        arg.sql = sql;


        arg.addArg("" + record.linkId);

        arg.addArg("" + record.webId);

        arg.addLimited("" + record.title, 32);

        arg.addLimited("" + record.subtitle, 32);

        arg.addLimited("" + record.videoUrl, 256);

        arg.addLimited("" + record.description, 1024);

        arg.addLimited("" + record.picUrl, 256);

        arg.addLimited("" + record.videoPath, 256);

        arg.addArg("" + record.id) ;
        return arg;
    }

    public static void updatePartial(DbAccess db,InsVideoDownPatch record)
    {

        SqlStatement arg = buildPartialUpdate(record);
        db.execute(arg);
    }

    // Only the non-null fields of the patch are written
    public static SqlStatement buildPartialUpdate(InsVideoDownPatch record)
    {

        // Example: a patch with only title and picUrl set gives update CRM_InsVideoDown set
        // [title0]=?,[pic0]=? where ID0=? with arguments title, picUrl and id, in that order.
        SqlStatement arg = new SqlStatement(true) ;
        String sql ="" ;

        // hasPrev records whether a column has already been added, so a comma goes before every
        // column except the first one written.
        boolean hasPrev = false ;
        sql+="update CRM_InsVideoDown set " ;
        if ( record.linkId !=null ) {
            sql+="[ID1]=?" ;
            arg.addArg("" + record.linkId);

            hasPrev=true ;
        }

        if ( record.webId !=null ) {

            if ( hasPrev )  sql+="," ;

            sql+="[webID]=?" ;
            arg.addArg("" + record.webId);

            hasPrev=true ;
        }

        if ( record.title !=null ) {

            if ( hasPrev )  sql+="," ;

            sql+="[title0]=?" ;
            arg.addLimited("" + record.title, 32);

            hasPrev=true ;
        }

        if ( record.subtitle !=null ) {

            if ( hasPrev )  sql+="," ;

            sql+="[title1]=?" ;
            arg.addLimited("" + record.subtitle, 32);

            hasPrev=true ;
        }

        if ( record.videoUrl !=null ) {

            if ( hasPrev )  sql+="," ;

            sql+="[videoUrl]=?" ;
            arg.addLimited("" + record.videoUrl, 256);

            hasPrev=true ;
        }

        if ( record.description !=null ) {

            if ( hasPrev )  sql+="," ;

            sql+="[desc0]=?" ;
            arg.addLimited("" + record.description, 1024);

            hasPrev=true ;
        }

        if ( record.picUrl !=null ) {

            if ( hasPrev )  sql+="," ;

            sql+="[pic0]=?" ;
            arg.addLimited("" + record.picUrl, 256);

            hasPrev=true ;
        }

        if ( record.videoPath !=null ) {

            if ( hasPrev )  sql+="," ;

            sql+="[videoPath]=?" ;
            arg.addLimited("" + record.videoPath, 256);
        }

        // The key is bound after all column arguments because its placeholder comes last in the
        // SQL.
        sql+=" where ID0=?" ;
        arg.addArg("" + record.id) ;
        arg.sql = sql;
        return arg;
    }

    /**
     * where.sql must be a bare condition without the where keyword, and orderBy is appended as raw
     * SQL. The statement passed in is changed: its sql is replaced by the full select, so it
     * cannot be reused as a condition afterwards.
     */
    public static Cursor query(DbAccess db,SqlStatement where,String orderBy)
    {
        String sql = "select "+ "[ID0],[ID1],[webID],[title0],[title1],[videoUrl],[desc0],[pic0],[videoPath]" +" from CRM_InsVideoDown " ;

        if ( where==null ) {
            where = new SqlStatement(false) ;
        } else {
            sql+=" where "+where.sql ;
        }

        if ( orderBy!=null && orderBy.length()>0 )
            sql+=" order by "+orderBy ;

        where.sql = sql;

        return db.query(where);
    }

    /**
     * Returns null both when query gives no cursor and when no rows match; the cursor is closed
     * after conversion.
     */
    public static InsVideoDown[]  queryList(DbAccess db,SqlStatement where,String orderBy)
    {
        Cursor cursor = query(db,where,orderBy) ;
        if ( cursor==null ) return null;

        InsVideoDown[] records = fromCursor(cursor,false);
        cursor.close();
        return records ;
    }
}
