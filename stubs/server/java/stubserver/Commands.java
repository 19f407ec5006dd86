// Part of the stand-in for the app's server (see AppServer): its state (users, tokens, articles,
// templates, customers, friends, pushes, orders, uploaded files) and the commands the app sends,
// each answer computed from the request and that state in the shape the app's callers read.
// result_code: 1 done, 2 already done, 3 a missing or wrong field, 4 not found, 5 too few coins, 123321 wrong key.
// Orders are only created, never marked paid: billing is a stand-in that answers unpaid.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Commands
{
    static class Req
    {
        Map<String, String> query;
        String token, base;
        JSONObject body;              // null when the body is not JSON
        List<Object[]> files = new ArrayList<>();
        User user;
    }

    static class Fail extends RuntimeException
    {
        final int code;

        Fail(int code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    static class Expired extends RuntimeException
    {
    }

    static class User
    {
        long uid;
        String tel, key, token;
        JSONObject info = new JSONObject();   // profile fields the user edits, under the app's keys
        JSONObject pages = new JSONObject();  // home page data: "1".."5" -> {key: value}
        int headImg, wxQrCode, seq;
        int coins;                            // myHLYcoins: only a paid coin order raises it
    }

    /** The five category columns, in the order of the app's type0..type4. */
    static final String[] CATEGORIES = {"articleCategory", "InsInfoCategory", "TreasureCategory", "CrowdCategory", "InsTypeCategory"};
    static final String MIN_DATE = "1900-01-01 00:00:00";

    final File fileDir;
    final byte[] signKey = new byte[32];
    final SecureRandom random = new SecureRandom();
    final Map<String, User> usersByTel = new LinkedHashMap<>();
    final Map<String, User> usersByToken = new LinkedHashMap<>();
    final Map<Long, JSONObject> articles = new LinkedHashMap<>();
    final Map<Long, JSONObject> friends = new LinkedHashMap<>();      // ZA_APPFirend rows, agentID = owner
    final Map<Long, JSONObject> customers = new LinkedHashMap<>();    // ZA_UserHLYCusRegInfo rows, uid = owner
    final Map<Long, JSONObject> orders = new LinkedHashMap<>();       // ZY_PayForAndroid rows, plus uid
    final Map<Long, JSONObject> payForOthers = new LinkedHashMap<>(); // ZY_PayForOther rows
    final List<JSONObject> templates = new ArrayList<>();
    final List<JSONObject> pushes = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();               // uploadErr and UserFeedback
    final Map<String, String> fetched = new LinkedHashMap<>();         // keyID -> fetched page url
    long nextId = 10001, nextUid = 100001; // the app lists friends and customers with ID0>9999

    Commands(File fileDir)
    {
        this.fileDir = fileDir;
        random.nextBytes(signKey);
        // Templates are made by the server's staff, so the store starts with two.
        templates.add(obj("ID0", 1, "title0", "产品推荐", "headPic", "", "type0", 1, "sort01", 2, "createTime", now(), "desc0", "图文产品推荐模板"));
        templates.add(obj("ID0", 2, "title0", "节日问候", "headPic", "", "type0", 2, "sort01", 1, "createTime", now(), "desc0", "节日问候模板"));
    }

    synchronized String run(Req r)
    {
        String fun = "" + r.query.get("fun");
        JSONObject out = new JSONObject();
        try
        {
            r.user = usersByToken.get("" + r.token);
            if (r.user == null && !fun.equals("getTokenByKey") && !fun.equals("uploadErr")) throw new Expired();
            if (r.body == null) throw new Fail(3, "请求内容不是JSON");
            command(fun, r, r.body, out);
            put(out, "result_code", 1);
            if (!out.has("message")) put(out, "message", "成功");
        }
        catch (Fail f)
        {
            out = obj("result_code", f.code, "message", f.getMessage());
        }
        return out.toString();
    }

    void command(String fun, Req r, JSONObject b, JSONObject out)
    {
        User u = r.user;
        switch (fun)
        {
            case "getTokenByKey":
            {
                User user = user(need(b, "tel"));
                String key = need(b, "key");
                if (user.key == null) user.key = key; // the first login claims the phone
                if (!user.key.equals(key)) throw new Fail(123321, "登录密钥错误，请重新登录");
                // One token a user, so a refresh does not expire the requests still on their way.
                if (user.token == null) usersByToken.put(user.token = hex(16), user);
                profile(user, out);
                break;
            }
            case "getAllInfo":
                profile(u, out);
                apk(r, out);
                if (b.optString("important").equals("1")) break;
                JSONArray list = new JSONArray();
                for (JSONObject a : articles.values())
                    if (a.optLong("uid") == u.uid) list.put(a);
                put(out, "infolist", list);
                put(out, "artTempArr", new JSONArray(templates));
                put(out, "HLYCusList", owned(customers, "uid", u));
                put(out, "list", owned(friends, "agentID", u));
                break;
            case "getFriendList":
                put(out, "list", owned(friends, "agentID", u));
                break;
            case "getInfoArticle":
            {
                JSONArray list2 = new JSONArray();
                for (JSONObject a : articles.values())
                    if (a.optLong("uid") == u.uid && (!b.has("ID") || a.optLong("ID0") == b.optLong("ID"))) list2.put(a);
                put(out, "infolist", list2);
                break;
            }
            case "uploadErr":
                reports.add(obj("type", fun, "uid", u == null ? 0 : u.uid, "text", need(b, "error_info"), "mobile", b.optString("mobile_type"), "version", b.optString("app_version"), "time", now()));
                put(out, "message", "错误已记录");
                break;
            case "UserFeedback":
                reports.add(obj("type", fun, "uid", u.uid, "text", need(b, "msg"), "time", now()));
                break;
            case "setPushKey":
                put(u.info, "pushKey", need(b, "pushKey"));
                break;
            case "saveArticle":
            {
                JSONObject a = articleToSave(u, b.optLong("ID"));
                fill(a, "title0", need(b, "title"), "desc0", b.optString("msgDesc"), "content0", b.optString("html"), "img1", b.optString("headPic"),
                        "sourceUrl", sourceUrl(b), "keyID", b.optString("keyID"), "isRecommend", b.optInt("isRecommend"), "isDraft", b.optInt("isDraft"),
                        "ArticleAD", b.optLong("AD_ID"), "AD_Video", b.optString("AD_Video"), "AD_Card", b.optString("AD_Card"),
                        "AD_Order", b.optString("AD_Order"), "reArtArr", b.optJSONArray("reArtArr"));
                String cat = b.optString("typeCat", CATEGORIES[4]);
                if (!List.of(CATEGORIES).contains(cat)) throw new Fail(3, "字段 typeCat 不正确");
                category(a, cat, b.optInt("typeValue"));
                fill(out, "ID", a.optLong("ID0"), "art", a);
                break;
            }
            case "saveWeiXinArticle":
            {
                JSONObject a = articleToSave(u, b.optLong("ID"));
                fill(a, "title0", need(b, "title"), "desc0", b.optString("msgDesc"), "content0", b.optString("html"), "img1", b.optString("headPic"),
                        "sourceUrl", sourceUrl(b), "keyID", b.optString("keyID"), "isRecommend", b.optInt("isRecommend"), "isDraft", b.optInt("isDraft"));
                categories(a, b);
                put(out, "ID", a.optLong("ID0"));
                break;
            }
            case "addInfoArticle":
            {
                JSONObject a = articleToSave(u, b.optInt("isEdit") == 1 ? b.optLong("ID") : 0);
                infoArticle(a, need(b, "title"), b);
                categories(a, b);
                fill(a, "isRecommend", b.optInt("isRecommend"), "isDraft", b.optInt("isDraft"));
                put(out, "ID", a.optLong("ID0"));
                break;
            }
            case "delInfoArticle":
                articles.remove(ownArticle(u, needLong(b, "ID")).optLong("ID0"));
                fill(out, "infoID", b.optLong("ID"), "message", "删除成功");
                break;
            case "ArticleSort1":
                sort(u, need(b, "catName"), (int) needLong(b, "catType"), needLong(b, "ID"), b.optString("sortUp").equals("1"), out);
                break;
            case "getInfoByType":
            {
                String cat = need(b, "category");
                if (!List.of(CATEGORIES).contains(cat)) throw new Fail(3, "字段 category 不正确");
                int type = (int) needLong(b, "type");
                JSONArray list3 = new JSONArray();
                for (JSONObject a : articles.values())
                    if (a.optInt("isRecommend") == 1 && a.optInt(cat) == type && a.optLong("uid") != u.uid) list3.put(a);
                put(out, "list", list3);
                break;
            }
            case "reprint":
            {
                JSONObject src = article(needLong(b, "ID"));
                if (src.optLong("uid") == u.uid) throw new Fail(3, "不能收藏自己的文章");
                if (copyOf(u, src) != null) throw new Fail(2, "您已经收藏过此文章了");
                put(out, "newID", reprint(u, src).optLong("ID0"));
                break;
            }
            case "getWebArticleTJ":
            {
                JSONObject src = article(needLong(b, "ID"));
                JSONObject a = copyOf(u, src);
                fill(out, "haveZY", a == null ? 0 : 1, "art", a == null ? reprint(u, src) : a, "message", a == null ? "收藏成功，请编辑后发布" : "您已经收藏过此文章了");
                break;
            }
            case "getWebArtAndSave":
            {
                String url = need(b, "url");
                JSONObject a = null;
                for (JSONObject x : articles.values())
                    if (x.optLong("uid") == u.uid && x.optString("sourceUrl").equals(url)) a = x;
                boolean had = a != null;
                if (!had)
                {
                    PageReader p = page(url);
                    a = articleToSave(u, 0);
                    fill(a, "title0", p.title, "desc0", p.desc, "content0", p.body, "img1", p.image, "sourceUrl", url, "isReprint", 1,
                            "videoUrl", p.video, "haveVideo", p.video.isEmpty() ? 0 : 1);
                    category(a, CATEGORIES[4], 2);
                }
                fill(out, "haveZY", had ? 1 : 0, "art", a, "message", had ? "您已经收藏过此文章了" : "收藏成功，请编辑后发布");
                break;
            }
            case "getWebArticle":
            case "getWeiXinArticle":
            {
                PageReader p = page(need(b, "url"));
                if (b.optString("getVideo").equals("1") && p.video.isEmpty()) throw new Fail(4, "网页中没有找到视频");
                String key = "" + (fetched.size() + 1);
                fetched.put(key, p.url);
                fill(out, "title", p.title, "headPic", p.image, "msgDesc", p.desc, "html", p.body, "videoUrl", p.video, "keyID", key);
                break;
            }
            case "addWebImg":
            {
                JSONArray urls = new JSONArray();
                for (int i = 0; i < files(r).size(); i++) urls.put(r.base + store(r, i, "upFile/web/" + sub(u) + "/" + u.uid + "_" + ++u.seq));
                put(out, "list", urls);
                break;
            }
            case "setHeadImg":
                store(r, 0, "upFile/UHeader/" + sub(u) + "/" + u.uid + "_" + (u.headImg + 1));
                put(out, "headImg", ++u.headImg);
                break;
            case "setWeiXinQRCode":
                store(r, 0, "upFile/UHeader/" + sub(u) + "/wx" + u.uid + "_" + (u.wxQrCode + 1));
                put(out, "WXQRCodeInd", ++u.wxQrCode);
                break;
            case "addAuthImg":
                put(out, "imgUrl", store(r, 0, "upFile/auth/" + sub(u) + "/" + u.uid + "_" + ++u.seq));
                break;
            case "addPageImg":
            {
                String id = "" + r.query.get("id");
                if (!id.matches("p[1-5]\\w*")) throw new Fail(3, "字段 id 不正确");
                String url = store(r, 0, "upFile/page/" + sub(u) + "/" + u.uid + "_" + ++u.seq);
                put(page(u, id.substring(1, 2)), id, url);
                put(out, "url", url);
                break;
            }
            case "setPageData":
            {
                long num = needLong(b, "num");
                if (num < 1 || num > 5) throw new Fail(3, "字段 num 不正确");
                put(page(u, "" + num), need(b, "key"), b.optString("data"));
                break;
            }
            case "setUserDesc":
                put(u.info, "desc", need(b, "desc"));
                profile(u, out);
                break;
            case "editUCard":
                fill(u.info, "uName", need(b, "name0"), "desc", b.optString("desc"), "closeCard", b.optInt("closeCard") == 1 ? 1 : 0);
                profile(u, out);
                break;
            case "editUHome":
                honours(u, b);
                put(u.info, "openHomePage", b.optInt("isOpenHome") == 1 ? 1 : 0);
                profile(u, out);
                break;
            case "editUInfo":
                honours(u, b);
                fill(u.info, "uName", need(b, "name0"), "desc", b.optString("desc"), "province", b.optString("province"), "city", b.optString("city"));
                if (b.optInt("haveCoInfo") == 1) put(u.info, "coName", need(b, "CoName"));
                profile(u, out);
                break;
            case "setMyVideo":
                put(u.info, "videoUrl", need(b, "videoUrl"));
                profile(u, out);
                break;
            case "openLeaveMsg":
            case "openReadMe":
            {
                String open = need(b, "isOpen");
                if (!open.matches("[01]")) throw new Fail(3, "字段 isOpen 不正确");
                put(u.info, fun, Integer.parseInt(open));
                break;
            }
            case "userAuth":
            {
                JSONObject auth = new JSONObject();
                for (String k : new String[]{"name0", "CoName", "duty0", "workYear0", "mgrOfStaff", "allStaffNum", "add0"}) put(auth, k, need(b, k));
                for (String k : new String[]{"IDCard", "zyzNo", "province", "city", "imgIDCard0", "imgIDCard1", "imgZYZ"}) put(auth, k, b.optString(k));
                fill(u.info, "auth", auth, "authStatus", 10);
                put(out, "message", "审核提交成功");
                break;
            }
            case "saveUserArtType":
            case "saveUserArtADType":
                try
                {
                    new JSONObject(need(b, "json"));
                }
                catch (JSONException e)
                {
                    throw new Fail(3, "字段 json 不正确");
                }
                put(u.info, fun.equals("saveUserArtType") ? "userArtType" : "userArtADType", b.optString("json"));
                break;
            case "pushArticle":
            {
                JSONObject a = article(needLong(b, "ID"));
                User to = null;
                long toUid = needLong(b, "toUID");
                for (User x : usersByTel.values())
                    if (x.uid == toUid) to = x;
                if (to == null) throw new Fail(4, "接收人不存在");
                long msgId = nextId++;
                pushes.add(obj("ID0", msgId, "fromUID", u.uid, "toUID", to.uid, "articleID", a.optLong("ID0"), "ArticleType", a.optInt("ArticleType"),
                        "title0", a.optString("title0"), "desc0", a.optString("desc0"), "img1", a.optString("img1"), "artShowUID", a.optLong("uid"), "createTime", now(), "isRead", 0));
                put(out, "msgID", msgId);
                break;
            }
            case "ImpCusAgent":
                for (JSONObject c : cusArr(b))
                {
                    JSONObject f = byTel(friends, "agentID", u, c.optString("tel"));
                    if (f == null) f = friend(u, 0);
                    fill(f, "name0", c.optString("name"), "tel0", c.optString("tel"), "tel1", c.optString("tel"), "cusType", c.optInt("type"), "rsID", user(c.optString("tel")).uid);
                }
                put(out, "list", owned(friends, "agentID", u));
                break;
            case "editUserCus":
            {
                String name = need(b, "name"), tel = need(b, "tel");
                if (name.length() < 2) throw new Fail(3, "字段 name 不正确");
                if (!tel.matches("\\d{11}")) throw new Fail(3, "字段 tel 不正确");
                JSONObject f = friend(u, b.optLong("id"));
                fill(f, "name0", name, "tel0", tel, "tel1", tel, "desc0", b.optString("desc"), "rsID", user(tel).uid);
                if (b.has("cusType")) put(f, "cusType", b.optInt("cusType"));
                fill(out, "ID", f.optLong("ID0"), "id", f.optLong("ID0"), "cus", f);
                break;
            }
            case "createCusHome":
            {
                JSONObject f = friends.get(needLong(b, "cusID"));
                if (f == null || f.optLong("agentID") != u.uid) throw new Fail(4, "客户不存在");
                JSONArray ids = b.optJSONArray("ids");
                if (ids == null || ids.length() < 1) throw new Fail(3, "缺少字段 ids");
                List<String> own = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) own.add("" + ownArticle(u, ids.optLong(i)).optLong("ID0"));
                put(f, "artIDS", String.join(",", own));
                put(out, "url", "P/UserMain2.aspx?u=" + u.uid + "&c=" + f.optLong("ID0"));
                break;
            }
            case "ImpHLYCus":
                for (JSONObject c : cusArr(b))
                    if (byTel(customers, "uid", u, c.optString("tel")) == null) customer(u, 0, c.optString("name"), c.optString("tel"));
                put(out, "HLYCusList", owned(customers, "uid", u));
                break;
            case "editHLYCus":
            {
                JSONObject c = customer(u, b.optLong("id"), need(b, "name"), need(b, "tel"));
                if (b.has("cusType")) put(c, "cusType", b.optInt("cusType"));
                put(out, "cus", c);
                break;
            }
            case "delHLYCus":
            {
                JSONObject c = customers.get(needLong(b, "id"));
                if (c == null || c.optLong("uid") != u.uid) throw new Fail(4, "客户不存在");
                customers.remove(c.optLong("ID0"));
                break;
            }
            case "pay":
                if (need(b, "type").equals("LYB"))
                {
                    String payType = need(b, "payType");
                    if (!payType.matches("[1-4]")) throw new Fail(3, "字段 payType 不正确");
                    int amount = COIN_PACKS[Integer.parseInt(payType) - 1];
                    order(u, 2, "鲤鱼币" + amount, amount, out);
                }
                else
                {
                    Object[] p = product(b);
                    order(u, 1, (String) p[0], (Integer) p[1], out);
                }
                break;
            case "payForOther":
            {
                Object[] p = product(b);
                String tel = need(b, "tel");
                if (!tel.matches("\\d{11}")) throw new Fail(3, "字段 tel 不正确");
                // payForOtherAct pays in coins, from the balance it shows.
                if (u.coins < (Integer) p[1]) throw new Fail(5, "鲤鱼币余额不足，请先购买鲤鱼币");
                JSONObject o = order(u, 1, p[0] + "（代付 " + tel + "）", (Integer) p[1], out);
                long id = nextId++;
                payForOthers.put(id, obj("ID0", id, "PayUID", u.uid, "BuyUID", user(tel).uid, "CreateTime", now(), "amount", p[1], "BuyName", need(b, "name"), "orderNo", o.optString("orderNo")));
                break;
            }
            case "getPayLog":
            {
                int type = (int) needLong(b, "type");
                JSONArray list4 = new JSONArray();
                for (JSONObject o : orders.values())
                    if (o.optLong("uid") == u.uid && o.optInt("payType") == type) list4.put(o);
                put(out, "list", list4);
                break;
            }
            case "getPayForOtherLog":
                put(out, "list", owned(payForOthers, "PayUID", u));
                break;
            default:
                throw new Fail(3, "未知命令: " + fun);
        }
    }

    // ---- users

    /** The user of a phone number; an unseen one is registered, and the first login claims it. */
    User user(String tel)
    {
        User user = usersByTel.get(tel);
        if (user == null)
        {
            user = new User();
            user.uid = nextUid++;
            user.tel = tel;
            usersByTel.put(tel, user);
        }
        return user;
    }

    void profile(User u, JSONObject out)
    {
        JSONObject auth = u.info.has("auth") ? u.info.optJSONObject("auth") : new JSONObject();
        JSONArray products = new JSONArray();
        for (int i = 0; i < PRODUCTS.length; i++)
            products.put(obj("id", i + 1, "title", PRODUCTS[i][0], "description", PRODUCTS[i][2], "price", PRODUCTS[i][1], "originalPrice", PRODUCTS[i][3]));
        fill(out, "uid", u.uid, "tel", u.tel, "loginKey", u.key, "token", u.token, "headImg", u.headImg, "WXQRCodeInd", u.wxQrCode,
                "bannerImg", 0, "uName", u.info.optString("uName"), "desc", u.info.optString("desc"), "myHonor", u.info.optString("myHonor", "[]"),
                "videoUrl", u.info.optString("videoUrl"), "periodOfUse", MIN_DATE, // no order is ever paid here
                "isHLYAgent", 0, "agentLevel", 0, "authStatus", u.info.optInt("authStatus"), "closeCard", u.info.optInt("closeCard"),
                "openLeaveMsg", u.info.optInt("openLeaveMsg"), "openHomePage", u.info.optInt("openHomePage"), "openReadMe", u.info.optInt("openReadMe"),
                "switchPicCount", 0, "switchPicName", "", "userArtType", u.info.optString("userArtType"), "userArtADType", u.info.optString("userArtADType"),
                "province", u.info.optString("province"), "city", u.info.optString("city"), "coName", u.info.optString("coName"),
                "zyz", auth.optString("zyzNo"), "IDCard", auth.optString("IDCard"), "myHLYcoins", u.coins, "prdList", products);
        String tags = "u" + u.uid;
        for (String k : new String[]{"province", "city"})
            if (!u.info.optString(k).isEmpty()) tags += "," + u.info.optString(k);
        put(out, "PushTags", tags);
    }

    void honours(User u, JSONObject b)
    {
        JSONArray h = new JSONArray();
        for (int i = 1; i <= 5; i++) h.put(b.optString("honour" + i));
        put(u.info, "myHonor", h.toString());
    }

    JSONObject page(User u, String num)
    {
        JSONObject p = u.pages.optJSONObject(num);
        if (p == null) put(u.pages, num, p = new JSONObject());
        return p;
    }

    // ---- articles

    JSONObject article(long id)
    {
        JSONObject a = articles.get(id);
        if (a == null) throw new Fail(4, "文章不存在");
        return a;
    }

    JSONObject ownArticle(User u, long id)
    {
        JSONObject a = article(id);
        if (a.optLong("uid") != u.uid) throw new Fail(4, "文章不存在");
        return a;
    }

    /** The user's article to overwrite (id > 0) or a new one; new ones sort first. */
    JSONObject articleToSave(User u, long id)
    {
        if (id > 0) return ownArticle(u, id);
        long newId = nextId++;
        JSONObject a = obj("ID0", newId, "uid", u.uid, "create_time", now(), "sort01", newId);
        articles.put(newId, a);
        return a;
    }

    String sourceUrl(JSONObject b)
    {
        String url = b.optString("sourceUrl");
        return url.isEmpty() && fetched.containsKey(b.optString("keyID")) ? fetched.get(b.optString("keyID")) : url;
    }

    /** Sets a category column and gives the article the top place in that category's order. */
    void category(JSONObject a, String cat, int value)
    {
        put(a, cat, value);
        if (value > 0) put(a, sortColumn(cat, value), a.optLong("ID0"));
    }

    void categories(JSONObject a, JSONObject b)
    {
        for (int i = 0; i < CATEGORIES.length; i++) category(a, CATEGORIES[i], b.optInt("type" + i));
    }

    /** The column that orders a category, as the app's lists sort it. */
    static String sortColumn(String cat, int value)
    {
        String col = cat.equals("articleCategory") ? "articleSort" : cat.replace("Category", "Sort");
        if (!List.of(CATEGORIES).contains(cat)) return "sort01";
        return value > 1 && value < 5 ? col + value : col;
    }

    /** The article of addWebInfoAct's sections: title, text and pictures (new uploads in imgArr, kept ones in imgArrOld). */
    void infoArticle(JSONObject a, String title, JSONObject b)
    {
        JSONArray sections = b.optJSONArray("content"), newImgs = b.optJSONArray("imgArr"), oldImgs = b.optJSONArray("imgArrOld");
        if (sections == null) throw new Fail(3, "缺少字段 content");
        StringBuilder html = new StringBuilder();
        JSONArray kept = new JSONArray(), stored = new JSONArray();
        String desc = "", img = "";
        int nNew = 0, nOld = 0;
        for (int i = 0; i < sections.length(); i++)
        {
            JSONObject s = sections.optJSONObject(i);
            if (s == null) throw new Fail(3, "字段 content 不正确");
            String type = s.optString("type"), txt = escape(s.optString("txt"));
            if (type.equals("title")) html.append("<h3>").append(escape(s.optString("title"))).append("</h3>");
            if (type.equals("txt")) html.append("<p>").append(txt).append("</p>");
            if (type.equals("txt") && desc.isEmpty()) desc = s.optString("txt");
            if (type.equals("pic"))
            {
                JSONArray from = s.optInt("isOld") == 1 ? oldImgs : newImgs;
                String url = from == null ? "" : from.optString(s.optInt("isOld") == 1 ? nOld++ : nNew++);
                if (url.isEmpty()) throw new Fail(3, "图片段落缺少图片");
                html.append("<div><img src='").append(escape(url)).append("' class='divInfoImg' /><p>").append(txt).append("</p></div>");
                if (img.isEmpty()) img = url;
                kept.put(url);
                stored.put(obj("type", "pic", "txt", s.optString("txt"), "isOld", 1));
            }
            else stored.put(s);
        }
        String video = b.optString("videoUrl");
        fill(a, "title0", title, "desc0", desc.length() > 60 ? desc.substring(0, 60) : desc, "content0", html.toString(), "img1", img,
                "videoUrl", video, "haveVideo", video.isEmpty() ? 0 : 1, "json0", obj("title", title, "content", stored, "imgArrOld", kept).toString());
    }

    JSONObject copyOf(User u, JSONObject src)
    {
        for (JSONObject a : articles.values())
            if (a.optLong("uid") == u.uid && a.optLong("rsID") == src.optLong("ID0")) return a;
        return null;
    }

    JSONObject reprint(User u, JSONObject src)
    {
        JSONObject a = articleToSave(u, 0);
        for (Iterator<String> it = src.keys(); it.hasNext(); )
        {
            String k = it.next();
            if (!a.has(k) && !k.contains("Sort") && !k.equals("isRecommend")) put(a, k, src.opt(k));
        }
        fill(a, "rsID", src.optLong("ID0"), "isReprint", 1, "isSysRe", 0);
        for (String cat : CATEGORIES) category(a, cat, src.optInt(cat));
        return a;
    }

    /**
     * Swaps the article with its neighbour in the category's order (highest sort value first);
     * catName "isRecommend" is the 最新 tab, which orders all the user's articles by sort01.
     */
    void sort(User u, String cat, int value, long id, boolean up, JSONObject out)
    {
        boolean all = cat.equals("isRecommend");
        if (!all && !List.of(CATEGORIES).contains(cat)) throw new Fail(3, "字段 catName 不正确");
        JSONObject a = ownArticle(u, id);
        if (!all && a.optInt(cat) != value) throw new Fail(3, "文章不在此分类中");
        String col = sortColumn(cat, value);
        JSONObject other = null;
        for (JSONObject x : articles.values())
        {
            if (x == a || x.optLong("uid") != u.uid || (!all && x.optInt(cat) != value)) continue;
            long s = x.optLong(col), mine = a.optLong(col);
            boolean beside = up ? s > mine || (s == mine && x.optLong("ID0") > id) : s < mine || (s == mine && x.optLong("ID0") < id);
            if (beside && (other == null || (up ? s < other.optLong(col) : s > other.optLong(col)))) other = x;
        }
        if (other == null) throw new Fail(3, up ? "已经是第一篇了" : "已经是最后一篇了");
        long s = a.optLong(col);
        put(a, col, other.optLong(col) == s ? s + (up ? 1 : -1) : other.optLong(col));
        put(other, col, s);
        fill(out, "obj0", a, "obj1", other);
    }

    // ---- customers and friends

    JSONArray owned(Map<Long, JSONObject> rows, String ownerKey, User u)
    {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows.values())
            if (row.optLong(ownerKey) == u.uid) list.put(row);
        return list;
    }

    JSONObject byTel(Map<Long, JSONObject> rows, String ownerKey, User u, String tel)
    {
        for (JSONObject row : rows.values())
            if (row.optLong(ownerKey) == u.uid && (row.optString("tel0") + row.optString("cusTel")).equals(tel)) return row;
        return null;
    }

    List<JSONObject> cusArr(JSONObject b)
    {
        JSONArray arr = b.optJSONArray("cusArr");
        if (arr == null) throw new Fail(3, "缺少字段 cusArr");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++)
        {
            JSONObject c = arr.optJSONObject(i);
            if (c == null || !c.optString("tel").trim().matches("[\\d+ -]{5,20}")) throw new Fail(3, "第" + (i + 1) + "个联系人的电话不正确");
            put(c, "tel", c.optString("tel").replaceAll("[^\\d+]", ""));
            list.add(c);
        }
        return list;
    }

    JSONObject friend(User u, long id)
    {
        if (id > 0)
        {
            JSONObject f = friends.get(id);
            if (f == null || f.optLong("agentID") != u.uid) throw new Fail(4, "客户不存在");
            return f;
        }
        long newId = nextId++;
        JSONObject f = obj("ID0", newId, "agentID", u.uid, "lastDate", now());
        friends.put(newId, f);
        return f;
    }

    JSONObject customer(User u, long id, String name, String tel)
    {
        JSONObject c = id > 0 ? customers.get(id) : null;
        if (id > 0 && (c == null || c.optLong("uid") != u.uid)) throw new Fail(4, "客户不存在");
        if (c == null)
        {
            id = nextId++;
            customers.put(id, c = obj("ID0", id, "uid", u.uid, "createTime", now(), "cusType", 0));
        }
        User reg = usersByTel.get(tel);
        boolean registered = reg != null && reg.key != null;
        return fill(c, "cusName", name, "cusTel", tel, "regUID", registered ? reg.uid : 0, "headImg", registered ? reg.headImg : 0);
    }

    // ---- orders

    /** The VIP products that pay (type buy1) and payForOther name by prdID: {title, price, description, original price}. */
    static final Object[][] PRODUCTS = {{"VIP会员1个月", 30, "30天VIP会员", 30}, {"VIP会员3个月", 80, "90天VIP会员", 90}, {"VIP会员12个月", 240, "365天VIP会员", 360}};
    /** The coin packs that pay (type LYB) names by payType 1..4. */
    static final int[] COIN_PACKS = {5000, 9000, 20000, 35000};

    Object[] product(JSONObject b)
    {
        long id = needLong(b, "prdID");
        if (id < 1 || id > PRODUCTS.length) throw new Fail(4, "商品不存在");
        return PRODUCTS[(int) id - 1];
    }

    /** An unpaid order and its signed order string ("sign"), which the pay client is handed. */
    JSONObject order(User u, int payType, String title, int amount, JSONObject out)
    {
        long id = nextId++;
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        JSONObject o = obj("ID0", id, "uid", u.uid, "pay_by", u.tel, "create_time", now(), "amount0", amount, "pay_name", title, "orderNo", orderNo, "payType", payType);
        orders.put(id, o);
        String info = "out_trade_no=" + orderNo + "&subject=" + title + "&total_amount=" + amount + ".00&buyer=" + u.uid + "&timestamp=" + now();
        try
        {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            for (byte x : mac.doFinal(info.getBytes("UTF-8"))) sign.append(String.format("%02x", x));
            fill(out, "sign", info + "&sign_type=HMAC-SHA256&sign=" + sign, "orderNo", orderNo, "ID", id);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        return o;
    }

    // ---- files

    List<Object[]> files(Req r)
    {
        if (r.files.isEmpty()) throw new Fail(3, "没有上传文件");
        return r.files;
    }

    /** Stores upload i under path (plus the file's extension, .jpg if none) and gives the relative path. */
    String store(Req r, int i, String path)
    {
        Object[] f = files(r).get(i);
        String name = ((String) f[1]).replaceAll(".*[/\\\\]", "");
        String ext = name.matches(".*\\.\\w{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        if (path.startsWith("upFile/UHeader/")) ext = ".jpg"; // the app builds these names itself
        File file = new File(fileDir, path + ext);
        try
        {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (byte[]) f[2]);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return path + ext;
    }

    static String sub(User u)
    {
        return "" + u.uid / 1000;
    }

    /** The newest APK kept under upFile/apk/ as VERSION.apk, which the app's update check reads. */
    void apk(Req r, JSONObject out)
    {
        int best = 0;
        String[] names = new File(fileDir, "upFile/apk").list();
        for (String n : names == null ? new String[0] : names)
            if (n.matches("\\d{1,9}\\.apk")) best = Math.max(best, Integer.parseInt(n.substring(0, n.length() - 4)));
        fill(out, "apkVer", best, "apkUrl", best > 0 ? r.base + "upFile/apk/" + best + ".apk" : "");
    }

    PageReader page(String url)
    {
        try
        {
            return PageReader.read(url);
        }
        catch (Exception e)
        {
            throw new Fail(4, "无法读取网页：" + e.getMessage());
        }
    }

    // ---- helpers

    String need(JSONObject b, String key)
    {
        String v = b.isNull(key) ? "" : b.optString(key).trim();
        if (v.isEmpty()) throw new Fail(3, "缺少字段 " + key);
        return v;
    }

    long needLong(JSONObject b, String key)
    {
        try
        {
            return Long.parseLong(need(b, key));
        }
        catch (NumberFormatException e)
        {
            throw new Fail(3, "字段 " + key + " 不正确");
        }
    }

    String hex(int bytes)
    {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static JSONObject obj(Object... kv)
    {
        return fill(new JSONObject(), kv);
    }

    static JSONObject fill(JSONObject o, Object... kv)
    {
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JSONObject o, String key, Object value)
    {
        try
        {
            o.put(key, value);
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}
