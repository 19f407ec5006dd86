/*
 * Hosts an InsExpertFragment in R.id.container with its title shown. On recreation the fragment
 * already in the container is reused instead of a second one being added. A new fragment gets the
 * intent extras as its arguments.
 */
package com.jaltetor.actExpert;

import android.os.Bundle;

import net.dalveria.basAct.BaseFragmentActivity;
import net.dalveria.hly.R;

public class InsExpertAct extends BaseFragmentActivity {

    InsExpertFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_expert_main_act_new);

        fragment = (InsExpertFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.hideTitle = false;
            return;
        }
        fragment = new InsExpertFragment();
        fragment.hideTitle = false;
        fragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

}
