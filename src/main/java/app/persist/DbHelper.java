/*
 * Wraps an SQLite database for the app. It creates or upgrades the schema through SchemaUpdater
 * when the database is opened, runs statements and queries, and hands out per-table ids stored in
 * SYS_ID0. Most writes synchronize on one static lock shared by every instance; queries do not
 * take it. The schema helpers compare the table's current columns with ColumnDef arrays and issue
 * ALTER TABLE or CREATE statements.
 */
package app.persist;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.util.AppUtil;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper implements DbAccess{

    /**
     * The first call to getWritableDatabase triggers onCreate or onUpgrade, which need this
     * object's methods, so the lock is restored first if it was cleared.
     */
    public void open(){
        if(lock==null){
            lock=new Object();
        }
        db=getWritableDatabase();
    }

    public DbHelper(Context context) {

        // Raising 107 makes the next open call onUpgrade with the stored version as oldVersion.
        super(context, AppUtil.getDbName(), null, 107);
        this.context=context;
    }

    public void beginTransaction()
    {
        db.beginTransaction();
    }
    /**
     * Marks the transaction successful and then ends it, which commits. It must follow
     * beginTransaction on the same thread.
     */
    public void commitTransaction()
    {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public SQLiteDatabase  db;
    Context context;
    /**
     * Static, so writers in every DbHelper instance are serialized against each other.
     */
    public static Object lock=new Object();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The field is set before running schema updates because getWritableDatabase has not yet
        // returned and every helper method reads this.db.
        this.db=db;
        // Version 0 makes every version-gated step in SchemaUpdater run on a fresh database.
        SchemaUpdater.upgradeSchema(this,0, 0);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.db=db;
        SchemaUpdater.upgradeSchema(this, oldVersion,newVersion);
    }



    public boolean tableExists(String table) {
        String sql = "select count(*) from sqlite_master where type = 'table' and tbl_name='" + table + "'";
        // True when sqlite_master holds at least one table row with that name.
        return (queryLong(new SqlStatement(sql, false))> 0);
    }



    @Override
    public Cursor query(SqlStatement stmt){
        return db.rawQuery(stmt.sql, stmt.getArgs());
    }

    @Override
    public void execute(SqlStatement stmt){
        synchronized (lock){
            String[] args=stmt.getArgs();
            // Statements without bound values use the one-argument execSQL.
            if(args==null|| args.length==0)db.execSQL(stmt.sql);
            else db.execSQL(stmt.sql, stmt.getArgs());
        }

    }

    /**
     * Not synchronized: callers such as executeBatch and nextId already hold the lock and a
     * transaction.
     */
    void executeStatement(SqlStatement stmt){
        String[] args=stmt.getArgs();
        if(args==null|| args.length==0)db.execSQL(stmt.sql);
        else    db.execSQL(stmt.sql, stmt.getArgs());
    }


    @Override
    public  void executeBatch(ArrayList<SqlStatement> stmts){
        synchronized (lock){
            // All statements run in one transaction: either all are committed, or on an
            // SQLException the transaction ends without success, is rolled back, and the exception
            // is thrown again.
            db.beginTransaction(); //手动设置开始事务
            try {
                    for(int i=0;i<stmts.size();i++){
                        SqlStatement stmt=stmts.get(i);
                        executeStatement(stmt);
                    }
                    db.setTransactionSuccessful();
                    //设置事务处理成功，不设置会自动回滚不提交
                    db.endTransaction();
                    //处理完成

            } catch (SQLException e) {
                Log.v("Err", "V002数据操作" + e.toString());
                db.endTransaction();
                throw e;
            }
        }
    }

    public void execRaw(String sql){
        synchronized (lock){
            db.execSQL(sql);
        }
    }

    //操作表:SYS_ID0批量生成长整型ID
    @Override
    public long nextId(String tableName,int count)
    {
        synchronized (lock){
            // A count of zero or less only reads the current value for the table without reserving
            // anything.
            if(count<=0){
                String sql="select cur_no from SYS_ID0 where tbl_name='"+tableName+"'";
                return queryLong(new SqlStatement(sql, false));
            }else{
                beginTransaction();
                // Adds count and returns the new top value, so the caller's block is the count
                // values just below and including it. For example, cur_no 100 and count 5 returns
                // 105, reserving 101..105. The update and the read run in one transaction under
                // the lock, so two callers cannot get overlapping blocks.
                String sql="update SYS_ID0 set cur_no=(cur_no+"+count+") where tbl_name='"+tableName+"'";
                SqlStatement setidStat = new SqlStatement(sql, false);
                sql="select cur_no from SYS_ID0 where tbl_name='"+tableName+"'";
                SqlStatement getidStat = new SqlStatement(sql, false);
                executeStatement(setidStat);
                long maxId=queryLong(getidStat);
                commitTransaction();
                return maxId;
            }
        }


    }

    public String queryString(String sql){
        Cursor cursor = db.rawQuery(sql, null);
        String str="";
        // Returns "" when the query gives no rows; otherwise it returns the first column of the
        // first row.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            str=cursor.getString(0);
        }
        cursor.close();
        return str;
    }

    public long queryLong(SqlStatement stmt){
        Cursor cursor = db.rawQuery(stmt.sql, stmt.getArgs());
        long longvalue=0;
        // Returns 0 when there are no rows, which cannot be told apart from a stored 0. nextId and
        // the count checks rely on this.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            longvalue=cursor.getLong(0);
        }
        cursor.close();
        return longvalue;
    }

    public void insertRow(String table,ContentValues values)
    {
        synchronized (lock){
            // 调用insert()方法插入数据
            db.insert(table, null, values);
        }

    }
    public Cursor queryTable() {
        // 调用query()方法查询数据
        return db.query("table02", null, null, null, null, null, null);
    }
    public void deleteRow(String table,long id)
    {
        synchronized (lock){
            // Deletes by the _id column, so the table must have one.
            db.delete(table, "_id=?", new String[]{String.valueOf(id)});
          }
    }
    @Override
    public void close(){
        // Only the database handle is closed.
        if(db!=null)db.close();
    }


    //变更结构-添加字段
    public void appendColumns(String tableName,ColumnDef[] columnDefs)
    {
        //读取现有表结构,并比较识别新增字段，然后依此新增
        ColumnDef[] oldDefs=this.readColumns(tableName);

        //新字段多于当前表字段才增加。
        if(columnDefs.length>oldDefs.length){
            // Matches by position, not by name: existing columns are assumed to be the first
            // entries of columnDefs. For example, 3 existing columns and 5 definitions add
            // definitions 3 and 4 in one batch.
            ArrayList<SqlStatement> stmts=new ArrayList<SqlStatement>();
            for(int i=oldDefs.length;i< columnDefs.length;i++){
                String sql = addColumnSql(columnDefs[i], tableName);
                stmts.add(new SqlStatement(sql, true));
            }
            executeBatch(stmts);
        }
    }



    //变更结构-增加新字段(更改表结构)：
    @SuppressLint("DefaultLocale")
    public void addNewColumns(String tableName, ColumnDef[] newColumns){
        //读取现有表结构,并比较识别新增字段，然后依此新增
        ColumnDef[] oldDefs=this.readColumns(tableName);

        for(int i=0;i< newColumns.length;i++){
            ColumnDef fitem=newColumns[i];
            if(fitem==null) continue;
            int findex=-1;
            //1.在旧的表字段定义中查找指定字段。
            for(int j=0;j< oldDefs.length;j++){
                // Names are compared case-insensitively; the "" prefix turns a null name into
                // "null" instead of throwing.
                if((""+oldDefs[j].name).toLowerCase().equals((""+fitem.name).toLowerCase())){
                    findex=j; //找到一样的字段名
                    break;
                }
            }
            if(findex== -1){//2.对于新的字段直接新增
                String sql=addColumnSql(fitem,tableName);
                // Each missing column is added immediately, outside a transaction and without the
                // lock, so an earlier column stays added if a later one fails.
                db.execSQL(sql);
            }
            //若是现有表中已存在字段，则不改动
        }
    }

    //变更结构-变更字段属性，补全表结构差别字段
    @SuppressLint("DefaultLocale")
    public void syncColumns(String tablename,ColumnDef[] newColumns){
        //读取现有表结构,并比较识别新增字段，然后依此新增
        ColumnDef[] oldDefs=this.readColumns(tablename);
        for(int i=0;i< newColumns.length;i++){
            ColumnDef fitem=newColumns[i];
            boolean isProcessed=false;//是否处理已经存在字段
            if(fitem==null) continue;
            //1.在旧的表字段定义中查找指定字段。
            int findex=-1;
            for(int j=0;j< oldDefs.length;j++){
                if((""+oldDefs[j].name).toLowerCase().equals(("" + fitem.name).toLowerCase())){
                    //找到一个相同字段
                    findex=j;
                    //2.找到原有表结构字段情况下，且类型或长度不同，则改动字段
                    if("___".equals(oldDefs[j].type)){
                        //现有字段类型未读取，不改动
                        isProcessed=true;
                    }else if(oldDefs[j].type.equals(fitem.type)){

                        String type2= fitem.type.toLowerCase();
                        if(type2.equals("string")||type2.equals("varchar") ||type2.equals("nvarchar")){
                            if(oldDefs[j].length!= fitem.length){
                                //改动指定属性
                            }else{
                                //不改变列属性
                                isProcessed=true;
                                // This break leaves the inner search loop.
                                break;
                            }
                        }else if(type2.equals("decimal") || type2.equals("numeric")){
                            //decimal或者numeric
                            int len1=oldDefs[j].precision;
                            int len2=oldDefs[j].scale;
                            int len3= fitem.precision;
                            int len4= fitem.scale;

                            //默认精度为18
                            if(len1==-1) len1=18;
                            if(len1==0&&len2==0)len1=18;

                            if(len3==-1) len3=18;
                            if(len3==0&&len4==0)len3=18;

                            if(len1!= len3 || (len2!= len4)){
                                //特定情况：原来是默认精度被改为了自定义精度或者相反。
                            }else{
                                //没必要修改。
                                isProcessed=true;
                                break;
                            }
                        }else{
                            //其他类型不改动
                            isProcessed=true;
                        }
                    }
                    break;
                }
            }

            //3.针对新字段
            if(findex== -1){//3.1对于新的字段直接新增
                String sql=addColumnSql(fitem,tablename);
                db.execSQL(sql);
            }
            else {//3.2对于旧的字段判断类型是否相当，若不相当则改动字段

                //3.3处理
                if(!isProcessed){
                    String sql=alterColumnSql(fitem,tablename);
                    db.execSQL(sql);
                }
            }
        }

    }

    //获取字段信息
    public ColumnDef[] readColumns(String tablename){
        // The filter ID0=-1 is meant to return no rows, so only the column names are read. The
        // table must have an ID0 column.
        String sql = "select * from " + tablename + " where ID0=-1 ";
        Cursor cursor = db.rawQuery(sql, null);
        int fieldCount = cursor.getColumnCount();
        ColumnDef[] columns = new ColumnDef[fieldCount];
        for(int i=0;i<fieldCount;i++){
            ColumnDef info=new ColumnDef();
            columns[i]=info;
            info.name = cursor.getColumnName(i);
            info.nullable=true;
            // Only names can be read this way, so the type gets the placeholder "___" that
            // syncColumns checks for, and nullable defaults to true.
            info.type="___";
        }
        cursor.close();
        return columns;
    }


    //建立字段修改的，变更sqlite表结构的字部分sql：
    public static String alterColumnSql(ColumnDef fitem,String tablename){
        String sq = "alter  table [" + tablename + "]   ALTER COLUMN   [" + fitem.name + "] ";
        sq += SqlTypes.sqlType(fitem);
        return sq;
    }
    public static String addColumnSql(ColumnDef fitem,String tablename){
        // Added columns are always nullable, so existing rows need no value for them.
        String sq = "alter  table [" + tablename + "]   add   [" + fitem.name + "] ";
        sq += SqlTypes.sqlType(fitem);
        sq += " null";
        return sq;
    }


    //变更结构-创建新表
    public void createTable(TableDef tableDef){
        ColumnDef[] fields=tableDef.columns;
        ArrayList<SqlStatement> sqlList=new ArrayList<SqlStatement>();
        String colsql = "";
        //语句1：
        for (int i = 0; i < fields.length; i++) {
            // Columns with this marker type are left out of the table and get no index.
            if("分割线".equals(fields[i].type))continue;//特别排除分割线
            if (colsql.length() > 0) colsql += ",";
            colsql += "[" + fields[i].name + "] ";
            colsql += SqlTypes.sqlType(fields[i]);
            if(fields[i].nullable) colsql += " NULL";
            else colsql += " NOT NULL";
            //语句2：
            if(fields[i].index>0){
                // Index names take the form IDX_<table>_<column>. Index mode 1 gives ascending
                // order and any other positive value gives descending.
                String sql = "CREATE INDEX [IDX_" + tableDef.tableName + "_" + fields[i].name + "] ON [" + tableDef.tableName + "](" + fields[i].name;
                if(fields[i].index==1)sql+=" ASC ";
                else sql+=" DESC ";
                sql+=")";
                sqlList.add(new SqlStatement(sql, false));
            }
        }
        String create = "create table " + tableDef.tableName +  "(" + colsql + ")";


        // The CREATE TABLE is put first so that, in the same transaction, it runs before the index
        // statements that depend on it.
        sqlList.add(0,new SqlStatement(create,false));

        executeBatch(sqlList);
    }


}
