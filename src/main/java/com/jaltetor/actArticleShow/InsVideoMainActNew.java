/*
 * Reuses the VideoMainFragment already in the container, or adds a new one carrying the intent
 * extras, and sets noPadding on it either way. Each public click method forwards to that fragment.
 */
package com.jaltetor.actArticleShow;

import android.os.Bundle;
import android.view.View;

import net.dalveria.basAct.BaseFragmentActivity;
import net.dalveria.hly.R;

/**
 * Hosts a VideoMainFragment and hands it this activity's intent extras as arguments.
 */
public class InsVideoMainActNew extends BaseFragmentActivity
{
	VideoMainFragment fragment;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ins_video_main_act_new);
		fragment = (VideoMainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		// When the activity is recreated, the fragment manager restores the fragment and its
		// arguments, but noPadding is a plain field and has to be set again. Adding another
		// fragment here would stack a second copy.
		if (fragment != null)
		{
			fragment.noPadding = true;
			return;
		}
		fragment = new VideoMainFragment();
		fragment.noPadding = true;
		fragment.setArguments(getIntent().getExtras());
		
		getSupportFragmentManager().beginTransaction()
		.add(R.id.container, fragment)
		.commitAllowingStateLoss();
	}
	public void onEditInfoClick(View v)
	{
		fragment.onEditInfoClick(v);
	}
	
	public void onDelInfoClick(View v)
	{
		fragment.onDelInfoClick(v);
	}
	
	public void onSelClick(View v)
	{
		fragment.onSelClick(v);
	}
	public void onTypeClick(View v)
	{
		fragment.onTypeClick(v);
	}
	public void onHideClick(View v)
	{
		fragment.onHideClick(v);
	}
}
