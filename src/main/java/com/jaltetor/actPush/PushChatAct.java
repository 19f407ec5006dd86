/*
 * Shows the pushed-article list for one user, with a PushMessageAdapter built from the UID extra
 * and the title taken from the userName extra. Tapping a row opens its PushArticle through
 * ArticleEditHelper. After registerModuleReceiver, onModuleMessage reloads the list on
 * getPushArticle and, on cus_up, reads the customer for the cusID extra again to refresh the
 * title. editInfo opens CusInfoEditAct for that same cusID.
 */
package com.jaltetor.actPush;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.model.FriendInfo;
import app.model.AppFriendDao;
import app.model.PushArticle;

import com.jaltetor.actArticleEdit.ArticleEditHelper;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class PushChatAct extends BaseActivity {
    ListView listView;
    PushMessageAdapter adapter;
    long userId;
    long cusId;
    TextView titleText;
    Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_chat_act);

        cusId = getIntent().getLongExtra("cusID", 0);
        userId = getIntent().getLongExtra("UID", 0);
        listView = (ListView)findViewById(R.id.listVideo);

        adapter = new PushMessageAdapter(this, userId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                 Object tag = view.getTag();
                if (tag == null) {
                    return;
                }

                // Rows without a tag are skipped above, and every tagged row is cast to
                // PushArticle, so a tag of another type would throw ClassCastException.
                PushArticle article = (PushArticle) tag;

                ArticleEditHelper.openArticleRecord(PushChatAct.this, article);
            }
        });

        saveButton = (Button)findViewById(R.id.savebtn);
        // Any cusID below 10000, including 0 when the extra is missing, hides the button.
        // INVISIBLE keeps its space in the layout.
        if (cusId < 10000) {
            saveButton.setVisibility(View.INVISIBLE);
        }

        titleText = (TextView)findViewById(R.id.txt_titleBarTitle);

        String name = getIntent().getStringExtra("userName");
        titleText.setText(name);

        registerModuleReceiver();
        scrollToBottom();
    }

    private void scrollToBottom() {
        // Posting waits until the list has laid out. With an empty list the index passed to
        // setSelection is -1.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getCount() - 1);
            }
        });
    }

    @Override
    public void onModuleMessage(String type, String param, int value) {
        if (type.equals("getPushArticle")) {
            // Reloading changes the adapter's data, so the list is told to redraw.
            adapter.reload();
            adapter.notifyDataSetChanged();
        }
        if (type.equals("cus_up")) {
            FriendInfo friendRecord= AppFriendDao.findByIdWithContext(this,this.cusId);
            if (friendRecord != null) {
                String name = friendRecord.alternateName;
                // Uses the same fallback as the edit screen: the alternate name when it is
                // non-empty, otherwise name.
                if (name.length() > 0) {
                    name = friendRecord.alternateName;
                } else {
                    name = friendRecord.name;
                }

                titleText.setText(name);
            }

        }
    }

    public void editInfo(View view) {
        Intent intent = new Intent(this, CusInfoEditAct.class);
        intent.putExtra("cusID", cusId);
        startActivity(intent);
    }
}
