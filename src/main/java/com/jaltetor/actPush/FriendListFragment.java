/*
 * Shows the user's customer and friend records as a searchable list, filtered by a segmented
 * customer-type control and sorted by most recent chat. What a tap does depends on pickMode: it
 * opens the record editor, pushes a shared article to that friend, or hands the chosen customer
 * back to the calling screen. A search edit, a type change, a "cus_up" or "Friend" message, or any
 * resume after the first calls reloadList. reloadList turns the search text into a LIKE pattern
 * and has FriendAdapter.loadCustomers rebuild the fragment's items array, then notifies the list.
 * Sharing sends request 1, and onResult saves the sent article and opens the chat screen.
 */
package com.jaltetor.actPush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import app.article.Article;
import app.article.ArticleDao;
import app.http.HttpRequest;
import app.http.ResponseListener;
import app.http.SafeJsonObject;
import app.model.AppFriendDao;
import app.model.FriendInfo;
import app.model.PushArticle;
import app.model.PushArticleDao;
import app.persist.SqlStatement;
import app.util.AppUtil;
import app.util.DateUtil;
import app.util.UserPrefs;

import chat.ChatRecord;
import chat.ChatRecordDao;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dalveria.basAct.ActivityNavigator;
import net.dalveria.basAct.BaseMessageFragment;
import net.dalveria.hly.R;
import net.dalveria.uiUtil.TagInputDialog;
import net.dalveria.watchservice.SvrMain;

/**
 * Registers itself as the ResponseListener for its own article push request, so the HTTP result
 * comes back through onResult.
 */
public class FriendListFragment extends BaseMessageFragment  implements ResponseListener {
    ListView listView;
    View rootView;
    Activity activity;
    FriendAdapter adapter;
    boolean showGroup = false;
    /**
     * Stays true until the first onResume. The adapter already loads its rows in its constructor,
     * so that first resume skips reloadList.
     */
    boolean firstResume = true;

    /**
     * Holds the rows read by FriendAdapter's getCount, getItem and getView. loadCustomers replaces
     * the whole array, and each load leaves at least one entry in it.
     */
    FriendItem[] items;
    EditText searchBox;
    Button closeSearchButton;
    Handler handler;
    /**
     * Holds the row tapped last. onResult reads it after a push to open the chat, so it is set
     * before the request is sent.
     */
    FriendItem selectedItem=null;
    /**
     * Chooses what a row tap does: an empty value opens the record editor, "share" pushes an
     * article, "getCus" returns the customer, and any other value does nothing. It must be set
     * before the view is created for the import and add buttons to be hidden in "getCus" mode.
     */
    public String pickMode="";
    /**
     * Keeps a local copy of the article being shared until the server answers, so onResult can
     * store it with the id the server returns.
     */
    PushArticle pendingMessage=null;
    /**
     * Holds the customer-type filter: 0 means all types, and 1 to 3 come from the segmented
     * control. loadCustomers also writes this field.
     */
    int cusType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the cached view unchanged, so the listeners and the adapter are built only once
        // per fragment instance.
        if (rootView != null){
            return rootView;
        }
        pageName = "FirendListFragment";
        rootView = inflater.inflate(R.layout.push_firend_list_act, null);
        activity = getActivity();
        firstResume = true;
        Bundle bundle = getArguments();
        if (bundle!=null){
            showGroup = bundle.getBoolean("isShowGroup",false);
        }
        Button btnImport = (Button) rootView.findViewById(R.id.btnImportContact);
        Button btnAdd = (Button) rootView.findViewById(R.id.btnAddCus);
        // pickMode is read only once at this point, so a value set later does not hide these
        // buttons.
        switch (pickMode) {
            case "getCus":
                btnImport.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                break;
        }
        SegmentedGroup segCusType = (SegmentedGroup) rootView.findViewById(R.id.segCusType);
        segCusType.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.RadioGroup radioGroup, int i) {
                // Any checked id not listed below keeps type 0, which loadCustomers treats as no
                // type filter.
                int type = 0;
                switch (i) {
                    case R.id.rdoTypeCus:
                        type = 1;
                        break;
                    case R.id.rdoTypeGroup:
                        type = 2;
                        break;
                    case R.id.rdoTypeHLYAgent:
                        type = 3;
                        break;
                }
                cusType = type;
                reloadList();
            }
        });

        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,CusImportFirendAct.class);
                startActivity(intent);
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(hostActivity(),CusInfoEditAct.class);
                startActivity(intent);
            }
        });

        searchBox = (EditText) rootView.findViewById(R.id.boxSearchKey);
        searchBox.addTextChangedListener(new SearchTextWatcher());

        closeSearchButton = (Button) rootView.findViewById(R.id.btnCloseSearch);
        closeSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setEnabled(true);
                // Clearing the text fires SearchTextWatcher.afterTextChanged, which hides this
                // button and reloads the unfiltered list.
                searchBox.setText("");
                InputMethodManager imm = (InputMethodManager) hostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method reports that it is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }

            }
        });

        listView = (ListView) rootView.findViewById(R.id.listVideo);
        handler = new Handler();
        adapter = new FriendAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows drawn with the empty-result layout get no tag, so taps on them stop here.
                // The separate view types keep a tagged row view from being reused for them.
                FriendItem friendItem = (FriendItem) view.getTag();
                if (friendItem==null)   return;
                selectedItem=friendItem;
                switch (pickMode) {
                    case "":
                        Intent intent=new Intent(hostActivity(),CusInfoEditAct.class);
                        intent.putExtra("cusID",friendItem.customer.id);
                        startActivity(intent);
                        break;
                    case "share":
                        // The article id comes from the "id" query parameter of the "url"
                        // argument. The url is lowercased first, so "...?ID=42" gives 42. A
                        // missing or non-numeric id throws inside the try and leaves articleID at
                        // 0.
                        String url = getArguments().getString("url","");
                        long articleID=0;
                        try{
                            Uri uri=Uri.parse(url.toLowerCase());
                            articleID= Long.parseLong(uri.getQueryParameter("id"));
                        }catch (Exception e){
                        }
                        Article article = ArticleDao.findById(activity, articleID);
                        // When no stored article is found, no pendingMessage is built, but the
                        // push request below is still sent.
                        if (article!=null){
                            PushArticle message = new PushArticle();
                            message.articleId=articleID;
                            message.articleType=article.articleType;
                            message.createTime=new Date();
                            message.desc=article.desc;
                            message.img=article.img;
                            message.isRead=0;
                            message.rsUid=friendItem.userId;
                            message.sendByMe=1;
                            message.title=article.title;
                            pendingMessage=message;
                        }
                        SafeJsonObject params=new SafeJsonObject();
                        params.putLong("ID",articleID);
                        params.putLong("toUID",friendItem.userId);
                        // Request id 1 sends the server's answer to the first case of onResult.
                        HttpRequest.executeAsync(activity,FriendListFragment.this,HttpRequest.TYPE_TOKEN, 1,"pushArticle",params,"正在发送...");
                        break;
                    case "getCus":
                        // Hands the customer id and display name back to the activity that started
                        // this screen, then closes it.
                        Intent intent1 = new Intent();
                        intent1.putExtra("cusID",friendItem.customer.id);
                        intent1.putExtra("cusName",friendItem.displayName);
                        hostActivity().setResult(Activity.RESULT_OK, intent1);
                        hostActivity().finish();
                        break;
                    default:
                        break;
                }
            }
        });
        registerMessageReceiver();
        return rootView;
    }

    @Override
    public void onMessageReceived(String type, String messageId, int status) {

        // Customer updates and friend loads both change the rows, so either one rebuilds the list
        // using the current search text and type.
        if (type.equals("cus_up") ||type.equals("Friend")){
            reloadList();
        }
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit queries the database again through reloadList. An empty box also hides
            // the close button and re-enables the box.
            String content = s.toString();
            if (content.length() == 0) {
                closeSearchButton.setVisibility(View.INVISIBLE);
                searchBox.setEnabled(true);
                reloadList();
            } else {
                closeSearchButton.setVisibility(View.VISIBLE);
                reloadList();
            }
        }
    }

    public void reloadList(){

        // Reads the key from the search box itself, so callers pass no argument.
        String key = searchBox.getText().toString();

        // An empty key passes an empty filter. Together with cusType 0, this sets the adapter's
        // empty flag.
        if (key.length()<1){
            String k="";
            adapter.loadCustomers(k, cusType);
            adapter.notifyDataSetChanged();
            return;
        }

        // Keys without Chinese characters match as a subsequence ("%a%b%"), others as a substring
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(key);
        // This pattern has no groups, so groupCount() is 0 and the inner loop adds one per match.
        // n ends as the number of Chinese characters in the key.
        int n = 0;
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                n = n + 1;
            }
        }

        String k="";
        if (n==0){
            // For example, key "ab" becomes "%a%b%", which also matches "a1b". A key containing
            // any Chinese character is wrapped whole as "%key%".
            k="%";
            for(char c : key.toCharArray()) {
                k=k+c+"%";
            }
        }else {
            k="%"+key+"%";
        }

        adapter.loadCustomers(k, cusType);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a "Friend" load whenever the stored "lastLoadFirendDay" differs from DateUtil's
        // day value for now. This method does not write that value.
        int lastD= AppUtil.getPrefIntWithDefault("lastLoadFirendDay",-1);
        int today = new DateUtil(new Date()).getDay();
        if (lastD!=today){
            SvrMain.startLoad(activity,"Friend");
        }
        // Skips the first resume because it follows onCreateView, whose adapter constructor has
        // already loaded the rows.
        if (!firstResume)   reloadList();
        firstResume = false;

    }

    @Override
    public void onResult(int requestId, SafeJsonObject data, int code, String message, String detail) {
        switch (requestId) {
            case 1:
                // Code 1 means success. The hosting activity is finished before the chat screen is
                // started, so this picker closes when the chat opens.
                if (code == 1) {
                    activity.finish();
                    // Saving the sent article and opening the chat happen only while
                    // AppUtil.enabled is set. Otherwise, success just closes the screen.
                    if (AppUtil.enabled) {
                        if (pendingMessage!=null){
                            // Without a "msgID" the table numbers the record itself.
                            long msgId=data.getLongOrDefault("msgID",0);
                            pendingMessage.recordId=msgId;
                            PushArticleDao.insert(activity,pendingMessage,msgId>0);
                        }
                        Intent intent=new Intent(activity,PushChatAct.class);
                        // selectedItem is the row that was tapped before the request was sent.
                        intent.putExtra("UID",selectedItem.userId);
                        intent.putExtra("cusID",selectedItem.customer.id);
                        intent.putExtra("userName",selectedItem.displayName);
                        startActivity(intent);
                    }
                } else {
                    // On failure the screen stays open, so another friend can be picked.
                    Toast toast = Toast.makeText(activity, "发送失败！", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case 2:
                // Request id 2 reloads the list only when it succeeds.
                if (code!=1)    return;
                reloadList();
                break;
        }
    }

    /**
     * Backs the list with the fragment's items array and loads all customers in its constructor.
     * It uses two view types: customer rows and the empty-result row.
     */
    public class FriendAdapter extends BaseAdapter{
        Context context;
        /**
         * Is true when the last load had neither a filter nor a type. In that case even a row
         * without a customer id uses the normal layout.
         */
        boolean empty=false;
        public FriendAdapter(){
            context=activity;
            loadCustomers("", 0);
        }

        /**
         * Rebuilds items from the database for a LIKE filter, already wrapped in %, and a type,
         * where 0 means all. The caller must call notifyDataSetChanged afterwards.
         */
        void loadCustomers(String filter, int cusType){
            if (filter.length()==0&&cusType==0){
                empty = true;
            }else {
                empty = false;
            }
            FriendListFragment.this.cusType=cusType;

            // Lists only records whose ID0 exceeds 9999. cusType is appended as a literal number,
            // while the filter is bound twice, once for name1 and once for name0.
            SqlStatement ss=new SqlStatement("ID0>9999",true);
            if (cusType>0){
                ss.sql+=" and cusType="+cusType;
            }

            if (filter.length()>0){
                ss.sql+=" and (name1 like ? or name0 like ?)";
                ss.addArg(filter);ss.addArg(filter);
            }

            FriendInfo[] cs= AppFriendDao.queryListWithContext(context,ss,null);

            // Chat summaries keyed by user id supply each row's unread count, last message and
            // last time.
            Map<Long,ChatRecord> chatRecords= ChatRecordDao.loadMap(context);

            // With no matches, a single placeholder row is stored so the list is never empty.
            // getItemViewType decides whether it is drawn as a normal row or as the empty-result
            // row.
            if (cs==null||cs.length==0){
                FriendListFragment.this.items=new FriendItem[1];
                FriendListFragment.this.items[0]=new FriendItem(new FriendInfo());
                FriendListFragment.this.items[0].displayName="姓名";
            }else{
                List<FriendItem> fList=new ArrayList<FriendItem>();
                Hashtable<Long, FriendItem> bImportant=new Hashtable<Long, FriendItem>();
                Hashtable<Long, FriendItem> custHash=new Hashtable<Long, FriendItem>();

                for (int i=0;i<cs.length;i++){
                    FriendInfo fi=cs[i];

                    FriendItem item=new FriendItem(fi);
                    item.displayName =fi.name;
                    // The alternate name is used only when it is longer than one character. For
                    // example, alternateName "L" with name "Li" shows "Li".
                    if (fi.alternateName.length()>1){
                        item.displayName=fi.alternateName;
                    }
                    item.userId =fi.rsId;
                    item.headType = fi.headImg;

                    long userID=fi.rsId;

                    int unreadCount=0;
                    String lastMsg="";
                    long lastTime=0;
                    // Chat records are keyed by the friend's user id. Without one, lastTime stays 0 and
                    // the item sorts after every item that has chat history.
                    if (chatRecords.containsKey(userID)){
                        ChatRecord cr=chatRecords.get(userID);
                        unreadCount=cr.unreadCount;
                        lastTime=cr.lastTime.getTime();
                        lastMsg=cr.lastMessage;
                    }

                    item.unreadCount = unreadCount;
                    item.lastMessage = lastMsg;
                    item.lastTime=lastTime;

                    custHash.put(fi.id,item);

                    fList.add(item);
                }

                for (Map.Entry<Long,FriendItem> entry : bImportant.entrySet()) {
                    long cusID=entry.getKey();
                    FriendItem c=entry.getValue();
                    FriendItem cf=custHash.get(cusID);
                    c.displayName=cf.displayName+" 的客户";
                    c.userId=cf.userId;
                    c.headType=cf.headType;
                    c.customer=cf.customer;

                    fList.add(c);
                }

                // Sorts with FriendItem.compareWith: the latest chat comes first, then the higher
                // rsId, then the higher id.
                Collections.sort(fList);

                FriendListFragment.this.items= fList.toArray(new FriendItem[0]);

            }

        }

        @Override
        public int getItemViewType(int position) {
            FriendItem fi = (FriendItem) getItem(position);
            // A row without a customer, or with customer id 0, uses the empty-result layout unless
            // the load was unfiltered.
            if ((fi.customer==null||fi.customer.id==0)&&!empty){
                return 1;
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make the list recycle each layout only for rows of the same type.
            return 2;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return items[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            int type = getItemViewType(i);
            // Returns the empty-result layout without a tag or data, so clicks on it are ignored.
            if (type == 1) {
                if (view ==null){
                    LayoutInflater inflater=LayoutInflater.from(activity);
                    view = inflater.inflate(R.layout.chat_firend_list_item_none, null);
                }
                return view;
            }

            if (view ==null){
                LayoutInflater inflater=LayoutInflater.from(activity);
                view = inflater.inflate(R.layout.chat_firend_list_item, null);
            }

            FriendItem user = items[i];
            view.setTag(user);
            TextView title = (TextView) view.findViewById(R.id.textTitle);
            TextView textTime = (TextView) view.findViewById(R.id.textTime);
            TextView textDesc = (TextView) view.findViewById(R.id.textDesc);
            TextView txtMsgCount = (TextView) view.findViewById(R.id.txtMsgCount);
            TextView txtUserType = (TextView) view.findViewById(R.id.textUserType);
            // Labels the row by customer type: types 2 and 3 have their own text, and every other
            // value gets the default label. The label is shown in all cases.
            switch (user.customer.cusType) {
                case 2:
                    txtUserType.setText("团队成员");
                    txtUserType.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    txtUserType.setText("红鲤鱼推广");
                    txtUserType.setVisibility(View.VISIBLE);
                    break;
                default:
                    txtUserType.setText("保险客户");
                    txtUserType.setVisibility(View.VISIBLE);
            }

            // A lastTime of 0, meaning no chat record, gives a 1970 date, so the time text stays
            // empty. Any later time is shown as month-day hour:minute.
            Date date = new Date(user.lastTime);
            DateUtil du=new DateUtil(date);
            String ms="";
            if (du.getYear()>1970){
                ms= AppUtil.formatDate(date,"MM-dd HH:mm");
            }

            textTime.setText(ms);
            textDesc.setText(user.lastMessage);

            ImageView imageView = (ImageView) view.findViewById(R.id.imgHead);

            int head = user.headType;
            UserPrefs.showUserImage(imageView, user.userId, user.headType);

            // The badge shows the unread count and is hidden when the count is 0.
            if (user.unreadCount > 0) {
                txtMsgCount.setText(""+Integer.toString(user.unreadCount));
                txtMsgCount.setVisibility(View.VISIBLE);
            } else {
                txtMsgCount.setText("0");
                txtMsgCount.setVisibility(View.GONE);
            }

            title.setText(user.displayName);

            Button btnMake = (Button) view.findViewById(R.id.btnCusHomeMake);
            Button btnCusHome = (Button) view.findViewById(R.id.btnCusHome);
            // Row buttons are wired only when pickMode is empty. Listeners are set on every bind
            // and read the item from the button's tag, so a recycled view acts on its current row.
            if (pickMode.length()<1) {
                btnMake.setTag(user);
                btnMake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FriendItem friendItem = (FriendItem) v.getTag();
                        // Building a custom page needs a stored customer with a non-zero id. The
                        // name sent prefers the alternate name and falls back to name when that is
                        // null or empty.
                        if (friendItem.customer != null && friendItem.customer.id != 0) {
                            Intent intent = new Intent(activity, actSelectArticle.class);
                            String cusName = friendItem.customer.alternateName;
                            if (cusName == null || cusName.length() < 1)
                                cusName = friendItem.customer.name;
                            intent.putExtra("cusName", cusName);
                            intent.putExtra("cusID", friendItem.customer.id);
                            startActivity(intent);
                        } else {
                            Toast.makeText(hostActivity(), "请先添加客户后在使用此功能！", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                btnCusHome.setTag(user);
                btnCusHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FriendItem friendItem = (FriendItem) v.getTag();
                        // Opens the customer's web page when the row has no customer id or already
                        // has chosen articles (artIds is non-empty). Otherwise it first asks
                        // whether to pick articles for this customer.
                        if (friendItem.customer.id == 0 || friendItem.customer.artIds.length() > 0) {
                            ActivityNavigator.openWebPage(hostActivity(), "P/UserMain2.aspx?u=" + UserPrefs.getUid() + "&c=" + friendItem.customer.id, true, true);
                        } else {
                            final TagInputDialog dlg = new TagInputDialog(hostActivity());
                            // The first listener opens the article picker for this customer and
                            // closes the dialog. The second listener only closes the dialog.
                            dlg.showWithButtons(1, "取消", "确认", "提示", "您还没有为此客户定制首页，前往定制？", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(activity, actSelectArticle.class);
                                    String cusName = friendItem.customer.alternateName;
                                    if (cusName == null || cusName.length() < 1)
                                        cusName = friendItem.customer.name;
                                    intent.putExtra("cusName", cusName);
                                    intent.putExtra("cusID", friendItem.customer.id);
                                    startActivity(intent);
                                    dlg.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();
                                }
                            });
                        }
                    }
                });
            } else {
                btnMake.setVisibility(View.GONE);
                btnCusHome.setVisibility(View.GONE);
            }

            return view;
        }

    }

    /**
     * Represents one list row: a customer record plus its chat summary. Its ordering comes from
     * compareWith.
     */
    public class FriendItem implements Comparable<FriendItem>{
        public long userId;
        public int headType;
        public String lastMessage;
        /**
         * Holds the milliseconds of the last chat message, or 0 when there is none.
         */
        public long lastTime=0;
        public String displayName;
        public int unreadCount;
        /**
         * Is set only by the FriendInfo constructor. compareWith and getView read its fields.
         */
        public FriendInfo customer;

        @Override
        public int compareTo(FriendItem friendItem) {
            return this.compareWith(friendItem);
        }

        public FriendItem(FriendInfo friendInfo){
            this.customer=friendInfo;
        }

        public FriendItem(int headType, String displayName, long userID, int unReadCount){
            this.headType=headType;
            this.displayName=displayName;
            this.userId =userID;
            this.unreadCount =unReadCount;
        }
        /**
         * Orders by newest chat first: a larger lastTime sorts before a smaller one, and ties are
         * broken by the larger customer.rsId, then the larger customer.id. It returns 0 only when
         * all three are equal. For example, lastTime 500 against 200 returns -1, so the 500 row
         * comes first.
         */
        public int compareWith(FriendItem other) {
            if (this.lastTime>other.lastTime){
                return -1;
            }else if (this.lastTime==other.lastTime){

                if (customer.rsId>other.customer.rsId)  return -1;
                else if (customer.rsId==other.customer.rsId){
                    if (customer.id>other.customer.id)  return -1;
                    else if (customer.id==other.customer.id)    return 0;
                    else return 1;
                }else {
                    return 1;
                }
            }else {
                return 1;
            }
        }
    }
}
