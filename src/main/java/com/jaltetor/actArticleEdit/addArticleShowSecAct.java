/*
 * Shows a three-column grid of section entries, each a label, a drawable and a type number, plus
 * buttons that create an article from a template, create a blank article, or close the screen.
 * onCreate must call initSections before initViews, because the adapter built there reads the
 * sections array for its item count and binding. onBindViewHolder stores each entry as the cell's
 * tag, and the cell's click listener reads it back to open actShowArtSec with that entry's type
 * and title.
 */
package com.jaltetor.actArticleEdit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtil;

import drag.ItemCallbacks;

import com.jaltetor.actArtMaterial.actArtTemplate;
import com.jaltetor.actArtMaterial.actShowArtSec;

import java.util.ArrayList;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class addArticleShowSecAct extends BaseActivity implements View.OnClickListener {
    private Button createBtn;
    private Button templateBtn;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_add_article_show_sec_act);
        this.initSections();
        this.initViews();
    }

    /**
     * Set by initSections; its order is the grid order and its length is the adapter's item count.
     */
    SectionItem[] sections;

    /**
     * The constructor takes (title, imageRes, type), so the middle argument is the drawable; the
     * types in display order are 3, 1 and 2 and are later sent as "MaterialType".
     */
    public void initSections() {
        ArrayList<SectionItem> sectionItems = new ArrayList<SectionItem>(12);
        SectionItem defItem = new SectionItem("标题样式", R.drawable.art_sec_title, 3);
        sectionItems.add(defItem);
        SectionItem defItem1 = new SectionItem("图片样式", R.drawable.art_sec_pic, 1);
        sectionItems.add(defItem1);
        SectionItem defItem2 = new SectionItem("段落样式", R.drawable.art_sec_sec, 2);
        sectionItems.add(defItem2);
        sections = sectionItems.toArray(new SectionItem[0]);
    }

    private void initViews() {
        this.templateBtn = (Button) findViewById(R.id.btnCreateByTmp);
        this.createBtn = (Button) findViewById(R.id.btnCreate);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyView);
        this.createBtn.setOnClickListener(this);
        this.templateBtn.setOnClickListener(this);
        this.findViewById(R.id.backbtn).setOnClickListener(this);

        // Three columns, and the span lookup gives every position one column, so each row holds
        // three cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter needs the activity in its constructor to measure the screen width.
        SectionAdapter adapter = new SectionAdapter(this.getActivity());
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        Intent activity;
        // btnCreateByTmp opens the template list, btnCreate opens addArticleAct with isAddMyAr set
        // to 1, and backbtn closes this screen.
        switch (v.getId()) {
            case R.id.btnCreateByTmp:
                activity = new Intent(getActivity(), actArtTemplate.class);
                startActivity(activity);
                break;
            case R.id.btnCreate:
                activity = new Intent(getActivity(), addArticleAct.class);
                activity.putExtra("isAddMyAr", 1);
                startActivity(activity);
                break;
            case R.id.backbtn:
                finish();
        }
    }

    public class SectionItem {
        public String title;
        public int type;
        public int imageRes;

        public SectionItem(String title, int imageRes, int type) {
            this.title = title;
            this.type = type;
            this.imageRes = imageRes;
        }
    }

    /**
     * Both ItemCallbacks methods are empty, so selecting or clearing an item changes nothing on
     * screen.
     */
    class SecItemHolder extends RecyclerView.ViewHolder implements ItemCallbacks {
        public SecItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        int itemWidth;
        int itemHeight;

        /**
         * Width is the screen width minus 10dp for each of the three columns, split three ways;
         * height is 1.625 times that; both then grow by 10 pixels. With a 1080-pixel screen at
         * density 3: (1080 − 90) / 3 = 330, 330 × 1.625 = 536, giving 340 and 546.
         */
        public SectionAdapter(Activity activity) {
            this.inflater = LayoutInflater.from(activity);
            int colCount = 3;
            float spacing = AppUtil.getDensity() * 10f * colCount;
            int screenWidth = AppUtil.getScreenWidth(activity);
            itemWidth = (int) ((screenWidth - spacing) / colCount);
            itemHeight = (int) (itemWidth * 1.625);
            itemWidth += 10;
            itemHeight += 10;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout params are set by hand: the cell keeps the
            // column width and takes itemHeight as its height.
            View contextView = inflater.inflate(R.layout.web_add_article_show_sec_item, null);
            contextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight));
            RecyclerView.ViewHolder holder = new SecItemHolder(contextView);
            // The listener is attached once per created view and reads the item from the tag, so
            // it depends on onBindViewHolder having set that tag for the current position.
            contextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SectionItem item = (SectionItem) v.getTag();
                    Intent intent = new Intent(getActivity(), actShowArtSec.class);
                    intent.putExtra("MaterialType", item.type);
                    intent.putExtra("typeName", item.title);
                    startActivity(intent);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SecItemHolder holder = (SecItemHolder) viewHolder;
            // Positions index sections directly; getItemCount returns sections.length, so every
            // bound position is in range.
            SectionItem item = sections[position];
            View contentView = holder.itemView;
            ImageView bgImg = (ImageView) contentView.findViewById(R.id.bgImg);
            TextView label = (TextView) contentView.findViewById(R.id.txtTitle);
            bgImg.setImageResource(item.imageRes);
            label.setText(item.title);
            contentView.setTag(item);
        }

        @Override
        public int getItemCount() {
            return sections.length;
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type means every holder comes from onCreateViewHolder as a
            // SecItemHolder, so the cast in onBindViewHolder holds.
            return 0;
        }


    }
}
