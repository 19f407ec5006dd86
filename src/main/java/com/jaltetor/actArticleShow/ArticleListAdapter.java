/*
 * Adapts an article array for the home list, with two fixed header views at rows 0 and 1 ahead of
 * the articles. A null or empty array yields one extra row with a no-data layout. Otherwise each
 * article row reuses or inflates an item layout and is filled by ArticleEditHelper.bindItemView.
 * setItems swaps the array and notifies the list.
 */
package com.jaltetor.actArticleShow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.article.Article;

import com.jaltetor.actArticleEdit.ArticleEditHelper;

import net.dalveria.hly.R;

public class ArticleListAdapter extends BaseAdapter
{
	Activity activity;
	
	Article[] items;
	LinearLayout headerView;
	LinearLayout subHeaderView;
	
	@Override
	public Object getItem(int position)
	{
		return getArticle(position);
	}

	public ArticleListAdapter(Activity act,LinearLayout header,LinearLayout subHeader,Article[] items)
	{
		super();
		this.activity=act;
		this.headerView=header;
		this.subHeaderView=subHeader;
		this.items=items;
	}
	
	void setItems(Article[] list)
	{
		this.items=list;
		notifyDataSetChanged();
	}
	
	/**
	 * View types are 0 for the banner header, 3 for the user card, 2 for the no-data row and 1 for
	 * an article, four in all as getViewTypeCount reports.
	 */
	@Override
	public int getItemViewType(int position)
	{
		//有几个布局，对应多少个Viewtype
		if(position==0)
		return 0;
		if(position==1)
			return 3;
		if (items == null || items.length < 1)
			return 2;
		return 1;
	}
	@Override
	public int getViewTypeCount()
	{
		return 4;
	}
	@Override
	public int getCount()
	{
		// Five articles give 7 rows. None give 3 rows: two headers plus the no-data row.
		return (items==null||items.length==0)?3:2+items.length;
	}

	public Article getArticle(int position)
	{
		// Header rows have no article. Positions shift by 2, so row 2 maps to items[0]. Past the
		// end, an empty Article is returned.
		if(position==0||position==1) return null;
		position-=2;
		if(items==null || position>=items.length)
			return new Article();
		return items[position];
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(position==0)
			return headerView;
		if(position==1)
			return subHeaderView;
		
		if(items==null || items.length<1)
			return convertView!=null?convertView:LayoutInflater.from(activity).inflate(R.layout.act_article_nodata, null);
		
		Article bean = getArticle(position);
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.act_article_item, null);
		ArticleEditHelper.bindItemView(convertView, bean, activity, 0, "isRecommend", 1);
		return convertView;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
