/*
 * Shows the customers stored in the local table, filtered by a segmented type selector and a
 * search box, and lets the user add, edit, pay for or delete them. Every change to the type or the
 * search text goes through refreshList, which turns the text into a LIKE pattern and calls
 * CusListAdapter.loadData. loadData writes the activity's cusType and cusList fields, and the
 * adapter then serves cusList to the ListView. The list reloads on every resume after the first,
 * and on the "onChg_HLYCus" module message that HLYCusAddAct sends after a save. Deleting asks the
 * server first and changes the local table only on success.
 */
package com.jaltetor.actHLYCus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;

import app.model.CusRegInfoDao;
import app.model.UserRegInfo;

import app.persist.SqlStatement;

import app.util.AppUtil;
import app.util.DateUtil;
import app.util.UserPrefs;

import com.jaltetor.actMe.payForOther2Act;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dalveria.basAct.BaseActivity;
import net.dalveria.hly.R;

public class HLYCusAct extends BaseActivity {
    ListView listView;
    Handler handler;
    EditText searchBox;
    CusListAdapter adapter;
    Button closeSearchButton;
    /**
     * 0 means all types; the values 1 to 3 come from the segmented buttons.
     */
    int cusType = 0;
    /**
     * The rows CusListAdapter shows; each loadData call replaces the whole array, and it is never
     * empty because an empty query result becomes one placeholder row.
     */
    UserRegInfo[] cusList;
    /**
     * Lets onResume skip its reload right after onCreate, because the adapter constructor has
     * already loaded the list.
     */
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hly_cus_list_act);
        firstLoad = true;
        Button btnImport = (Button) findViewById(R.id.btnImportContact);
        Button btnAddBtn = (Button) findViewById(R.id.btnAddCus);
        SegmentedGroup segBtn = (SegmentedGroup) findViewById(R.id.segCusType);
        segBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This local variable shadows the field; a checked id other than the three buttons
                // leaves it at 0, which shows all types.
                int cusType = 0;
                switch (checkedId) {
                    case R.id.rdoTypeCus:
                        cusType = 1;
                        break;
                    case R.id.rdoTypeGroup:
                        cusType = 2;
                        break;
                    case R.id.rdoTypeHLYAgent:
                        cusType = 3;
                        break;
                }
                HLYCusAct.this.cusType = cusType;
                HLYCusAct.this.refreshList();
            }
        });
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HLYCusAct.this.getActivity(), HLYCusImportAct.class);
                startActivity(intent);
            }
        });
        btnAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HLYCusAct.this.getActivity(), HLYCusAddAct.class);
                startActivity(intent);
            }
        });
        searchBox = (EditText) findViewById(R.id.boxSearchKey);
        searchBox.addTextChangedListener(new SearchTextWatcher());
        closeSearchButton = (Button) findViewById(R.id.btnCloseSearch);
        closeSearchButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires SearchTextWatcher, which hides this button and reloads
                // the unfiltered list.
                searchBox.setEnabled(true);
                searchBox.setText("");
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            }
        });
        listView = (ListView) findViewById(R.id.listVideo);
        handler = new Handler();
        adapter = new CusListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the UserRegInfo set in getView; empty-state rows never get a tag, so
                // they are ignored. A row whose recordId is 0 opens HLYCusAddAct in add mode,
                // because that screen edits only when cusID is positive.
                UserRegInfo item = (UserRegInfo) view.getTag();
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(HLYCusAct.this.getActivity(), HLYCusAddAct.class);
                intent.putExtra("cusID", item.recordId);
                intent.putExtra("cusName", item.custName);
                intent.putExtra("cusTel", item.custTel);
                startActivity(intent);
            }
        });
        registerModuleReceiver();
    }

    @Override
    public void onModuleMessage(String action, String sender, int orderId) {
        if (action.equals("onChg_HLYCus")) {
            refreshList();
        }
    }

    public void refreshList() {
        // This holds the search text, which becomes a LIKE pattern for cusName, not a full SQL
        // statement.
        String sql = searchBox.getText().toString();
        if (sql.length() < 1) {
            adapter.loadData("", cusType);
            adapter.notifyDataSetChanged();
        } else {
            String regex = "[\\u4e00-\\u9fa5]";
            int len = 0;
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(sql);
            // groupCount is 0 for this pattern, so the inner loop adds 1 per match and len ends up
            // as the number of Chinese characters.
            while (m.find()) {
                for (int i = 0; i <= m.groupCount(); i++) {
                    len = len + 1;
                }
            }
            if (len == 0) {
                // Without Chinese characters, match the typed characters in order with anything between them
                char[] chars = sql.toCharArray();
                // Example: "abc" becomes "%a%b%c%", which matches names such as "aXbYc".
                sql = "%";
                for (int i = 0; i < chars.length; i++) {
                    sql += chars[i] + "%";
                }
            } else {
                // Text that contains any Chinese character is matched as a plain substring, for
                // example "%text%".
                sql = "%" + sql + "%";
            }
            adapter.loadData(sql, cusType);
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
        // The first resume follows onCreate, whose adapter has already loaded; later resumes pick
        // up changes made on the add and import screens.
        if (!firstLoad) {
            refreshList();
        }
        firstLoad = false;
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text also re-enables the box; both branches reload through refreshList on
            // every edit.
            if (s.toString().length() == 0) {
                closeSearchButton.setVisibility(View.INVISIBLE);
                searchBox.setEnabled(true);
                refreshList();
                return;
            }
            closeSearchButton.setVisibility(View.VISIBLE);
            refreshList();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public class CusListAdapter extends BaseAdapter {
        /**
         * Refers to the outer activity; loadData reads and writes the activity's cusType and
         * cusList rather than adapter fields.
         */
        Context context = HLYCusAct.this;
        /**
         * True only for the unfiltered all-types view. In that view a row with recordId 0 is drawn
         * as a normal row with its buttons hidden; in filtered views the same row gets the
         * empty-state layout.
         */
        boolean placeholder = false;

        public CusListAdapter() {
            // Loads with no search and all types, so the list is already filled when onCreate
            // attaches the adapter.
            loadData("", 0);
        }

        void loadData(String sql, int type) {
            if (sql.length() == 0) {
                if (type == 0) {
                    placeholder = true;
                } else {
                    placeholder = false;
                }
            } else {
                placeholder = false;
            }
            cusType = type;
            // Further conditions are appended to ss.sql with " and ", and the search pattern is
            // bound through addArg rather than concatenated into the text.
            SqlStatement ss = new SqlStatement("ID0>9999", true);
            if (type > 0) {
                ss.sql += " and cusType=" + type;
            }
            if (sql.length() > 0) {
                ss.sql += " and cusName like ?";
                ss.addArg(sql);
            }
            // Newest records come first, ordered by ID0 descending.
            UserRegInfo[] usrs = CusRegInfoDao.queryList(context, ss, "ID0 desc");

            if (usrs == null || usrs.length == 0) {
                // An empty result becomes one dummy record with a placeholder name, so getCount is
                // never 0 and getItem(0) is always valid.
                cusList = new UserRegInfo[1];
                cusList[0] = new UserRegInfo();
                cusList[0].custName = "姓名";
            } else {
                cusList = usrs;
            }
        }

        @Override
        public int getItemViewType(int position) {
            UserRegInfo item = (UserRegInfo) getItem(position);
            // Type 1 uses the empty-state layout and type 0 the customer row, matching the two
            // types getViewTypeCount declares.
            if ((item == null || item.recordId == 0) && !placeholder) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getCount() {
            return cusList.length;
        }

        @Override
        public Object getItem(int arg0) {
            return cusList[arg0];
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }


        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(HLYCusAct.this.getActivity()).inflate(
                            R.layout.chat_firend_list_item_none, null);
                }
                return convertView;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(HLYCusAct.this).inflate(R.layout.hly_cus_list_item, null);
            }

            final UserRegInfo item = cusList[position];
            // The list's item click handler reads this tag.
            convertView.setTag(item);
            TextView textName = (TextView) convertView.findViewById(R.id.textName);
            TextView textTime = (TextView) convertView.findViewById(R.id.textTime);
            TextView textTel = (TextView) convertView.findViewById(R.id.textTel);
            Date cDate = item.createTime;
            // A missing date, or one whose DateUtil year is 1970 or earlier, is shown as blank.
            if (cDate == null || new DateUtil(cDate).getYear() <= 1970) {
                textTime.setText("");
            } else {
                textTime.setText(AppUtil.formatDate(cDate, "MM-dd HH:mm"));
            }
            textTel.setText(item.custTel);
            ImageView imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
            UserPrefs.showUserImage(imgHead, item.regUid, item.headImg);
            textName.setText(item.custName);
            Button btnPay = (Button) convertView.findViewById(R.id.btnPay);
            Button btnDel = (Button) convertView.findViewById(R.id.btnDelCus);
            // Visibility is set in both branches because a recycled row may arrive in either
            // state.
            if(item.recordId==0){
                btnPay.setVisibility(View.GONE);
                btnDel.setVisibility(View.GONE);
            }else{
                btnPay.setVisibility(View.VISIBLE);
                btnDel.setVisibility(View.VISIBLE);
            }
            // Each button reads the customer from its own tag when clicked, so a recycled row
            // always acts on the record it currently shows.
            btnPay.setTag(item);
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegInfo cus = (UserRegInfo) view.getTag();
                    Intent intent = new Intent(getActivity(), payForOther2Act.class);
                    intent.putExtra("cusID", cus.recordId);
                    startActivity(intent);
                }
            });
            btnDel.setTag(item);
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final UserRegInfo cus = (UserRegInfo) view.getTag();
                    SafeJsonObject jobj = new SafeJsonObject();
                    jobj.putLong("id", cus.recordId);
                    // The server delete runs first. The local row is removed and the list reloaded
                    // only when code is 1, so a failed request leaves the local table
                    // unchanged.
                    HttpRequest.executeAsync(HLYCusAct.this.getActivity(), new ResponseListener() {
                        @Override
                        public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
                            if (code == 1) {
                                CusRegInfoDao.deleteById(HLYCusAct.this.getActivity(), cus.recordId);
                                refreshList();
                                Toast.makeText(HLYCusAct.this.getActivity(), "删除成功", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(HLYCusAct.this.getActivity(), "删除失败：" + message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, HttpRequest.TYPE_TOKEN, 0, "delHLYCus", jobj, "正在删除");
                }
            });
            return convertView;
        }
    }
}
