/*
 * Shows a fixed grid of article-material categories and opens the matching screen when a cell is
 * tapped. onCreateView builds the view once and binds MaterialAdapter, which holds a hard-coded
 * list of MaterialItem entries. On a click it reads back the entry that getView stored in the
 * cell's tag. A materialType of -1 opens the template screen; every other entry opens the section
 * screen with its type and title.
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

import app.util.AppUtil;

import com.jaltetor.actArtMaterial.actArtTemplate;
import com.jaltetor.actArtMaterial.actShowArtSec;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;

public class ArtMaterialFragment extends BaseMessageFragment {

	View rootView;
	GridView gridView;
	MaterialAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept in rootView and returned as is when the view is recreated, so
		// the adapter, click listener and message receiver are set up only once per fragment
		// instance.
		if (rootView != null)
			return rootView;

		pageName = "actArtMaterialFragment";

		rootView = inflater.inflate(R.layout.main_art_material_fragment, null);

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		adapter = new MaterialAdapter(hostActivity());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 模板按钮
				MaterialAdapter.MaterialItem item = (MaterialAdapter.MaterialItem) view.getTag();
				// getView sets the tag on every bind, so it holds the entry for the tapped cell
				// even when cells are recycled; -1 marks the template entry at the head of the
				// list.
				if (item.materialType == -1) {
					Intent intent = new Intent(hostActivity(), actArtTemplate.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(hostActivity(), actShowArtSec.class);
					// The section screen gets the type code and the display title as the
					// "MaterialType" and "typeName" extras.
					intent.putExtra("MaterialType", item.materialType);
					intent.putExtra("typeName", item.title);
					startActivity(intent);
				}
			}
		});

		registerMessageReceiver();

		return rootView;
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

	/**
	 * Adapter over an array built once in the constructor; getItem and getItemAt index it
	 * directly, so a position outside 0..count-1 throws.
	 */
	private static class MaterialAdapter extends BaseAdapter {
		MaterialItem[] items;

		Activity activity;
		int itemHeight;
		int columnWidth;

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		public MaterialAdapter(Activity activity) {
			this.activity = activity;
			// Screen width minus 10 dp taken four times (40 dp in pixels), split over three
			// columns: at 1080 px and density 3 this is (1080 - 120) / 3 = 320 px, and the cell
			// height below is 320 * 1.625 = 520 px.
			columnWidth = (int) ((AppUtil.getScreenWidth(this.activity) - 10 * AppUtil.getDensity() * 4) / 3f);
			itemHeight = (int) (columnWidth * 1.625);
			loadItems();
		}

		public void loadItems() {

			// Order here is the grid order; the first entry carries -1 so the click handler sends
			// it to the template screen, and the rest carry their material type codes; all use the
			// same drawable.
			List<MaterialItem> list = new ArrayList<>(12);
			list.add(new MaterialItem("样本文章", R.drawable.art_sec_space,-1));
			list.add(new MaterialItem("广告", R.drawable.art_sec_space,5));
			list.add(new MaterialItem("观念", R.drawable.art_sec_space,7));
			list.add(new MaterialItem("基础素材", R.drawable.art_sec_space,8));
			list.add(new MaterialItem("名片", R.drawable.art_sec_space,4));
			list.add(new MaterialItem("图片样式", R.drawable.art_sec_space,1));
			list.add(new MaterialItem("段落样式", R.drawable.art_sec_space,2));
			list.add(new MaterialItem("标题样式", R.drawable.art_sec_space,3));

			items = list.toArray(new MaterialItem[0]);
		}

		@Override
		public int getCount() {
			return items.length;
		}

		public MaterialItem getItemAt(int index) {
			return items[index];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cell is inflated only when there is none to recycle and gets the fixed itemHeight;
			// recycled cells keep that height and only have image, title and tag rebound.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.main_art_template_fragment_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.bgImg);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			MaterialItem item = this.getItemAt(position);
			imageView.setImageResource(item.iconRes);
			txtTitle.setText(item.title);
			convertView.setTag(item);

			return convertView;
		}

		/**
		 * Inner non-static class, so each instance needs an enclosing adapter, which is why
		 * loadItems creates them inside the adapter.
		 */
		public class MaterialItem {
			public String title;
			public int iconRes;
			public int materialType;

			public MaterialItem(String title, int iconRes, int materialType) {
				this.title = title;
				this.materialType = materialType;
				this.iconRes = iconRes;
			}
		}
	}

	/**
	 * The receiver registered in onCreateView delivers messages here, and every type is ignored.
	 */
	@Override
	public void onMessageReceived(String messageType, String message, int param) {

	}
}
