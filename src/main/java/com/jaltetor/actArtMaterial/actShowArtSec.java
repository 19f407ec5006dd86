/*
 * Web-view page for one article material section: the title bar shows the "typeName" extra, and
 * the page URL comes from the "MaterialType" extra.
 */
package com.jaltetor.actArtMaterial;

import android.content.Intent;
import android.widget.TextView;

import app.http.HttpRequest;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.hly.R;

public class actShowArtSec extends basBasWebViewAct {

    TextView titleView2;
    @Override
    public void markStarted() {
        titleView2=(TextView) findViewById(R.id.txt_titleBarTitle);
        Intent intent=getIntent();
        String typeName=intent.getStringExtra("typeName");
        titleView2.setText(typeName);
    }

    @Override
    public String getTargetUrl() {
        int mType=getIntent().getIntExtra("MaterialType",0);
        // A missing or non-positive MaterialType falls back to type 1. For example, MaterialType 4
        // loads "type=4", while no extra reads as 0 and loads "type=1".
        if(mType>0){
            return HttpRequest.getBaseUrl()+"APP/ArtMaterial.aspx?type="+mType;
        }else{
            return HttpRequest.getBaseUrl()+"APP/ArtMaterial.aspx?type=1";
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.art_mat_show_art_sec;
    }
}
