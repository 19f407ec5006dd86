/*
 * Lists the locally stored video downloads two per row. onCreate reads every InsVideoDown row from
 * the database once, and loadDownloads then inflates one row layout per pair, loading each picture
 * from the server base URL plus picUrl. When nothing is stored, the list is left untouched and the
 * no-download message stays visible.
 */
package com.jaltetor.actArticleShow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crm.video.InsVideoDown;
import app.crm.video.InsVideoDownDao;
import app.http.HttpRequest;
import app.persist.DbHelper;
import app.util.AppUtil;
import app.util.ImageLoader2;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class insVideoDownAct extends BaseActivity 
{
	InsVideoDown[] downloadItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ins_video_down_act);
		
		int width = AppUtil.getApp().getWindowWidth();
		
		DbHelper dh = new DbHelper(this);
		dh.open();
		downloadItems = InsVideoDownDao.queryList(dh, null, null);
		dh.close();
		
		loadDownloads();
	}
	
	void loadDownloads()
	{
		if(null == downloadItems || 0 == downloadItems.length)
		{
			return;
		}
		
		findViewById(R.id.txtMsgNoDown).setVisibility(View.GONE);
		LinearLayout videoList = (LinearLayout)findViewById(R.id.videoList);
		videoList.removeAllViews();
		
		// The number of rows is the item count halved and rounded up: 5 items give (5 + 1) / 2 = 3
		// rows, and the last row holds only item 4.
		int showLen = (downloadItems.length + 1) / 2;
		for(int i = 0; i < showLen; i++)
		{
			InsVideoDown item1 = downloadItems[2 * i];
			// The right slot is null when the count is odd and this is the last row.
			InsVideoDown item2 = ((2 * i + 1) < downloadItems.length ? downloadItems[2 * i + 1]: null);
			
			View ll = LayoutInflater.from(this).inflate(R.layout.ins_video_list_item, null);
			View lay1 = ll.findViewById(R.id.videoItem1);
			View lay2 = ll.findViewById(R.id.videoItem2);
			
			lay1.setTag(item1);
			String imgUrl = HttpRequest.getBaseUrl() + item1.picUrl;
			lay1.setOnClickListener(noOpClickListener);
			ImageLoader2.displayImage((ImageView)ll.findViewById(R.id.videoImg1), imgUrl, 0);
			TextView txtTitle1 = (TextView)ll.findViewById(R.id.txtTitle1);
			TextView txtDesc1 = (TextView)ll.findViewById(R.id.txtDesc1);
			txtTitle1.setText(item1.title);
			txtDesc1.setText(item1.subtitle);
			
			if(item2 != null)
			{
				lay2.setTag(item2);
				lay2.setOnClickListener(noOpClickListener);
				imgUrl = HttpRequest.getBaseUrl() + item2.picUrl;
				ImageLoader2.displayImage((ImageView)ll.findViewById(R.id.videoImg2), imgUrl, 0);
				TextView txtTitle2 = (TextView)ll.findViewById(R.id.txtTitle2);
				TextView txtDesc2 = (TextView)ll.findViewById(R.id.txtDesc2);
				txtTitle2.setText(item2.title);
				txtDesc2.setText(item2.subtitle);
			}
			else
			{
				// INVISIBLE keeps the empty slot's space in the row, unlike GONE.
				lay2.setVisibility(View.INVISIBLE);
			}
			
			videoList.addView(ll);
		}
	}
	
	
	/**
	 * Both slots use this listener; its onClick has no action, so tapping a download changes
	 * nothing.
	 */
	View.OnClickListener noOpClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0) 
		{
			;
		}
	};
}
