/*
 * Hosts a FriendListFragment in R.id.container for picking. The pickForWhat extra is copied into
 * the fragment's pickMode field, and the intent extras are passed as its arguments.
 */
package com.jaltetor.actPush;

import android.os.Bundle;

import net.dalveria.basAct.BaseFragmentActivity;
import net.dalveria.hly.R;

public class FirendPickCat  extends BaseFragmentActivity {
    FriendListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firend_pick_act);

        fragment = (FriendListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            // pickMode is a plain field, not an argument, so it does not survive recreation and
            // must be set again on the restored fragment. When the extra is missing, "" + null
            // gives the string "null".
            fragment.pickMode = ""+ getIntent().getStringExtra("pickForWhat");
            return;
        }
        fragment = new FriendListFragment();
        fragment.pickMode = ""+ getIntent().getStringExtra("pickForWhat");
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }
}
