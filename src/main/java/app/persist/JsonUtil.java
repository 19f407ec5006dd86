/*
 * Builds a JSON object holding one named array, with one entry per record. Each record fills a
 * fresh empty JSONObject through loadJson, and the result looks like {key: [ ... ]}.
 */
package app.persist;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static JSONObject wrapRecords(String key, Record[] recs){
        JSONObject result=new JSONObject();
        JSONArray arr =new JSONArray();
        for (int i=0;i<recs.length;i++){
            JSONObject json=new JSONObject();
            // The JSONObject starts empty and the record writes its fields into it; the boolean
            // that loadJson returns is ignored.
            recs[i].loadJson(json);
            arr.put(json);
        }
        try {
            result.put(key,arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  result;
    }
}
