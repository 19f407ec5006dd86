/*
 * Turns the stored push articles exchanged with one friend into chat-style rows. Sent articles use
 * one layout, received ones another, and a single placeholder row appears when there are none.
 * reload reads the friend's head image URL, the user's own head URL and the articles ordered by
 * ID0, and the caller must notify the list after calling it. The screen width in dp sets how far
 * each bubble is indented from the opposite side.
 */
package com.jaltetor.actPush;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.http.HttpRequest;
import app.model.AppFriendDao;
import app.model.FriendInfo;
import app.model.PushArticle;
import app.model.PushArticleDao;
import app.persist.SqlStatement;
import app.util.DateUtil;
import app.util.ImageLoader2;
import app.util.UserPrefs;

import net.dalveria.hly.R;

public class PushMessageAdapter extends BaseAdapter {
    Context context;
    String friendHead,myHead;
    PushArticle[] messages;
    long friendId;
    float density;
    int screenWidthDp;

    public PushMessageAdapter(Context context, long friendID) {
        this.context=context;
        this.friendId =friendID;
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // Treats a density below 1 as 1, so the dp width is never larger than the pixel width.
        if (density<1) density=1;
        screenWidthDp=(int) (metrics.widthPixels/density);
        reload();
    }

    void reload(){
        FriendInfo cust= AppFriendDao.findByIdWithContext(context, friendId);
        if (cust!=null){
            // If the friend is not found, friendHead keeps its previous value, which is null
            // before the first successful lookup.
            friendHead= UserPrefs.buildHeadUrl(cust.rsId,cust.headImg);
        }
        myHead=UserPrefs.getHeadUrl();
        messages=PushArticleDao.queryList(context,new SqlStatement("rsUID="+friendId, true),"ID0");
        // Turns a null result into an empty array, so getCount and getView can always read its
        // length.
        if (messages==null) messages=new PushArticle[0];
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // Returns view type 2 for the placeholder and sendByMe otherwise. sendByMe must be 0 or 1
        // to stay within the three declared types.
        if (position==0&&messages.length==0){
            return 2;
        }
        PushArticle message=getMessage(position);
        return message.sendByMe;
    }


    @Override
    public int getCount() {
        if (messages.length==0) return 1;
        return messages.length;
    }

    public PushArticle getMessage(int i){
        if (i>=messages.length) return null;
        return messages[i];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i==0&&messages.length==0){
            if (view ==null){
                LayoutInflater inflater=LayoutInflater.from(context);
                return inflater.inflate(R.layout.push_message_url_item_none, null);
            }
            return view;
        }
        PushArticle message=getMessage(i);
        int leftRight=30;
        if (screenWidthDp>360){
            // The indent grows with screen width. For example, 411 dp gives 81 dp, which is about
            // 212 px at density 2.625. Widths up to 360 dp keep 30 dp.
            leftRight=screenWidthDp-330;
        }
        int pix=(int)(leftRight*density);
        // Padding is applied only when inflating. A recycled view of the same type already has the
        // padding for its side.
        if (view==null){
            if (message.sendByMe==1){
                LayoutInflater inflater=LayoutInflater.from(context);
                view = inflater.inflate(R.layout.push_message_url_item_my, null);
                view.setPadding(pix,5,10,20);
            }else{
                LayoutInflater inflater=LayoutInflater.from(context);
                view = inflater.inflate(R.layout.push_message_url_item, null);
                view.setPadding(10,5,pix,20);
            }
        }

        view.setTag(message);
        // Sent rows show the user's own head image, and received rows show the friend's.
        String head=friendHead;
        if (message.sendByMe==1) head=myHead;

        TextView timestamp = (TextView) view.findViewById(R.id.timestamp);
        TextView tv_chatcontent = (TextView) view.findViewById(R.id.tv_chatcontent);
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc1);
        ImageView msgImg = (ImageView) view.findViewById(R.id.msgImg1);
        ImageView iv_userhead = (ImageView) view.findViewById(R.id.iv_userhead);

        timestamp.setText(DateUtil.formatTime12h(message.createTime));
        tv_chatcontent.setText(message.title);
        txtDesc.setText(message.desc);
        // Article image URLs are relative, so the HTTP base URL is prepended.
        ImageLoader2.show(msgImg,HttpRequest.getBaseUrl()+message.img,0);
        ImageLoader2.show(iv_userhead,head,0);

        return view;
    }
}
