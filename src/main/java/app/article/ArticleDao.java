/*
 * Reads and writes rows of the ZY_InfoArticle table as Article objects, using SqlStatement values
 * run through a DbAccess. Every read uses the same fixed 46-column select list, and the two cursor
 * readers depend on that column order when they turn rows into objects. findById and the
 * queryArticles methods close their cursor once it has been read. Writes are first built as
 * statements (insert, a full update, or a selective update driven by the non-null fields of an
 * ArticleInfo) and then executed, and the public build methods let callers collect statements
 * themselves. Each Context overload opens its own DbHelper, delegates to the DbAccess version, and
 * closes the helper in a finally block.
 */
package app.article;

import android.content.Context;
import android.database.Cursor;

import app.persist.DbAccess;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.DateUtil;

import java.util.ArrayList;

/**
 * All data access goes through static methods, and each one takes a DbAccess or a Context rather
 * than reading instance state.
 */
public class ArticleDao {
    int value;

    public static int counter;

    public ArticleDao() {
    }

    public ArticleDao(int value) {
        this.value = value;
    }

    /**
     * Looks up a single article by its ID0 key and returns null when no row matches.
     */
    public static Article findById(DbAccess db, long id) {
        String sql = "select " +
                "[ID0],[uid],[isReprint],[isSysRe],[rsID],[isRecommend],[ArticleType],[img1],[sort01],[create_time],[CrowdCategory],[TreasureCategory],[InsInfoCategory],[InsTypeCategory],[articleCategory],[title0],[videoUrl],[desc0],[content0],[json0],[isDraft],[author0],[CrowdSort],[TreasureSort],[InsInfoSort],[InsTypeSort],[articleSort],[CrowdSort2],[TreasureSort2],[InsInfoSort2],[InsTypeSort2],[articleSort2],[CrowdSort3],[TreasureSort3],[InsInfoSort3],[InsTypeSort3],[articleSort3],[CrowdSort4],[TreasureSort4],[InsInfoSort4],[InsTypeSort4],[articleSort4],[sourceUrl],[isDel],[haveVideo],[ArticleAD]" +
                " from ZY_InfoArticle where ID0=?";
        SqlStatement statement = new SqlStatement(sql, true);
        // The id is bound as its decimal text, so 42 is passed as "42" to the ID0=? placeholder.
        statement.addArg("" + id);

        // do query
        Cursor c = db.query(statement);
        // An empty result is handled here so the cursor is still closed before returning null;
        // readArticles would also return null for zero rows, but it never closes the cursor.
        if (c.getCount() == 0) {
            c.close();
            return null;
        }
        // With singleRow set, only the cursor's first row becomes an Article, even if more than
        // one row matched.
        Article[] resArray = ArticleDao.readArticles(c, true);
        c.close();
        // The null check covers readArticles returning null, so callers get either one Article or
        // null and never an empty array.
        if (resArray != null && resArray.length > 0) return resArray[0];
        return null;
    }

    /**
     * Converts cursor rows into Articles by column position, so the cursor must carry the 46
     * columns in exactly the order of the select lists in findById and query.
     */
    public static Article[] readArticles(Cursor c, boolean singleRow) {
        // A null cursor or one with no rows gives null rather than an empty array, so callers must
        // check for null before indexing the result.
        if (c == null || c.getCount() < 1) return null;
        int ct = c.getCount();
        // Only the first row is read in single-row mode; for example, a cursor with 5 rows yields
        // an array of length 1.
        if (singleRow) ct = 1;
        Article[] resArray = new Article[ct];
        // A fresh cursor starts before its first row, so it must be moved to row 0 before any
        // getLong or getString call.
        c.moveToFirst();
        for (int i = 0; i < ct; i++) {
            Article o = new Article();

            // read columns
            int col = 0;
            o.id = c.getLong(col++);//ID0
            o.uid = c.getLong(col++);//uid
            o.isReprint = c.getInt(col++);//isReprint
            o.isSysRe = c.getInt(col++);//isSysRe
            o.rsId = c.getLong(col++);//rsID
            o.isRecommend = c.getInt(col++);//isRecommend
            o.articleType = c.getInt(col++);//ArticleType
            // Text columns that are NULL in the database are stored as empty strings, so Article
            // text fields read here are never null.
            String strVal = c.getString(col++);//img1
            if (strVal == null) strVal = "";
            o.img = strVal;
            o.sort = c.getLong(col++);//sort01
            // Concatenation turns a NULL create_time into the four-letter text "null" rather than
            // passing null to the parser.
            String dateTimeStr = "" + c.getString(col++);
            // The parser is the counterpart of DateUtil.formatDateTime, which the insert and
            // update builders use to write this column.
            o.createTime = DateUtil.parseDateTime(dateTimeStr);//create_time
            o.crowdCategory = c.getInt(col++);//CrowdCategory
            o.treasureCategory = c.getInt(col++);//TreasureCategory
            o.insInfoCategory = c.getInt(col++);//InsInfoCategory
            o.insTypeCategory = c.getInt(col++);//InsTypeCategory
            o.articleCategory = c.getInt(col++);//articleCategory
            strVal = c.getString(col++);//title0
            if (strVal == null) strVal = "";
            o.title = strVal;
            strVal = c.getString(col++);//videoUrl
            if (strVal == null) strVal = "";
            o.videoUrl = strVal;
            strVal = c.getString(col++);//desc0
            if (strVal == null) strVal = "";
            o.desc = strVal;
            strVal = c.getString(col++);//content0
            if (strVal == null) strVal = "";
            o.content = strVal;
            strVal = c.getString(col++);//json0
            if (strVal == null) strVal = "";
            o.json = strVal;
            o.isDraft = c.getInt(col++);//isDraft
            strVal = c.getString(col++);//author0
            if (strVal == null) strVal = "";
            o.author = strVal;
            // The twenty sort columns come in four groups of five (Crowd, Treasure, InsInfo,
            // InsType, article), with groups 1 to 4 taking indexes 22 to 41.
            o.crowdSort = c.getLong(col++);//CrowdSort
            o.treasureSort = c.getLong(col++);//TreasureSort
            o.insInfoSort = c.getLong(col++);//InsInfoSort
            o.insTypeSort = c.getLong(col++);//InsTypeSort
            o.articleSort = c.getLong(col++);//articleSort
            o.crowdSort2 = c.getLong(col++);//CrowdSort2
            o.treasureSort2 = c.getLong(col++);//TreasureSort2
            o.insInfoSort2 = c.getLong(col++);//InsInfoSort2
            o.insTypeSort2 = c.getLong(col++);//InsTypeSort2
            o.articleSort2 = c.getLong(col++);//articleSort2
            o.crowdSort3 = c.getLong(col++);//CrowdSort3
            o.treasureSort3 = c.getLong(col++);//TreasureSort3
            o.insInfoSort3 = c.getLong(col++);//InsInfoSort3
            o.insTypeSort3 = c.getLong(col++);//InsTypeSort3
            o.articleSort3 = c.getLong(col++);//articleSort3
            o.crowdSort4 = c.getLong(col++);//CrowdSort4
            o.treasureSort4 = c.getLong(col++);//TreasureSort4
            o.insInfoSort4 = c.getLong(col++);//InsInfoSort4
            o.insTypeSort4 = c.getLong(col++);//InsTypeSort4
            o.articleSort4 = c.getLong(col++);//articleSort4
            // sourceUrl sits at index 42, after all the sort groups, and gets the same
            // NULL-to-empty handling as the other text columns.
            strVal = c.getString(col++);//sourceUrl
            if (strVal == null) strVal = "";
            o.sourceUrl = strVal;
            o.isDel = c.getInt(col++);//isDel
            o.haveVideo = c.getInt(col++);//haveVideo
            o.articleAd = c.getLong(col++);//ArticleAD

            // Each array slot is filled in cursor order, so the result keeps the ORDER BY that
            // produced the cursor.
            resArray[i] = o;
            // Advancing after every row keeps the cursor aligned with i; in single-row mode the
            // loop ends after one step.
            c.moveToNext();
        }
        return resArray;
    }

    /**
     * Same column mapping as readArticles, but it reads at most limit rows from the top of the
     * cursor.
     */
    public static Article[] readArticlesLimit(Cursor c, int limit) {
        if (c == null || c.getCount() < 1) return null;
        int ct = c.getCount();
        // The row count is capped at limit. For example, 30 rows with limit 10 give 10 articles,
        // and 30 rows with limit 50 give 30. A limit of 0 gives an empty array, and a negative
        // limit makes the array allocation throw NegativeArraySizeException.
        if (limit < ct) ct = limit;
        Article[] resArray = new Article[ct];
        c.moveToFirst();
        for (int i = 0; i < ct; i++) {
            Article o = new Article();

            // read columns
            int col = 0;
            // This block reads the columns in the same order as readArticles, so a column change
            // to the select list has to be made in both readers.
            o.id = c.getLong(col++);//ID0
            o.uid = c.getLong(col++);//uid
            o.isReprint = c.getInt(col++);//isReprint
            o.isSysRe = c.getInt(col++);//isSysRe
            o.rsId = c.getLong(col++);//rsID
            o.isRecommend = c.getInt(col++);//isRecommend
            o.articleType = c.getInt(col++);//ArticleType
            String strVal = c.getString(col++);//img1
            if (strVal == null) strVal = "";
            o.img = strVal;
            o.sort = c.getLong(col++);//sort01
            // As in readArticles, a NULL create_time reaches the parser as the text "null".
            String dateTimeStr = "" + c.getString(col++);
            o.createTime = DateUtil.parseDateTime(dateTimeStr);//create_time
            o.crowdCategory = c.getInt(col++);//CrowdCategory
            o.treasureCategory = c.getInt(col++);//TreasureCategory
            o.insInfoCategory = c.getInt(col++);//InsInfoCategory
            o.insTypeCategory = c.getInt(col++);//InsTypeCategory
            o.articleCategory = c.getInt(col++);//articleCategory
            strVal = c.getString(col++);//title0
            if (strVal == null) strVal = "";
            o.title = strVal;
            strVal = c.getString(col++);//videoUrl
            if (strVal == null) strVal = "";
            o.videoUrl = strVal;
            strVal = c.getString(col++);//desc0
            if (strVal == null) strVal = "";
            o.desc = strVal;
            strVal = c.getString(col++);//content0
            if (strVal == null) strVal = "";
            o.content = strVal;
            strVal = c.getString(col++);//json0
            if (strVal == null) strVal = "";
            o.json = strVal;
            o.isDraft = c.getInt(col++);//isDraft
            strVal = c.getString(col++);//author0
            if (strVal == null) strVal = "";
            o.author = strVal;
            o.crowdSort = c.getLong(col++);//CrowdSort
            o.treasureSort = c.getLong(col++);//TreasureSort
            o.insInfoSort = c.getLong(col++);//InsInfoSort
            o.insTypeSort = c.getLong(col++);//InsTypeSort
            o.articleSort = c.getLong(col++);//articleSort
            o.crowdSort2 = c.getLong(col++);//CrowdSort2
            o.treasureSort2 = c.getLong(col++);//TreasureSort2
            o.insInfoSort2 = c.getLong(col++);//InsInfoSort2
            o.insTypeSort2 = c.getLong(col++);//InsTypeSort2
            o.articleSort2 = c.getLong(col++);//articleSort2
            o.crowdSort3 = c.getLong(col++);//CrowdSort3
            o.treasureSort3 = c.getLong(col++);//TreasureSort3
            o.insInfoSort3 = c.getLong(col++);//InsInfoSort3
            o.insTypeSort3 = c.getLong(col++);//InsTypeSort3
            o.articleSort3 = c.getLong(col++);//articleSort3
            o.crowdSort4 = c.getLong(col++);//CrowdSort4
            o.treasureSort4 = c.getLong(col++);//TreasureSort4
            o.insInfoSort4 = c.getLong(col++);//InsInfoSort4
            o.insTypeSort4 = c.getLong(col++);//InsTypeSort4
            o.articleSort4 = c.getLong(col++);//articleSort4
            strVal = c.getString(col++);//sourceUrl
            if (strVal == null) strVal = "";
            o.sourceUrl = strVal;
            o.isDel = c.getInt(col++);//isDel
            o.haveVideo = c.getInt(col++);//haveVideo
            o.articleAd = c.getLong(col++);//ArticleAD

            // Rows past the limit are left unread on the cursor, and the caller closes it.
            resArray[i] = o;
            c.moveToNext();
        }
        return resArray;
    }

    /**
     * Deletes the row whose ID0 equals id, with the id bound as a long parameter; no row is found
     * or reported when the id is absent.
     */
    public static void deleteById(DbAccess db, long id) {
        SqlStatement s = new SqlStatement(true);
        String sql = "delete from ZY_InfoArticle where ID0=?";
        s.sql = sql;
        s.addLong(id);
        db.execute(s);
    }

    /**
     * Deletes every row whose named column equals arg, bound as a string; where must be a bare
     * column name because "=?" is appended to it.
     */
    public static void deleteWhere(DbAccess db, String where, String arg) {
        SqlStatement s = new SqlStatement(true);
        // For example, where "uid" builds "delete from ZY_InfoArticle where uid=?", and arg fills
        // the placeholder.
        String sql = "delete from ZY_InfoArticle where " + where + "=?";
        s.sql = sql;
        s.addArg(arg);
        db.execute(s);
    }

    /**
     * This overload builds the same SQL as the string version but binds the argument through
     * addInt instead of addArg.
     */
    public static void deleteWhere(DbAccess db, String where, int arg) {
        SqlStatement s = new SqlStatement(true);
        String sql = "delete from ZY_InfoArticle where " + where + "=?";
        s.sql = sql;
        s.addInt(arg);
        db.execute(s);
    }

    /**
     * Builds the insert statement and runs it, then returns the ID0 that was written; o.id is not
     * changed to that value.
     */
    public static long insert(DbAccess db, Article o, boolean allowCopy) {
        // The list receives whatever buildInsertStatement appends. A single statement goes through
        // execute and anything larger through executeBatch.
        ArrayList<SqlStatement> s_list = new ArrayList<SqlStatement>();
        long newid = buildInsertStatement(db, o, s_list, allowCopy);
        if (s_list.size() == 1) db.execute(s_list.get(0));
        else db.executeBatch(s_list);
        return newid;
    }

    /**
     * Appends one insert statement to s_list and returns the ID0 it uses, so callers can batch
     * several inserts before executing them together.
     */
    public static long buildInsertStatement(DbAccess db, Article o, ArrayList<SqlStatement> s_list, boolean allowCopy) {
        long newid = 0;
        // With allowCopy the caller's own o.id is kept, which lets a row be copied under a known
        // key; otherwise o.id is ignored and a fresh key comes from db.nextId.
        if (allowCopy) {
            newid = o.id;
            // The check happens before anything is appended, so a rejected id such as 0 or -5
            // leaves s_list unchanged.
            if (newid < 1) throw new RuntimeException("addDatErr,ID<1");
        } else {
            newid = db.nextId("ZY_InfoArticle", 1);
        }
        // Values must be added in the order of this column list, because each placeholder is
        // matched to its argument by position.
        String sql = "insert into ZY_InfoArticle([ID0],[uid],[isReprint],[isSysRe],[rsID],[isRecommend],[ArticleType],[img1],[sort01],[create_time],[CrowdCategory],[TreasureCategory],[InsInfoCategory],[InsTypeCategory],[articleCategory],[title0],[videoUrl],[desc0],[content0],[json0],[isDraft],[author0],[CrowdSort],[TreasureSort],[InsInfoSort],[InsTypeSort],[articleSort],[CrowdSort2],[TreasureSort2],[InsInfoSort2],[InsTypeSort2],[articleSort2],[CrowdSort3],[TreasureSort3],[InsInfoSort3],[InsTypeSort3],[articleSort3],[CrowdSort4],[TreasureSort4],[InsInfoSort4],[InsTypeSort4],[articleSort4],[sourceUrl],[isDel],[haveVideo],[ArticleAD]) " +
                "values(" + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" + ")";
        SqlStatement statement = new SqlStatement(true);
        statement.sql = sql;
        // Numeric fields are bound as decimal text through string concatenation, and the column
        // type is left to the database.
        statement.addArg("" + newid);
        statement.addArg("" + o.uid);
        statement.addArg("" + o.isReprint);
        statement.addArg("" + o.isSysRe);
        statement.addArg("" + o.rsId);
        statement.addArg("" + o.isRecommend);
        statement.addArg("" + o.articleType);
        String img = o.img;
        // The limits given to addLimited (64 for img1 and title0, 256 for the URLs, 512 for desc0,
        // 32 for author0 and 0x7fffffff for content0 and json0) are repeated in both update
        // builders and should be kept the same.
        statement.addLimited("" + img, 64);
        statement.addArg("" + o.sort);
        // The timestamp is written with DateUtil.formatDateTime so the readers can parse it back
        // with parseDateTime.
        statement.addArg(DateUtil.formatDateTime(o.createTime));
        statement.addArg("" + o.crowdCategory);
        statement.addArg("" + o.treasureCategory);
        statement.addArg("" + o.insInfoCategory);
        statement.addArg("" + o.insTypeCategory);
        statement.addArg("" + o.articleCategory);
        String title = o.title;
        statement.addLimited("" + title, 64);
        String videoUrl = o.videoUrl;
        statement.addLimited("" + videoUrl, 256);
        String desc = o.desc;
        statement.addLimited("" + desc, 512);
        String content = o.content;
        // 0x7fffffff is Integer.MAX_VALUE, the largest limit an int argument can carry.
        statement.addLimited("" + content, 0x7fffffff);
        String json = o.json;
        statement.addLimited("" + json, 0x7fffffff);
        statement.addArg("" + o.isDraft);
        String author = o.author;
        statement.addLimited("" + author, 32);
        statement.addArg("" + o.crowdSort);
        statement.addArg("" + o.treasureSort);
        statement.addArg("" + o.insInfoSort);
        statement.addArg("" + o.insTypeSort);
        statement.addArg("" + o.articleSort);
        statement.addArg("" + o.crowdSort2);
        statement.addArg("" + o.treasureSort2);
        statement.addArg("" + o.insInfoSort2);
        statement.addArg("" + o.insTypeSort2);
        statement.addArg("" + o.articleSort2);
        statement.addArg("" + o.crowdSort3);
        statement.addArg("" + o.treasureSort3);
        statement.addArg("" + o.insInfoSort3);
        statement.addArg("" + o.insTypeSort3);
        statement.addArg("" + o.articleSort3);
        statement.addArg("" + o.crowdSort4);
        statement.addArg("" + o.treasureSort4);
        statement.addArg("" + o.insInfoSort4);
        statement.addArg("" + o.insTypeSort4);
        statement.addArg("" + o.articleSort4);
        String sourceUrl = o.sourceUrl;
        statement.addLimited("" + sourceUrl, 256);
        statement.addArg("" + o.isDel);
        statement.addArg("" + o.haveVideo);
        // articleAd is the forty-sixth argument, matching the last column, ArticleAD.
        statement.addArg("" + o.articleAd);

        // The statement is appended rather than executed, so nothing reaches the database until
        // the caller runs the list.
        s_list.add(statement);
        return newid;
    }

    /**
     * Overwrites every column of the row whose ID0 equals o.id with the values in o.
     */
    public static void update(DbAccess db, Article o) {
        db.execute(buildUpdateStatement(o));
    }

    /**
     * Builds a full update that sets all columns except ID0. The key is bound last because the
     * WHERE placeholder comes after the 45 SET placeholders.
     */
    public static SqlStatement buildUpdateStatement(Article o) {
        String sql = "";
        sql += "update ZY_InfoArticle set " +
                "[uid]=?,[isReprint]=?,[isSysRe]=?,[rsID]=?,[isRecommend]=?,[ArticleType]=?,[img1]=?,[sort01]=?,[create_time]=?,[CrowdCategory]=?,[TreasureCategory]=?,[InsInfoCategory]=?,[InsTypeCategory]=?,[articleCategory]=?,[title0]=?,[videoUrl]=?,[desc0]=?,[content0]=?,[json0]=?,[isDraft]=?,[author0]=?,[CrowdSort]=?,[TreasureSort]=?,[InsInfoSort]=?,[InsTypeSort]=?,[articleSort]=?,[CrowdSort2]=?,[TreasureSort2]=?,[InsInfoSort2]=?,[InsTypeSort2]=?,[articleSort2]=?,[CrowdSort3]=?,[TreasureSort3]=?,[InsInfoSort3]=?,[InsTypeSort3]=?,[articleSort3]=?,[CrowdSort4]=?,[TreasureSort4]=?,[InsInfoSort4]=?,[InsTypeSort4]=?,[articleSort4]=?,[sourceUrl]=?,[isDel]=?,[haveVideo]=?,[ArticleAD]=?" +
                " where ID0=?";
        SqlStatement statement = new SqlStatement(true);
        statement.sql = sql;
        statement.addArg("" + o.uid);
        statement.addArg("" + o.isReprint);
        statement.addArg("" + o.isSysRe);
        statement.addArg("" + o.rsId);
        statement.addArg("" + o.isRecommend);
        statement.addArg("" + o.articleType);
        String img = o.img;
        statement.addLimited("" + img, 64);
        statement.addArg("" + o.sort);
        // The timestamp goes through the same formatter as in the insert, so a row read, changed
        // and written back keeps its date format.
        statement.addArg(DateUtil.formatDateTime(o.createTime));
        statement.addArg("" + o.crowdCategory);
        statement.addArg("" + o.treasureCategory);
        statement.addArg("" + o.insInfoCategory);
        statement.addArg("" + o.insTypeCategory);
        statement.addArg("" + o.articleCategory);
        String title = o.title;
        statement.addLimited("" + title, 64);
        String videoUrl = o.videoUrl;
        statement.addLimited("" + videoUrl, 256);
        String desc = o.desc;
        statement.addLimited("" + desc, 512);
        String content = o.content;
        statement.addLimited("" + content, 0x7fffffff);
        String json = o.json;
        statement.addLimited("" + json, 0x7fffffff);
        statement.addArg("" + o.isDraft);
        String author = o.author;
        statement.addLimited("" + author, 32);
        statement.addArg("" + o.crowdSort);
        statement.addArg("" + o.treasureSort);
        statement.addArg("" + o.insInfoSort);
        statement.addArg("" + o.insTypeSort);
        statement.addArg("" + o.articleSort);
        statement.addArg("" + o.crowdSort2);
        statement.addArg("" + o.treasureSort2);
        statement.addArg("" + o.insInfoSort2);
        statement.addArg("" + o.insTypeSort2);
        statement.addArg("" + o.articleSort2);
        statement.addArg("" + o.crowdSort3);
        statement.addArg("" + o.treasureSort3);
        statement.addArg("" + o.insInfoSort3);
        statement.addArg("" + o.insTypeSort3);
        statement.addArg("" + o.articleSort3);
        statement.addArg("" + o.crowdSort4);
        statement.addArg("" + o.treasureSort4);
        statement.addArg("" + o.insInfoSort4);
        statement.addArg("" + o.insTypeSort4);
        statement.addArg("" + o.articleSort4);
        String sourceUrl = o.sourceUrl;
        statement.addLimited("" + sourceUrl, 256);
        statement.addArg("" + o.isDel);
        statement.addArg("" + o.haveVideo);
        statement.addArg("" + o.articleAd);
        // o.id fills the final ID0=? placeholder; if no row has that id, nothing is updated.
        statement.addArg("" + o.id);
        return statement;
    }

    /**
     * Writes only the fields that are set in the ArticleInfo patch and leaves the other columns
     * unchanged.
     */
    public static void updateSelective(DbAccess db, ArticleInfo p) {
        db.execute(buildSelectiveUpdateStatement(p));
    }

    /**
     * Each non-null field of p adds one "[column]=?" to the SET list and one argument in the same
     * order. For example, a patch with userId 7, title "A" and id 3 gives "update ZY_InfoArticle
     * set [uid]=?,[title0]=? where ID0=?" with arguments "7", "A" and "3".
     */
    public static SqlStatement buildSelectiveUpdateStatement(ArticleInfo p) {
        SqlStatement s = new SqlStatement(true);
        String sql = "";
        sql += "update ZY_InfoArticle set ";
        // flag records whether a column has already been written, so a comma goes in front of
        // every column except the first one chosen.
        boolean flag = false;
        // Some patch field names differ from the column names. userId maps to uid, isSysRepost to
        // isSysRe, coverImage to img1 and description to desc0.
        if (p.userId != null) {
            sql += "[uid]=?";
            s.addArg("" + p.userId);
            flag = true;
        }
        if (p.isReprint != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[isReprint]=?";
            s.addArg("" + p.isReprint);
            flag = true;
        }
        if (p.isSysRepost != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[isSysRe]=?";
            s.addArg("" + p.isSysRepost);
            flag = true;
        }
        if (p.rsId != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[rsID]=?";
            s.addArg("" + p.rsId);
            flag = true;
        }
        if (p.isRecommend != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[isRecommend]=?";
            s.addArg("" + p.isRecommend);
            flag = true;
        }
        if (p.articleType != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[ArticleType]=?";
            s.addArg("" + p.articleType);
            flag = true;
        }
        // Text fields in the patch get the same addLimited limits as the full insert and update.
        if (p.coverImage != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[img1]=?";
            String img = p.coverImage;
            s.addLimited("" + img, 64);
            flag = true;
        }
        if (p.sort != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[sort01]=?";
            s.addArg("" + p.sort);
            flag = true;
        }
        // A patch time is formatted exactly as in the full update, so the readers can parse it
        // back.
        if (p.createTime != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[create_time]=?";
            s.addArg(DateUtil.formatDateTime(p.createTime));
            flag = true;
        }
        if (p.crowdCategory != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[CrowdCategory]=?";
            s.addArg("" + p.crowdCategory);
            flag = true;
        }
        if (p.treasureCategory != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[TreasureCategory]=?";
            s.addArg("" + p.treasureCategory);
            flag = true;
        }
        if (p.insInfoCategory != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsInfoCategory]=?";
            s.addArg("" + p.insInfoCategory);
            flag = true;
        }
        if (p.insTypeCategory != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsTypeCategory]=?";
            s.addArg("" + p.insTypeCategory);
            flag = true;
        }
        if (p.articleCategory != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[articleCategory]=?";
            s.addArg("" + p.articleCategory);
            flag = true;
        }
        if (p.title != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[title0]=?";
            String title = p.title;
            s.addLimited("" + title, 64);
            flag = true;
        }
        if (p.videoUrl != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[videoUrl]=?";
            String videoUrl = p.videoUrl;
            s.addLimited("" + videoUrl, 256);
            flag = true;
        }
        if (p.description != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[desc0]=?";
            String desc = p.description;
            s.addLimited("" + desc, 512);
            flag = true;
        }
        if (p.content != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[content0]=?";
            String content = p.content;
            s.addLimited("" + content, 0x7fffffff);
            flag = true;
        }
        if (p.json != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[json0]=?";
            String json = p.json;
            s.addLimited("" + json, 0x7fffffff);
            flag = true;
        }
        if (p.isDraft != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[isDraft]=?";
            s.addArg("" + p.isDraft);
            flag = true;
        }
        if (p.author != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[author0]=?";
            String author = p.author;
            s.addLimited("" + author, 32);
            flag = true;
        }
        if (p.crowdSort != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[CrowdSort]=?";
            s.addArg("" + p.crowdSort);
            flag = true;
        }
        if (p.treasureSort != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[TreasureSort]=?";
            s.addArg("" + p.treasureSort);
            flag = true;
        }
        if (p.insInfoSort != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsInfoSort]=?";
            s.addArg("" + p.insInfoSort);
            flag = true;
        }
        if (p.insTypeSort != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsTypeSort]=?";
            s.addArg("" + p.insTypeSort);
            flag = true;
        }
        if (p.articleSort != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[articleSort]=?";
            s.addArg("" + p.articleSort);
            flag = true;
        }
        if (p.crowdSort2 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[CrowdSort2]=?";
            s.addArg("" + p.crowdSort2);
            flag = true;
        }
        if (p.treasureSort2 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[TreasureSort2]=?";
            s.addArg("" + p.treasureSort2);
            flag = true;
        }
        if (p.insInfoSort2 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsInfoSort2]=?";
            s.addArg("" + p.insInfoSort2);
            flag = true;
        }
        if (p.insTypeSort2 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsTypeSort2]=?";
            s.addArg("" + p.insTypeSort2);
            flag = true;
        }
        if (p.articleSort2 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[articleSort2]=?";
            s.addArg("" + p.articleSort2);
            flag = true;
        }
        if (p.crowdSort3 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[CrowdSort3]=?";
            s.addArg("" + p.crowdSort3);
            flag = true;
        }
        if (p.treasureSort3 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[TreasureSort3]=?";
            s.addArg("" + p.treasureSort3);
            flag = true;
        }
        if (p.insInfoSort3 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsInfoSort3]=?";
            s.addArg("" + p.insInfoSort3);
            flag = true;
        }
        if (p.insTypeSort3 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsTypeSort3]=?";
            s.addArg("" + p.insTypeSort3);
            flag = true;
        }
        if (p.articleSort3 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[articleSort3]=?";
            s.addArg("" + p.articleSort3);
            flag = true;
        }
        if (p.crowdSort4 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[CrowdSort4]=?";
            s.addArg("" + p.crowdSort4);
            flag = true;
        }
        if (p.treasureSort4 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[TreasureSort4]=?";
            s.addArg("" + p.treasureSort4);
            flag = true;
        }
        if (p.insInfoSort4 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsInfoSort4]=?";
            s.addArg("" + p.insInfoSort4);
            flag = true;
        }
        if (p.insTypeSort4 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[InsTypeSort4]=?";
            s.addArg("" + p.insTypeSort4);
            flag = true;
        }
        if (p.articleSort4 != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[articleSort4]=?";
            s.addArg("" + p.articleSort4);
            flag = true;
        }
        if (p.sourceUrl != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[sourceUrl]=?";
            String sourceUrl = p.sourceUrl;
            s.addLimited("" + sourceUrl, 256);
            flag = true;
        }
        if (p.isDel != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[isDel]=?";
            s.addArg("" + p.isDel);
            flag = true;
        }
        if (p.haveVideo != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[haveVideo]=?";
            s.addArg("" + p.haveVideo);
            flag = true;
        }
        // This is the last optional column, so flag is not set afterwards because no comma can
        // follow it.
        if (p.articleAd != null) {
            if (flag) {
                sql += ",";
            }
            sql += "[ArticleAD]=?";
            s.addArg("" + p.articleAd);
        }
        // The key is appended after all optional arguments, which keeps it aligned with the
        // trailing ID0 placeholder.
        sql += " where ID0=?";
        s.addArg("" + p.id);
        // The SQL is assigned only once it is complete, while the arguments were added step by
        // step in the matching order.
        s.sql = sql;
        return s;
    }

    /**
     * Runs the standard 46-column select and returns the raw cursor; the caller must close it. The
     * passed statement's sql is read as the WHERE body and its arguments are kept.
     */
    public static Cursor query(DbAccess db, SqlStatement statement, String orderBy) {
        String sql2 = "select " +
                "[ID0],[uid],[isReprint],[isSysRe],[rsID],[isRecommend],[ArticleType],[img1],[sort01],[create_time],[CrowdCategory],[TreasureCategory],[InsInfoCategory],[InsTypeCategory],[articleCategory],[title0],[videoUrl],[desc0],[content0],[json0],[isDraft],[author0],[CrowdSort],[TreasureSort],[InsInfoSort],[InsTypeSort],[articleSort],[CrowdSort2],[TreasureSort2],[InsInfoSort2],[InsTypeSort2],[articleSort2],[CrowdSort3],[TreasureSort3],[InsInfoSort3],[InsTypeSort3],[articleSort3],[CrowdSort4],[TreasureSort4],[InsInfoSort4],[InsTypeSort4],[articleSort4],[sourceUrl],[isDel],[haveVideo],[ArticleAD]" +
                " from ZY_InfoArticle ";
        // A null statement selects all rows, and a new statement is created so that the final SQL
        // has somewhere to live.
        if (statement == null) {
            statement = new SqlStatement(false);
        } else {
            // For example, a statement whose sql is "uid=?" with argument "7" becomes "... from
            // ZY_InfoArticle  where uid=?", and the argument still fills that placeholder.
            sql2 += " where " + statement.sql;
        }
        // orderBy is added verbatim after "order by". When it is null or empty, rows come back by
        // sort01, highest first.
        if (orderBy != null && orderBy.length() > 0) {
            sql2 += " order by " + orderBy;
        } else {
            // default order
            sql2 += " order by  sort01 desc";
        }
        // The caller's statement is overwritten with the full select, so a statement passed in a
        // second time would carry this select text as its WHERE body; build a new one for each
        // call.
        statement.sql = sql2;
        return db.query(statement);
    }

    /**
     * Returns every matching row as an Article, or null when there are no rows, and closes the
     * cursor itself.
     */
    public static Article[] queryArticles(DbAccess db, SqlStatement statement, String orderBy) {
        Cursor c = query(db, statement, orderBy);
        if (c == null) return null;
        // false means all rows are read, in the order the query produced.
        Article[] readArticles = readArticles(c, false);
        c.close();
        return readArticles;
    }

    /**
     * Like queryArticles, but keeps only the first maxResult rows of the ordered result; the query
     * itself still selects every matching row.
     */
    public static Article[] queryArticlesLimit(DbAccess db, SqlStatement statement, int maxResult, String orderBy) {
        Cursor c = query(db, statement, orderBy);
        if (c == null) return null;
        Article[] readArticlesLimit = readArticlesLimit(c, maxResult);
        c.close();
        return readArticlesLimit;
    }

    /**
     * Opens a new DbHelper for this single insert and closes it even if the insert throws, such as
     * when allowCopy is set with an id below 1.
     */
    public static long insert(Context context, Article o, boolean allowCopy) {
        // DbHelper is passed wherever DbAccess is expected, so each Context method reuses the
        // DbAccess version on a connection it owns.
        DbHelper db = new DbHelper(context);
        db.open();
        try {
            return insert(db, o, allowCopy);
        } finally {
            db.close();
        }
    }

    /**
     * The cursor is closed inside the DbAccess findById before the helper closes here, so the
     * returned Article stays usable afterwards.
     */
    public static Article findById(Context context, long id) {
        DbHelper db = new DbHelper(context);
        db.open();
        try {
            return ArticleDao.findById(db, id);
        } finally {
            db.close();
        }
    }

    /**
     * Deletes by key on a connection that exists only for this call.
     */
    public static void deleteById(Context context, long id) {
        DbHelper db = new DbHelper(context);
        db.open();
        try {
            deleteById(db, id);
        } finally {
            db.close();
        }
    }

    /**
     * Runs the same full-row update as update(DbAccess, Article), but on a helper opened and
     * closed for this call.
     */
    public static void update(Context context, Article o) {
        DbHelper db = new DbHelper(context);
        db.open();
        try {
            db.execute(buildUpdateStatement(o));
        } finally {
            db.close();
        }
    }

    /**
     * Applies a partial update on a connection opened just for this call and closes it whether or
     * not the execute succeeds.
     */
    public static void updateSelective(Context context, ArticleInfo patch) {
        DbHelper db = new DbHelper(context);
        db.open();
        try {
            db.execute(buildSelectiveUpdateStatement(patch));
        } finally {
            db.close();
        }
    }

    /**
     * The whole array is read before the finally block closes the helper, so the returned articles
     * do not depend on the open cursor.
     */
    public static Article[] queryArticles(Context context, SqlStatement statement, String orderBy) {
        DbHelper db = new DbHelper(context);
        db.open();
        try {
            Cursor c = query(db, statement, orderBy);
            // The finally block closes the helper on every path, so the null path does not leave it open.
            if (c == null) {
                return null;
            }
            Article[] readArticles = readArticles(c, false);
            c.close();
            return readArticles;
        } finally {
            db.close();
        }
    }

    /**
     * Reads at most maxResult articles, using the same limit rules as readArticlesLimit, before
     * the helper is closed.
     */
    public static Article[] queryArticlesLimit(Context context, SqlStatement statement, int maxResult, String orderBy) {
        DbHelper db = new DbHelper(context);
        db.open();
        try {
            Cursor c = query(db, statement, orderBy);
            if (c == null) {
                return null;
            }
            // A maxResult larger than the row count just returns all rows, while 0 returns an
            // empty array rather than null.
            Article[] readArticlesLimit = readArticlesLimit(c, maxResult);
            c.close();
            return readArticlesLimit;
        } finally {
            db.close();
        }
    }
}
