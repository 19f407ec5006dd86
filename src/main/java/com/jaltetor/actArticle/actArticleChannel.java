/*
 * Runs the channel editor screen, loading selected and unselected channels of one of two kinds
 * chosen by the "isArtAD" intent extra. It hands them to a ChannelAdapter on a four-column grid
 * and handles renames, reorders and the save button. Any change reported through onOrderChanged
 * sets a flag, so leaving by the back button or key first saves to the server. A successful save
 * stores the same JSON in preferences, closes the screen and broadcasts a change event. The kind
 * must not change between loading and saving, because saving casts the adapter's items back to the
 * loaded concrete type.
 */
package com.jaltetor.actArticle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.util.AppUtil;

import com.jaltetor.actExpert.AdTypeContract;
import com.jaltetor.actExpert.AdTypeItem;
import com.jaltetor.actExpert.ExpertCategory;

import java.util.ArrayList;
import java.util.List;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;
import net.dalveria.uiUtil.ToastUtil;

public class actArticleChannel extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyclerView;
    ChannelAdapter adapter;
    LinearLayout editNameLayout, sortLayout;
    View editLine, sortLine;
    /**
     * This flag picks the data kind, loader, JSON serializer, preference key, request name and
     * broadcast; it is read from the intent in initChannels.
     */
    boolean isArtAD=false;
    /**
     * Set by onOrderChanged; it decides whether leaving the screen saves or simply finishes.
     */
    boolean changed = false;
    /**
     * Counts failed saves during this screen's life; the second failure closes the screen without
     * saving.
     */
    int saveFailCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_channel_act);
        recyclerView = (RecyclerView) findViewById(R.id.recy);
        initChannels();
        editNameLayout = (LinearLayout) findViewById(R.id.ll_editName);
        sortLayout=(LinearLayout) findViewById(R.id.ll_sort);
        editNameLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        editLine= findViewById(R.id.viewLine0);
        sortLine= findViewById(R.id.viewLine1);
    }

    @Override
    public void onClick(View v) {
        // Tab handlers: each shows one underline, hides the other and switches the adapter's mode,
        // leaving the edit button's text alone.
        int id=v.getId();
        switch (id){
            case R.id.ll_editName:
                sortLine.setVisibility(View.VISIBLE);
                editLine.setVisibility(View.INVISIBLE);
                adapter.enterEditMode(recyclerView);
                break;
            case R.id.ll_sort:
                editLine.setVisibility(View.VISIBLE);
                sortLine.setVisibility(View.INVISIBLE);
                adapter.exitEditMode(recyclerView);
                break;
        }
    }

    /**
     * Loads both lists, then builds the grid, drag helper and adapter. The adapter is created
     * after the touch helper because its constructor takes the helper.
     */
    private void initChannels() {
        final List<AdTypeContract> myChannels = new ArrayList<>();
        final List<AdTypeContract> otherChannels = new ArrayList<>();
        Intent intent=getIntent();
        isArtAD=intent.getBooleanExtra("isArtAD",false);
        if (isArtAD) {
            List<AdTypeItem> selList = new ArrayList<>();
            List<AdTypeItem> unSelList = new ArrayList<>();
            AdTypeItem.loadSelection(selList, unSelList);
            // Items are copied one by one because a List of the concrete type cannot be passed
            // where List<AdTypeContract> is expected.
            for (int i = 0; i < selList.size(); i++) {
                myChannels.add(selList.get(i));
            }
            for (int i = 0; i < unSelList.size(); i++) {
                otherChannels.add(unSelList.get(i));
            }
        }else{
            List<ExpertCategory> selList = new ArrayList<>();
            List<ExpertCategory> unSelList = new ArrayList<>();
            ExpertCategory.loadSelected(selList, unSelList);
            for (int i = 0; i < selList.size(); i++) {
                myChannels.add(selList.get(i));
            }
            for (int i = 0; i < unSelList.size(); i++) {
                otherChannels.add(unSelList.get(i));
            }
        }
        // The 4 here must match the full-row span that the span lookup below returns for headers.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        ItemTouchHelper.Callback callback = new drag.ItemTouchCallback();
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        TextView editView = (TextView) findViewById(R.id.txt_btn_edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleEditMode(recyclerView);
            }
        });
        adapter = new ChannelAdapter(this, touchHelper, myChannels, otherChannels,editView);
        // Channel cells take one column, while both headers take all 4 so each starts its own row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == ChannelAdapter.VIEW_TYPE_MY || viewType == ChannelAdapter.VIEW_TYPE_OTHER) {
                    return 1;
                }
                return 4;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ChannelAdapter.OnChannelListener() {
            @Override
            public void onItemClick(final View view,int position,boolean mine) {
                final AdTypeContract mAdType;
                if(mine)
                    mAdType=myChannels.get(position);
                else
                    mAdType=otherChannels.get(position);
                if(!mAdType.isEditable()){
                    ToastUtil.showAtView(actArticleChannel.this.getActivity(), view, "不能修改此分类名称");
                    return;
                }
                final TagInputDialog dlgTag=new TagInputDialog(actArticleChannel.this.getActivity());
                dlgTag.showWithButtons(2, "取消", "确定", "修改分类名称！", "修改分类名称！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String txt=dlgTag.getTagName();
                        // An empty or unchanged name leaves everything as it is; the dialog still
                        // closes.
                        if(txt.length()>0&&!txt.equals(mAdType.getName())){
                            // Names are cut to 5 characters, so "ABCDEFG" becomes "ABCDE".
                            if(txt.length()>5){
                                txt=txt.substring(0,5);
                            }
                            mAdType.setName(txt);
                            ((TextView) view).setText(txt);
                            // Marks the screen as changed so leaving it triggers a save.
                            adapter.notifyChannelsChanged();
                        }
                        dlgTag.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlgTag.dismiss();
                    }
                });
                // Fills the dialog with the current name after it is shown.
                dlgTag.setTagText(mAdType.getName(), "请填写分类名称");
            }
            @Override
            public void onOrderChanged() {
                changed = true;
            }

            @Override
            public void onSave(View view) {
                saveChannels();
            }
        });
    }
    /**
     * Serializes the adapter's current lists, sends them as the "json" parameter in an async token
     * request, and on success saves the same JSON locally before closing.
     */
    void saveChannels(){
        if(isArtAD) {
            List<AdTypeItem> selectedList = new ArrayList<>();
            List<AdTypeItem> unSelList = new ArrayList<>();
            for (int i = 0; i < adapter.myChannels.size(); i++) {
                // Each cast back to AdTypeItem holds only because initChannels filled the lists
                // from AdTypeItem when isArtAD was true.
                selectedList.add((AdTypeItem) adapter.myChannels.get(i));
            }
            for (int i = 0; i < adapter.otherChannels.size(); i++) {
                unSelList.add((AdTypeItem) adapter.otherChannels.get(i));
            }
            final String json = AdTypeItem.toJson(selectedList, unSelList);
            SafeJsonObject params=new SafeJsonObject();
            params.putString("json",json);
            HttpRequest.executeAsync(getActivity(), new ResponseListener(){

                @Override
                public void onResult(int requestId, SafeJsonObject data, int code, String message,
                                     String detail)
                {
                    // code 1 means success. The same JSON is stored locally, the screen closes,
                    // and other modules are notified.
                    if(code==1){
                        AppUtil.putPrefString("userArtADType",json);
                        actArticleChannel.this.getActivity().finish();
                        BaseActivity.sendModuleBroadcast(actArticleChannel.this.getActivity(),"onChg_SelArtADTypes","",0);
                    }else{
                        saveFailCount++;
                        // Example: the first failure shows a toast and keeps the screen open, and
                        // the second failure closes it with nothing saved.
                        if(saveFailCount<2) {
                            ToastUtil.showAtOffset(actArticleChannel.this.getActivity(), Gravity.BOTTOM, "保存失败 ！");
                        }else {
                            actArticleChannel.this.getActivity().finish();
                        }
                    }
                }
            },HttpRequest.TYPE_TOKEN,2,"saveUserArtADType",params,"正在保存！");
        }else{
            // Same flow for the other kind, with its own serializer, preference key, request name
            // and broadcast.
            List<ExpertCategory> selectedList = new ArrayList<>();
            List<ExpertCategory> unSelList = new ArrayList<>();
            for (int i = 0; i < adapter.myChannels.size(); i++) {
                selectedList.add((ExpertCategory) adapter.myChannels.get(i));
            }
            for (int i = 0; i < adapter.otherChannels.size(); i++) {
                unSelList.add((ExpertCategory) adapter.otherChannels.get(i));
            }
            final String json = ExpertCategory.toJson(selectedList, unSelList);
            SafeJsonObject params=new SafeJsonObject();
            params.putString("json",json);
            HttpRequest.executeAsync(getActivity(), new ResponseListener(){
                @Override
                public void onResult(int requestId, SafeJsonObject data, int code, String message,
                                     String detail)
                {
                    if(code==1){
                        AppUtil.putPrefString("userArtType",json);
                        actArticleChannel.this.getActivity().finish();
                        BaseActivity.sendModuleBroadcast(actArticleChannel.this.getActivity(),"onChg_SelArtTypes","",0);
                    }else{
                        saveFailCount++;
                        if(saveFailCount<2) {
                            ToastUtil.showAtOffset(actArticleChannel.this.getActivity(), Gravity.BOTTOM, "保存失败 ！");
                        }else {
                            actArticleChannel.this.getActivity().finish();
                        }
                    }
                }
            },HttpRequest.TYPE_TOKEN,2,"saveUserArtType",params,"正在保存！");
        }

    }
    /**
     * Saves when something changed, and the screen then closes on success or on the second
     * failure; otherwise it finishes at once.
     */
    void handleExit(){
        if(changed){
            saveChannels();
        }else{
            finish();
        }
    }
    @Override
    public void back(View view) {
        handleExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the save path runs instead of the default finish.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
