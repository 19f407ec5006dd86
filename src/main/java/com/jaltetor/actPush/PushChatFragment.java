/*
 * Shows the pushed-article history with one friend, whose user id comes from the "UID" argument,
 * in a list backed by PushMessageAdapter. The adapter reloads when a "getPushArticle" or "Friend"
 * message arrives and on every resume after the first. A tap opens the tapped article record. Like
 * the friend list, a resume also starts a "Friend" load when the stored load day differs from
 * today.
 */
package com.jaltetor.actPush;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.model.PushArticle;
import app.util.AppUtil;
import app.util.DateUtil;

import com.jaltetor.actArticleEdit.ArticleEditHelper;

import java.util.Date;

import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;
import net.dalveria.watchservice.SvrMain;

public class PushChatFragment extends BaseMessageFragment {

    Activity activity;
    View rootView;
    ListView listView;
    PushMessageAdapter adapter;
    long friendId;
    boolean firstResume=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Returns the cached view so the adapter and listeners are built only once.
        if (rootView != null) {
            return rootView;
        }
        pageName = "PushChatFragment";
        rootView = inflater.inflate(R.layout.push_chat_act, null);
        rootView.findViewById(R.id.savebtn).setVisibility(View.GONE);
        rootView.findViewById(R.id.backbtn).setVisibility(View.GONE);
        activity = getActivity();

        Bundle bundle = getArguments();
        if (bundle!=null){
            // Without arguments or a "UID", friendId stays 0, and the adapter then queries
            // rsUID=0.
            friendId=bundle.getLong("UID",0);
        }

        listView = (ListView) rootView.findViewById(R.id.listVideo);

        adapter=new PushMessageAdapter(activity,friendId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object obj= view.getTag();
                // The empty-history row carries no tag, so taps on it are ignored.
                if (obj==null) return;
                PushArticle article = (PushArticle) obj;
                ArticleEditHelper.openArticleRecord(activity, article);
            }
        });

        registerMessageReceiver();
        scrollToBottom();
        return rootView;
    }

    private void scrollToBottom() {
        // Is posted so it runs after the list has its rows. With no messages the count is 1, so
        // row 0 is selected.
        listView.post(new Runnable() {
                          @Override
                          public void run() {

                              listView.setSelection(listView.getCount() - 1);

                          }
                      }
        );
    }

    @Override
    public void onMessageReceived(String type, String messageId, int status) {

        if (type.equals("getPushArticle") ||type.equals("Friend")){
            adapter.reload();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        int lastD=AppUtil.getPrefIntWithDefault("lastLoadFirendDay",-1);
        int today=new DateUtil(new Date()).getDay();
        if (lastD!=today){
            SvrMain.startLoad(activity,"Friend");
        }
        // Skips the first resume because the adapter already loaded in its constructor.
        if (!firstResume){
            adapter.reload();
            adapter.notifyDataSetChanged();
        }
        firstResume =false;
    }
}
