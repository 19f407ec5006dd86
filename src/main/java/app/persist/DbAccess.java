/*
 * The operations the persistence layer needs from a database: run single and batched statements,
 * query with a cursor, and reserve id values per table.
 */
package app.persist;

import android.database.Cursor;

import java.util.ArrayList;

public interface DbAccess {
    void execute(SqlStatement sql);

    void executeBatch(ArrayList<SqlStatement> sqls);

    Cursor query(SqlStatement sql);

    long nextId(String tableName, int count);
}
