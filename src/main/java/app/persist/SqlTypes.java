/*
 * Maps a ColumnDef's type name, ignoring case, to the SQL type text used in CREATE and ALTER
 * statements.
 */
package app.persist;

public class SqlTypes {

    //变更结构-建立新表时，建立表结构的字段sql语句部分：
    public static String sqlType(ColumnDef field){

        String strvar;
        String fieldType= field.type.toLowerCase();
        if (fieldType.equals("string") || fieldType.equals("varchar") || fieldType.equals("nvarchar")){
            // Strings longer than 8000 become text, and any other length becomes nvarchar(length);
            // for example 50 gives "nvarchar(50) ".
            if (field.length > 8000) strvar = "" + "text";
            else strvar = "nvarchar(" + field.length + ") ";
        }else if (fieldType.equals("long") || fieldType.equals("int")){
            // long and int keep their lower-cased name, with a trailing space like the other
            // cases.
            strvar =fieldType+ " ";
        }
        else if(fieldType.equals("datetime")){
            strvar= "" + "datetime ";
        }
        else{
            strvar = "" + "asdkfjasdlkf";
        }
        return strvar;
    }
}
