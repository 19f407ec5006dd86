/*
 * Hosts a FriendListFragment in R.id.container and passes it the launching intent's extras as
 * arguments.
 */
package com.jaltetor.actPush;

import android.os.Bundle;

import net.dalveria.basAct.BaseFragmentActivity;
import net.dalveria.hly.R;

public class FirendListAct extends BaseFragmentActivity {
    FriendListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firend_list_act);

        fragment = (FriendListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // After recreation the fragment manager has already restored the fragment, so adding
        // another here would put a second copy in the container.
        if (fragment != null) {
            return;
        }
        fragment = new FriendListFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss commits even after the state has been saved, accepting that the
        // transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }
}
