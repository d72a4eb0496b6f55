/*
 * Main Cocos2d-x activity of the game. On creation it registers itself with AndroidNDKHelper,
 * starts SDKUtil, attaches a bottom banner and preloads a looping interstitial, which
 * LoadInterstitialAdmob later shows. Pause and resume are passed to SDKUtil, and activity results
 * go to GameHelperApi. The public methods that take a JSONObject never read it; some forward to
 * one SDK call and others do nothing.
 */
package com.renrotix.lostjewel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.teltetec.gpgame.GameHelperApi;
import com.teltetec.sdk.SDKUtil;
import com.topgame.sdk.ad.LoopFullAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class LostJewel extends Cocos2dxActivity {
	private static int iFlag = 0;
	public FrameLayout.LayoutParams layoutparams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidNDKHelper.SetNDKReciever(this);
		SDKUtil.onCreate(this);
		addBannerBottom();
		// The interstitial is loaded here so that a later LoadInterstitialAdmob call has an ad
		// ready to show.
		LoopFullAd.loadingLoopInterstitialAd(this);
	}

	public void displayInterstitial() {

	}

	private void addBannerBottom() {
		FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The banner spans the full width, takes the height of its content and is pinned to the
		// bottom centre.
		mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		SDKUtil.addBanner(this, mLayoutParams);
	}

	public void LoadInterstitial(JSONObject msg) {
	}

	public void loadAd() {
	}

	public void LoadInterstitialAdmob(JSONObject msg) {
		// The JSON message is ignored; every call shows the preloaded looping interstitial.
		LoopFullAd.showLoopInterstitialAd();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKUtil.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKUtil.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The games screens started for result 5001 answer here.
		GameHelperApi.onActivityResult(requestCode, resultCode, data);
	}

	public void showMoreGames(JSONObject msg) {
		SDKUtil.moreGame(this);
	}

	public void openRatePage(JSONObject msg) {
		SDKUtil.rateMe(this);
	}

	public void endMe(JSONObject msg) {
		SDKUtil.sendShowPromoteDialogMessage();
	}

	private void openDialog_2() {
	}

}
