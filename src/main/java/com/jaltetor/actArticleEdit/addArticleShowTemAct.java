/*
 * Builds a screen with a horizontal strip of three section entries and a vertical list of article
 * templates read from ArtTemplateDao. onCreate fills sections first, then initViews inflates one
 * strip view per entry into llSecList, and only after that attaches TemplateAdapter to
 * listArticle. A strip tap opens actShowArtSec with the entry's type and title; a list tap opens
 * addArticleAct with extras chosen by the template's recordId. The header buttons open the
 * template list, open a blank article, or close the screen.
 */
package com.jaltetor.actArticleEdit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.article.ArtTemplate;
import app.article.ArtTemplateDao;
import app.http.HttpRequest;
import app.util.AppUtil;
import app.util.ImageLoader2;

import com.jaltetor.actArtMaterial.actArtTemplate;
import com.jaltetor.actArtMaterial.actShowArtSec;

import java.util.ArrayList;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class addArticleShowTemAct extends BaseActivity implements View.OnClickListener {
    private Button createBtn;
    private Button templateBtn;
    HorizontalScrollView scrollView;
    LinearLayout listContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_add_article_show_tmp_act);
        this.initSections();
        this.initViews();

        // The adapter loads its templates in its constructor, and in this code loadItems is only
        // called from there, so the list reflects the database as it was at creation.
        listView = ((ListView) findViewById(R.id.listArticle));
        adapter = new TemplateAdapter(this.getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * Set by initSections before initViews reads it; its order is the strip order.
     */
    TemplateItem[] sections;

    /**
     * The constructor takes (title, imageRes, type); the types 3, 1 and 2 become the
     * "MaterialType" extra when tapped.
     */
    public void initSections() {
        ArrayList<TemplateItem> sectionItems = new ArrayList<TemplateItem>(12);
        TemplateItem defItem = new TemplateItem("标题样式", R.drawable.art_sec_title, 3);
        sectionItems.add(defItem);
        TemplateItem defItem1 = new TemplateItem("图片样式", R.drawable.art_sec_pic, 1);
        sectionItems.add(defItem1);
        TemplateItem defItem2 = new TemplateItem("段落样式", R.drawable.art_sec_sec, 2);
        sectionItems.add(defItem2);
        sections = sectionItems.toArray(new TemplateItem[0]);
    }

    private void initViews() {
        this.templateBtn = (Button) findViewById(R.id.btnCreateByTmp);
        this.createBtn = (Button) findViewById(R.id.btnCreate);
        this.scrollView = ((HorizontalScrollView) findViewById(R.id.hScrollSec));
        this.listContainer = ((LinearLayout) findViewById(R.id.llSecList));

        this.createBtn.setOnClickListener(this);
        this.templateBtn.setOnClickListener(this);
        this.findViewById(R.id.backbtn).setOnClickListener(this);

        // spacing is 10dp in pixels; itemWidth is the screen width minus three spacings, split
        // three ways, and itemHeight is 1.625 times that. With 1080 pixels at density 3: spacing
        // 30, width (1080 − 90) / 3 = 330, height 536; each outer view is 360 × 566 and holds a
        // 330 × 536 image.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int screenWidth = AppUtil.getScreenWidth(getActivity());
        float spacing = AppUtil.getDensity() * 10f;
        int itemWidth = (int) ((screenWidth - 3f * spacing) / 3);
        int itemHeight = (int) (itemWidth * 1.625);
        LinearLayout llParent = listContainer;
        // One listener serves every strip view; it finds the entry through the tag set in the loop
        // below.
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateItem item = (TemplateItem) v.getTag();
                Intent intent = new Intent(getActivity(), actShowArtSec.class);
                intent.putExtra("MaterialType", item.type);
                intent.putExtra("typeName", item.title);
                startActivity(intent);
            }
        };
        for (int i = 0; i < sections.length; i++) {
            // Inflated without a parent, so the outer size is set explicitly as the image size
            // plus one spacing.
            View view = inflater.inflate(R.layout.web_add_article_show_tem_item0, null);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth + (int) spacing, itemHeight + (int) spacing));
            TemplateItem item = sections[i];
            ImageView bgImg = (ImageView) view.findViewById(R.id.bgImg);
            TextView label = (TextView) view.findViewById(R.id.txtTitle);
            // The image's own layout params are reused so only its width and height change.
            ViewGroup.LayoutParams params = bgImg.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            bgImg.setLayoutParams(params);
            bgImg.setImageResource(item.imageRes);
            label.setText(item.title);
            view.setTag(item);
            view.setOnClickListener(itemClick);
            llParent.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        Intent activity;
        // btnCreateByTmp opens the template list, btnCreate opens addArticleAct with isAddMyAr set
        // to 1, and backbtn finishes this activity.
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

    public class TemplateItem {
        public String title;
        public int type;
        public int imageRes;

        public TemplateItem(String title, int imageRes, int type) {
            this.title = title;
            this.type = type;
            this.imageRes = imageRes;
        }
    }

    /**
     * Holds every ArtTemplate sorted by "sort01 desc", shows each as a row with a head picture,
     * title and description, and opens addArticleAct for the tapped template.
     */
    private class TemplateAdapter extends BaseAdapter {

        Activity activity;
        ArtTemplate[] items;
        int itemWidth;
        int itemHeight;

        @Override
        public Object getItem(int position) {
            // Delegates to itemAt, which indexes the array directly, so a position at or past
            // getCount throws.
            return this.itemAt(position);
        }

        public TemplateAdapter(Activity activity) {
            this.activity = activity;
            // The width leaves 40dp of spacing and splits the rest three ways, with height 1.625
            // times the width; at 1080 pixels and density 3 that is (1080 − 120) / 3 = 320 by 520.
            float spacing = AppUtil.getDensity() * 10f * 4;
            int screenWidth = AppUtil.getScreenWidth(this.activity);
            itemWidth = (int) ((screenWidth - spacing) / 3);
            itemHeight = (int) (itemWidth * 1.625);
            this.loadItems();
        }

        public void loadItems() {
            items = ArtTemplateDao.queryWithContext(this.activity, null, "sort01 desc");
            // A null query result becomes an empty array, so getCount returns 0 instead of
            // throwing.
            if (items == null) {
                items = new ArtTemplate[0];
            }
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        public ArtTemplate itemAt(int index) {
            return this.items[index];
        }

        @Override
        public long getItemId(int i) {
            // The list position doubles as the row ID.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and fully rebound below, including a new click listener on
            // each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.activity).inflate(
                        R.layout.ins_video_main_act_item, null);
            }

            ArtTemplate item = this.itemAt(position);
            bindItem(convertView, item);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag comes from bindItem, so a recycled row always opens the template it
                    // currently shows.
                    ArtTemplate tmpInfo = (ArtTemplate) v.getTag();
                    // Record 0 opens a blank own article, record 1 a plain new article
                    if (tmpInfo.recordId == 0) {
                        Intent activity = new Intent(getActivity(), addArticleAct.class);
                        activity.putExtra("isAddMyAr", 1);
                        getActivity().startActivity(activity);
                    } else if (tmpInfo.recordId == 1) {
                        Intent activity = new Intent(getActivity(), addArticleAct.class);
                        getActivity().startActivity(activity);
                    } else {
                        Intent activity = new Intent(getActivity(), addArticleAct.class);
                        activity.putExtra("Template", tmpInfo.recordId);
                        getActivity().startActivity(activity);
                    }
                }
            });

            return convertView;
        }

        void bindItem(View convertView, ArtTemplate item) {
            TextView sourceLabel = (TextView) convertView.findViewById(R.id.lit_item_source);
            // The source label may be missing from the row layout, so it is null-checked;
            // videoIcon is hidden without a check.
            if (sourceLabel != null) {
                sourceLabel.setVisibility(View.GONE);
            }
            convertView.findViewById(R.id.videoIcon).setVisibility(View.GONE);

            convertView.setTag(item);
            // headPic holds a path that is appended to the server's base URL.
            String headPic = HttpRequest.getBaseUrl() + item.headPic;
            ImageView videoImg1 = (ImageView) convertView.findViewById(R.id.videoImg1);
            ImageLoader2.loadImage(videoImg1, headPic, 0);

            TextView txtTitle1 = (TextView) convertView.findViewById(R.id.txtTitle1);
            TextView txtDesc1 = (TextView) convertView.findViewById(R.id.txtDesc1);
            txtTitle1.setText(item.title);
            txtDesc1.setText(item.desc);
            // The shared row layout has edit, delete and move buttons; this list offers none of
            // those actions, so they are hidden on every bind.
            hideEditButtons(convertView);
        }

        void hideEditButtons(View convertView) {
            convertView.findViewById(R.id.btn_edit_item).setVisibility(View.GONE);
            convertView.findViewById(R.id.btn_del_item).setVisibility(View.GONE);
            convertView.findViewById(R.id.btn_up).setVisibility(View.GONE);
            convertView.findViewById(R.id.btn_down).setVisibility(View.GONE);
        }
    }


    /**
     * Both fields are set in onCreate once initViews has built the strip.
     */
    ListView listView;
    TemplateAdapter adapter;
}
