/*
 * Holds article type entries (a display name, an integer code, and editable and pinned flags) and
 * restores the user's chosen types from the "userArtADType" preference. defaultItems builds the
 * fixed catalogue that every load starts from. toJson writes a selected list and a remaining list
 * as {v: code, n: name} objects under "selArr" and "otherArr", which is the shape loadSelection
 * parses back. Loading matches saved codes against a fresh catalogue, so the flags always come
 * from the catalogue and never from storage.
 */
package com.jaltetor.actExpert;

import app.http.SafeJsonArray;
import app.http.SafeJsonObject;

import app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdTypeItem implements AdTypeContract {

    public String name;
    public int code;
    public boolean editable = true;
    public boolean pinned = true;

    public AdTypeItem() {

    }

    /**
     * The fourth argument is stored in pinned.
     */
    public AdTypeItem(String name, int code, boolean editable, boolean locked) {
        this.code = code;
        this.name = name;
        this.editable = editable;
        this.pinned = locked;
    }

    @Override
    public String getCodeText() {
        return code + "";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isEditable() {
        return this.editable;
    }

    @Override
    public boolean isPinned() {
        return this.pinned;
    }

    /**
     * Builds new instances on every call, so a caller can rename the items it gets without
     * affecting other callers. There are seven entries: codes 1 to 3 are neither editable nor
     * pinned, and codes 4, 5, 21 and 22 are both.
     */
    public static List<AdTypeItem> defaultItems() {
        List<AdTypeItem> arr = new ArrayList<>();
        arr.add(new AdTypeItem("跳转", 1, false, false));
        arr.add(new AdTypeItem("观念", 2, false, false));
        arr.add(new AdTypeItem("健康", 3, false, false));
        arr.add(new AdTypeItem("养老", 4, true, true));
        arr.add(new AdTypeItem("理财", 5, true, true));
        arr.add(new AdTypeItem("分类1", 21, true, true));

        arr.add(new AdTypeItem("分类2", 22, true, true));
        return arr;
    }

    /**
     * Only code and name are written for each item, so editable and pinned do not survive a round
     * trip.
     */
    public static String toJson(List<AdTypeItem> arr, List<AdTypeItem> allS) {
        SafeJsonArray ja = new SafeJsonArray();
        for (int i = 0; i < arr.size(); i++) {
            AdTypeItem tag = arr.get(i);
            SafeJsonObject json = new SafeJsonObject();
            json.putInt("v", tag.code);
            json.putString("n", tag.name);
            ja.put(json);
        }

        SafeJsonArray ja2 = new SafeJsonArray();
        for (int i = 0; i < allS.size(); i++) {
            AdTypeItem tag = allS.get(i);
            SafeJsonObject json = new SafeJsonObject();
            json.putInt("v", tag.code);
            json.putString("n", tag.name);
            ja2.put(json);
        }

        SafeJsonObject json2 = new SafeJsonObject();
        json2.putArray("selArr", ja);
        json2.putArray("otherArr", ja2);
        return json2.toString();

    }

    /**
     * Appends to arr and allS and never clears them, so callers should pass empty lists. allS may
     * be null when only the selection is wanted.
     */
    public static void loadSelection(List<AdTypeItem> arr, List<AdTypeItem> allS) {

        String json = AppUtil.getPrefString("userArtADType");

        // With no saved preference, the catalogue is split by position. With seven items, indexes
        // 0 to 4 (codes 1 to 5) go to arr and indexes 5 and 6 (codes 21 and 22) go to allS.
        if (json.length() < 1) {
            List<AdTypeItem> items = AdTypeItem.defaultItems();
            for (int i = 0; i < items.size() - 2; i++) {
                arr.add(items.get(i));
            }
            if (allS != null) {
                for (int i = items.size() - 2; i < items.size(); i++) {
                    allS.add(items.get(i));
                }
            }
        } else {
            SafeJsonObject obj = SafeJsonObject.fromString(json);
            SafeJsonArray arr2 = obj.getContentArray("selArr");

            List<AdTypeItem> all = AdTypeItem.defaultItems();

            // Maps each code to its fresh catalogue instance. Saved codes that are not in the
            // catalogue are dropped, and so is an entry without "v", because it reads as 0.
            HashMap<Integer, AdTypeItem> tb = new HashMap<Integer, AdTypeItem>();
            for (int i = 0; i < all.size(); i++) {
                AdTypeItem item = all.get(i);
                tb.put(item.code, item);
            }

            for (int j = 0; j < arr2.length(); j++) {
                SafeJsonObject obj2 = arr2.getObjectAt(j);
                int v = obj2.getIntOrDefault("v", 0);
                String name = obj2.getStringOrEmpty("n");
                // A code saved twice adds the same instance twice. The stored name replaces the
                // catalogue name only on editable items.
                if (tb.containsKey(v)) {
                    AdTypeItem item = tb.get(v);
                    // 自定义名称
                    if (item.editable) item.name = name;
                    arr.add(item);
                }
            }

            // "otherArr" is read only when allS is given. A code that appears in both saved arrays
            // ends up as one shared instance in both lists.
            if (allS != null) {
                arr2 = obj.getContentArray("otherArr");

                for (int j = 0; j < arr2.length(); j++) {
                    SafeJsonObject obj2 = arr2.getObjectAt(j);
                    int v = obj2.getIntOrDefault("v", 0);
                    String name = obj2.getStringOrEmpty("n");
                    if (tb.containsKey(v)) {
                        AdTypeItem item = tb.get(v);
                        // 自定义名称
                        if (item.editable) item.name = name;
                        allS.add(item);
                    }
                }
            }

        }

    }

    /**
     * Returns only the selected types, in their saved order or in the default order.
     */
    public static List<AdTypeItem> loadAll() {
        ArrayList<AdTypeItem> tps = new ArrayList<>();
        AdTypeItem.loadSelection(tps, null);
        return tps;
    }


}
