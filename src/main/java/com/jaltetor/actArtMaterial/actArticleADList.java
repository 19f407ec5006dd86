/*
 * Web-view screen for article ads, with two modes chosen by two header buttons. List mode shows
 * APP/UserArtAD1.aspx for the type picked in a horizontal tab strip; add mode hides the strip and
 * shows the ArtMaterial edit page. The tabs come from AdTypeItem.loadAll with a "最新" tab of code 0
 * put first, and they are rebuilt on "onChg_SelArtADTypes". Page commands arrive in setShareInfo,
 * which opens the editor for result 209. onActivityResult then returns the screen to list mode on
 * the first tab.
 */
package com.jaltetor.actArtMaterial;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.HttpRequest;

import com.jaltetor.actArticle.actArticleChannel;
import com.jaltetor.actExpert.AdTypeItem;

import java.util.Date;
import java.util.List;

import net.dalveria.basWebView.basBasWebViewAct;
import net.dalveria.basWebView.basSYEditorAct;
import net.dalveria.hly.R;

public class actArticleADList extends basBasWebViewAct implements View.OnClickListener {
    /**
     * Is true while the add page is shown. The two header buttons change it, and a result from the
     * editor sets it back to false.
     */
    boolean isAddMode = false;

    View viewLine0;
    View viewLine1;
    LinearLayout typeContainer;
    View selectedTypeView = null;
    View firstTypeView = null;

    /**
     * Code of the current tab. Its starting value, 0, matches the "最新" tab. It outlives a rebuild
     * of the tabs, so the rebuilt strip highlights the same type again.
     */
    int selectedType = 0;

    @Override
    public void markStarted() {
        this.findViewById(R.id.ll_addArtAD).setOnClickListener(this);
        this.findViewById(R.id.ll_myArtAD).setOnClickListener(this);

        typeContainer= (LinearLayout) findViewById(R.id.llTypeView);
        viewLine0=findViewById(R.id.viewLine0);
        viewLine1=findViewById(R.id.viewLine1);

        registerModuleReceiver();

        buildTypeTabs();
    }

    void buildTypeTabs(){
        Button btnAddType = (Button) findViewById(R.id.btnTypeAdd);
        btnAddType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), actArticleChannel.class);
                intent.putExtra("isArtAD",true);
                startActivity(intent);
            }
        });
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeClick(v);
            }
        };
        List<AdTypeItem> types = AdTypeItem.loadAll();
        // Puts a "最新" (latest) tab with code 0 at the front, ahead of the loaded types.
        types.add(0, new AdTypeItem("最新",0,false,false));

        LinearLayout llhTypes = (LinearLayout)findViewById(R.id.llArtTypeH);
        // Clearing the strip first makes a rebuild replace the tabs instead of adding a second
        // set.
        llhTypes.removeAllViews();

        for (int i = 0; i < types.size(); i++) {
            AdTypeItem at = types.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.act_article_type_item, null);
            view.setOnClickListener(itemClickListener);
            view.setTag(at);

            TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtTitle.setText(at.name);

            if (i == 0) {
                // Always the "最新" tab, since it is at index 0; onActivityResult uses it to go back
                // to the start.
                firstTypeView = view;
            }

            View tagView = view.findViewById(R.id.viewLine);
            // Only the tab whose code equals selectedType is highlighted in dark text with a
            // visible underline. Every other tab gets grey text and a hidden underline.
            if (at.code == selectedType) {
                selectedTypeView = view;
                txtTitle.setTextColor(Color.parseColor("#333333"));
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.INVISIBLE);
                txtTitle.setTextColor(Color.parseColor("#888888"));
            }
            llhTypes.addView(view);
        }
    }

    @Override
    public void onModuleMessage(String cmd, String mark, int method) {
        switch (cmd) {
            case "onChg_SelArtADTypes":
                buildTypeTabs();
                break;
        }
    }

    void onTypeClick(View v) {
        AdTypeItem at = (AdTypeItem) v.getTag();

        // Removes the highlight from the old tab before the clicked one is highlighted, so only
        // one tab shows as selected.
        if (selectedTypeView != null) {
            TextView txtTitle = (TextView) selectedTypeView
                    .findViewById(R.id.txtTitle);
            View tag = selectedTypeView.findViewById(R.id.viewLine);
            tag.setVisibility(View.INVISIBLE);
            txtTitle.setTextColor(Color.parseColor("#888888"));
        }

        selectedTypeView = v;

        TextView txtTitle = (TextView) selectedTypeView
                .findViewById(R.id.txtTitle);
        View tag = selectedTypeView.findViewById(R.id.viewLine);
        tag.setVisibility(View.VISIBLE);
        txtTitle.setTextColor(Color.parseColor("#333333"));

        selectedType = at.code;

        // The t parameter adds the current time in milliseconds, so each click builds a distinct
        // URL, for example "...?type=3&t=<millis>".
        String url = HttpRequest.getBaseUrl() + "APP/UserArtAD1.aspx?type="+ selectedType +"&t="+(new Date().getTime());
        initWebView(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the editor was cancelled, the screen keeps its current mode and page.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // 209 is the request code for both editor launches in setShareInfo. On return the screen
            // goes back to list mode and reloads the first tab.
            case 209:
                isAddMode = false;
                viewLine0.setVisibility(View.VISIBLE);
                viewLine1.setVisibility(View.INVISIBLE);
                typeContainer.setVisibility(View.VISIBLE);
                // Sets selectedType back to 0 and loads the "最新" list. This needs buildTypeTabs to
                // have set firstTypeView already.
                onTypeClick(firstTypeView);
                break;
        }
    }

    @Override
    public String getTargetUrl() {
        // Builds the same list URL as a tab click, but without the t parameter.
        return HttpRequest.getBaseUrl() + "APP/UserArtAD1.aspx?type="+ selectedType;
    }

    @Override
    public void setShareInfo(String cmd, String mark, String param1,
                          String param2, String param3) {
        // The command is lowercased, so "EditArtAD" also matches. mark must hold a number;
        // Long.parseLong throws NumberFormatException for anything else, including an empty
        // string.
        switch (cmd.toLowerCase()) {
            case "editartad":
                long artAdid = Long.parseLong(mark);
                Intent intent = new Intent(this,basSYEditorAct.class);
                intent.putExtra("editADID",artAdid);
                startActivityForResult(intent,209);
                break;
            case "addartadbysecid":
                long adSecID = Long.parseLong(mark);

                Intent intent1 = new Intent(this,basSYEditorAct.class);
                intent1.putExtra("ArtSecID",adSecID);
                startActivityForResult(intent1,209);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addArtAD:
                // Does something only when leaving list mode, so a repeated click does not reload
                // the add page. The tab strip is hidden, and the underline moves to the second
                // header button.
                if (!isAddMode) {
                    isAddMode = true;
                    String url = HttpRequest.getBaseUrl() + "APP/ArtMaterial.aspx?edit=1&type=5";
                    initWebView(url);

                    typeContainer.setVisibility(View.GONE);
                    viewLine0.setVisibility(View.INVISIBLE);
                    viewLine1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_myArtAD:
                // Going back to list mode reloads the type that was selected before, using the
                // list URL without the t parameter.
                if (isAddMode) {
                    isAddMode = false;

                    typeContainer.setVisibility(View.VISIBLE);
                    String url = HttpRequest.getBaseUrl() + "APP/UserArtAD1.aspx?type="+ selectedType;
                    initWebView(url);

                    viewLine0.setVisibility(View.VISIBLE);
                    viewLine1.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.art_mat_art_ad_list;
    }
}
