/*
 * Single data entry point for the app, implementing DataManager by delegating to three injected
 * helpers. DbHelper handles locally stored books, chapters and reading records. PreferencesHelper
 * handles stored user and session values, and ApiHelper handles network calls returned as RxJava
 * Observable or Single. Most methods pass straight through. The exceptions are the updateApiHeader
 * overloads, which write into the protected part of ApiHelper's header object, and the book insert
 * methods, which stamp save times on the beans before handing them to DbHelper.
 */
package com.ixnevik.aidou.data;

import android.content.Context;

import com.ixnevik.aidou.data.db.DbHelper;
import com.ixnevik.aidou.data.db.model.BookRecordBean;
import com.ixnevik.aidou.data.network.ApiHeader;
import com.ixnevik.aidou.data.network.ApiHelper;
import com.ixnevik.aidou.data.network.model.AdSourceDataBean;
import com.ixnevik.aidou.data.network.model.ApplyWithdrawResponse;
import com.ixnevik.aidou.data.network.model.BaseResponse;
import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.data.network.model.BookInfoResponse;
import com.ixnevik.aidou.data.network.model.BookLibResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.ChannelInfoResponse;
import com.ixnevik.aidou.data.network.model.ChapterListResponse;
import com.ixnevik.aidou.data.network.model.CheVersionBean;
import com.ixnevik.aidou.data.network.model.ExchangeBookResponse;
import com.ixnevik.aidou.data.network.model.LogReaderDuraResponse;
import com.ixnevik.aidou.data.network.model.LoginResponse;
import com.ixnevik.aidou.data.network.model.QRCodeResponse;
import com.ixnevik.aidou.data.network.model.RechargeResponse;
import com.ixnevik.aidou.data.network.model.RefreshSectionResponse;
import com.ixnevik.aidou.data.network.model.ServiceInfoResponse;
import com.ixnevik.aidou.data.network.model.ShareBookCodeResponse;
import com.ixnevik.aidou.data.network.model.ShareBookResponse;
import com.ixnevik.aidou.data.network.model.ShareReceGoldResponse;
import com.ixnevik.aidou.data.network.model.SplashAdResponse;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.data.prefs.PreferencesHelper;
import com.ixnevik.aidou.di.ApplicationContext;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * One instance is created and shared within the injection scope, so the helpers it wraps are
 * shared by every caller as well.
 */
@Singleton
public class AppDataManager implements DataManager {

    private final Context mContext;
    private final DbHelper mDbHelper;
    private final PreferencesHelper mPreferencesHelper;
    private final ApiHelper mApiHelper;

    @Inject
    public AppDataManager(@ApplicationContext Context context,
                          DbHelper dbHelper,
                          PreferencesHelper preferencesHelper,
                          ApiHelper appApiHelper) {
        mContext = context;
        mDbHelper = dbHelper;
        mPreferencesHelper = preferencesHelper;
        mApiHelper = appApiHelper;
    }

    /**
     * Exposes ApiHelper's header object; both updateApiHeader overloads reach the protected header
     * through this same getter.
     */
    @Override
    public ApiHeader getApiHeader() {
        return mApiHelper.getApiHeader();
    }

    /**
     * Writes user id, time and API key into the protected header, fetching it from ApiHelper again
     * for each field, and leaves the device id unchanged. These values are not persisted here;
     * setCurrentUserId and setApiKey store user id and key in preferences separately, so callers
     * that need both must call both.
     */
    @Override
    public void updateApiHeader(String userId, String time, String apiKey) {
        mApiHelper.getApiHeader().getProtectedApiHeader().setUserId(userId);
        mApiHelper.getApiHeader().getProtectedApiHeader().setTime(time);
        mApiHelper.getApiHeader().getProtectedApiHeader().setApiKey(apiKey);
    }

    @Override
    public void setUserAsLoggedOut() {
    }

    /**
     * Changes only the device id on the protected header; setDeviceId is the separate call that
     * persists it.
     */
    @Override
    public void updateApiHeader(String deviceId) {
        mApiHelper.getApiHeader().getProtectedApiHeader().setDeviceId(deviceId);
    }

    @Override
    public String handleResponseCode(int code) {
        return null;
    }

    /**
     * The getters and setters from here through getSplashData pass straight to PreferencesHelper.
     * Defaults for missing values, and when writes are committed, are therefore decided there.
     */
    @Override
    public String getCurrentUserId() {
        return mPreferencesHelper.getCurrentUserId();
    }

    @Override
    public void setCurrentUserId(String userId) {
        mPreferencesHelper.setCurrentUserId(userId);
    }

    @Override
    public Long getTimeChaZhi() {
        return mPreferencesHelper.getTimeChaZhi();
    }

    @Override
    public void setTimeChaZhi(Long chaZhi) {
        mPreferencesHelper.setTimeChaZhi(chaZhi);
    }

    @Override
    public String getApiKey() {
        return mPreferencesHelper.getApiKey();
    }

    @Override
    public void setApiKey(String key) {
        mPreferencesHelper.setApiKey(key);
    }

    @Override
    public String getDeviceId() {
        return mPreferencesHelper.getDeviceId();
    }

    @Override
    public void setDeviceId(String deviceId) {
        mPreferencesHelper.setDeviceId(deviceId);
    }

    @Override
    public UserData.DataBean getUserData() {
        return mPreferencesHelper.getUserData();
    }

    @Override
    public void saveUserData(UserData.DataBean userData) {
        mPreferencesHelper.saveUserData(userData);
    }

    @Override
    public void saveSearchData(String searchData) {
        mPreferencesHelper.saveSearchData(searchData);
    }

    /**
     * Reads the stored counter that saveNextId writes; nothing here increments it, so callers must
     * save the next value themselves.
     */
    @Override
    public int getNextId() {
        return mPreferencesHelper.getNextId();
    }

    @Override
    public void saveNextId(int id) {
        mPreferencesHelper.saveNextId(id);
    }

    @Override
    public String getTip() {
        return mPreferencesHelper.getTip();
    }

    @Override
    public void saveTipData(String tipData) {
        mPreferencesHelper.saveTipData(tipData);
    }

    @Override
    public String getSearchList() {
        return mPreferencesHelper.getSearchList();
    }

    @Override
    public String getNoticeList() {
        return mPreferencesHelper.getNoticeList();
    }

    @Override
    public void saveNoticeData(String noticeData) {
        mPreferencesHelper.saveNoticeData(noticeData);
    }

    @Override
    public void clearUserData() {
        mPreferencesHelper.clearUserData();
    }

    @Override
    public void saveSplashDate(String splashData) {
        mPreferencesHelper.saveSplashDate(splashData);
    }

    @Override
    public String getSplashData() {
        return mPreferencesHelper.getSplashData();
    }

    /**
     * From here the network methods return the Observable or Single built by ApiHelper unchanged.
     * No schedulers, retries or error mapping are added, so callers must choose threads and handle
     * failures.
     */
    @Override
    public Observable<String> doGetUuidByDeviceApi() {
        return mApiHelper.doGetUuidByDeviceApi();
    }

    @Override
    public Observable<BaseResponse> doGetVerifyCodeApiCall(Map<String, String> params) {
        return mApiHelper.doGetVerifyCodeApiCall(params);
    }

    /**
     * Generic call: any URL with a string-to-string parameter map, answered as a raw String that
     * the caller parses.
     */
    @Override
    public Observable<String> doNetWork(Map<String, String> params, String url) {
        return mApiHelper.doNetWork(params, url);
    }

    @Override
    public Observable<LoginResponse> doGetLoginReaderApiCall(Map<String, String> params) {
        return mApiHelper.doGetLoginReaderApiCall(params);
    }

    @Override
    public Observable<UserData> doGetUserDataApiCall(Map<String, String> params) {
        return mApiHelper.doGetUserDataApiCall(params);
    }

    @Override
    public Observable<BookLibResponse> doGetStackRoomListApiCall(Map<String, String> params) {
        return mApiHelper.doGetStackRoomListApiCall(params);
    }

    @Override
    public Observable<ChannelInfoResponse> doGetTChannelInfoApiCall(Map<String, String> params) {
        return mApiHelper.doGetTChannelInfoApiCall(params);
    }

    @Override
    public Observable<BookInfoResponse> doGetBookInfoApiCall(Map<String, String> params) {
        return mApiHelper.doGetBookInfoApiCall(params);
    }

    @Override
    public Observable<ChapterListResponse> doGetChapterListApiCall(Map<String, String> params) {
        return mApiHelper.doGetChapterListApiCall(params);
    }

    @Override
    public Observable<BaseResponse> doGetJoinSelfApiCall(Map<String, String> params) {
        return mApiHelper.doGetJoinSelfApiCall(params);
    }

    @Override
    public Observable<BaseResponse> doGetLeftBookShelfApiCall(Map<String, String> params) {
        return mApiHelper.doGetLeftBookShelfApiCall(params);
    }

    @Override
    public Observable<String> doGetShelfHeartTipApiCall() {
        return mApiHelper.doGetShelfHeartTipApiCall();
    }

    @Override
    public Observable<SplashAdResponse> doGetAdListByPlaceApiCall(Map<String, String> map) {
        return mApiHelper.doGetAdListByPlaceApiCall(map);
    }

    @Override
    public Observable<String> doGetWelfareCenterDataApiCall() {
        return mApiHelper.doGetWelfareCenterDataApiCall();
    }

    @Override
    public Observable<String> doGetSignDataNowApiCall() {
        return mApiHelper.doGetSignDataNowApiCall();
    }

    @Override
    public Observable<BaseResponse> doGetReceiveTaskAwardApiCall(Map<String, String> map) {
        return mApiHelper.doGetReceiveTaskAwardApiCall(map);
    }

    @Override
    public Observable<ServiceInfoResponse> doGetServiceInfoApiCall() {
        return mApiHelper.doGetServiceInfoApiCall();
    }

    @Override
    public Observable<RefreshSectionResponse> doGetRrefreshSectionApiCall(Map<String, String> map) {
        return mApiHelper.doGetRrefreshSectionApiCall(map);
    }

    @Override
    public Observable<RefreshSectionResponse> doGetBookComTypeListApiCall(Map<String, String> map) {
        return mApiHelper.doGetBookComTypeListApiCall(map);
    }

    @Override
    public Observable<ExchangeBookResponse> doGetScoreExchangeGoldApiCall(Map<String, String> map) {
        return mApiHelper.doGetScoreExchangeGoldApiCall(map);
    }

    @Override
    public Observable<RechargeResponse> doGetPayOrderDetailListApiCall(Map<String, String> map) {
        return mApiHelper.doGetPayOrderDetailListApiCall(map);
    }

    @Override
    public Observable<String> doGetPayOrderApiCall(Map<String, String> map) {
        return mApiHelper.doGetPayOrderApiCall(map);
    }

    @Override
    public Observable<ApplyWithdrawResponse> doGetApplyWithdrawApiCall(Map<String, String> map) {
        return mApiHelper.doGetApplyWithdrawApiCall(map);
    }

    @Override
    public Observable<QRCodeResponse> doGetQRCodeApiCall(Map<String, String> map) {
        return mApiHelper.doGetQRCodeApiCall(map);
    }

    @Override
    public Observable<ShareBookResponse> doGetShareBookRecommendListApiCall() {
        return mApiHelper.doGetShareBookRecommendListApiCall();
    }

    @Override
    public Observable<ShareBookCodeResponse> doGetShareBookCodeApiCall(Map<String, String> map) {
        return mApiHelper.doGetShareBookCodeApiCall(map);
    }

    /**
     * Upload yields a Single, so exactly one JSONObject or one error reaches the subscriber.
     */
    @Override
    public Single<JSONObject> doGetUploadFileApiCall(File file) {
        return mApiHelper.doGetUploadFileApiCall(file);
    }

    @Override
    public Observable<AdSourceDataBean> doGetSysOpenAdSourceDataApiCall() {
        return mApiHelper.doGetSysOpenAdSourceDataApiCall();
    }

    @Override
    public Observable<LogReaderDuraResponse> doGetLogReaderDuraStaticApiCall(Map<String, String> map) {
        return mApiHelper.doGetLogReaderDuraStaticApiCall(map);
    }

    @Override
    public Observable<BaseResponse> doGetReportBookDataApiCall(Map<String, String> map) {
        return mApiHelper.doGetReportBookDataApiCall(map);
    }

    @Override
    public Observable<BaseResponse> doGetReportOpenAppApiCall(Map<String, String> map) {
        return mApiHelper.doGetReportOpenAppApiCall(map);
    }

    @Override
    public Observable<BaseResponse> doGetReportReadBookApiCall(Map<String, String> map) {
        return mApiHelper.doGetReportReadBookApiCall(map);
    }

    @Override
    public Observable<BaseResponse> doGetShareQRCodeApiCall() {
        return mApiHelper.doGetShareQRCodeApiCall();
    }

    @Override
    public Observable<CheVersionBean> doGetCheckUpdateInfoApiCall() {
        return mApiHelper.doGetCheckUpdateInfoApiCall();
    }

    /**
     * The ApiAall spelling in this method and the next matches the names in DataManager and
     * ApiHelper, so renaming means changing both of those as well.
     */
    @Override
    public Observable<ShareReceGoldResponse> doGetShareReceGoldApiAall() {
        return mApiHelper.doGetShareReceGoldApiAall();
    }

    @Override
    public Observable<BaseResponse> doGetReceiveShareReceGoldApiAall() {
        return mApiHelper.doGetReceiveShareReceGoldApiAall();
    }

    /**
     * Returns an okhttp Request built and signed by ApiHelper without sending it; the caller must
     * execute it on its own client.
     */
    @Override
    public Request buildSignedRequest(Map<String, String> params, String url) {
        return mApiHelper.buildSignedRequest(params, url);
    }

    /**
     * Mutates the passed bean by setting its save time to the current time in milliseconds before
     * DbHelper inserts it, so the caller's object carries the new stamp afterwards.
     */
    @Override
    public Observable<Boolean> insertBook(BookResponse bookResponse) {
        bookResponse.setSaveTime(System.currentTimeMillis());
        return mDbHelper.insertBook(bookResponse);
    }

    /**
     * One clock reading is shared, and each later item gets one millisecond less, so ordering by
     * save time descending reproduces the list order. For example, a reading of 1000 gives three
     * books 1000, 999 and 998, with the first book newest. An empty list skips the loop and is
     * passed on as is.
     */
    @Override
    public Observable<Boolean> insertBookList(List<BookResponse> bookResponse) {
        long saveTime = System.currentTimeMillis();
        for (int i = 0; i < bookResponse.size(); i++) {
            bookResponse.get(i).setSaveTime(saveTime - i);
        }
        return mDbHelper.insertBookList(bookResponse);
    }

    /**
     * Unlike the insert and bulk query methods, this existence check returns a plain boolean
     * rather than an Observable.
     */
    @Override
    public boolean queryBookByBookId(Long bookId) {
        return mDbHelper.queryBookByBookId(bookId);
    }

    @Override
    public Observable<List<BookResponse>> queryAllBooks() {
        return mDbHelper.queryAllBooks();
    }

    /**
     * Deletion returns nothing, so callers get no confirmation or error from this layer.
     */
    @Override
    public void deleteBookByBookId(Long bookId) {
        mDbHelper.deleteBookByBookId(bookId);
    }

    /**
     * Reading records are looked up by a String book id, whereas the book table methods above take
     * a Long.
     */
    @Override
    public BookRecordBean getBookRecord(String bookId) {
        return mDbHelper.getBookRecord(bookId);
    }

    @Override
    public void saveBookRecord(BookRecordBean bookRecordBean) {
        mDbHelper.saveBookRecord(bookRecordBean);
    }

    /**
     * Returns nothing, so callers cannot wait for or observe the end of the chapter save.
     */
    @Override
    public void saveBookChaptersWithAsync(List<BookChapterResponse> bookChapterResponseList) {
        mDbHelper.saveBookChaptersWithAsync(bookChapterResponseList);
    }

    /**
     * Returns the chapter list directly rather than as an Observable, so any threading is up to
     * the caller.
     */
    @Override
    public List<BookChapterResponse> getBookChapters(String bookId) {
        return mDbHelper.getBookChapters(bookId);
    }
}
