package com.jaltetor.actPush;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The contact rules both import screens rest on: 11-digit mobiles, pinyin order, letter headers. */
@RunWith(RobolectricTestRunner.class)
public class ContactImportAdapterTest {

    static String rows(ContactImportAdapter adapter) {
        StringBuilder s = new StringBuilder();
        for (ContactImportAdapter.ContactEntry e : adapter.rows) s.append(e.contactId == 0 ? "[" + e.sortKey + "]" : e.name + " ");
        return s.toString().trim();
    }

    @Test
    public void keepsElevenDigitNumbersSortsByPinyinAndPutsOthersLast() {
        ContactsStub.serve(new Object[]{"王五", "+86 139-0013-9000", "+8613900139001"}, new Object[]{"anna", "13800138000"},
                new Object[]{"Bob", "861380013800"}, new Object[]{"12号", "13700137000"}, new Object[]{"李四", "010-1234567"},
                new Object[]{"吴六", "137 0013 7001"});
        ContactImportAdapter adapter = new ContactImportAdapter(RuntimeEnvironment.getApplication());
        adapter.reload();
        assertEquals("[a]anna [w]王五 王五 吴六 [#]12号", rows(adapter));
        assertEquals("13900139000", adapter.getEntry(3).phone);
    }
}
