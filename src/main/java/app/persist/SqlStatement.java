/*
 * Holds an SQL string and an optional list of values bound to its parameters, all turned into
 * strings. Callers build it, add arguments in placeholder order, and DbHelper passes getArgs to
 * SQLite.
 */
package app.persist;

import app.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class SqlStatement {

    public SqlStatement(String sql, boolean hasParam){
       this.sql=sql;
        // Without hasParam the list stays null, so the add methods can only be used on statements
        // built with hasParam true, and getArgs returns null.
        if(hasParam)args=new ArrayList<String>();
    }

    public SqlStatement(boolean hasParam){
        if(hasParam)args=new ArrayList<String>();
    }

    public String sql;
    ArrayList<String> args;
    public void addArg(String param){
        args.add(param);
    }
    public void addInt(int param){
        args.add(""+param);
    }
    public void addLong(long param){
        args.add(""+param);
    }
    /**
     * Null becomes "" and longer values are cut to limit characters; for example "abcdef" with
     * limit 3 adds "abc".
     */
    public void addLimited(String param,int limit){
        if(param!=null){
            if(param.length()>limit)param=param.substring(0,limit);
        }else{
            param="";
        }
        args.add(param);
    }

    public void addDate(Date date){
        String param=DateUtil.formatDateTime(date);
        args.add(param);
    }

    public String[] getArgs(){
        if(args!=null)
        {
            // Returns a new array, so later additions do not change arrays already handed out.
            String ss[]=new String[args.size()];
            ss=args.toArray(ss);
            return  ss;
        }
        return null;
    }
}
