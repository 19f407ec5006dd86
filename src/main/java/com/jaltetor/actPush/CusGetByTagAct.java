/*
 * Builds a customer-picking screen titled for sharing and fills the tag grid with ten inflated
 * item cells. Each cell is a quarter of the screen wide and 60 dp tall. The customer grid is
 * looked up, but nothing is added to it here.
 */
package com.jaltetor.actPush;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import app.util.AppUtil;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class CusGetByTagAct extends BaseActivity{
    GridLayout cussGrid;
    GridLayout tagGrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cus_get_by_tag_act);

        TextView txtTitle = (TextView) findViewById(R.id.txt_titleBarTitle);
        txtTitle.setText("请选择分享客户");

        tagGrid= (GridLayout)findViewById(R.id.gridTags);
        // Quarter of the screen width in pixels. For example, a 1080 px screen gives 270 px per
        // cell, so four cells fit in one row.
        int wid = AppUtil.getScreenWidth(this) / 4;
        // Converts 60 dp to pixels using the density from AppUtil, truncated by the int cast. For
        // example, a density of 3.0 gives 180 px.
        int hei = (int)(60* AppUtil.readDensity(this));

        for( int i= 0;i<10;i++)
        {
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.height = hei;
            layoutParams.width = wid;

            // The item is inflated with no parent, so its root layout attributes are dropped. Its
            // size comes only from the layoutParams passed to addView.
            View view =LayoutInflater.from(this).inflate(R.layout.cus_get_by_tag_itemtag, null);
            tagGrid.addView(view, layoutParams);
        }
        cussGrid = (GridLayout)findViewById(R.id.gridCuss);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
