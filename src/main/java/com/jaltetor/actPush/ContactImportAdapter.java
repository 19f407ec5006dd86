/*
 * Builds a list adapter of phone contacts for import. Each row is either a letter header or one
 * contact's phone number with a choice of import type. reload first maps every contact id to a
 * name, then keeps only 11-digit phone numbers whose contact is known, sorts them by pinyin key
 * with "#" last, and inserts a header row wherever the first letter changes; after that it fills
 * importedPhones from the stored friend list. getView shows a marker for numbers already in
 * importedPhones and otherwise a radio group, whose choice onClick writes back into the row's
 * ContactEntry. The row view's tag holds the entry and each button's tag holds the row view, which
 * is how onClick finds both.
 */
package com.jaltetor.actPush;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.PinyinUtils;
import app.model.AppFriendDao;
import app.model.FriendInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.dalveria.hly.R;

public class ContactImportAdapter extends BaseAdapter implements View.OnClickListener {

    public ContactImportAdapter(Context context) {
        this.context = context;
        contactsById = new HashMap<Long, ContactEntry>();
        importedPhones = new HashMap<String, String>();
        rows=new ArrayList<ContactEntry>();
    }


    /**
     * Returns null past the end; getItemViewType and getView reach position 0 with empty rows only
     * after checking for that placeholder case first.
     */
    public ContactEntry getEntry(int position) {
        if (position >= rows.size())
            return null;
        return rows.get(position);
    }

    Context context;
    List<ContactEntry> rows;


    /**
     * One list row; a header row has contactId 0, a one-character sortKey (a letter or "#") and no
     * name or phone.
     */
    public class ContactEntry {
        //联系人id，为0时表示首字母分组行
        public long contactId;
        //联系人姓名
        public String name;

        //排序字段：姓名的小写拼音，非字母开头时为#
        public String sortKey;
        //联系人的手机号

        public String phone;

        //0:未选择   1:客户   2:团队  3:代理
        public int importType;


    }

    /**
     * Keyed by the provider's contact _ID so each phone row can look up its contact's display
     * name.
     */
    HashMap<Long, ContactEntry> contactsById;
    //已经导入的手机号码
    HashMap<String, String> importedPhones;

    /**
     * Must run before the list is shown or notified. Neither step clears rows, contactsById or
     * importedPhones, so each call appends to what is already there.
     */
    public void reload() {
        loadContacts();
        loadImported();
    }


    /**
     * importedPhones is used as a set keyed by each friend's alternateTel; its empty-string values
     * are never read. A null result leaves the set unchanged.
     */
    void loadImported() {
        FriendInfo[] list = AppFriendDao.queryListWithContext(context, null, null);
        if (list == null)
            return;
        for (int i = 0; i < list.length; i++) {
            importedPhones.put(list[i].alternateTel, "");
        }
    }


    void loadContacts() {
        List<ContactEntry> listTemp = new ArrayList<ContactEntry>();
        ContentResolver resolver = context.getContentResolver();

        // The first pass only maps ids to display names; numbers come from the separate Phone data
        // query below.
        Cursor curContacts = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (curContacts == null)
            return;
        int idColumn = curContacts.getColumnIndex(ContactsContract.Contacts._ID);
        int displayNameColumn = curContacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

        ContactEntry oneContact;
        while (curContacts.moveToNext()) {
            Long contactId = curContacts.getLong(idColumn);
            String displayName = curContacts.getString(displayNameColumn);
            oneContact = new ContactEntry();

            oneContact.contactId = contactId;
            oneContact.name = displayName;

            contactsById.put(contactId, oneContact);

        }
        curContacts.close();

        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        int PHONES_NUMBER_INDEX = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
        int PHONES_CONTACT_ID_INDEX = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

        while (phones.moveToNext()) {
            //得到手机号码
            String phoneNumber = phones.getString(PHONES_NUMBER_INDEX);
            // Normalising before the length check means "+86 139-1234-5678" becomes "13912345678"
            // and passes with 11 digits, while "010-1234567" (10 digits) is dropped.
            phoneNumber = digitsOnly(phoneNumber);
            if (phoneNumber.length() != 11)
                continue;
            //得到联系人ID
            Long contactId = phones.getLong(PHONES_CONTACT_ID_INDEX);

            // A phone row whose contact was not in the first query is skipped; a contact with two
            // 11-digit numbers yields two rows with the same name.
            ContactEntry entry = contactsById.get(contactId);

            if (entry == null) {
                continue;
            }
            oneContact = new ContactEntry();
            oneContact.name = entry.name;
            // The key is the lower-cased pinyin of the name, replaced by "#" when empty or not
            // starting with a to z; "li lei" keeps its first letter l, while a pinyin starting
            // with "8" is keyed "#".
            oneContact.sortKey = ("" + PinyinUtils.toPinyin(oneContact.name)).toLowerCase();
            if (oneContact.sortKey.length() < 1 || oneContact.sortKey.charAt(0) < 'a' || oneContact.sortKey.charAt(0) > 'z') {
                oneContact.sortKey = "#";
            }
            oneContact.contactId = entry.contactId;
            oneContact.phone = phoneNumber;
            listTemp.add(oneContact);
        }
        phones.close();
        //排序，#排在最后
        Collections.sort(listTemp, new Comparator<ContactEntry>() {
            @Override
            public int compare(ContactEntry contactEntry, ContactEntry contactEntry2) {
                // Equal keys compare as 0 and Collections.sort is stable, so such entries keep
                // provider order; "#" sorts after every lettered key, other keys compare as plain
                // strings.
                if (contactEntry.sortKey.equals(contactEntry2.sortKey)) {
                    return 0;
                } else {
                    if (contactEntry.sortKey.equals("#")) {
                        return 1;
                    } else {
                        if (contactEntry2.sortKey.equals("#")) {
                            return -1;
                        } else {
                            return contactEntry.sortKey.compareTo(contactEntry2.sortKey);
                        }
                    }
                }
            }
        });


        // Starts empty, so the first entry always gets a header; since all "#" keys sort last,
        // they share one "#" header at the end.
        String preCode = "";

        //首字母变化时插入分组行
        for (int i = 0; i < listTemp.size(); i++) {
            oneContact = listTemp.get(i);
            if (oneContact.sortKey.length() > 0) {
                String c = oneContact.sortKey.substring(0, 1);
                if (!c.equals(preCode)) {
                    ContactEntry e = new ContactEntry();
                    e.contactId = 0;
                    e.sortKey = c;
                    rows.add(e);
                    preCode = c;

                }
            }
            rows.add(oneContact);


        }

    }

    /**
     * "+86" is removed wherever it appears, then every character outside '0' to '9' is dropped;
     * "(+86)138 0000 0000" gives "13800000000".
     */
    static String digitsOnly(String temp) {
        temp = temp.replace("+86", "");
        char[] arr = temp.toCharArray();
        String ret = "";
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] >= 48 && arr[i] <= 57) {
                ret += arr[i];
            }
        }
        return ret;
    }


    @Override
    public int getViewTypeCount() {
        // Type 0 is a contact row, 1 a letter header, 2 the placeholder shown when no contact
        // qualified.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0 && rows.size() == 0)
            return 2;
        if (getEntry(position).contactId > 0)
            return 0;
        else
            return 1;
    }

    @Override
    public int getCount() {
        // Reports one row when empty so the placeholder can be drawn.
        if (rows.size() == 0)
            return 1;
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A type-2 convertView can only be the placeholder itself, so it is returned unchanged.
        if (i == 0 && rows.size() == 0) {
            if (convertView != null)
                return convertView;
            return LayoutInflater.from(context).inflate(R.layout.cus_import_firend_item_none, null);
        }


        ContactEntry obj = getEntry(i);

        if (obj.contactId == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cus_import_firend_item_szm, null);
            }
            TextView tv_szm = (TextView) convertView.findViewById(R.id.tv_szm);
            tv_szm.setText(obj.sortKey);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cus_import_firend_item, null);
        }


        RadioGroup segImportType = (RadioGroup) convertView.findViewById(R.id.segImportType);
        TextView txtImported = (TextView) convertView.findViewById(R.id.txtImported);

        // Imported numbers hide the choice so no type can be picked for them. The entry is set as
        // the container's tag before binding because onClick reads it from there.
        if (importedPhones.containsKey(obj.phone)) {
            segImportType.setVisibility(View.GONE);
            txtImported.setVisibility(View.VISIBLE);
        } else {
            segImportType.setVisibility(View.VISIBLE);
            txtImported.setVisibility(View.GONE);
            convertView.setTag(obj);
            bindImportChoice(segImportType, obj, convertView);

        }

        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);

        tv_name.setText(obj.name);
        tv_tel.setText(obj.phone);

        return convertView;
    }

    /**
     * Each button's tag points back to the row view so onClick can reach its RadioGroup and entry.
     * The checked state is restored from importType on every bind because rows are recycled;
     * without it a reused view would show the previous entry's choice.
     */
    void bindImportChoice(RadioGroup segImportType, ContactEntry entry, View container) {


        View btnCus = container.findViewById(R.id.btnImpCus);
        View btnGroup = container.findViewById(R.id.btnImpGroup);
        View btnAgent = container.findViewById(R.id.btnImpHLYAgent);

        btnCus.setOnClickListener(this);
        btnGroup.setOnClickListener(this);
        btnAgent.setOnClickListener(this);


        btnCus.setTag(container);
        btnGroup.setTag(container);
        btnAgent.setTag(container);

        switch (entry.importType) {
            case 0:
                segImportType.clearCheck();
                break;
            case 1:
                segImportType.check(R.id.btnImpCus);

                break;
            case 2:
                segImportType.check(R.id.btnImpGroup);

                break;
            case 3:
                segImportType.check(R.id.btnImpHLYAgent);

                break;
            default:
                segImportType.check(0);
        }

    }

    @Override
    public void onClick(View view) {
        // view is one of the three buttons; its tag is the row view, whose tag is the ContactEntry
        // set in getView.
        View v = (View) view.getTag();
        RadioGroup group = (RadioGroup) v.findViewById(R.id.segImportType);
        ContactEntry entry = (ContactEntry) v.getTag();
        int type = 0;
        // A click from any other view id leaves type at 0.
        switch (view.getId()) {

            case R.id.btnImpCus:
                type = 1;
                break;
            case R.id.btnImpGroup:
                type = 2;
                break;
            case R.id.btnImpHLYAgent:
                type = 3;
                break;
        }
        //再次点击同一项则取消选择
        if (type == entry.importType) {
            // Tapping the button matching the stored type resets it to 0 and clears the group; any
            // other button only updates importType here.
            entry.importType = 0;
            group.clearCheck();
        } else {
            entry.importType = type;
        }
    }
}
