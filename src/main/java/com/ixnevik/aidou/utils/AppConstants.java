/*
 * Holds app-wide preference keys, shared static state and a local push-notification scheduler.
 * openPush runs at most once per jump_time (30 minutes), measured against the TIME preference. It
 * then reuses the cached pushBean while its NextTime window since GET_TIME is still open, or
 * fetches and parses a fresh config over HTTP. Both paths end in refreshPushList, which checks
 * each mission against the current hour, its daily limit and its delay, and stores per-mission
 * send counts as JSON under MISSION_LIST, resetting them when the day of month changes. installApp
 * hands qu.apk in a given directory to the system package installer.
 */
package com.ixnevik.aidou.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixnevik.aidou.advert.AdvertBean;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.data.network.DownloadListener;
import com.ixnevik.aidou.data.network.HttpRequestListener;
import com.ixnevik.aidou.data.network.HttpUtils;
import com.ixnevik.aidou.data.network.local.PushBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so the mutable fields here are one process-wide copy seen by every
 * caller, including the asynchronous download callbacks in refreshPushList.
 */
public class AppConstants {
	public static final String DB_NAME = "aidou.db";

	public static final String TYPE_1 = "1";
	/**
	 * preference文件内容
	 */
	public static final String PREFERENCE = "preference";

	/**
	 * 没有获取到五本免费书籍
	 */
	public static final String NO_FIVEBOOK = "no_fivebook";

	public static final String REMOVE_ADV_TIME = "REMOVE_ADV_TIME";
	public static final String READ_ADV_COUNT = "READ_ADV_COUNT";

	public static final String WEBURL = "webUrl";

	public static final String NOTICE_FILENAME = "aidou_notice";

	/**
	 * Computed once at class load from FileUtils.getCachePath(). It ends with a separator so a
	 * file name can be appended directly, and it is not final, so it can be reassigned at runtime.
	 */
	public static String BOOK_CACHE_PATH = FileUtils.getCachePath()
			+ File.separator + "book_cache" + File.separator;

	public static final String PUSH_ACTION = "com.thur.reader.action";

	/*
	 * preference文件名
	 */
	public static final String PREF_NAME = "aidou_pref";

	/*
	 * 是否第一次启动应用
	 */
	public static final String IS_FIRST = "isFirst";

	// 广告埋点 start

	public static final String REPORT_ACTION_OPEN = "report_action_open";
	public static final String REPORT_ACTION_USEAPP1 = "report_action_useapp1";
	public static final String REPORT_ACTION_USEAPP10 = "report_action_useapp10";
	public static final String REPORT_ACTION_USEAPP30 = "report_action_useapp30";
	public static final String REPORT_ACTION_TVCHANNEL = "report_action_tvchannel";
	public static final String REPORT_ACTION_READPAGE = "report_action_readpage";

	public static final String REPORT_ACTION_CLICKAD = "report_action_clickad";

	// 广告埋点 end

	public static String dirPath = FileUtils.getCachePath();

	/**
	 * 是否开启广告屏蔽
	 */
	public static final String ADBEAN = "AdBean";

	/**
	 * 是否有广告，只是返回给福利中心使用
	 */
	public static final String HAVEAD = "haveAd";

	/**
	 * Stays null until filled outside this class. AppUtils.getAdvertType treats null or empty as
	 * no sources loaded yet and uses a single entry directly. With two or more entries it reads
	 * the CSJ and GDT entries.
	 */
	public static Map<AdvertType, AdvertBean> advertMap = null;

	public static int readCnt = 7;

	public static long removeAdvTime = 0;

	public static int readAdvCount = 0;

	/**
	 * 点击次数
	 */
	public static int clickChance = 0;

	public static final int API_STATUS_CODE_LOCAL_ERROR = 0;

	/**
	 * 自渲染广告的view
	 */
	public static View nativeView = null;

	public static boolean isPush = false;

	/**
	 * Preference key for the millisecond time of the last successful push-config fetch. openPush
	 * compares it with pushBean's NextTime to decide whether to reuse the cached config.
	 */
	public static final String GET_TIME = "getTime";

	public static final String TOTAL_TIME = "totalTime";

	/**
	 * 1800000 ms is 30 minutes, the minimum gap between two openPush runs that do any work.
	 */
	public static final long jump_time = 1800000;

	/**
	 * Preference key for the time of the last openPush run that passed the jump_time check.
	 */
	public static final String TIME = "time";

	public static final String FORMAT_TIME = "HH:mm";

	public static Map<String, String> map = new HashMap<>();

	public static Map<String, Integer> mapGold = new HashMap<>();

	/**
	 * Cache of the last parsed push config, null until the first successful fetch. refreshPushList
	 * reads it without a null check, so it must be set before that method runs, as openPush
	 * ensures.
	 */
	public static PushBean pushBean;

	public static boolean isNew = true;

	/**
	 * 用户信息
	 */
	public static final String getUserInfoFileds = "name,headUrl,goldValue,sex,modifyNameTime,voucher,scoreValue,readDuration,todayReadDuration,bindPhone,registerTime,RedEnvelope,FromInviteId";
	/**
	 * 获取当天日期
	 */
	public static String TODAY = "today";
	/**
	 * 获取已推送条数
	 */
	public static String MISSION_LIST = "missionList";
	/**
	 * 已经推送的列表
	 */
	private static Map<String, Integer> missionSentCounts = new HashMap<>();


	/**
	 * 推送相关事件
	 */
	public static void openPush(final Context context) {
		// Any exception from preferences or from starting the request is printed and the call
		// returns quietly.
		try {
			// Example: if TIME holds 10:00 and the call comes at 10:20, the gap of 20 minutes is
			// under 30 and nothing happens. The default of 0 lets the first call ever pass.
			if (System.currentTimeMillis() - SPUtils.getInstance().getLong(TIME, 0) >= jump_time) {
				// Stamped before the fetch, so a failed or empty response still uses up this
				// 30-minute window.
				SPUtils.getInstance().putLong(TIME, System.currentTimeMillis());
				// The cached config is reused while it is younger than NextTime minutes. Example:
				// NextTime 60, fetched 40 minutes ago, so 40 < 60 and no request is made. A null
				// pushBean, as after a cold start, always forces a fetch.
				if (pushBean != null && System.currentTimeMillis() - SPUtils.getInstance().getLong(GET_TIME, 0) < (pushBean.getNextTime() * 60 * 1000)) {
					refreshPushList(context);
				} else {
					// The request is asynchronous, so openPush returns before any notification is
					// created; all parsing happens in the callback.
					HttpUtils.getPushBean(context, new HttpRequestListener() {
						@Override
						public void onSucceed(final int statusCode, final String content, final String ext) {
							Log.i("kkyd", statusCode + "");
							Log.i("kkyd", content);

							// Only a 200 response with a non-empty body is parsed. Anything else
							// leaves pushBean and GET_TIME as they were, so the next eligible run
							// fetches again.
							if (statusCode == 200 && content != null && !TextUtils.isEmpty(content)) {

								try {
									JSONObject data = new JSONObject(content);
									int code = JsonUtils.getInt(data, "Code");
									if (code == 0) {
										SPUtils.getInstance().putBoolean("isInit", false);
										// GET_TIME is written only when Code is 0, which starts
										// the NextTime reuse window checked above.
										SPUtils.getInstance().putLong(GET_TIME, System.currentTimeMillis());
										JSONObject object = JsonUtils.getJSONObject(data, "Data");

										// A new PushBean replaces the cache before its list is
										// filled. If parsing throws later, the bean keeps a null
										// list, which refreshPushList skips.
										pushBean = new PushBean();
										pushBean.setNextTime(JsonUtils.getInt(object, "NextTime"));

										// A missing or empty List yields an empty mission list,
										// and refreshPushList then sends nothing.
										JSONArray array = JsonUtils.getJSONArray(object, "List");
										List<PushBean.Push> list = new ArrayList<PushBean.Push>();
										Log.i("kkyd", "array的长度" + (array == null ? 0 : array.length()));
										if (array != null && array.length() > 0) {
											for (int i = 0; i < array.length(); i++) {
												JSONObject missionJson = array.getJSONObject(i);
												// Push is an inner class of PushBean, so each
												// instance is bound to the outer pushBean.
												PushBean.Push push = pushBean.new Push();
												push.setId(JsonUtils.getInt(missionJson, "Id"));
												push.setTitle(JsonUtils.getString(missionJson, "Title"));
												push.setIcon(JsonUtils.getString(missionJson, "Icon"));
												push.setContent(JsonUtils.getString(missionJson, "Content"));
												// TimePeriod is a comma-separated list of hours of
												// the day, such as "8,20", split and parsed in
												// refreshPushList. TimeDelay is in minutes and
												// TimesDay is the per-day cap, as used there.
												push.setTimePeriod(JsonUtils.getString(missionJson, "TimePeriod"));
												push.setTimeDelay(JsonUtils.getInt(missionJson, "TimeDelay"));
												push.setTimesDay(JsonUtils.getInt(missionJson, "TimesDay"));
												push.setTarget(JsonUtils.getString(missionJson, "Target"));
												list.add(push);
											}
										}
										Log.i("kkyd", "pushList的长度" + list.size());
										pushBean.setPushList(list);

										Log.i("kkyd", pushBean.toString());

										refreshPushList(context);

									}
								} catch (final Exception e) {
									// A malformed response abandons this update. refreshPushList
									// is not called, and nothing is retried until the next
									// openPush window.
									e.printStackTrace();
								}

							}
						}

						// Failures are ignored. Because TIME was already stamped, the next attempt
						// waits a full jump_time.
						@Override
						public void onFailure(final String targetUrl, final Throwable ex,
											  final String strMsg) {

						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 刷新推送
	 */
	public static void refreshPushList(final Context context) {
		// Does nothing when there are no missions or notifications are disabled for the app.
		if (pushBean.getPushList() != null && pushBean.getPushList().size() > 0 && NotificationsUtils.isNotificationEnabled(context)) {
			// TODAY holds a day of month. The default 32 can never equal a real day (1–31), so the
			// first run ever resets the counts.
			if (SPUtils.getInstance().getInt(TODAY, 32) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
				// Clearing MISSION_LIST restarts every mission's daily count at zero.
				SPUtils.getInstance().putString(MISSION_LIST, "");
				SPUtils.getInstance().putInt(TODAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			}
			// The in-memory counts are rebuilt from the preference on each call, so the persisted
			// JSON is what carries counts between calls.
			missionSentCounts.clear();
			String json = SPUtils.getInstance().getString(MISSION_LIST);
			if (json != null && !TextUtils.isEmpty(json)) {

				try {
					JSONObject jsonObject = new JSONObject(json);
					// Keys are mission ids as strings and values are today's send counts, for
					// example {"12":2,"15":1}.
					JSONArray array = jsonObject.names();
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							missionSentCounts.put(array.getString(i), JsonUtils.getInt(jsonObject, array.getString(i)));
						}
					}
				} catch (Exception e) {
					// Unparseable stored JSON leaves the counts empty or partly filled, so the
					// affected missions look unsent today.
					e.printStackTrace();
				}


			}

			for (int i = 0; i < pushBean.getPushList().size(); i++) {
				final PushBean.Push pushMission = pushBean.getPushList().get(i);
				boolean isNotice = false;
				try {
					String timePeriod = pushMission.getTimePeriod();
					// The current hour (0–23) is matched against each TimePeriod entry. Example:
					// "8,20" at 20:15 matches on 20. A null TimePeriod or a non-numeric entry
					// throws and lands in the skip below.
					int currentTime = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
					String[] times = timePeriod.split(",");
					if (times != null && times.length > 0) {
						for (int j = 0; j < times.length; j++) {
							if (Integer.parseInt(times[j]) == currentTime) {
								isNotice = true;
							}
						}

					}
					if (!isNotice) {
						continue;
					}

				} catch (Exception e) {
					continue; // no hour it may be sent at
				}
				// A mission is sent if it has no count today. Otherwise it is sent only if its
				// count is below TimesDay and at least TimeDelay minutes have passed since the
				// timestamp stored under its id key (default 0). Example: TimesDay 3, TimeDelay
				// 60, count 1, last stamp 45 minutes ago, so 45 < 60 and it is skipped this time.
				if (!missionSentCounts.containsKey("" + pushMission.getId()) || (missionSentCounts.get("" + pushMission.getId()) < pushMission.getTimesDay()
						&& (System.currentTimeMillis() - SPUtils.getInstance().getLong("" + pushMission.getId(), 0)) >= pushMission.getTimeDelay() * 60 * 1000)) {
					// With an icon, both the count and the notification wait for the image
					// download. Nothing is counted or sent unless the callback reports status 3 or
					// 0, so a later call can try again.
					if (pushMission.getIcon() != null
							&& !TextUtils.isEmpty(pushMission.getIcon())) {
						Log.i("kkyd", "下载图片");
						HttpUtils.downloadImage(context, pushMission.getIcon(), pushMission.getIcon(),
								null, new DownloadListener() {
									@Override
									public void onProgress(long totalByte, long currentByte,
														   String url, String fileName, Object tag,
														   String localPath, String localFileName,
														   String ext) {

									}

									@Override
									public void onFinish(int status, String url, String fileName, Object tag,
														 String localPath, String localFileName,
														 String ext, Throwable ex, String msg) {
										Log.i("kkyd", "下载图片status" + status);
										if (status == 3
												|| status == 0) {
											// Reads the shared static map when the download
											// finishes. That map may have been cleared and
											// reloaded by a later refreshPushList call in the
											// meantime.
											int time = (missionSentCounts.get("" + pushMission.getId()) == null ? 0 : missionSentCounts.get("" + pushMission.getId()));
											missionSentCounts.put("" + pushMission.getId(), time + 1);
											// The whole map is written back, so the stored JSON
											// holds every mission's count, not just this one.
											JSONObject jsonObject = new JSONObject(missionSentCounts);
											SPUtils.getInstance().putString(MISSION_LIST, jsonObject.toString());
											// BitmapFactory.decodeFile returns null for a missing
											// or undecodable file, and the notification is then
											// shown without an image.
											Bitmap bitmap = BitmapFactory.decodeFile(localPath);
											NotificationsUtils.createNotification(context, pushMission.getTitle(), pushMission.getContent(), bitmap,
													pushMission.getId(), pushMission.getTarget());
										}
									}
								}, false, "");
					} else {
						// Without an icon, the count is raised and the notification shown right
						// away on the calling thread.
						int time = (missionSentCounts.get("" + pushMission.getId()) == null ? 0 : missionSentCounts.get("" + pushMission.getId()));
						missionSentCounts.put("" + pushMission.getId(), time + 1);
						JSONObject jsonObject = new JSONObject(missionSentCounts);
						SPUtils.getInstance().putString(MISSION_LIST, jsonObject.toString());
						NotificationsUtils.createNotification(context, pushMission.getTitle(), pushMission.getContent(), null,
								pushMission.getId(), pushMission.getTarget());
					}
				}
			}
		}

	}


	/**
	 * Opens the system installer for dir/qu.apk. If the install-unknown-apps permission is
	 * missing, it shows a toast and opens that settings page, then still fires the install intent.
	 * Every exception is swallowed, so failure is silent to the caller.
	 */
	public static void installApp(final Activity context, String dir) {
		try {
			boolean haveInstallPermission = true;
// 兼容android8.0
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// canRequestPackageInstalls exists only from API 26; on older releases the
				// permission is assumed.
				haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
			}
			if (!haveInstallPermission) {
// 弹框提示用户手动打开
				try {
					Toast.makeText(context, "安装应用需要打开未知来源权限，请去设置中开启权限", Toast.LENGTH_SHORT).show();
					Uri packageURI = Uri.parse("package:" + context.getPackageName());
					Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
					context.startActivity(intent);
				} catch (Exception e) {

				}
			}
//2.调用安装的意图
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Needed because the install screen runs as its own task, separate from the caller.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppLogger.e(new File(dir).getAbsolutePath());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
				//参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
				Uri apkUri =
						FileProvider.getUriForFile(context, "com.ixnevik.aidou.fileprovider", new File(dir, "qu.apk"));
				AppLogger.e("uri：" + apkUri);
//Granting Temporary Permissions to a URI
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			} else {
				// Before 7.0, a plain file URI is accepted.
				intent.setDataAndType(Uri.fromFile(new File(dir, "qu.apk")), "application/vnd.android.package-archive");
			}
			context.startActivity(intent);

		} catch (Exception w) {

		}

	}

	/**
	 * 获取当前日期
	 */
	public static int getCurrentDay() {
		// Returns 1–31, the same value refreshPushList stores under TODAY.
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

	}

	

	/**
	 * Event codes, each string equal to the number in its name, running from 1001 to 1075.
	 */
	public static final String event_1001 = "1001";

	public static final String event_1002 = "1002";

	public static final String event_1003 = "1003";

	public static final String event_1004 = "1004";

	public static final String event_1005 = "1005";

	public static final String event_1006 = "1006";

	public static final String event_1007 = "1007";

	public static final String event_1008 = "1008";

	public static final String event_1009 = "1009";

	public static final String event_1010 = "1010";

	public static final String event_1011 = "1011";

	public static final String event_1012 = "1012";

	public static final String event_1013 = "1013";

	public static final String event_1014 = "1014";

	public static final String event_1015 = "1015";

	public static final String event_1016 = "1016";

	public static final String event_1017 = "1017";

	public static final String event_1018 = "1018";

	public static final String event_1019 = "1019";

	public static final String event_1020 = "1020";

	public static final String event_1021 = "1021";

	public static final String event_1022 = "1022";

	public static final String event_1023 = "1023";

	public static final String event_1024 = "1024";

	public static final String event_1025 = "1025";

	public static final String event_1026 = "1026";

	public static final String event_1027 = "1027";

	public static final String event_1028 = "1028";

	public static final String event_1029 = "1029";

	public static final String event_1030 = "1030";

	public static final String event_1031 = "1031";

	public static final String event_1032 = "1032";

	public static final String event_1033 = "1033";

	public static final String event_1034 = "1034";

	public static final String event_1035 = "1035";

	public static final String event_1036 = "1036";

	public static final String event_1037 = "1037";

	public static final String event_1038 = "1038";

	public static final String event_1039 = "1039";

	public static final String event_1040 = "1040";

	public static final String event_1041 = "1041";

	public static final String event_1042 = "1042";

	public static final String event_1043 = "1043";

	public static final String event_1044 = "1044";

	public static final String event_1045 = "1045";

	public static final String event_1046 = "1046";

	public static final String event_1047 = "1047";

	public static final String event_1048 = "1048";

	public static final String event_1049 = "1049";

	public static final String event_1050 = "1050";

	public static final String event_1051 = "1051";

	public static final String event_1052 = "1052";

	public static final String event_1053 = "1053";

	public static final String event_1054 = "1054";

	public static final String event_1055 = "1055";

	public static final String event_1056 = "1056";

	public static final String event_1057 = "1057";

	public static final String event_1058 = "1058";

	public static final String event_1059 = "1059";

	public static final String event_1060 = "1060";

	public static final String event_1061 = "1061";

	public static final String event_1062 = "1062";

	public static final String event_1063 = "1063";

	public static final String event_1064 = "1064";

	public static final String event_1065 = "1065";

	public static final String event_1066 = "1066";

	public static final String event_1067 = "1067";

	public static final String event_1068 = "1068";

	public static final String event_1069 = "1069";

	public static final String event_1070 = "1070";

	public static final String event_1071 = "1071";

	public static final String event_1072 = "1072";

	public static final String event_1073 = "1073";

	public static final String event_1074 = "1074";

	public static final String event_1075 = "1075";




}
