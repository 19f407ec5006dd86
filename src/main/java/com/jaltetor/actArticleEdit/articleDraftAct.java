/*
 * Lists locally saved article drafts, highest ID first, and lets the user reopen or delete one.
 * When this screen is launched with isNewAct true, tapping a row starts addWebInfoAct with the
 * draft's ID. Otherwise the tap returns the ID to the caller with result code 300, and either way
 * the screen then closes. Each delete button carries its draft and row view as tags, which
 * onDelClick uses.
 */
package com.jaltetor.actArticleEdit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.ArticleDraft;
import app.article.ArticleDraftDao;
import app.persist.DbHelper;
import app.util.DateUtil;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class articleDraftAct  extends BaseActivity {
    ArticleDraft[] drafts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_add_article_draft_act);
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.open();
        drafts = ArticleDraftDao.queryArray(dbHelper,null,"ID0 desc");
        dbHelper.close();
        showDrafts() ;
    }

    void showDrafts()
    {
        // With no drafts, the layout's no-drafts message is left as it is.
        if(drafts==null|| drafts.length==0)
            return ;
        findViewById(R.id.txtMsgNoDown).setVisibility(View.GONE);
        LinearLayout container = (LinearLayout)findViewById(R.id.videoList);
        container.removeAllViews();
        for(int i=0;i<drafts.length;i++)
        {
            ArticleDraft draft = drafts[i];
            View vItem = LayoutInflater.from(this).inflate(R.layout.web_add_article_draft_item, null);
            TextView txtDateTime = (TextView)vItem.findViewById(R.id.txtDateTime);
            TextView txtTitle = (TextView)vItem.findViewById(R.id.txtTitle);
            Button btnDel = (Button)vItem.findViewById(R.id.btnDel);
            txtDateTime.setText(DateUtil.formatDateTime(draft.createTime));
            txtTitle.setText(draft.title);
            // The row view is stored under a second tag key so onDelClick can remove the row
            // without searching for it.
            btnDel.setTag(draft);
            btnDel.setTag(R.id.tag_view,vItem);
            vItem.setTag(draft);
            vItem.setOnClickListener(itemClickListener);
            container.addView(vItem);
        }
    }
    View.OnClickListener itemClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            ArticleDraft draft = (ArticleDraft) v.getTag();
            if(getIntent().getBooleanExtra("isNewAct",false)) {
                Intent intent = (new Intent(articleDraftAct.this, addWebInfoAct.class));
                intent.putExtra("DraftID", draft.id);
                articleDraftAct.this.startActivity(intent);
            }
            else
            {
                Intent intent = new Intent();
                intent.putExtra("ID", draft.id);
                articleDraftAct.this.setResult(300, intent);
            }
            articleDraftAct.this.finish();
        }
    }  ;
    /**
     * v must be a row's delete button carrying the tags set in showDrafts. Only the database row
     * and the on-screen row are removed; the drafts array keeps the entry.
     */
    public void onDelClick(View v)
    {
        ArticleDraft draft = (ArticleDraft)v.getTag();
        DbHelper dbHelper = new DbHelper(this);
        dbHelper.open();
        ArticleDraftDao.deleteById(dbHelper,draft.id);
        dbHelper.close();

        LinearLayout container = (LinearLayout)findViewById(R.id.videoList);
        container.removeView((View)v.getTag(R.id.tag_view));
    }
}
