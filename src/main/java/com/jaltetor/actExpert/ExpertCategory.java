/*
 * Holds a fixed catalogue of article categories, each identified by a group string and an index,
 * and turns an article's numeric category fields into those categories, display names, keys and
 * sort clauses. allCategories builds fresh objects on every call from defaultCategories plus four
 * articleCategory entries, so edits to one returned list never reach another. The user's chosen
 * and renamed categories live as JSON under the "userArtType" preference: toJson produces that
 * shape and loadSelected reads it back, mapping saved ids onto the catalogue. nameFor and
 * findSelectedByName go through loadSelected and so see the user's names, while findByName,
 * findByGroupIndex and namesFor see only built-in names.
 */
package com.jaltetor.actExpert;

import android.support.v4.util.Pair;

import app.article.Article;
import app.http.SafeJsonArray;
import app.http.SafeJsonObject;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpertCategory implements AdTypeContract {

    /**
     * When false, loadSelected keeps the built-in name and ignores the saved one; among the
     * defaults only the first two InsTypeCategory entries are built with false.
     */
    public boolean editable = true;

    public String name;
    public boolean visible = true;
    /**
     * Grouping used by getByKind: 0 for articleCategory entries, and 2, 3 and 4 for the Treasure,
     * Crowd and InsType groups; InsExpertFragment passes -1 for entries that only carry a group
     * and index.
     */
    public int kind;
    public int index;
    public String group;

    public ExpertCategory() {
    }

    public ExpertCategory(String group2, int index2, String name2, int kind2) {
        this.group = group2;
        this.index = index2;
        this.name = name2;
        this.kind = kind2;
    }

    public ExpertCategory(String group2, int index2, String name2, int kind2, boolean editable2, boolean visible2) {
        this.group = group2;
        this.index = index2;
        this.name = name2;
        this.kind = kind2;
        this.editable = editable2;
        this.visible = visible2;
    }

    /**
     * Form is group_index, e.g. "TreasureCategory_3"; toJson, loadSelected and keyFor build the
     * same form by hand, so all must stay in step.
     */
    @Override
    public String key() {
        return this.group + "_" + this.index;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name2) {
        this.name = name2;
    }

    @Override
    public boolean isEditable() {
        return this.editable;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Reports the visible flag, so the two hidden defaults are also the only defaults that are not
     * pinned.
     */
    @Override
    public boolean isPinned() {
        return this.visible;
    }

    @Override
    public String getCodeText() {
        return key();
    }

    /**
     * Thirteen entries in three groups; the order matters because loadSelected's first-run split
     * counts from the end of allCategories, which appends to this list.
     */
    public static List<ExpertCategory> defaultCategories() {
        List<ExpertCategory> infos = new ArrayList<>();
        infos.add(new ExpertCategory("InsTypeCategory", 1, "推荐", 4, false, false));
        infos.add(new ExpertCategory("InsTypeCategory", 2, "原创", 4, false, false));
        infos.add(new ExpertCategory("InsTypeCategory", 3, "计划书", 4));
        infos.add(new ExpertCategory("InsTypeCategory", 4, "案例", 4));
        infos.add(new ExpertCategory("InsTypeCategory", 5, "招聘", 4));
        infos.add(new ExpertCategory("TreasureCategory", 1, "健康", 2));
        infos.add(new ExpertCategory("TreasureCategory", 2, "教育", 2));
        infos.add(new ExpertCategory("TreasureCategory", 3, "养老", 2));
        infos.add(new ExpertCategory("TreasureCategory", 4, "财富", 2));
        infos.add(new ExpertCategory("CrowdCategory", 1, "健身", 3));
        infos.add(new ExpertCategory("CrowdCategory", 2, "旅行", 3));
        infos.add(new ExpertCategory("CrowdCategory", 3, "养生", 3));
        infos.add(new ExpertCategory("CrowdCategory", 4, "美食", 3));
        return infos;
    }

    /**
     * Kind 0 is answered from defaultArticleCategories because defaultCategories holds no kind-0
     * entries; otherwise filters by kind, e.g. kind 2 gives the four TreasureCategory entries and
     * an unknown kind gives an empty list.
     */
    public static List<ExpertCategory> getByKind(int k) {
        if (k == 0) {
            return defaultArticleCategories();
        }
        List<ExpertCategory> all = defaultCategories();
        List<ExpertCategory> infos = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            ExpertCategory f = all.get(i);
            if (f.kind == k) {
                infos.add(f);
            }
        }
        return infos;
    }

    /**
     * Output is {"selArr":[{"id":"group_index","name":...}],"otherArr":[...]}, the form
     * loadSelected parses; this method only returns the string and stores nothing.
     */
    public static String toJson(List<ExpertCategory> selected, List<ExpertCategory> available) {
        SafeJsonArray selArr = new SafeJsonArray();
        for (int i = 0; i < selected.size(); i++) {
            ExpertCategory f = selected.get(i);
            SafeJsonObject item = new SafeJsonObject();
            item.putString("id", f.group + "_" + f.index);
            item.putString("name", f.name);
            selArr.put(item);
        }
        SafeJsonArray otherArr = new SafeJsonArray();
        for (int i2 = 0; i2 < available.size(); i2++) {
            ExpertCategory f2 = available.get(i2);
            SafeJsonObject item2 = new SafeJsonObject();
            item2.putString("id", f2.group + "_" + f2.index);
            item2.putString("name", f2.name);
            otherArr.put(item2);
        }
        SafeJsonObject root = new SafeJsonObject();
        root.putArray("selArr", selArr);
        root.putArray("otherArr", otherArr);
        return root.toString();
    }

    /**
     * Appends to the caller's lists without clearing them; available may be null when only the
     * selection is wanted. Passing one list for both arguments, as findSelectedByName and nameFor
     * do, yields the selected entries followed by the available ones.
     */
    public static void loadSelected(List<ExpertCategory> selected, List<ExpertCategory> available) {
        String jsonStr = AppUtil.getPrefString("userArtType");
        if (jsonStr.length() < 1) {
            // Nothing saved yet: all but the last four categories are selected
            List<ExpertCategory> all = allCategories();
            // allCategories has 17 entries, so the first 13 (all of defaultCategories) become
            // selected and the four articleCategory entries become available.
            for (int i = 0; i < all.size() - 4; i++) {
                selected.add(all.get(i));
            }
            if (available != null) {
                for (int i = all.size() - 4; i < all.size(); i++) {
                    available.add(all.get(i));
                }
            }
            return;
        }
        SafeJsonObject root = SafeJsonObject.fromString(jsonStr);
        SafeJsonArray selArr = root.getContentArray("selArr");
        List<ExpertCategory> all = allCategories();
        // Keys match the id written by toJson; saved ids missing from the catalogue are skipped,
        // and an id saved twice adds the same object twice.
        HashMap<String, ExpertCategory> map = new HashMap<>();
        for (int i = 0; i < all.size(); i++) {
            ExpertCategory f = all.get(i);
            map.put(f.group + "_" + f.index, f);
        }
        for (int i2 = 0; i2 < selArr.length(); i2++) {
            SafeJsonObject item = selArr.getObjectAt(i2);
            String id = item.getStringOrEmpty("id");
            String name = item.getStringOrEmpty("name");
            if (map.containsKey(id)) {
                ExpertCategory f2 = map.get(id);
                // Saved names replace only editable entries' names, so the non-editable defaults
                // always show their built-in names.
                if (f2.editable) {
                    f2.name = name;
                }
                selected.add(f2);
            }
        }
        if (available != null) {
            SafeJsonArray otherArr = root.getContentArray("otherArr");
            for (int i3 = 0; i3 < otherArr.length(); i3++) {
                SafeJsonObject item2 = otherArr.getObjectAt(i3);
                String id2 = item2.getStringOrEmpty("id");
                String name2 = item2.getStringOrEmpty("name");
                if (map.containsKey(id2)) {
                    ExpertCategory f3 = map.get(id2);
                    if (f3.editable) {
                        f3.name = name2;
                    }
                    available.add(f3);
                }
            }
        }
    }

    public static List<ExpertCategory> loadSelectedList() {
        List<ExpertCategory> selected = new ArrayList<>();
        loadSelected(selected, null);
        return selected;
    }

    /**
     * New objects on each call, so renaming done inside loadSelected stays within that call's
     * result.
     */
    public static List<ExpertCategory> allCategories() {
        List<ExpertCategory> all = defaultCategories();
        all.add(new ExpertCategory("articleCategory", 1, "分类1", 0));
        all.add(new ExpertCategory("articleCategory", 2, "分类2", 0));
        all.add(new ExpertCategory("articleCategory", 3, "分类3", 0));
        all.add(new ExpertCategory("articleCategory", 4, "分类4", 0));
        return all;
    }

    /**
     * Same four entries that allCategories appends, built separately.
     */
    public static List<ExpertCategory> defaultArticleCategories() {
        List<ExpertCategory> infos = new ArrayList<>();
        infos.add(new ExpertCategory("articleCategory", 1, "分类1", 0));
        infos.add(new ExpertCategory("articleCategory", 2, "分类2", 0));
        infos.add(new ExpertCategory("articleCategory", 3, "分类3", 0));
        infos.add(new ExpertCategory("articleCategory", 4, "分类4", 0));
        return infos;
    }

    /**
     * Compares against built-in names only, returning the first match or null; a category the user
     * renamed is found by findSelectedByName instead.
     */
    public static ExpertCategory findByName(String name) {
        List<ExpertCategory> all = allCategories();
        for (int i = 0; i < all.size(); i++) {
            ExpertCategory f = all.get(i);
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Index 10 in articleCategory is not in the catalogue but is answered with a new entry,
     * matching the ("articleCategory", 10) fallback of primaryPair and pairsFor. Any other unknown
     * pair returns null, including every InsInfoCategory pair, since the catalogue has none.
     */
    public static ExpertCategory findByGroupIndex(String group2, int index2) {
        if (index2 == 10 && group2.equals("articleCategory")) {
            return new ExpertCategory("articleCategory", 10, "个人介绍", 0);
        }
        List<ExpertCategory> all = allCategories();
        for (int i = 0; i < all.size(); i++) {
            ExpertCategory f = all.get(i);
            if (f.index == index2 && f.group.equals(group2)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Order is article, insInfo, treasure, crowd, insType.
     */
    public static int[] getCategoryIds(Article a) {
        return new int[]{a.articleCategory, a.insInfoCategory, a.treasureCategory, a.crowdCategory, a.insTypeCategory};
    }

    public static ExpertCategory findSelectedByName(String name) {
        List<ExpertCategory> all = new ArrayList<>();
        loadSelected(all, all);
        for (int i = 0; i < all.size(); i++) {
            ExpertCategory f = all.get(i);
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Matches keyFor against the user's saved lists, so the result is the user's name; returns ""
     * when the key is in neither list.
     */
    public static String nameFor(Article a) {
        String key = keyFor(a);
        List<ExpertCategory> all = new ArrayList<>();
        loadSelected(all, all);
        for (int i = 0; i < all.size(); i++) {
            ExpertCategory f = all.get(i);
            if (f.key().equals(key)) {
                return f.name;
            }
        }
        return "";
    }

    /**
     * Checks insType, treasure, crowd and then article, and the first positive field wins;
     * insInfoCategory is not consulted. An article with insTypeCategory 0 and treasureCategory 3
     * gives "TreasureCategory_3"; with none set the result is "InsTypeCategory_4".
     */
    public static String keyFor(Article a) {
        if (a.insTypeCategory > 0) {
            return "InsTypeCategory_" + a.insTypeCategory;
        }
        if (a.treasureCategory > 0) {
            return "TreasureCategory_" + a.treasureCategory;
        }
        if (a.crowdCategory > 0) {
            return "CrowdCategory_" + a.crowdCategory;
        }
        if (a.articleCategory > 0) {
            return "articleCategory_" + a.articleCategory;
        }
        return "InsTypeCategory_4";
    }

    /**
     * Names come in article, insInfo, treasure, crowd, insType order; a field with no catalogue
     * entry is skipped, so the array can be shorter than the number of positive fields, or empty.
     */
    public static String[] namesFor(Article a) {
        List<String> names = new ArrayList<String>();
        if (a.articleCategory > 0) {
            ExpertCategory f = findByGroupIndex("articleCategory", a.articleCategory);
            if (f != null) names.add(f.name);
        }
        if (a.insInfoCategory > 0) {
            ExpertCategory f = findByGroupIndex("InsInfoCategory", a.insInfoCategory);
            if (f != null) names.add(f.name);
        }
        if (a.treasureCategory > 0) {
            ExpertCategory f = findByGroupIndex("TreasureCategory", a.treasureCategory);
            if (f != null) names.add(f.name);
        }
        if (a.crowdCategory > 0) {
            ExpertCategory f = findByGroupIndex("CrowdCategory", a.crowdCategory);
            if (f != null) names.add(f.name);
        }
        if (a.insTypeCategory > 0) {
            ExpertCategory f = findByGroupIndex("InsTypeCategory", a.insTypeCategory);
            if (f != null) names.add(f.name);
        }
        return names.toArray(new String[0]);
    }

    /**
     * Priority here differs from keyFor: treasure, crowd, insType, insInfo, then article; with
     * every field zero it falls back to ("articleCategory", 10), which findByGroupIndex resolves.
     */
    public static Pair<String, Integer> primaryPair(Article a) {
        if (a.treasureCategory > 0) {
            return new Pair<String, Integer>("TreasureCategory", a.treasureCategory);
        }
        if (a.crowdCategory > 0) {
            return new Pair<String, Integer>("CrowdCategory", a.crowdCategory);
        }
        if (a.insTypeCategory > 0) {
            return new Pair<String, Integer>("InsTypeCategory", a.insTypeCategory);
        }
        if (a.insInfoCategory > 0) {
            return new Pair<String, Integer>("InsInfoCategory", a.insInfoCategory);
        }
        if (a.articleCategory > 0) {
            return new Pair<String, Integer>("articleCategory", a.articleCategory);
        }
        return new Pair<String, Integer>("articleCategory", 10);
    }

    /**
     * Same priority as primaryPair, so the first pair equals primaryPair's result; the fallback is
     * added only when no field is positive.
     */
    public static List<Pair<String, Integer>> pairsFor(Article a) {
        List<Pair<String, Integer>> pairs = new ArrayList<Pair<String, Integer>>();
        if (a.treasureCategory > 0) {
            pairs.add(new Pair<String, Integer>("TreasureCategory", a.treasureCategory));
        }
        if (a.crowdCategory > 0) {
            pairs.add(new Pair<String, Integer>("CrowdCategory", a.crowdCategory));
        }
        if (a.insTypeCategory > 0) {
            pairs.add(new Pair<String, Integer>("InsTypeCategory", a.insTypeCategory));
        }
        if (a.insInfoCategory > 0) {
            pairs.add(new Pair<String, Integer>("InsInfoCategory", a.insInfoCategory));
        }
        if (a.articleCategory > 0) {
            pairs.add(new Pair<String, Integer>("articleCategory", a.articleCategory));
        }
        if (pairs.size() == 0) {
            pairs.add(new Pair<String, Integer>("articleCategory", 10));
        }
        return pairs;
    }

    /**
     * Maps a group to a sort column and appends the index only for 2 to 4, so ("TreasureCategory",
     * 3, true) gives "TreasureSort3 desc" while index 1 or 5 gives "TreasureSort desc".
     * isRecommend and any unknown group ignore the index and use sort01.
     */
    public static String sortOrderFor(String group2, int index2, boolean desc) {
        String field;
        switch (group2) {
            case "TreasureCategory":
                field = "TreasureSort";
                break;
            case "CrowdCategory":
                field = "CrowdSort";
                break;
            case "InsTypeCategory":
                field = "InsTypeSort";
                break;
            case "InsInfoCategory":
                field = "InsInfoSort";
                break;
            case "articleCategory":
                field = "articleSort";
                break;
            case "isRecommend":
                // falls through
            default:
                return desc ? "sort01 desc" : "sort01";
        }
        if (index2 > 1 && index2 < 5) {
            field += index2;
        }
        return desc ? field + " desc" : field;
    }

    public String sortOrder(boolean desc) {
        return sortOrderFor(this.group, index, desc);
    }
}
