package com.jaltetor.actPush;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.jaltetor.ReadOnlyProvider;

import org.robolectric.Robolectric;

/** The phone's contacts for a test: a contacts provider holding the given names and numbers. */
public class ContactsStub extends ReadOnlyProvider {
    static Object[][] people;

    /** Each entry is {name, number...}; contact ids count from 1. */
    public static void serve(Object[]... entries) {
        people = entries;
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        boolean phones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        MatrixCursor c = phones
                ? new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID})
                : new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
        for (int i = 0; i < people.length; i++) {
            if (!phones) c.addRow(new Object[]{i + 1, people[i][0]});
            else for (int j = 1; j < people[i].length; j++) c.addRow(new Object[]{people[i][j], i + 1});
        }
        return c;
    }
}
