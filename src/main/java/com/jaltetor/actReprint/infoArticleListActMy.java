/*
 * Lists the stored articles of one category and lets the user pick one. onCreate queries
 * ArticleDao with a condition built from the intent's category and type. renderArticles turns the
 * result into rows whose tag is their Article. Tapping a row opens a two-button dialog: one choice
 * opens the article through ArticleEditHelper, the other dismisses the dialog and closes this
 * screen.
 */
package com.jaltetor.actReprint;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.Article;
import app.article.ArticleDao;

import app.persist.SqlStatement;

import app.http.HttpRequest;

import com.jaltetor.actArticleEdit.ArticleEditHelper;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;

public class infoArticleListActMy extends BaseActivity implements View.OnClickListener {
    String categoryName;

    TextView emptyMsgView;
    int articleType;
    String pageTitle;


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

        // categoryName is used as the column and articleType as its value, so category "t2" with
        // type 3 gives the condition "t2=3".
        renderArticles(ArticleDao.queryArticles(this,new SqlStatement(categoryName + "=" + articleType,false),null));
    }

    View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the Article that renderArticles stored as the row's tag.
            final Article article=(Article)v.getTag();
            TagInputDialog dialog=new TagInputDialog(infoArticleListActMy.this);
            // The final copy lets the anonymous button listeners dismiss the dialog.
            final TagInputDialog finalDialog = dialog;
            dialog.showWithButtons(1, "打开", "发送", "提示", "您要直接收藏", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalDialog.dismiss();
                    String url=HttpRequest.getBaseUrl()+"p/InfoShow.aspx?u="+article.uid+"&id="+article.id;
                    String userID = getIntent().getStringExtra("userID");
                    // Finishing returns to the screen that started this one.
                    infoArticleListActMy.this.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleEditHelper.openArticle(infoArticleListActMy.this,article,true);
                    finalDialog.dismiss();
                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {

        }
    }
    void renderArticles(Article[] articles)
    {
        if(articles==null||articles.length<1)
        {
            emptyMsgView.setText("此分类下无文章！");
            emptyMsgView.setVisibility(View.VISIBLE);
            return;
        }
        emptyMsgView.setVisibility(View.GONE);
        LinearLayout layout=(LinearLayout) findViewById(R.id.videoList);
        layout.removeAllViews();
        View item=null;
        for(int i=0,l=articles.length;i<l;i++)
        {
            Article one=articles[i];
            // Rows come from createItemView in sort mode and get their click listener here rather
            // than from the builder.
            item= ArticleEditHelper.createItemView(one,this,ArticleEditHelper.MODE_SORT,categoryName,articleType);
            if(i==0)
                item.findViewById(R.id.viewLine).setVisibility(View.GONE);
            item.setOnClickListener(itemClickListener);
            layout.addView(item);
            // The tag is set on the row itself, which is what itemClickListener casts back to an
            // Article.
            item.setTag(one);
        }
    }
}
