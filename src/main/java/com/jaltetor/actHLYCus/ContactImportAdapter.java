/*
 * Reads the device contacts and their phone numbers into a sorted list with letter header rows,
 * serves that list to a ListView, and marks numbers that are already stored as customers. reload
 * first runs loadContacts, which joins contact names to phone rows by contact id, keeps only
 * 11-digit numbers, sorts by pinyin key and inserts headers. It then runs loadImported, which
 * fills importedPhones from the local customer table. getView uses both: header rows have
 * contactId 0, and rows whose phone is in importedPhones get a null tag so that click handlers
 * ignore them. When items is empty, the adapter still reports one row and draws it with an
 * empty-state layout.
 */
package com.jaltetor.actHLYCus;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.common.PinyinUtils;

import app.model.CusRegInfoDao;
import app.model.UserRegInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.dalveria.basCtrl.CheckBoxSample;
import net.dalveria.hly.R;

public class ContactImportAdapter extends BaseAdapter {
    /**
     * Rows in display order: each header entry (contactId 0, sortKey holding one letter or "#") is
     * followed by the contacts under it.
     */
    List<ContactItem> items;
    Context context;
    /**
     * Maps contact id to a name-only ContactItem; the first query in loadContacts fills it, and
     * the phone pass uses it to look up names.
     */
    HashMap<Long, ContactItem> contactMap;
    /**
     * Used as a set of phone numbers from the local customer table; only the keys matter and every
     * value is an empty string.
     */
    HashMap<String, String> importedPhones;

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public ContactImportAdapter(Context context) {
        this.context = context;
        contactMap = new HashMap<Long, ContactItem>();
        importedPhones = new HashMap<String, String>();
        items = new ArrayList<ContactItem>();
    }

    /**
     * HLYCusImportAct calls this on a worker thread and attaches the adapter only afterwards,
     * since it runs provider and database queries.
     */
    public void reload() {
        loadContacts();
        loadImported();
    }

    void loadImported() {
        UserRegInfo[] cusList = CusRegInfoDao.queryList(context, null, null);
        if (cusList == null) {
            return;
        }
        for (int i = 0; i < cusList.length; i++) {
            // A contact counts as imported only when its digits-only phone equals a stored custTel
            // exactly.
            importedPhones.put(cusList[i].custTel, "");
        }
    }

    void loadContacts() {
        List<ContactItem> list = new ArrayList<ContactItem>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return;
        }
        int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        int nameiIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            Long contactId = cursor.getLong(idIndex);
            String name = cursor.getString(nameiIndex);
            ContactItem info = new ContactItem();
            info.contactId = contactId;
            info.name = name;
            contactMap.put(contactId, info);
        }
        cursor.close();
        Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int phoneContactIdIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
        // Each qualifying phone row becomes its own item, so a contact with two 11-digit numbers
        // appears twice.
        while (phones.moveToNext()) {
            String phoneNumber = phones.getString(phoneIndex);
            phoneNumber = digitsOnly(phoneNumber);
            // Example: "+86 123-4567-8901" becomes "12345678901", which has 11 digits and is kept;
            // a 7-digit number is skipped.
            if (phoneNumber.length() != 11) {
                continue;
            }
            Long phoneContactId = phones.getLong(phoneContactIdIndex);
            ContactItem sInfo = contactMap.get(phoneContactId);
            // Phone rows whose contact was not returned by the first query are dropped.
            if (sInfo == null) {
                continue;
            }
            ContactItem item = new ContactItem();
            item.name = sInfo.name;
            item.sortKey = "" + PinyinUtils.toPinyin(item.name);
            item.sortKey = item.sortKey.toLowerCase();
            // A key that is empty or does not start with a-z after lowercasing is replaced by "#",
            // which the comparator sorts last.
            if (item.sortKey.length() < 1
                    || item.sortKey.charAt(0) < 'a' || item.sortKey.charAt(0) > 'z') {
                item.sortKey = "#";
            }
            item.contactId = sInfo.contactId;
            item.phone = phoneNumber;
            list.add(item);
        }
        phones.close();
        // Sort by pinyin key, entries without a letter key ("#") last
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((ContactItem) o1, (ContactItem) o2);
            }

            public int compareItems(ContactItem o1, ContactItem o2) {
                String s1 = o1.sortKey;
                String s2 = o2.sortKey;
                // Equal keys return 0 first, so two "#" entries are not both reported as greater.
                if (s1.equals(s2)) {
                    return 0;
                } else if (s1.equals("#")) {
                    return 1;
                } else if (s2.equals("#")) {
                    return -1;
                }
                return s1.compareTo(s2);
            }
        });
        // Insert a header item (contactId 0) before each new initial letter
        String szm = "";
        for (int i = 0; i < list.size(); i++) {
            ContactItem ci = list.get(i);
            // Example: sorted keys "li", "liu", "wang", "#" give header "l", li, liu, header "w",
            // wang, header "#", "#".
            if (ci.sortKey.length() > 0) {
                String s1 = ci.sortKey.substring(0, 1);
                if (!s1.equals(szm)) {
                    // Header rows have contactId 0, which is how getView and getItemViewType tell
                    // them apart from contacts.
                    ContactItem szmItem = new ContactItem();
                    szmItem.contactId = 0;
                    szmItem.sortKey = s1;
                    items.add(szmItem);
                    szm = s1;
                }
            }
            items.add(ci);
        }
    }

    static String digitsOnly(String s) {
        // Every occurrence of "+86" is removed first, and then every non-digit character is
        // dropped.
        s = s.replace("+86", "");
        char[] arr = s.toCharArray();
        String rs = "";
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] < '0' || arr[i] > '9') {
                continue;
            }
            rs += arr[i];
        }
        return rs;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 of an empty list is the single empty-state row that getCount reports.
        if (position == 0 && items.size() == 0) {
            return 2;
        }
        ContactItem item = getItemAt(position);
        // Contacts are type 0 and headers (contactId 0) are type 1; the empty-state row is type 2,
        // giving the three types getViewTypeCount declares.
        if (item.contactId > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getCount() {
        // Returns 1 for an empty list so that the empty-state row is shown.
        if (items.size() == 0) {
            return 1;
        }
        return items.size();
    }

    public ContactItem getItemAt(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int id, View view, ViewGroup viewGroup) {
        // A recycled view here comes from view type 2, which is the same layout, so it is returned
        // unchanged.
        if (id == 0 && items.size() == 0) {
            if (view != null) {
                return view;
            }
            return LayoutInflater.from(context).inflate(R.layout.cus_import_firend_item_none, null);
        }
        ContactItem item = getItemAt(id);
        if (item.contactId == 0) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cus_import_firend_item_szm, null);
            }
            TextView szm = (TextView) view.findViewById(R.id.tv_szm);
            szm.setText(item.sortKey);
        } else {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hly_cus_import_item, null);
            }
            CheckBoxSample check = (CheckBoxSample) view.findViewById(R.id.checkCus);
            TextView checkTxt = (TextView) view.findViewById(R.id.checkCusTxt);
            TextView txtImported = (TextView) view.findViewById(R.id.txtImported);
            // Already-imported rows hide the checkbox and show the imported label, and their null
            // tag makes HLYCusImportAct's click handler skip them. Other rows carry their item as
            // the tag so that a click can toggle its checked flag.
            if (importedPhones.containsKey(item.phone)) {
                check.setVisibility(View.GONE);
                checkTxt.setVisibility(View.GONE);
                txtImported.setVisibility(View.VISIBLE);
                view.setTag(null);
            } else {
                check.setVisibility(View.VISIBLE);
                checkTxt.setVisibility(View.VISIBLE);
                txtImported.setVisibility(View.GONE);
                view.setTag(item);
            }
            TextView nameView = (TextView) view.findViewById(R.id.tv_name);
            TextView telView = (TextView) view.findViewById(R.id.tv_tel);
            nameView.setText(item.name);
            telView.setText(item.phone);
        }
        return view;
    }

    /**
     * One list row; checked is 0 or 1, is toggled by HLYCusImportAct, and is read when importing.
     */
    public class ContactItem {
        public long contactId;
        public String name, phone, sortKey;
        public int checked;
    }


}
