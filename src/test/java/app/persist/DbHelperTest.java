package app.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.http.SafeJsonObject;
import app.util.UserPrefs;

import com.jaltetor.app.BXApp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensTheLoggedInUsersDatabaseWithItsSchema() {
        UserPrefs.saveUserInfo(SafeJsonObject.fromString("{\"uid\":42,\"uName\":\"Li\"}"));
        DbHelper db = new DbHelper(app);
        db.open();
        for (String table : new String[]{"SYS_ID0", "CRM_InsVideoDown", "ZA_APPFirend", "ZY_InfoArticle",
                "ZY_ArticleDraft", "ZA_PushArticle", "ZY_ArtTemplate", "ZA_UserHLYCusRegInfo"}) {
            assertTrue(table, db.tableExists(table));
        }
        db.close();
        assertEquals("BXMM42_1", BXApp.getDBName());
        assertTrue(app.getDatabasePath("BXMM42_1").exists());
    }

    @Test
    public void nextIdReservesFreshIdsPerTable() {
        DbHelper db = new DbHelper(app);
        db.open();
        long first = db.nextId("ZY_InfoArticle", 1);
        assertEquals(first + 5, db.nextId("ZY_InfoArticle", 5));
        assertEquals(first + 5, db.nextId("ZY_InfoArticle", 0));
        assertEquals(9000000000000000001L, db.nextId("ZY_ArticleDraft", 1));
        db.close();
    }

    @Test
    public void aFailingBatchWritesNothing() {
        DbHelper db = new DbHelper(app);
        db.open();
        ArrayList<SqlStatement> batch = new ArrayList<SqlStatement>();
        batch.add(new SqlStatement("insert into ZY_ArticleDraft(ID0,CreateTime,title0,content0) values(1,'','a','')", false));
        batch.add(new SqlStatement("insert into no_such_table values(1)", false));
        try {
            db.executeBatch(batch);
            fail();
        } catch (SQLException e) {
            // expected
        }
        assertEquals(0, db.queryLong(new SqlStatement("select count(*) from ZY_ArticleDraft", false)));
        db.close();
    }

    @Test
    public void upgradeFromBefore99RebuildsArticlesAndAddsMissingColumns() {
        SQLiteDatabase old = app.openOrCreateDatabase(BXApp.getDBName(), 0, null);
        old.execSQL("create table ZY_InfoArticle(ID0 long, title0 nvarchar(64))");
        old.execSQL("insert into ZY_InfoArticle values(5, 'old')");
        old.execSQL("create table ZY_ArticleDraft(ID0 long)");
        old.setVersion(98);
        old.close();

        DbHelper db = new DbHelper(app);
        db.open();
        assertEquals(0, db.queryLong(new SqlStatement("select count(*) from ZY_InfoArticle", false)));
        assertEquals(46, db.readColumns("ZY_InfoArticle").length);
        assertEquals(4, db.readColumns("ZY_ArticleDraft").length);
        db.close();
    }
}
