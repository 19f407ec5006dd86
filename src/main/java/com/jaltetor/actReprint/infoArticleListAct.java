/*
 * Shows a server-supplied list of articles for one category and lets the user reprint one into the
 * local article store. onCreate sends "getInfoByType" with the intent's type and category, and
 * onResult with tag 1 fills articles, which renderArticles turns into rows. A reprint click goes
 * through orReprint, which keeps the chosen Article in the static selectedArticle and sends
 * "reprint" tagged R.id.btn_reprint. On success saveReprintedArticle stores a copy and broadcasts
 * "onChg_Article", which onModuleMessage answers by re-rendering the list.
 */
package com.jaltetor.actReprint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.UserPrefs;

import com.jaltetor.actArticleEdit.ArticleEditHelper;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class infoArticleListAct extends BaseActivity implements View.OnClickListener ,ResponseListener {
    String categoryName;
    int articleType;
    String pageTitle;
    Article[] articles;
    TextView emptyMsgView;
    int selectedIndex = 0;
    Button reprintButton = null;
    /**
     * Static so that the static saveReprintedArticle can read it. Both the item click listener and
     * orReprint set it, so a save copies whichever article was chosen last; a successful save
     * clears it.
     */
    static Article selectedArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_article_list_act);
        findViewById(R.id.btnAdd).setVisibility(View.GONE);
        emptyMsgView = (TextView) findViewById(R.id.txtMsgOnDown);
        articleType = getIntent().getIntExtra("type",0);
        pageTitle = getIntent().getStringExtra("name");
        categoryName = getIntent().getStringExtra("category");
        ((TextView) findViewById(R.id.txt_titleBarTitle)).setText(pageTitle);

        SafeJsonObject param=new SafeJsonObject();
        param.putString("type",""+articleType);
        param.putString("category",""+categoryName);
        // Tag 1 routes the reply to the list branch of onResult, while the reprint request uses
        // R.id.btn_reprint as its tag.
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, 1, "getInfoByType", param, null);
        // Needed so that onModuleMessage receives the "onChg_Article" broadcast sent by
        // saveReprintedArticle.
        registerModuleReceiver();
    }

    @Override
    public void onResult(int tag, SafeJsonObject json, int resultCode, String msg, String httpResultMsg) {
        if(tag==1)
        {
            // Only resultCode 1 counts as success for the list request; any other code shows the
            // server's msg and leaves the current rows as they are.
            if(resultCode==1)
            {
                articles=json.parseArray("list",new Article());
                renderArticles();
            }else
            {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        }else if(tag==R.id.btn_reprint)
        {

            // Codes 1 and 2 both give the button its collected look and clear its tag, so a later
            // orReprint on it stops at the null-tag check. Only code 1 stores the article and
            // shows the success toast; code 2 reaches the failure toast with msg.
            boolean isReprinted=resultCode==1||resultCode==2;
            View tmp=null;
            try {
                if(isReprinted) {
                    reprintButton.setBackgroundResource(R.drawable.bas_btn_reprint1);
                    reprintButton.setText("已收藏");
                    reprintButton.setTag(null);
                    // The button may carry a second view under R.id.tag_view; that view's plain
                    // tag is later replaced by the saved Article.
                    tmp=(View)reprintButton.getTag(R.id.tag_view);
                }
            }catch (Exception e)
            {

            }

            if (resultCode == 1) {
                // A reply without newID gives 0, which then becomes the stored article's id.
                long newID = json.getLongOrDefault("newID", 0);
                // "list" is only passed through as the category of the change broadcast.
                Article article=saveReprintedArticle(this, newID,  "list");
                if(tmp!=null)
                    tmp.setTag(article);
                Toast.makeText(this, "收藏成功！", Toast.LENGTH_LONG).show();
            } else{
                Toast.makeText(this, "收藏失败:" + msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onModuleMessage(String action, String object, int taskID) {
        switch (action)
        {
            case "onChg_Article":
                renderArticles();
                break;
        }
    }

    View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedArticle=(Article) v.getTag();
            ArticleEditHelper.openArticle(infoArticleListAct.this,selectedArticle,true);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
        }
    }

    void renderArticles()
    {
        // A null array (nothing parsed yet) and an empty one both show the empty message and leave
        // the existing rows untouched.
        if(articles==null||articles.length<1)
        {
            emptyMsgView.setText("无推荐文章");
            emptyMsgView.setVisibility(View.VISIBLE);
            return;
        }
        emptyMsgView.setVisibility(View.GONE);
        LinearLayout layout=(LinearLayout) findViewById(R.id.videoList);
        // Clearing first lets the broadcast-triggered re-render rebuild the list without
        // duplicating rows.
        layout.removeAllViews();
        View item=null;
        for(int i=0,l=articles.length;i<l;i++)
        {
            Article one=articles[i];
            item= ArticleEditHelper.createReprintItemView(one,this,itemClickListener);
            // The first row hides its divider line.
            if(i==0)
                item.findViewById(R.id.viewLine).setVisibility(View.GONE);
            layout.addView(item);
        }
    }
    /**
     * Expects the clicked Button to carry its Article as its tag. A null tag means this article
     * was already reprinted from this screen.
     */
    public void orReprint(View v)
    {
        reprintButton=(Button)v;
        Object ITEM=v.getTag();
        if(ITEM==null)
        {
            Toast.makeText(this, "您已经收藏过此文章了！", Toast.LENGTH_LONG).show();
            return;
        }
        selectedArticle=(Article) ITEM;
        SafeJsonObject param=new SafeJsonObject();
        param.putLong("ID", selectedArticle.id );
        HttpRequest.executeAsync(this, this, HttpRequest.TYPE_TOKEN, R.id.btn_reprint, "reprint", param, "正在收藏！");
    }
    /**
     * When no article is selected, returns null but still sends the change broadcast.
     */
    public static Article saveReprintedArticle(Context ctx,  long id,  String category)
    {
        Article article=null;
        if(selectedArticle!=null) {
            article=new Article();
            Article.copyFields(selectedArticle,article);
            article.isSysRe = 0;
            // rsId keeps the source id before id is replaced by the server's newID; for example,
            // source id 42 with newID 1001 gives rsId 42 and id 1001.
            article.rsId = article.id;
            article.isReprint = 1;
            article.uid=UserPrefs.getUid();
            article.id = id;

            // The insert comes before startEdit, which opens the new id.
            ArticleDao.insert(ctx, article, true);
            ArticleEditHelper.startEdit(ctx, article.id);
            selectedArticle = null;
        }
        BaseActivity.sendModuleBroadcast(ctx,"onChg_Article",category,0);
        return article;
    }
}
