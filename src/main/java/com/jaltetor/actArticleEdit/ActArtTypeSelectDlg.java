package com.jaltetor.actArticleEdit;

import arttype.ArtTypeClickListener;
import arttype.ArtTypeSpanLookup;

import app.common.NameStamp;

import recycler.ItemStateListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltetor.actArticle.actArticleChannel;

import java.util.ArrayList;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

/**
 * Dialog-style activity that shows category names in a grid and returns the chosen one through
 * onActivityResult.
 */
public class ActArtTypeSelectDlg extends BaseActivity implements View.OnClickListener {

	public NameStamp[] types;
	public int selectedIndex = -1;

	public LinearLayout dialogLayout;
	public Button confirmButton, clearButton;
	public RecyclerView recyclerView;

	/**
	 * @param types
	 *            类别数据，name表示显示的类别名称，value表示类别编号
	 * @param selID
	 *            选中的类别编号。传-1表示不预先选中任何类别，传表示选中对应编号的类别。
	 * @param requestCode
	 *            调用存入响应onActivityResult中的处理标识
	 */
	public static void start(Activity act, ArrayList<NameStamp> types,
			int selID, int requestCode) {
		ArrayList<String> vals1 = new ArrayList<String>();
		ArrayList<Integer> vals2 = new ArrayList<Integer>();
		for (int i = 0; i < types.size(); i++) {
			NameStamp oi = types.get(i);
			vals1.add(oi.name);
			// The value is cast to int because the intent carries it as an Integer list.
			vals2.add((int) oi.stamp);
		}
		Intent i = new Intent(act, ActArtTypeSelectDlg.class);
		i.putStringArrayListExtra("name", vals1);
		i.putIntegerArrayListExtra("value", vals2);
		i.putExtra("selID", selID);
		act.startActivityForResult(i, requestCode);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		clearButton = (Button) findViewById(R.id.btn_clear);
		recyclerView = (RecyclerView) findViewById(R.id.recyView);

		// 绑定点击事件
		confirmButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// 防止点击对白窗口时关闭对话框
		dialogLayout.setOnClickListener(this);
		// 设置栏目
		findViewById(R.id.btnSetType).setOnClickListener(this);

		// 初始化 RecyclerView
		GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
		layoutManager1.setSpanSizeLookup(new ArtTypeSpanLookup(this)); // 设置 LookUp 对象
		recyclerView.setLayoutManager(layoutManager1);
        GridAdapter adapter = new GridAdapter(getActivity());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.btn_confirm) /* 确认 */{
			String name = "";
			int value = -1;
			if (selectedIndex >= 0 && selectedIndex < types.length) {
				name = types[selectedIndex].name;
				value = (int) types[selectedIndex].stamp;
			}

			// With nothing selected the result still comes back as RESULT_OK, carrying name "",
			// value -1 and ind -1.
			Intent i = new Intent();
			i.putExtra("name", name);
			i.putExtra("value", value);
			i.putExtra("ind", selectedIndex);

			setResult(Activity.RESULT_OK, i);

			finish();
		} else if (id == R.id.btn_clear) /* 取消 */{
			finish();
		} else if (id == R.id.btnSetType) /* 设置栏目 */{
			Intent i = new Intent(getActivity(), actArticleChannel.class);
			i.putExtra("type", "artType");
			startActivity(i);
			// This finishes without setResult, so the caller gets RESULT_CANCELED, just as with
			// the cancel button.
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base class already sees them while its own
		// onCreate runs.
		dialogStyle = true;
		immersiveBar = false;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.art_type_select_dlg_act);


		ArrayList<Integer> vals2 = getIntent().getIntegerArrayListExtra(
				"value");
		ArrayList<String> vals1 = getIntent().getStringArrayListExtra("name");
		int selID = getIntent().getIntExtra("selID", -123456);

		this.types = new NameStamp[vals1.size()];
		for (int i = 0; i < types.length; i++) {
			// Indices follow the intent lists, which start() fills in step. If several items share
			// selID the last one stays selected, and none is selected when no id matches.
			int id = vals2.get(i);
			if (id == selID) {
				selectedIndex = i;
			}
			types[i] = new NameStamp(vals1.get(i), id);
		}

		initViews();
	}

	class ItemHolder extends RecyclerView.ViewHolder implements
			ItemStateListener {
		public TextView label;

		public ItemHolder(View view) {
			super(view);
			label = (TextView) view.findViewById(R.id.tv);
		}

		@Override
		public void onItemSelected() {
		}

		@Override
		public void onItemCleared() {
		}

	}

	public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public LayoutInflater mInflater;
		public TextView selectedView = null;

		public GridAdapter(Activity a) {
			mInflater = LayoutInflater.from(a);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			View view = mInflater.inflate(
					R.layout.bas_act_grid_select_dlg_item, parent,
					false);
			ItemHolder holder = new ItemHolder(view);
			holder.label.setOnClickListener(new ArtTypeClickListener(this));
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
			ItemHolder holder = (ItemHolder) h;
			final NameStamp it = types[position];
			holder.label.setText(it.name);
			// The click listener only receives the adapter, so the tapped position travels in the
			// view tag.
			holder.label.setTag(position);
			// Both branches set a background because holders are recycled; a reused label would
			// otherwise keep the highlight.
			if (position == selectedIndex) {
				selectedView = holder.label;
				holder.label.setBackgroundResource(R.drawable.art_channel_bg_channel_p);
			} else {
				holder.label
						.setBackgroundResource(R.drawable.art_channel_bg_channel_n);
			}
		}

		@Override
		public int getItemCount() {
			return types.length;
		}

		@Override
		public int getItemViewType(int position) {
			// There is a single view type, so every holder is an ItemHolder and the cast in
			// onBindViewHolder holds.
			return 0;
		}

	}
}
