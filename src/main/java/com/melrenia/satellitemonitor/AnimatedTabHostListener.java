/*
 * Slides tab contents sideways whenever the TabHost switches tabs. onTabChanged compares the new
 * tab index with the last one, animates the outgoing view out and the incoming view in from the
 * opposite side, then hides the soft keyboard. The constructor builds a GestureDetector around a
 * TabSwipeGestureListener and puts a TabHostTouchListener on the tab host. SetListener puts a
 * ViewTouchListener on any other view. Static getters expose the detector, the tab host and the
 * last index of a given instance.
 */
package com.melrenia.satellitemonitor;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;

import unnamed.TabHostTouchListener;
import unnamed.ViewTouchListener;
import unnamed.TabSwipeGestureListener;

public class AnimatedTabHostListener implements TabHost.OnTabChangeListener {

	private View currentView;
	/**
	 * Starts as the tab host's view at construction and is moved to the new view after each
	 * change, so it names the view that must slide out next.
	 */
	private View previousView;

	private TabHost tabHost;
	private GestureDetector gestureDetector;
	private Activity activity;
	/**
	 * Stays 0 until the first change, so the first switch to any tab above 0 counts as a forward
	 * move.
	 */
	private int lastTabIndex;

	public static GestureDetector getGestureDetector(AnimatedTabHostListener listener) {
		return listener.gestureDetector;
	}

	public static TabHost getTabHost(AnimatedTabHostListener listener) {
		return listener.tabHost;
	}

	public static int getLastTabIndex(AnimatedTabHostListener listener) {
		return listener.lastTabIndex;
	}

	public AnimatedTabHostListener(Activity context, TabHost tabHost) {
		this.tabHost = tabHost;
		this.previousView = tabHost.getCurrentView();
		this.gestureDetector = new GestureDetector(context,new TabSwipeGestureListener(this));
		this.activity = context;
		this.tabHost.setOnTouchListener(new TabHostTouchListener(this));
	}
	public void SetListener(View v)
	{
		v.setOnTouchListener(new ViewTouchListener(this));
	}
	public void onTabChanged(String tabId) {

		this.currentView = this.tabHost.getCurrentView();

		// A higher index, for example 1 to 2, slides out to the left and in from the right; a
		// lower or equal index takes the other branch.
		if (this.tabHost.getCurrentTab() > this.lastTabIndex) {
			this.previousView
					.setAnimation(this.outToLeftAnimation());
			this.currentView.setAnimation(this.inFromRightAnimation());
		} else {
			this.previousView
					.setAnimation(this.outToRightAnimation());
			this.currentView.setAnimation(this.inFromLeftAnimation());
		}

		// Must come after the setAnimation calls, which still need the old view.
		this.previousView = this.currentView;

		// Recorded only after the comparison above, which needs the previous index.
		this.lastTabIndex = this.tabHost.getCurrentTab();		
		// The window token comes from the decor view, since in touch mode no view may have focus.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		

	}
	
	private Animation inFromRightAnimation() {

		// Offsets are fractions of the parent's width: x moves from +1 (fully off to the right) to
		// 0, and y stays 0.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f);

		return this.applyTabAnimation(inFromRight);
	}

	private Animation outToRightAnimation() {

		// From 0 to +1: the view leaves through the right edge.
		Animation outToRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f, 
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f);

		return this.applyTabAnimation(outToRight);
	}

	private Animation inFromLeftAnimation() {

		// From -1 to 0: the view enters from the left edge.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f);

		return this.applyTabAnimation(inFromLeft);
	}

	private Animation outToLeftAnimation() {

		// From 0 to -1: the view leaves through the left edge.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +0.0f, 
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f);

		return this.applyTabAnimation(outtoLeft);
	}

	private Animation applyTabAnimation(Animation animation) {
		// All four slides share this 240 ms accelerating timing, so they start slow and end fast.
		animation.setDuration(240);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}
	
}
