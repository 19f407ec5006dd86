/*
 * Holds a table's name and its column definitions in declared order, as passed to
 * DbHelper.createTable and SchemaUpdater.ensureTable.
 */
package app.persist;

public class TableDef {
        public  ColumnDef[] columns;
        public  int count;
        public  String  tableName;
}
