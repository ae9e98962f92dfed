package com.prirerex.eventbus.ui;

import android.os.Bundle;

import com.prirerex.base.EasyFragment;

import de.greenrobot.event.EventBus;

/**
 * An EasyFragment that receives events on the default bus from onCreate to onDestroy.
 */
public class EasyEventFragment extends EasyFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
