/*
 * Lists every ExpertCategory by name. Tapping one opens insExperInfoListAct with the category's
 * index and group plus the isMgr flag this screen received, then closes this screen. getView
 * stores each row's category as the view's tag, and the click listener reads it back from that
 * tag. The top-left area only finishes the screen, and finish suppresses the exit transition.
 */
package com.jaltetor.actArticleShow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.UserPrefs;

import com.jaltetor.actExpert.ExpertCategory;
import com.jaltetor.actExpert.insExperInfoListAct;

import java.util.List;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class ArticleTypeMainAct extends BaseActivity
{
	boolean isManager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		statusBarTint = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_type_main_act);
		
		// The flag is not used here and is only passed on to insExperInfoListAct.
		isManager=getIntent().getBooleanExtra("isMgr", false);

		ImageView head = (ImageView)this.findViewById(R.id.my_headImg);
		UserPrefs.showHeadImage(head, false);

		//点击顶部左侧返回
		RelativeLayout llSelType1 =(RelativeLayout)this.findViewById(R.id.llSelType1);
		llSelType1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				finish();
			}});

		ArticleTypeAdapter adapter=new ArticleTypeAdapter();
		ListView listView=(ListView)this.findViewById(R.id.listType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Reads the category from the tag that getView set, not from position.
				ExpertCategory tag = (ExpertCategory)view.getTag();
				Intent intent = new Intent(ArticleTypeMainAct.this,insExperInfoListAct.class);
				intent.putExtra("isMgr", isManager);
				intent.putExtra("type", tag.index);
				intent.putExtra("category", tag.group);
				startActivity(intent);
				// Closing after the launch means going back from the list does not return to this
				// screen.
				finish();
			}});
	}
	
	public class ArticleTypeAdapter extends BaseAdapter
	{
		Context context = ArticleTypeMainAct.this;
		
		/**
		 * The category list is read once, when the adapter is constructed.
		 */
		List<ExpertCategory> types=ExpertCategory.allCategories();
		
		@Override
		public int getCount()
		{
			return types.size();
		}

		@Override
		public Object getItem(int position)
		{
			return types.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.ins_video_main_act_type_item, null);
			}
			ExpertCategory type=types.get(position);
			
			TextView txt = (TextView) convertView.findViewById(R.id.txtItem);
			txt.setText(type.name);
			convertView.setTag(type);
			
			return convertView;
		}
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Zero animation resources make the screen close without a transition.
		overridePendingTransition(0, 0);
	}
	
}
