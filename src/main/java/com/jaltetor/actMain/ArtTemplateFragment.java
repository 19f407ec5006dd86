/*
 * Shows a grid of saved article templates preceded by a blank-template cell, and opens the article
 * editor for whichever cell is tapped. TemplateAdapter loads templates from ArtTemplateDao sorted
 * by sort01 descending and shifts every position by one, so position 0 is a synthesized blank
 * cell. Each bound cell carries its ArtTemplate in the view tag, and the click listener picks
 * editor extras from its recordId. An "onChg_ArtTemplate" message reloads the list and refreshes
 * the grid.
 */
package com.jaltetor.actMain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.article.ArtTemplate;
import app.article.ArtTemplateDao;

import app.util.AppUtil;
import app.util.ImageLoader2;

import com.jaltetor.actArticleEdit.addArticleAct;

import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;

public class ArtTemplateFragment extends BaseMessageFragment {

	View rootView;
	GridView gridView;
	TemplateAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached root view, so setup including receiver registration runs once per fragment
		// instance.
		if (rootView != null)
			return rootView;

		pageName = "actArtTemplateFragment";

		rootView = inflater.inflate(R.layout.main_art_template_fragment, null);

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		adapter = new TemplateAdapter(hostActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArtTemplate tpl = (ArtTemplate) view.getTag();
				// recordId 0 is the blank cell built in getView and opens the editor with
				// isAddMyAr set to 1; recordId 1 opens it with no extra; any other id is passed as
				// the "Template" extra. A stored template whose id is 0 or 1 takes those same
				// branches.
				if(tpl.recordId == 0)
				{
					Intent intent = new Intent(hostActivity(),
							addArticleAct.class);
					intent.putExtra("isAddMyAr", 1);
					hostActivity().startActivity(intent);
				} else if (tpl.recordId == 1) {
					// empty
					Intent intent = new Intent(hostActivity(),
							addArticleAct.class);
					
					hostActivity().startActivity(intent);
				} else {
					Intent intent = new Intent(hostActivity(),
							addArticleAct.class);
					intent.putExtra("Template", tpl.recordId);
					hostActivity().startActivity(intent);
				}
			}
		});

        registerMessageReceiver();

		return rootView;
	}

    @Override
    public void onMessageReceived(String messageType, String message, int param) {
        switch (messageType){
            case "onChg_ArtTemplate":
                // The reload must come before notifyDataSetChanged so the grid rebinds against the
                // new array; other message types are ignored.
                adapter.loadTemplates();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private static class TemplateAdapter extends BaseAdapter {

		ArtTemplate[] templates;
		Activity activity;
		int itemHeight;
		int columnWidth;

		@Override
		public Object getItem(int position) {
			return getTemplateAt(position);
		}

		/**
		 * Same sizing as the material grid: on a 1080 px screen at density 3 the column width is
		 * (1080 - 120) / 3 = 320 px and the cell height 320 * 1.625 = 520 px.
		 */
		public TemplateAdapter(Activity activity) {
			this.activity = activity;
			columnWidth = (int) ((AppUtil.getScreenWidth(this.activity) - 10 * AppUtil
					.getDensity() * 4) / 3f);
			itemHeight = (int) (columnWidth * 1.625);
			loadTemplates();
		}

		public void loadTemplates() {
			// A null result becomes an empty array so getCount and getTemplateAt never see null;
			// with no templates the grid still shows the blank cell alone.
			templates = ArtTemplateDao.queryWithContext(activity, null,"sort01 desc");
			if (templates == null)
				templates = new ArtTemplate[0];
		}

		@Override
		public int getCount() {
			// One extra cell for the blank template at position 0.
			return templates.length + 1;
		}

		public ArtTemplate getTemplateAt(int index) {
			// Position 0 has no stored template and yields null; position n maps to templates[n -
			// 1], so position 1 gives the first, highest-sorted template.
			if (index < 1)
				return null;
			return templates[index - 1];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.main_art_template_fragment_item, null);
				convertView
						.setLayoutParams(new AbsListView.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								itemHeight));
			}

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.bgImg);
			TextView txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			
			// Position 0 gets a fresh ArtTemplate with recordId 0 as its tag, so the click
			// listener handles it like any other cell.
			if (position == 0) {
				// 空白图标
				imageView.setImageResource(R.drawable.art_sec_space);
				txtTitle.setText("空白模板");
				
				ArtTemplate tpl = new ArtTemplate();
				tpl.recordId = 0;
				convertView.setTag(tpl);
			} else {
				ArtTemplate tpl = this.getTemplateAt(position);
				// Stored templates show their headPic through ImageLoader2 rather than a drawable
				// resource.
				ImageLoader2.loadImage(imageView, tpl.headPic, 0);
				txtTitle.setText(tpl.title);
				convertView.setTag(tpl);
			}

			return convertView;
		}
	}
}
