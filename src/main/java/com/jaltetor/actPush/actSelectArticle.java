/*
 * Lets the user pick articles from a local list filtered by channel, in one of two modes chosen by
 * the "getReArt" intent extra. In reselect mode the ids in "artIDS" start checked, and saving
 * returns the checked ids as a long array result. Otherwise the screen is bound to a customer:
 * that customer's stored article ids become the adapter's pendingIds. Saving then sends the
 * checked and pending ids to the "createCusHome" request and, on success, stores the id list on
 * the local friend record, opens the customer's page and finishes. Channel taps and module
 * messages both end in refreshArticles, which reloads the list for selectedCategory.
 */
package com.jaltetor.actPush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonArray;
import app.http.SafeJsonObject;
import app.model.AppFriendDao;
import app.model.FriendInfo;
import app.model.FriendRecord;
import app.persist.SqlStatement;
import app.util.UserPrefs;

import articletype.ArticleType;
import articletype.ArticleTypeGroup;

import com.jaltetor.actArticle.actArticleChannel;
import com.jaltetor.actArticleEdit.ArticleSelectAdapter;
import com.jaltetor.actExpert.ExpertCategory;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class actSelectArticle extends BaseActivity implements View.OnClickListener {
    //如果是重选推荐文章模式，则为true
    boolean reselectMode;
    ListView listView;

    ArticleSelectAdapter articleAdapter;

    //视图，类别按钮
    LinearLayout typeContainer;
    //类别和分组的集合
    ArrayList<ArticleTypeGroup> articleTypeGroups;

    /**
     * Null until a channel is tapped; loadArticles filters by its group and index.
     */
    ExpertCategory selectedCategory = null;
    TextView selectedTypeView = null;
    /**
     * Stays false while onCreate runs, so the first loadArticles call uses only the base filter;
     * it is set true once the channel strip is built.
     */
    boolean initialized = false;

    //选择客户的视图
    View selectCusView;
    //客户名
    TextView cusNameView;
    //客户ID
    long cusId = 0;
    //提交的文章ID列表，逗号分隔
    String selectedIds;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_select_article);
        registerModuleReceiver();

        selectCusView = findViewById(R.id.view_cus_sel);
        cusNameView = (TextView) findViewById(R.id.txt_cus);


        listView = (ListView) findViewById(R.id.listArticle);


        // Articles load before the mode is read, so both modes start from the same list of up to
        // 100 articles.
        Article[] list = loadArticles();
        articleAdapter = new ArticleSelectAdapter(getActivity(), list, null);
        articleAdapter.mode = 3;

        reselectMode = getIntent().getBooleanExtra("getReArt", false);
        // Reselect mode retitles the screen, hides the customer row and never attaches the click
        // listener that opens the customer picker.
        if (reselectMode) {
            ((TextView) findViewById(R.id.txt_titleBarTitle)).setText("请选择推荐文章");
            ((Button) findViewById(R.id.savebtn)).setText("确定");
            findViewById(R.id.ll_view_cus_sel).setVisibility(View.GONE);
            String artIds = getIntent().getStringExtra("artIDS");
            // checkedIds is emptied, then filled from the comma-separated extra; pieces that fail
            // to parse, including the empty piece in ",,", are skipped and repeats stored once, so
            // "4,,4,x,9" leaves 4 and 9 checked.
            articleAdapter.checkedIds.clear();

            if (artIds != null && artIds.length() > 0) {
                String[] idArr = artIds.split(",");
                for (int i = 0; i < idArr.length; i++) {
                    try {
                        long id = Long.parseLong(idArr[i]);
                        if (!articleAdapter.checkedIds.containsKey(id)) {
                            articleAdapter.checkedIds.put(id, 0);
                        }
                    } catch (Exception e2) {


                    }
                }

            }
        } else {
            // In customer mode the selection row opens the picker through onClick, and the
            // incoming "cusID" (0 when absent) seeds pendingIds through setCustomer.
            selectCusView.setOnClickListener(this);

            String cusName = getIntent().getStringExtra("cusName");
            if (cusName == null)
                cusName = "";
            setCustomer(getIntent().getLongExtra("cusID", 0), cusName);
        }
        listView.setAdapter(articleAdapter);
        setupChannels();
        initialized = true;
    }

    View selectedChannelView;
    /**
     * Channels are matched by name, so when setupChannels rebuilds the strip the channel with this
     * name is highlighted again.
     */
    String currentType = "最新";

    void setupChannels() {

        Button btnTypeAdd = (Button) findViewById(R.id.btnTypeAdd);
        //绑定增加标签
        btnTypeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), actArticleChannel.class);
                startActivity(i);
            }
        });

        // A tap greys the previously highlighted channel, highlights the tapped one and records
        // its name and category before reloading the list.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpertCategory cat = (ExpertCategory) view.getTag();
                if (selectedChannelView != null) {
                    TextView tv = (TextView) selectedChannelView.findViewById(R.id.txtTitle);
                    selectedChannelView.findViewById(R.id.viewLine).setVisibility(View.INVISIBLE);

                    tv.setTextColor(Color.parseColor("#888888"));
                }

                selectedChannelView = view;

                TextView tv = (TextView) selectedChannelView.findViewById(R.id.txtTitle);
                View line = selectedChannelView.findViewById(R.id.viewLine);
                line.setVisibility(View.VISIBLE);
                tv.setTextColor(Color.parseColor("#333333"));
                currentType = cat.name;
                selectedCategory = cat;
                refreshArticles();

            }
        };
        // A "最新" entry with index 0 is put first; loadArticles treats index 0 as no category
        // filter.
        List<ExpertCategory> catList = ExpertCategory.loadSelectedList();
        //添加最新的栏目
        catList.add(0, new ExpertCategory("new", 0, "最新", 0));
        LinearLayout llArtTypeH = (LinearLayout) findViewById(R.id.llArtTypeH);
        // Cleared first because onModuleMessage calls this again when the chosen channels change;
        // without it the strip would hold duplicate channels.
        llArtTypeH.removeAllViews();
        for (int i = 0; i < catList.size(); i++) {
            ExpertCategory cat = catList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.act_article_type_item, null);
            view.setOnClickListener(listener);
            view.setTag(cat);
            TextView tv = (TextView) view.findViewById(R.id.txtTitle);
            tv.setText(cat.name);
            View viewLine = view.findViewById(R.id.viewLine);
            //设置默认选配当前栏目
            if (cat.name.equals(currentType)) {
                selectedChannelView = view;
                tv.setTextColor(Color.parseColor("#333333"));
                viewLine.setVisibility(View.VISIBLE);
            } else {

                viewLine.setVisibility(View.INVISIBLE);
                tv.setTextColor(Color.parseColor("#888888"));
            }
            llArtTypeH.addView(view);
        }


    }

    /*总的返回点击*/
    public void onBackClick(View view) {
        this.finish();
    }

    //保存按钮点击
    public void saveClick(View view) {
        // Reselect mode only hands ids back to the caller; customer mode submits them to the
        // server.
        if (reselectMode) {
            returnSelectedArticles();
        } else {
            submitCustomer();
        }
    }

    //返回已经选择的文章
    void returnSelectedArticles() {
        // Only checkedIds are returned; pendingIds play no part in this mode. The caller reads the
        // ids from the "artArr" long array in the result intent.
        Long[] idArr = articleAdapter.checkedIds.keySet().toArray(new Long[0]);
        long[] longArr = new long[idArr.length];
        for (int i = 0; i < longArr.length; i++) {
            longArr[i] = idArr[i];
        }
        Intent intent = new Intent();
        intent.putExtra("artArr", longArr);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    //生成用户主页，只能选客户
    void submitCustomer() {
        //检测是否选择用户
        if (cusId == 0) {
            // With no customer chosen, the dialog's button opens the same picker as the selection
            // row, with request code 102, which onActivityResult handles.
            new AlertDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("请选择客户").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(getActivity(), FirendPickCat.class);
                    i.putExtra("pickForWhat", "getCus");
                    getActivity().startActivityForResult(i, 102);
                    dialog.dismiss();
                }
            }).show();
            return;
        }
        // selectedIds and array are built in step: checked ids first, then pending ids not already
        // checked. Checked {5} and pending {5, 9} give "5,9" and [5, 9], which meets the
        // two-article minimum.
        SafeJsonArray array = new SafeJsonArray();
        selectedIds = "";
        //收集已选中的文章id
        for (Long artId : articleAdapter.checkedIds.keySet()) {
            //获取key
            long id = artId.longValue();
            if (selectedIds.length() > 0) {
                selectedIds += ",";
            }
            selectedIds += "" + id;
            array.put(id);
        }

        for (Long artId : articleAdapter.pendingIds.keySet()) {
            long id = artId.longValue();
            if (articleAdapter.checkedIds.containsKey(id)) {
                continue;
            }
            if (selectedIds.length() > 0) {
                selectedIds += ",";
            }
            selectedIds += "" + id;
            array.put(id);
        }
        // The count is of distinct ids across both sets, so an id that is both checked and pending
        // counts once.
        if (array.length() < 2) {

            new AlertDialog.Builder(getActivity()).setTitle("提示")
                    .setMessage("您至少要选择2篇文章！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

            return;
        }
        SafeJsonObject param = new SafeJsonObject();
        param.putLong("cusID", cusId);
        param.putArray("ids", array);

        // Code 1 means success; selectedIds is a field so this callback can read the list it sent.
        // Any other code shows the server's detail in a toast and keeps the screen open.
        HttpRequest.executeAsync(getActivity(), new ResponseListener() {
            @Override
            public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
                if (code == 1) {
                    FriendRecord r = new FriendRecord();
                    r.id = cusId;
                    //更新cus 数据
                    r.artIds = selectedIds;

                    // Only the id and artIds are set, so the local record gains the submitted list
                    // and a later setCustomer for this customer preselects these articles.
                    AppFriendDao.updatePartialWithContext(getActivity(), r);


                    // The page URL carries the current user's id as u and the customer id as c.
                    String url = "P/UserMain2.aspx?u=" + UserPrefs.getUid() + "&c=" + cusId;
                    ActivityNavigator.openWebPage(getActivity(), url, true, true);

                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(), "定制失败：" + detail, Toast.LENGTH_LONG).show();
                }
            }
        }, HttpRequest.TYPE_TOKEN, 0, "createCusHome", param, "正在生成，请稍后！");
    }


    @Override
    public void onModuleMessage(String topic, String data, int code) {
        // "onChg_SelArtTypes" rebuilds the channel strip and "onChg_Article" reloads the list for
        // the current category; other topics are ignored.
        switch (topic) {
            case "onChg_SelArtTypes":
                setupChannels();
                break;
            case "onChg_Article":
                refreshArticles();
                break;

        }
    }


    void buildTypeGroups() {
        articleTypeGroups = new ArrayList<ArticleTypeGroup>();
        int[] kinds = new int[]{2, 3, 4, 0};
        for (int i = 0; i < kinds.length; i++) {
            ArticleTypeGroup g = new ArticleTypeGroup();
            articleTypeGroups.add(g);
            List<ExpertCategory> catList = ExpertCategory.getByKind(kinds[i]);
            for (int j = 0; j < catList.size(); j++) {
                ExpertCategory cat = catList.get(j);
                ArticleType item = new ArticleType();
                item.name = cat.name;
                item.index = cat.index;
                item.kind = cat.kind;
                item.group = cat.group;
                item.typeGroup = g;
                g.types.add(item);

            }

        }

    }

    void renderTypeGroups() {
        typeContainer = (LinearLayout) findViewById(R.id.llArtType);
        for (int i = 0; i < articleTypeGroups.size(); i++) {
            //扩展布局
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.act_ins_video_list_type, null);
            //每一行按钮组
            int[] resBtns = new int[]{R.id.btnTitle1, R.id.btnTitle2, R.id.btnTitle3, R.id.btnTitle4};
            //每一个分配的分组对象
            ArticleTypeGroup g = articleTypeGroups.get(i);
            for (int j = 0; j < resBtns.length; j++) {
                //获取每一个具体的按钮对象
                TextView btn = (TextView) view.findViewById(resBtns[j]);
                //绑定点击事件
                if (j < g.types.size()) {
                    ArticleType t = g.types.get(j);
                    btn.setText(t.name);
                    btn.setTag(R.id.tag_first, view);
                    btn.setTag(t);
                    btn.setOnClickListener(typeClickListener);
                    if (t.selected) {
                        btn.setBackgroundResource(R.drawable.ins_video_btn_sel);
                        btn.setTextColor(Color.parseColor("#ff9600"));

                    }

                } else
                    btn.setVisibility(View.INVISIBLE);
            }


            typeContainer.addView(view);

        }
    }

    View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleType t = (ArticleType) v.getTag();
            ExpertCategory oldSel = selectedCategory;
            if (selectedTypeView != null) {
                selectedTypeView.setBackgroundResource(R.drawable.ins_video_btn);
                selectedTypeView.setTextColor(Color.parseColor("#222222"));
            }
            selectedCategory = t;
            selectedTypeView = (TextView) v;
            selectedTypeView.setBackgroundResource(R.drawable.ins_video_btn_sel);
            selectedTypeView.setTextColor(Color.parseColor("#ff9600"));


            refreshArticles();
        }
    };


    Article[] loadArticles() {


        Article[] list;
        // Before initialized is set, the call from onCreate uses only articleCategory<5.
        if (initialized) {
            SqlStatement where = new SqlStatement("articleCategory<5", true);

            // A non-zero index appends "group=index", with the category's group used as the column
            // name; index 0, as on "最新", keeps the base filter. Either way results are capped at
            // 100 and ordered by sort01 descending.
            if (selectedCategory != null && selectedCategory.index != 0) {
                if (where.sql.length() > 0) {
                    where.sql += " and ";
                }
                where.sql += " " + selectedCategory.group + "=" + selectedCategory.index;
            }
            if (where.sql.length() < 1)
                where = null;

            list = ArticleDao.queryArticlesLimit(getActivity(), where, 100, "sort01 desc");
        } else {//初次进入载入数据！

            SqlStatement where = new SqlStatement("articleCategory<5", true);
            list = ArticleDao.queryArticlesLimit(getActivity(), where, 100, "sort01 desc");
        }
        return list;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_cus_sel:
                Intent i = new Intent(getActivity(), FirendPickCat.class);
                i.putExtra("pickForWhat", "getCus");
                getActivity().startActivityForResult(i, 102);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resCode, Intent data) {
        // Only a successful result for request 102 is handled; the adapter is notified after
        // setCustomer has replaced pendingIds.
        if (resCode == Activity.RESULT_OK) {
            if (requestCode == 102) {
                String cusName = data.getStringExtra("cusName");
                setCustomer(data.getLongExtra("cusID", 0), cusName);
                articleAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resCode, data);
    }

    /**
     * pendingIds is cleared first so the previous customer's stored articles do not carry over.
     * An unknown id leaves it empty but still sets the name and id.
     */
    void setCustomer(long cusId, String cusName) {
        FriendInfo fi = AppFriendDao.findByIdWithContext(getActivity(), cusId);
        //保存客户默认选中的文章
        articleAdapter.pendingIds.clear();
        if (fi != null) {
            //如果客户已经存储了推荐文章id，则记录为默认选中
            if (fi.artIds.length() > 0) {

                // Parsed like the "artIDS" extra: pieces that fail to parse are dropped and
                // repeated ids kept once.
                String[] idArr = fi.artIds.split(",");
                for (int i = 0; i < idArr.length; i++) {
                    try {
                        long id = Long.parseLong(idArr[i]);
                        if (!articleAdapter.pendingIds.containsKey(id)) {
                            articleAdapter.pendingIds.put(id, 0);
                        }
                    } catch (Exception e2) {


                    }

                }

            }
        }
        cusNameView.setText("客户：" + cusName);
        // Assigned last; submitCustomer treats a cusId of 0 as no customer chosen.
        this.cusId = cusId;
    }

    void refreshArticles() {
        // The new list and the current category are handed to the adapter in one call.
        Article[] list = loadArticles();

        articleAdapter.setData(list, selectedCategory);
    }


}
