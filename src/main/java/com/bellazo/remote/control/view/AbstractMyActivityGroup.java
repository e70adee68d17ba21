/*
 * Hosts child activities inside container views. Subclasses supply getContainer for a resource id,
 * register their radio buttons in initRadioBtns and handle onCheckedChanged. Child activities run
 * under the LocalActivityManager, keyed by a string id, and their decor views are added to
 * containers. setContainerView replaces the content of one cached container, loadContainerView
 * fills each container once and remembers it, and showView hides the last shown container before
 * showing the new one.
 */
package com.bellazo.remote.control.view;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;

public abstract class AbstractMyActivityGroup extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {
	private LocalActivityManager localActivityManager;
	private ViewGroup container;
	private ArrayList<ViewGroup> containers = new ArrayList<ViewGroup>();

	/**
	 * 当前资源ID
	 */
	private int curRsId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initRadioBtns runs inside super.onCreate, so the buttons it looks up must already be in
		// the content view by then.
		initRadioBtns();
	}

	/**
	 * 初始化RadioBtn (二级界面)
	 * 
	 * @param resId
	 */
	protected void initRadioBtn(int resId) {
		((RadioButton) findViewById(resId)).setOnCheckedChangeListener(this);
	}

	/**
	 * 初始化RadioBtns
	 */
	protected abstract void initRadioBtns();

	/**
	 * 初始化Intent
	 * 
	 * @param cls
	 */
	private Intent initIntent(Class<?> cls) {
		Intent i = new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	/**
	 * 设置ContainerView 的subView
	 * 
	 * @param id
	 * @param cls
	 * @param resId
	 */
	protected void setContainerView(String id, Class<?> cls, int resId) {
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}
		if (container == null) {
			// The container is resolved from the first resId and then cached, so later calls with
			// a different resId still use it.
			container = getContainer(resId);
		}
		// Clearing first leaves only the requested activity's window in the container.
		container.removeAllViews();
		// Each id's activity starts once and is reused afterwards, so its state survives
		// switching.
		if (localActivityManager.getActivity(id) == null) {
			localActivityManager.startActivity(id, initIntent(cls));
		}
		container.addView(
				localActivityManager.getActivity(id).getWindow()
						.getDecorView(), new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
	}

	protected void removeAllView(int resId) {
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}
		if (container == null) {
			container = getContainer(resId);
		}
		container.removeAllViews();
	}

	/**
	 * 加载ContainerView 的subView
	 * 
	 * @param id
	 * @param cls
	 * @param resId
	 */
	protected void loadContainerView(String id, Class<?> cls, int resId) {
		if (localActivityManager == null) {
			localActivityManager = getLocalActivityManager();
		}
		ViewGroup container = getContainer(resId);
		// Skips a container that is already filled, so repeat calls for the same resId add
		// nothing, even when id or cls differ.
		if (containers == null || !containers.contains(container)) {
			if (localActivityManager.getActivity(id) == null) {
				localActivityManager.startActivity(id, initIntent(cls));
			}
			container.addView(localActivityManager.getActivity(id).getWindow()
					.getDecorView(), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			containers.add(container);
		}
	}

	/**
	 * 切换View
	 * 
	 * @param rsId
	 *            当前选中的资源ID
	 */
	protected void showView(int rsId) {
		// Ignores -1 and reselection of the current id; showView(A) then showView(B) hides A,
		// shows B and sets curRsId to B.
		if (rsId == -1 || rsId == curRsId)
			return;
		if (curRsId != -1) {
			getContainer(curRsId).setVisibility(View.GONE);
		}
		curRsId = rsId;
		getContainer(curRsId).setVisibility(View.VISIBLE);
	}

	/**
	 * 通过resId获取ViewGroup
	 * 
	 * @param resId
	 *            资源ID
	 */
	protected abstract ViewGroup getContainer(int resId);

	/**
	 * 获取当前资源ID
	 */
	protected int getCurRsId() {
		return curRsId;
	}

}
