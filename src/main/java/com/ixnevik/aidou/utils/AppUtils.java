/*
 * Routes in-app promotional links and picks an ad source. linkActive accepts at most one tap per
 * second, then dispatches on openType. Type 2 is an internal route whose first slash-separated
 * segment picks a screen, and routes needing an account send a signed-out user to LoginActivity.
 * Type 1 opens the value as a web URL in LotteryActivity, and any other type hands it to an
 * external viewer. getAdvertType picks AdvertType.CSJ or AdvertType.GDT by per-placement weights
 * from AppConstants.advertMap.
 */
package com.ixnevik.aidou.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.advert.Advertising;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.ui.bookshop.BookDetailActivity;
import com.ixnevik.aidou.ui.bookshop.BookListActivity;
import com.ixnevik.aidou.ui.bookshop.BookRankActivity;
import com.ixnevik.aidou.ui.login.BindPhoneActivity;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.mine.MyAccountListActivity;
import com.ixnevik.aidou.ui.mine.RechargeActivity;
import com.ixnevik.aidou.ui.mine.ShareBookActivity;
import com.ixnevik.aidou.ui.mine.ShareQRCodeActivity;
import com.ixnevik.aidou.ui.mine.ShareRewardActivity;
import com.ixnevik.aidou.ui.mine.WelfareCenterActivity;
import com.ixnevik.aidou.ui.mine.WithdrawActivity;
import com.ixnevik.aidou.ui.web.LotteryActivity;

import java.util.Calendar;
import java.util.Random;

public class AppUtils {
	private static final int MIN_CLICK_DELAY_TIME = 1000;
	/**
	 * One timestamp shared by every linkActive caller. Example: taps at 5000 ms and 5600 ms are
	 * 600 ms apart, so the second is ignored.
	 */
	private static long lastClickTime = 0;
	/**
	 * 活动跳转链接
	 */
	public static final String linkLogin = "login";
	public static final String linkTopUp = "topup";
	public static final String linkVideo = "video";
	public static final String linkUpdate = "update";
	public static final String linkBind = "bind";
	public static final String linkShareBook = "sharebook";
	public static final String linkShareGet = "shareget";
	public static final String linkChannel = "channel";
	public static final String linkShareQR = "shareqr";
	public static final String linkBook = "book";
	public static final String linkRank = "rank";
	public static final String linkWelfare = "welfare";
	public static final String linkWithdraw = "withdraw";
	/**
	 * 邀请明细
	 */
	public static final String linkInviteDetail = "inviteDetail";
	/**
	 * 来自于书架日历的标记
	 */
	public static final int COMEFORM_SELP = 1;

	/**
	 * For type 2, openValue is "name/arg1/arg2". The whole body sits in a try, so a missing
	 * segment or a non-numeric id is dropped silently.
	 */
	public static void linkActive(final Context context, int openType, String openValue, String title) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			// Set before the work runs, so even an attempt that throws blocks taps for the next
			// second.
			lastClickTime = currentTime;
			try {
				if (openType == 2) {
					DataManager mDataManager = MyApp.getApplication().mDataManager;
					// Example: "channel/5/3" splits into ["channel","5","3"].
					String[] val = openValue.split("/");
					String linkName = val[0];
					if (linkName.equals(linkTopUp)) {
						// An empty API key means no signed-in user.
						if (TextUtils.isEmpty(mDataManager.getApiKey())) {
							goLogin(context);
						} else {
							context.startActivity(new Intent(context, RechargeActivity.class));
						}
					} else if (linkName.equals(linkLogin)) {
						// If the user is already signed in, the login route does nothing.
						if (TextUtils.isEmpty(mDataManager.getApiKey())) {
							goLogin(context);
						}
					} else if (linkName.equals(linkWelfare)) {
						context.startActivity(new Intent(context, WelfareCenterActivity.class));
					} else if (linkName.equals(linkRank)) {
						context.startActivity(new Intent(context, BookRankActivity.class));
					} else if (linkName.equals(linkShareQR)) {
						if (TextUtils.isEmpty(mDataManager.getApiKey())) {
							goLogin(context);
						} else {
							context.startActivity(new Intent(context, ShareQRCodeActivity.class));
						}
					} else if (linkName.equals(linkChannel)) {

						Intent intent = new Intent(context, BookListActivity.class);
						Bundle bundle = new Bundle();
						// val[2] becomes classType and val[1] becomes tcId, with 11 mapped to -1.
						// Example: "channel/11/3" gives classType 3 and tcId -1, while
						// "channel/5/2" gives tcId 5.
						bundle.putInt("classType", Integer.parseInt(val[2]));
						bundle.putInt("tcId", Integer.parseInt(val[1]) == 11 ? -1 : Integer.parseInt(val[1]));
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if (linkName.equals(linkBook)) {
						//判断来自于书架
						int comeform = 0;
						// Only an exact title of "书架-日历" marks the book as opened from the shelf;
						// every other title leaves comeform 0.
						if (!TextUtils.isEmpty(title) && title.equals("书架-日历")) comeform = COMEFORM_SELP;

						Intent intent = new Intent(context, BookDetailActivity.class);
						// Only the id is filled in. Example: "book/1024" passes a BookResponse
						// with bookId 1024 and no other data.
						BookResponse book = new BookResponse();
						book.setBookId(Long.parseLong(val[1]));
						Bundle bundle = new Bundle();
						bundle.putSerializable("book", book);
						bundle.putInt("comeform", comeform);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if (linkName.equals(linkShareGet)) {
						if (TextUtils.isEmpty(mDataManager.getApiKey())) {
							goLogin(context);
						} else {
							context.startActivity(new Intent(context, ShareRewardActivity.class));
						}
					} else if (linkName.equals(linkShareBook)) {
						if (TextUtils.isEmpty(mDataManager.getApiKey())) {
							goLogin(context);
						} else {
							context.startActivity(new Intent(context, ShareBookActivity.class));
						}
					} else if (linkName.equals(linkBind)) {
						if (TextUtils.isEmpty(mDataManager.getApiKey())) {
							goLogin(context);
						} else {
							context.startActivity(new Intent(context, BindPhoneActivity.class));
						}
					} else if (linkName.equals(linkUpdate)) {
						// Update and video are only broadcast over RxBus, so they take effect only
						// if a subscriber is listening.
						RxBus.get().send(RxBusCode.RX_BUS_CODE_UPDATE_APP);
					} else if (linkName.equals(linkVideo)) {
						RxBus.get().send(RxBusCode.RX_BUS_CODE_SEE_VIDEO);
					} else if (linkName.equals(linkWithdraw)) {
						context.startActivity(new Intent(context, WithdrawActivity.class));
					} else if (linkName.equals(linkInviteDetail)) {
						Intent intent = new Intent(context, MyAccountListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("type", 7);
						bundle.putString("title", "邀请余额明细");
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				} else if (openType == 1) {
					Intent intent = new Intent(context, LotteryActivity.class);
					Bundle bundle = new Bundle();
					// The URL is passed under the same key, WEBURL, that the web screen reads.
					bundle.putString(AppConstants.WEBURL, openValue);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(openValue);
						intent.setData(content_url);
						// When no app is the default handler, it tries the stock browser class by
						// name.
						if (!hasPreferredApplication(context, intent)) {
							intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
							if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null) intent.setComponent(null); // 没有自带浏览器时由系统选择
						}
						context.startActivity(intent);
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
			} catch (final Exception e) {

			}
		}
	}

	private static void goLogin(final Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * 在已安装的应用中查询是否有能处理此Intent的Activity存在
	 *
	 * @param context 上下文
	 * @param intent  启动Activity要使用的Intent
	 * @return true 存在，false 不存在
	 */
	public static boolean hasPreferredApplication(final Context context, final Intent intent) {

		// With MATCH_DEFAULT_ONLY, several candidate handlers and no default, the platform
		// resolves to its chooser in package "android". That case counts as no preferred app.
		final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return resolveInfo != null && !"android".equals(resolveInfo.activityInfo.packageName);
	}


	/**
	 * 获取广告类型
	 */
	public static AdvertType getAdvertType(final Advertising advertising) {
		// A null result means no ad source is chosen for this call.
		AdvertType advertType = null;
		try {
			if (AppConstants.advertMap != null && !AppConstants.advertMap.isEmpty()) {
				if (AppConstants.advertMap.size() == 1) {
					// With a single source, it is returned whatever its weights are.
					advertType = (AdvertType) AppConstants.advertMap.keySet().toArray()[0];
				} else {
					// AdPercent is a comma-separated weight list indexed by placement. Example:
					// "50,30,0" with getValue() 1 gives 30. A missing CSJ or GDT entry, or a short
					// list, throws and the call returns null.
					int csjPercent = Integer.valueOf(AppConstants.advertMap.get(AdvertType.CSJ).getAdPercent().split(",")[advertising.getValue()]);
					int gdtPercent = Integer.valueOf(AppConstants.advertMap.get(AdvertType.GDT).getAdPercent().split(",")[advertising.getValue()]);
					if (csjPercent == 0 && gdtPercent == 0) {
						advertType = null;
					} else {
						Random random = new Random();
						// rand is uniform in 0..sum-1, and CSJ wins when rand < csjPercent.
						// Example: CSJ 30 and GDT 70 give CSJ for 0–29 (30%) and GDT for 30–99.
						int rand = random.nextInt(csjPercent + gdtPercent);

						advertType = csjPercent > rand ? AdvertType.CSJ : AdvertType.GDT;
					}
				}
			} else {
				// With no sources loaded, it asks for them over RxBus and returns null for this
				// call.
				RxBus.get().send(RxBusCode.RX_BUS_CODE_GETADSOURT);
			}
		} catch (final Exception e) {

		}
		return advertType;
	}

	public static int dip2px(final Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive results to the nearest pixel. Example: 10 dp
		// at density 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (dpValue * scale + 0.5f);
	}
}
