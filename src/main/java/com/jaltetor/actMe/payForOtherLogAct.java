/*
 * Lists the user's pay-for-other records. onCreate attaches an adapter backed by the records
 * array, which starts empty, and requests "getPayForOtherLog". On success, onResult replaces that
 * array and notifies the adapter so the list redraws. Errors and empty replies are shown in a
 * message view instead. RecordItem is a holder ordered by amount that the adapter does not use.
 */
package com.jaltetor.actMe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.article.PayForOther;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.util.DateUtil;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

import org.json.JSONObject;

public class payForOtherLogAct extends BaseActivity implements ResponseListener {
    ListView listView;
    RecordAdapter adapter;

    Handler handler;

    /**
     * Starts empty so getCount returns 0 until a reply arrives; only onResult replaces it.
     */
    PayForOther[] records = new PayForOther[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_for_other_log_act);

        listView = (ListView) this.findViewById(R.id.listVideo);
        handler = new Handler();
        adapter = new RecordAdapter();

        listView.setAdapter(adapter);

        // Sends no parameters under request code 1, the code onResult checks for.
        HttpRequest.executeAsync((Context) this, (ResponseListener) this, 2, 1, "getPayForOtherLog", (JSONObject) null, "加载中！");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onResult(int requestCode, SafeJsonObject json, int code, String error, String responseBody) {
        if (requestCode == 1) {
            TextView textMsg = (TextView) this.findViewById(R.id.txt_Msg);

            // On failure the message view keeps its visibility and shows the load-failed text next
            // to the error toast.
            if (code != 1) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                textMsg.setText("加载失败！");
                return;
            }

            textMsg.setVisibility(View.GONE);

            PayForOther[] rs = (PayForOther[]) json.parseArray("list", new PayForOther());
            // A null or empty list keeps the previous records and shows the no-records text.
            if (rs == null || rs.length < 1) {
                textMsg.setVisibility(View.VISIBLE);
                textMsg.setText("无记录！");
                return;
            }

            records = rs;

            // refresh does nothing; notifyDataSetChanged makes the ListView call getCount and
            // getView again over the new array.
            adapter.refresh();
            adapter.notifyDataSetChanged();
        }
    }

    public class RecordAdapter extends BaseAdapter {
        Context activity = payForOtherLogAct.this;

        public void refresh() {
        }

        @Override
        public int getCount() {
            return records.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return records[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new row is inflated only when none is offered; the
            // tag holds the record being shown.
            if (convertView == null) {
                convertView = (View) LayoutInflater.from(payForOtherLogAct.this).inflate(R.layout.pay_for_other_log_item, null);
            }

            PayForOther p = records[position];
            convertView.setTag(p);

            TextView txtTag = (TextView) convertView.findViewById(R.id.textTitle);
            TextView txtInfo2 = (TextView) convertView.findViewById(R.id.textTime);
            TextView txtInfo1 = (TextView) convertView.findViewById(R.id.textDesc);

            // The time comes from DateUtil, the amount gets a fixed label prefix, and the title
            // shows the buyer name.
            txtInfo2.setText(DateUtil.formatDateTime(p.createTime));
            txtInfo1.setText("付款金额" + p.amount);
            txtTag.setText(p.buyName);

            return convertView;
        }
    }

    /**
     * Natural order is by amount, ascending.
     */
    public class RecordItem implements Comparable {
        public int id;

        public String title;
        public String desc;
        public String label;

        public long time;
        public long stamp;
        public int amount;
        public boolean flag;

        @Override
        public int compareTo(Object obj) {
            return compareByAmount((RecordItem) obj);
        }

        public RecordItem() {
        }

        /**
         * The tag argument is stored as amount; label and stamp are not set by either constructor.
         */
        public RecordItem(int id, String title, long time, String desc, int tag, boolean flag) {
            this.id = id;
            this.title = title;
            this.time = time;
            this.desc = desc;
            this.amount = tag;
            this.flag = flag;
        }

        /**
         * With amounts 5 and 3 this returns 1, equal amounts give 0, and a smaller amount gives
         * -1.
         */
        public int compareByAmount(RecordItem item) {
            if (this.amount > item.amount) {
                return 1;
            } else if (this.amount == item.amount) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
