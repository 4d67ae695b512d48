package com.rallevel.vxin.app.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages the main tabs (framework fragments): each tab's fragment is added to the pager once and
 * then only shown or hidden, so switching tabs keeps their state.
 */
public class MainPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;

	private final ArrayList<Fragment> fragments;

	private FragmentTransaction transaction;

	private Fragment primary;

	public MainPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(container.getId(), fragment, "main_tab_" + position);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.hide((Fragment) object);
	}

	/** As a fragment pager does: the tab on screen is told it is visible (the tabs load then), the one before that it is not. */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primary) {
			if (primary != null) {
				primary.setUserVisibleHint(false);
			}
			fragment.setUserVisibleHint(true);
			primary = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}
}
