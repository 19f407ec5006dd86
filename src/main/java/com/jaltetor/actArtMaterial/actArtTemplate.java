/*
 * Lists article templates read from the local ArtTemplateDao, ordered by sort01 descending, one
 * row per template. Tapping a row opens addArticleAct, and the extras sent depend on the
 * template's recordId. After registerModuleReceiver, a module message "onChg_ArtTemplate" makes
 * the adapter re-query the DAO and redraw the list. The adapter keeps its templates in an array
 * that is never left null, so counting and lookup need no null checks.
 */
package com.jaltetor.actArtMaterial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.article.ArtTemplate;
import app.article.ArtTemplateDao;

import app.http.HttpRequest;

import app.util.AppUtil;
import app.util.ImageLoader2;

import com.jaltetor.actArticleEdit.addArticleAct;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class actArtTemplate extends BaseActivity {

    ListView articleList;
    ArtTemplateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.art_mat_art_template);
        articleList = (ListView) findViewById(R.id.listArticle);

        // The adapter is built before registerModuleReceiver, so a module message that arrives
        // early finds a non-null adapter in onModuleMessage.
        adapter=new ArtTemplateAdapter(getActivity());
        articleList.setAdapter(adapter);
        registerModuleReceiver();
    }

    @Override
    public void onModuleMessage(String cmd, String mark, int method) {
        switch (cmd)

        {
            case "onChg_ArtTemplate":
                // loadItems only replaces the array, and notifyDataSetChanged is what makes the
                // ListView redraw with the new rows.
                adapter.loadItems();
                adapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void back(View v) {
        this.finish();
    }

    private class ArtTemplateAdapter extends BaseAdapter {
        ArtTemplate[] items;
        Activity context;
        int itemWidth;
        int itemHeight;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public ArtTemplateAdapter(Activity context) {
            super();
            this.context = context;
            int itemCount = 3;
            float margin = 10.0F;
            // Fits three columns with four gaps of 10 dp each (two outer gaps and two between
            // columns). For example, a 1080 px wide screen at density 3 gives (1080 - 3*10*4) / 3
            // = 320 px wide and 320 * 1.625 = 520 px high.
            itemWidth = (int) ((AppUtil.getScreenWidth(this.context) - AppUtil.getDensity() * margin * (itemCount + 1)) / itemCount);
            itemHeight = (int) (itemWidth * 1.625);

            loadItems();
        }

        public void loadItems() {
            // The rows come back ordered by sort01 descending.
            items = ArtTemplateDao.queryWithContext(context, null, "sort01 desc");
            // A null result becomes an empty array, so getCount returns 0 and the list shows
            // nothing instead of throwing.
            if (items == null) {
                items = new ArtTemplate[0];
            }
        }

        @Override
        public int getCount() {
            return items.length;
        }

        public ArtTemplate getItemAt(int position) {
            // There is no bounds check; positions are expected to come from the ListView, which
            // stays within getCount.
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // A recycled row is reused, and a new one is inflated only when none is offered. The
            // row layout includes a video icon, a source label and edit buttons, which bindView
            // hides.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.ins_video_main_act_item, null);
            }
            ArtTemplate item = getItemAt(position);

            bindView(view, item);
            // The template is read from the view's tag, not from position, so a recycled row opens
            // the template it currently shows. This depends on bindView setting the tag first.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArtTemplate template=(ArtTemplate) v.getTag();
                    // recordId 0 opens the editor with isAddMyAr=1, and recordId 1 opens it with
                    // no extras. Any other id is passed as the "Template" extra; for example,
                    // recordId 5 sends Template=5.
                    if(template.recordId==0){
                        Intent intent=new Intent(getActivity(),addArticleAct.class);
                        intent.putExtra("isAddMyAr",1);
                        getActivity().startActivity(intent);
                    }else if(template.recordId==1){
                        Intent intent=new Intent(getActivity(),addArticleAct.class);
                        getActivity().startActivity(intent);
                    }else{
                        Intent intent=new Intent(getActivity(),addArticleAct.class);
                        intent.putExtra("Template",template.recordId);
                        getActivity().startActivity(intent);
                    }
                }
            });

            return view;
        }

        void bindView(View itemView, ArtTemplate item) {
            View txtSource = itemView.findViewById(R.id.lit_item_source);
            if (txtSource != null) txtSource.setVisibility(View.GONE);
            itemView.findViewById(R.id.videoIcon).setVisibility(View.GONE);
            // The click listener in getView depends on this tag to find the row's template.
            itemView.setTag(item);

            // headPic is a path relative to the server, so the base URL is put in front of it.
            String url = HttpRequest.getBaseUrl() + item.headPic;

            ImageView imgView1 = (ImageView) itemView
                    .findViewById(R.id.videoImg1);

            ImageLoader2.load(imgView1, url, 0);

            TextView txtTitle1 = (TextView) itemView
                    .findViewById(R.id.txtTitle1);
            TextView txtDesc1 = (TextView) itemView.findViewById(R.id.txtDesc1);

            txtTitle1.setText(item.title);
            txtDesc1.setText(item.desc);

            // The edit, delete and up/down buttons of the row layout are hidden again on every
            // bind, including for recycled rows.
            hideEditButtons(itemView);
        }

        void hideEditButtons(View item_view) {
            item_view.findViewById(R.id.btn_edit_item).setVisibility(View.GONE);
            item_view.findViewById(R.id.btn_del_item).setVisibility(View.GONE);
            item_view.findViewById(R.id.btn_up).setVisibility(View.GONE);
            item_view.findViewById(R.id.btn_down).setVisibility(View.GONE);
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
}
