/*
 * Feeds an article array into a list widget, binding each row through
 * ArticleEditHelper.bindItemView and adding a selection check box. A null or empty array shows a
 * single no-data row, which has its own view type. Selection lives in two public tables keyed by
 * article id, checkedIds and pendingIds. A row is drawn checked when its id is in either table,
 * and in SELECT mode tapping the row toggles it.
 */
package com.jaltetor.actArticleEdit;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.article.Article;

import com.jaltetor.actExpert.ExpertCategory;

import java.util.Hashtable;

import net.dalveria.basCtrl.CheckBoxSample;
import net.dalveria.hly.R;

public class ArticleSelectAdapter extends BaseAdapter {
    Article[] articles;
    Activity activity;
    /**
     * Ids ticked through this adapter. The value stored here is always 0; only the key matters for
     * display.
     */
    public Hashtable<Long, Integer> checkedIds = new Hashtable<Long, Integer>();
    /**
     * Ids marked from outside. They draw as checked and a tap removes them, but this adapter never
     * adds to the table.
     */
    public Hashtable<Long, Integer> pendingIds = new Hashtable<Long, Integer>();
    ExpertCategory category = null;
    /**
     * Public so the owner can switch modes. It is read on every getView, so a change shows once
     * rows are redrawn.
     */
    public int mode = ArticleEditHelper.MODE_MANAGE;

    public ArticleSelectAdapter(Activity activity, Article[] articles, ExpertCategory category) {
        this.activity = activity;
        this.articles = articles;
        this.category = category;
    }

    public void setData(Article[] article, ExpertCategory category) {
        this.articles = article;
        this.category = category;
        this.notifyDataSetChanged();
    }

    /**
     * Type 1 is the no-data row and type 0 an article row, so a recycled view is never handed to
     * the wrong layout. getViewTypeCount must stay 2 to match.
     */
    @Override
    public int getItemViewType(int position) {
        if (articles == null || articles.length < 1) return 1;
        else return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public int getCount() {
        // An empty list still reports one row, so the no-data view appears.
        if (articles == null || articles.length == 0) return 1;
        else
            return articles.length;
    }

    @Override
    public Object getItem(int i) {
        return this.getArticle(i);
    }

    public Article getArticle(int i) {
        // A position past the end yields a blank Article instead of throwing.
        if (articles == null || i >= articles.length) return new Article();
        return articles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (articles == null || articles.length < 1) {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.act_article_nodata, null);
            }
            return view;
        }
        Article article = this.getArticle(i);
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.act_article_item, null);
        }
        // The divider is hidden above the first row only.
        if (i == 0) {
            view.findViewById(R.id.viewLine).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
        }
        String catName;
        int catType;
        // Without a category, rows are bound with "isRecommend" and index 1, which is enough for
        // bindItemView to show the sort arrows in MANAGE mode.
        if (category == null) {
            catName = "isRecommend";
            catType = 1;
        } else {
            catName = category.group;
            catType = category.index;
        }
        ArticleEditHelper.bindItemView(view, article, activity, mode, catName, catType);

        CheckBoxSample chbSel = (CheckBoxSample) view.findViewById(R.id.checkCus);

        // Check state and background are reapplied on every bind, because recycled rows keep the
        // previous row's box and colour.
        if (checkedIds.containsKey(article.id) || pendingIds.containsKey(article.id)) {
            chbSel.setCheckedAnimated(true, false);
            view.setBackgroundColor(Color.parseColor("#e9fae9"));
        } else {
            chbSel.setCheckedAnimated(false, false);
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // Only SELECT mode gets this toggle, since bindItemView sets no row listener in that mode.
        // Unchecking removes the id from both tables, while checking adds it to checkedIds only.
        if (mode == ArticleEditHelper.MODE_SELECT) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();
                    if (object != null && object instanceof Article) {
                        Article clicked = (Article) object;
                        CheckBoxSample chbSel = (CheckBoxSample) v.findViewById(R.id.checkCus);
                        if (chbSel.isChecked()) {
                            checkedIds.remove(clicked.id);
                            pendingIds.remove(clicked.id);
                            chbSel.setChecked(false);
                            v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        } else {
                            if (!checkedIds.containsKey(clicked.id)) {
                                checkedIds.put(clicked.id, 0);
                            }
                            chbSel.setChecked(true);
                            v.setBackgroundColor(Color.parseColor("#e9fae9"));
                        }
                    }
                }
            });
        }
        return view;
    }
}
