/*
 * Lists the articles stored locally for one category, given by the "category" group and "type"
 * index extras, under a contact card for the signed-in user. loadItems looks the category up,
 * queries ArticleDao with a where clause and a sort column derived from it, and rebuilds the list
 * views; it runs again whenever an "onChg_Article" module broadcast arrives. Deleting asks the
 * server first and, on success, removes the local row and sends that broadcast, which refreshes
 * this list. Agents in manager mode also get an add button that opens addWebInfoAct for the same
 * category.
 */
package com.jaltetor.actExpert;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.persist.DbHelper;
import app.persist.SqlStatement;
import app.util.AppUtil;
import app.util.UserPrefs;

import app.model.UserInfo;

import com.jaltetor.actArticleEdit.ArticleEditHelper;
import com.jaltetor.actArticleEdit.addWebInfoAct;
import com.jaltetor.actMain.MainTabActivity;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class insExperInfoListAct  extends BaseActivity implements View.OnClickListener, ResponseListener {
    String category;
    int type;
    boolean isManager;
    Button pendingDeleteButton;
    /**
     * Result of the latest loadItems query; null or empty shows the no-content message.
     */
    Article[] articles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_exper_info_list_act);

        AppUtil.getApp().getWindowWidth();

        isManager = getIntent().getBooleanExtra("isMgr", false);
        // The add button appears only for agents opened in manager mode; otherwise it is hidden.
        if(UserPrefs.isAgent()&& isManager) {
            findViewById(R.id.btnAdd).setOnClickListener(this);
        }else{
            findViewById(R.id.btnAdd).setVisibility(View.GONE);
        }

        // Missing extras fall back to articleCategory index 1.
        type = getIntent().getIntExtra("type", 1);
        category = getIntent().getStringExtra("category");

        if(category == null || category.length()<1){
            category = "articleCategory";
        }

        // The receiver is registered before the first load, so later "onChg_Article" broadcasts
        // trigger loadItems.
        registerModuleReceiver();
        loadItems();
        initContacts();
	}

    UserInfo user;

    void initContacts(){
        ImageView headImg = (ImageView) findViewById(R.id.my_headImg);
        user= UserPrefs.getUserInfo();
        UserPrefs.showHeadImage(headImg, UserPrefs.isAgent());

        UserPrefs.bindAuthClick(this, headImg, true);

        findViewById(R.id.btnChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainTabActivity.requestFirstTab();
                finish();
            }
        });

        findViewById(R.id.btnPhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the stored user's tel directly with ACTION_CALL.
                Uri uri = Uri.parse("tel:" + user.tel);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
            }
        });

        // INVISIBLE keeps the button's space in the layout.
        findViewById(R.id.btnWeiXin).setVisibility(View.INVISIBLE);

        ((TextView)findViewById(R.id.txtUName)).setText(user.uName);
        ((TextView)findViewById(R.id.txtUDesc)).setText("您身边的保险专家");
        findViewById(R.id.btnShowMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onResult(final int requestID, SafeJsonObject responseData, final int resultCode, String description, final String resultTag) {
        // Only the delete request is handled; the reply's "infoID" picks the local row, 0 when
        // absent.
        if(requestID == R.id.btn_del_item){
            if(resultCode == 1){
                long remoteId = responseData.getLongOrDefault("infoID", 0L);
                DbHelper helper = new DbHelper(this);
                helper.open();
                ArticleDao.deleteById(helper, remoteId);
                helper.close();
                // Reaches onModuleMessage here and in other receivers, which reloads the list.
                BaseActivity.sendModuleBroadcast(this, "onChg_Article", "del", 0);

                Toast.makeText(this, "删除成功！", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "删除失败！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onModuleMessage(String messageName, String msg, int arg) {
        switch(messageName) {
            case "onChg_Article":
                loadItems();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnAdd) {
            Intent intent = new Intent(this, addWebInfoAct.class);
            intent.putExtra("category", category);
            intent.putExtra("type", type);
            this.startActivity(intent);
        }
    }

    void loadItems(){
        TextView txtMsgNo = (TextView) findViewById(R.id.txtMsgNoDown);
        LinearLayout linMsgLst = (LinearLayout) findViewById(R.id.videoList);
        // Old item views are removed first because this runs again on every broadcast.
        linMsgLst.removeAllViews();

        DbHelper helper = new DbHelper(this);
        helper.open();

        ExpertCategory f = ExpertCategory.findByGroupIndex(category, type);
        // An unknown group and index pair closes the database, warns and ends the activity.
        if(f == null){
            helper.close();
            Toast.makeText(this, "传入参数不正确！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        String cat = f.name;
        TextView t1 = (TextView) findViewById(R.id.txt_titleBarTitle);
        t1.setText(cat);

        // Filters on the column named by the group, e.g. category "articleCategory" with type 2
        // gives "articleCategory=2".
        SqlStatement whereSql = new SqlStatement(category+"="+type, true);

        // Descending order from sortOrderFor, e.g. articleCategory index 2 gives "articleSort2
        // desc".
        String order = f.sortOrder(true);
        articles = ArticleDao.queryArticles(helper, whereSql, order);

        helper.close();

        if(articles == null || articles.length==0) {
            txtMsgNo.setText("此分类下无内容！");
            txtMsgNo.setVisibility(View.VISIBLE);
        }else{
            txtMsgNo.setVisibility(View.GONE);
            for(int i=0;i<articles.length;i++){
                Article d = articles[i];
                // itemClickListener casts each item's tag to Article, so the created views must
                // carry their article as the tag.
                View item = ArticleEditHelper.createItemView(d, this, isManager ? ArticleEditHelper.MODE_MANAGE:ArticleEditHelper.MODE_SORT, category, type);

                item.setOnClickListener(itemClickListener);
                linMsgLst.addView(item);
                // The first item hides its divider line.
                if(i==0){
                    item.findViewById(R.id.viewLine).setVisibility(View.GONE);
                }
            }
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Article mi = (Article)view.getTag();
            ArticleEditHelper.openArticle(insExperInfoListAct.this, mi, true);
        }
    };


    /**
     * Expects the clicked view to be a Button tagged with its Article; the request id
     * R.id.btn_del_item routes the reply to onResult.
     */
    public void onDelInfoClick(View view){
        Article mi = (Article)view.getTag();
        pendingDeleteButton = (Button)view;
        SafeJsonObject jparam = new SafeJsonObject();
        jparam.putLong("ID", mi.id);

        HttpRequest.executeAsync(this, this,HttpRequest.TYPE_TOKEN, R.id.btn_del_item, "delInfoArticle", jparam, "正在删除");
    }

    /**
     * Opens the editor by the tagged article's id.
     */
    public void onEditInfoClick(View view){
        Article m =(Article)view.getTag();
        ArticleEditHelper.startEdit(this, m.id);
    }
}
