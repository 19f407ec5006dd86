/*
 * Brings the database schema up to date on create or upgrade. It makes sure the SYS_ID0 id table
 * exists, drops two article tables for old versions, then creates each known table or adds its
 * missing columns, and seeds a SYS_ID0 row for each table that lacks one.
 */
package app.persist;

import app.article.ArtTemplate;
import app.article.Article;
import app.article.ArticleDraft;
import app.crm.video.InsVideoDown;
import app.model.FriendInfo;
import app.model.PushArticle;
import app.model.UserRegInfo;

public class SchemaUpdater {
    public  static  void upgradeSchema(DbHelper db,int oldVersion,int newVersion){
        // SYS_ID0 must exist first, because ensureTable reads and inserts into it for every table.
        if (!db.tableExists("SYS_ID0")) {
            String sql="CREATE TABLE [SYS_ID0] ([ID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,[cur_no] long  NOT NULL,[tbl_name] VARCHAR(32)  NULL)";
            db.execRaw(sql);
        }
        // Versions before 99 drop these tables so the ensureTable calls below recreate them with
        // the current columns. On a fresh database, oldVersion 0 reaches this branch, but neither
        // table exists yet.
        if(oldVersion<99){
            String tn=Article.buildTableInfo().tableName;
            if(db.tableExists(tn)){
                String sql="DROP table "+tn;
                db.execRaw(sql);
            }
            tn=PushArticle.describe().tableName;
            if(db.tableExists(tn)){
                String sql="DROP table "+tn;
                db.execRaw(sql);
            }
        }

        ensureTable(InsVideoDown.getSchema(), db);
        ensureTable(FriendInfo.buildSchema(),db);
        ensureTable(Article.buildTableInfo(), db);
        ensureTable(ArticleDraft.getSchema(), db);
        ensureTable(ArticleDraft.getSchema(), db);
        ensureTable(PushArticle.describe(), db);
        ensureTable(ArtTemplate.getTableInfo(), db);
        ensureTable(UserRegInfo.describe(), db);
    }

    public static void ensureTable(TableDef tableDef, DbHelper db){
        // Existing tables only gain columns that are missing by name; existing columns are never
        // changed or removed.
        if (db.tableExists(tableDef.tableName)) { //更新
            db.addNewColumns(tableDef.tableName, tableDef.columns);
        } else {
            db.createTable(tableDef);
        }
        //确保SYS_ID0存在该表同步记录生成
        String sql="select count(*) from SYS_ID0 where tbl_name='" + tableDef.tableName + "'";
        long id=db.queryLong(new SqlStatement(sql, false));
        // Only the first run for a table inserts its counter row; later runs keep the current
        // value so ids are not handed out twice.
        if (id == 0) {
            long id0=9000000000000000000l;
            sql="insert into SYS_ID0(cur_no,tbl_name) values("+id0+",'" + tableDef.tableName + "')";
            db.execute(new SqlStatement(sql, false));
        }
    }
}
