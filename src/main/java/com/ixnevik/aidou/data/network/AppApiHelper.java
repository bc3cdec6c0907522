/*
 * Wraps each of the app server's operations as one HTTP POST built with Rx2AndroidNetworking and
 * returned as an RxJava stream. Each request method takes the protected header object from the
 * injected ApiHeader and passes it the caller's parameter map (or null) and the endpoint URL
 * through setRequestSignature. It then attaches that same object as request headers and, for most
 * calls, builds the form body from getRequestParams on the same map. Model-returning calls let the
 * library parse the response into the given class, and String-returning calls hand back the raw
 * body. buildSignedRequest repeats these steps but yields an OkHttp Request to run elsewhere, and
 * the upload call sends a multipart form instead.
 */
package com.ixnevik.aidou.data.network;

import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.androidnetworking.utils.ParseUtil;
import com.ixnevik.aidou.data.network.model.AdSourceDataBean;
import com.ixnevik.aidou.data.network.model.ApplyWithdrawResponse;
import com.ixnevik.aidou.data.network.model.BaseResponse;
import com.ixnevik.aidou.data.network.model.BookInfoResponse;
import com.ixnevik.aidou.data.network.model.BookLibResponse;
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
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Scoped as a singleton, so within the injecting component every caller shares this instance and
 * therefore the same ApiHeader.
 */
@Singleton
public class AppApiHelper implements ApiHelper {

    /**
     * Holds the header source read at the start of every request method; it is assigned only in
     * the constructor.
     */
    private ApiHeader mApiHeader;
    private final OkHttpClient okHttpClient;

    /**
     * The ApiHeader comes from the dependency injector rather than being created here, so tests or
     * other components can supply their own.
     */
    @Inject
    public AppApiHelper(ApiHeader apiHeader) {
        mApiHeader = apiHeader;
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns the injected instance itself, not a copy, so a caller sees the same object that the
     * request methods below read.
     */
    @Override
    public ApiHeader getApiHeader() {
        return mApiHeader;
    }

    /**
     * Passes null as the parameter map, so only the URL reaches setRequestSignature. It differs
     * from the other calls: the header object goes only into the form body and no addHeaders call
     * is made. The raw response text is returned for the caller to parse.
     */
    @Override
    public Observable<String> doGetUuidByDeviceApi() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        // setRequestSignature must run before the object is attached, because the builder turns
        // the object's fields into a string map when addBodyParameter is called, and anything set
        // later would not reach the request.
        protectedApiHeader.setRequestSignature(null,"https://api.readerapp.example/GetUuidByDevice");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetUuidByDevice")
                .addBodyParameter(protectedApiHeader)
                .build()
                .getStringObservable();
    }

    /**
     * The map is used twice, first by setRequestSignature together with the URL and then by
     * getRequestParams for the form body. A change to the map between those two calls would make
     * the body differ from what the header saw. The response is parsed into BaseResponse.
     */
    @Override
    public Observable<BaseResponse> doGetVerifyCodeApiCall(Map<String,String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/registerVerifyCode");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/registerVerifyCode")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Same sequence as the verify-code call, but the response body is parsed into LoginResponse;
     * the request runs when the returned Observable is subscribed.
     */
    @Override
    public Observable<LoginResponse> doGetLoginReaderApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/loginReader");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/loginReader")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(LoginResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into UserData; the header object is attached
     * as HTTP headers, not mixed into the form body.
     */
    @Override
    public Observable<UserData> doGetUserDataApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/GetUserInfo");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetUserInfo")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(UserData.class);
    }

    /**
     * Posts the caller's map and parses the response into BookLibResponse.
     */
    @Override
    public Observable<BookLibResponse> doGetStackRoomListApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/GetStackRoomList");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetStackRoomList")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BookLibResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into ChannelInfoResponse.
     */
    @Override
    public Observable<ChannelInfoResponse> doGetTChannelInfoApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/GetTChannelInfo");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetTChannelInfo")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(ChannelInfoResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into BookInfoResponse.
     */
    @Override
    public Observable<BookInfoResponse> doGetBookInfoApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/GetBookInfo");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetBookInfo")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BookInfoResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into ChapterListResponse.
     */
    @Override
    public Observable<ChapterListResponse> doGetChapterListApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/GetChapterList");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetChapterList")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(ChapterListResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into the generic BaseResponse, the same type
     * the shelf-removal call below uses.
     */
    @Override
    public Observable<BaseResponse> doGetJoinSelfApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/JoinBookShelf");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/JoinBookShelf")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into BaseResponse.
     */
    @Override
    public Observable<BaseResponse> doGetLeftBookShelfApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/LeftBookShelf");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/LeftBookShelf")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Takes no map, and null is passed both to setRequestSignature and to getRequestParams. The
     * body therefore holds whatever getRequestParams returns for null, not the header object's own
     * fields, and the raw text is returned.
     */
    @Override
    public Observable<String> doGetShelfHeartTipApiCall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null,"https://api.readerapp.example/GetShelfHeartTip");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetShelfHeartTip")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(null))
                .build()
                .getStringObservable();
    }

    /**
     * Posts the caller's map and parses the response into SplashAdResponse.
     */
    @Override
    public Observable<SplashAdResponse> doGetAdListByPlaceApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map, "https://api.readerapp.example/GetAdListByPlace");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetAdListByPlace")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(SplashAdResponse.class);
    }

    /**
     * Takes no map, and here the header object itself is attached as the form body as well as the
     * headers, so its fields appear in both places. The raw response text is returned.
     */
    @Override
    public Observable<String> doGetWelfareCenterDataApiCall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null, "https://api.readerapp.example/GetWelfareCenterData");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetWelfareCenterData")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getStringObservable();
    }

    /**
     * Like the welfare-center call, the header object serves as both headers and body, and the raw
     * text comes back unparsed.
     */
    @Override
    public Observable<String> doGetSignDataNowApiCall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null, "https://api.readerapp.example/SignDataNow");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/SignDataNow")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getStringObservable();
    }

    /**
     * Posts the caller's map and parses the response into BaseResponse.
     */
    @Override
    public Observable<BaseResponse> doGetReceiveTaskAwardApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map, "https://api.readerapp.example/ReceiveTaskAward");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/ReceiveTaskAward")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Takes no map, sends the header object as both headers and body, and parses the response into
     * ServiceInfoResponse.
     */
    @Override
    public Observable<ServiceInfoResponse> doGetServiceInfoApiCall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null,"https://api.readerapp.example/GetServiceInfo");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetServiceInfo")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getObjectObservable(ServiceInfoResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into RefreshSectionResponse.
     */
    @Override
    public Observable<RefreshSectionResponse> doGetRrefreshSectionApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/RrefreshSection");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/RrefreshSection")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(RefreshSectionResponse.class);
    }

    /**
     * Uses the same response class, RefreshSectionResponse, as the section-refresh call, so both
     * endpoints are read through one model.
     */
    @Override
    public Observable<RefreshSectionResponse> doGetBookComTypeListApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/GetBookComTypeList");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetBookComTypeList")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(RefreshSectionResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into ExchangeBookResponse.
     */
    @Override
    public Observable<ExchangeBookResponse> doGetScoreExchangeGoldApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/ScoreExchangeGold");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/ScoreExchangeGold")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(ExchangeBookResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into RechargeResponse.
     */
    @Override
    public Observable<RechargeResponse> doGetPayOrderDetailListApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/GetPayOrderDetailList");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetPayOrderDetailList")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(RechargeResponse.class);
    }

    /**
     * Returns the raw body as a String rather than a model, so the caller must parse the order
     * reply itself.
     */
    @Override
    public Observable<String> doGetPayOrderApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map, "https://api.readerapp.example/GetPayOrder");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetPayOrder")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getStringObservable();
    }

    /**
     * Posts the caller's map and parses the response into ApplyWithdrawResponse.
     */
    @Override
    public Observable<ApplyWithdrawResponse> doGetApplyWithdrawApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map, "https://api.readerapp.example/ApplyWithdraw");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/ApplyWithdraw")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(ApplyWithdrawResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into QRCodeResponse.
     */
    @Override
    public Observable<QRCodeResponse> doGetQRCodeApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map, "https://api.readerapp.example/GetQRCode");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetQRCode")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(QRCodeResponse.class);
    }

    /**
     * Takes no map, sends the header object as both headers and body, and parses the response into
     * ShareBookResponse.
     */
    @Override
    public Observable<ShareBookResponse> doGetShareBookRecommendListApiCall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null, "https://api.readerapp.example/GetShareBookRecommendList");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetShareBookRecommendList")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getObjectObservable(ShareBookResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into ShareBookCodeResponse.
     */
    @Override
    public Observable<ShareBookCodeResponse> doGetShareBookCodeApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map, "https://api.readerapp.example/GetShareBookCode");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetShareBookCode")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(ShareBookCodeResponse.class);
    }

    /**
     * Sends a multipart upload instead of a URL-encoded form. The file goes in a part named
     * "file", and the header object's fields are added both as multipart parameters and as
     * headers. The reply is delivered once as a JSONObject through a Single.
     */
    @Override
    public Single<JSONObject> doGetUploadFileApiCall(File file) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null, "https://api.readerapp.example/Upload_file");
        return Rx2AndroidNetworking.upload("https://api.readerapp.example/Upload_file")
                .addMultipartFile("file", file)
                .addMultipartParameter(protectedApiHeader)
                .addHeaders(protectedApiHeader)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                    }
                })
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {

                    }
                })
                .getJSONObjectSingle();
    }

    /**
     * Takes no map, sends the header object as both headers and body, and parses the response into
     * AdSourceDataBean.
     */
    @Override
    public Observable<AdSourceDataBean> doGetSysOpenAdSourceDataApiCall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null, "https://api.readerapp.example/GetSysOpenAdSourceData");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetSysOpenAdSourceData")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getObjectObservable(AdSourceDataBean.class);
    }

    /**
     * Posts the caller's map and parses the response into LogReaderDuraResponse.
     */
    @Override
    public Observable<LogReaderDuraResponse> doGetLogReaderDuraStaticApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map, "https://api.readerapp.example/LogReaderDuraStatic");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/LogReaderDuraStatic")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(LogReaderDuraResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into BaseResponse.
     */
    @Override
    public Observable<BaseResponse> doGetReportBookDataApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map, "https://api.readerapp.example/ReportBookData");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/ReportBookData")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into BaseResponse.
     */
    @Override
    public Observable<BaseResponse> doGetReportOpenAppApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/ReportOpenApp");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/ReportOpenApp")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Posts the caller's map and parses the response into BaseResponse.
     */
    @Override
    public Observable<BaseResponse> doGetReportReadBookApiCall(Map<String, String> map) {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,"https://api.readerapp.example/ReportReadBook");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/ReportReadBook")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Takes no map, sends the header object as both headers and body, and parses the response into
     * BaseResponse.
     */
    @Override
    public Observable<BaseResponse> doGetShareQRCodeApiCall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null,"https://api.readerapp.example/ShareQRCode");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/ShareQRCode")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Takes no map, sends the header object as both headers and body, and parses the response into
     * CheVersionBean.
     */
    @Override
    public Observable<CheVersionBean> doGetCheckUpdateInfoApiCall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null,"https://api.readerapp.example/CheckUpdateInfo");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/CheckUpdateInfo")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getObjectObservable(CheVersionBean.class);
    }

    /**
     * Takes no map, sends the header object as both headers and body, and parses the response into
     * ShareReceGoldResponse.
     */
    @Override
    public Observable<ShareReceGoldResponse> doGetShareReceGoldApiAall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null,"https://api.readerapp.example/GetShareReceGold");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/GetShareReceGold")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getObjectObservable(ShareReceGoldResponse.class);
    }

    /**
     * Takes no map, sends the header object as both headers and body, and parses the response into
     * BaseResponse.
     */
    @Override
    public Observable<BaseResponse> doGetReceiveShareReceGoldApiAall() {
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(null, "https://api.readerapp.example/ReceiveShareReceGold");
        return Rx2AndroidNetworking.post("https://api.readerapp.example/ReceiveShareReceGold")
                .addHeaders(protectedApiHeader)
                .addBodyParameter(protectedApiHeader)
                .build()
                .getObjectObservable(BaseResponse.class);
    }

    /**
     * Generic form of the calls above for any endpoint. The caller's URL is passed to
     * setRequestSignature, used as the target and set as the request tag, so the library can
     * cancel in-flight requests to that URL by tag. The raw body is returned as a String.
     */
    @Override
    public Observable<String> doNetWork(Map<String, String> map, String url){
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,url);
        return Rx2AndroidNetworking.post(url)
                .addHeaders(protectedApiHeader)
                .setTag(url)
                .addBodyParameter(protectedApiHeader.getRequestParams(map))
                .build()
                .getStringObservable();
    }

    /**
     * Builds the same POST that doNetWork would send, but returns an OkHttp Request that the
     * caller must execute on its own client. Nothing is sent here, and no timeouts or tags apply
     * until the caller runs it.
     */
    @Override
    public Request buildSignedRequest(Map<String, String> map, String url){
        ApiHeader.ProtectedApiHeader protectedApiHeader = mApiHeader.getProtectedApiHeader();
        protectedApiHeader.setRequestSignature(map,url);
        // Converts the header object through the library's own parser factory, the same conversion
        // addHeaders applies, so these headers match what the Rx calls send.
        HashMap<String, String> requestHeaders = ParseUtil.getParserFactory().getStringMap(protectedApiHeader);
        Set<String> headerKeys = requestHeaders.keySet();
        Headers.Builder headersBuilder = new Headers.Builder();
        // HashMap gives no fixed key order, so header order can differ between calls. OkHttp
        // rejects a null header value, so every field must have one.
        for (String headerName : headerKeys) {
            headersBuilder.add(headerName, requestHeaders.get(headerName));
        }
        // The form parameters come from the same map that was just given to setRequestSignature,
        // which keeps the body in step with the headers.
        HashMap<String, String> requestMap = protectedApiHeader.getRequestParams(map);
        FormBody.Builder formBuilder = new FormBody.Builder();
        Set<String> paramKeys = requestMap.keySet();
        // Each entry becomes one URL-encoded form field; as with the headers, the field order
        // follows HashMap iteration and is not stable.
        for (String paramName :paramKeys ){
            formBuilder.add(paramName,requestMap.get(paramName));
        }
        // The headers set here replace any defaults on the builder, and post() with the form body
        // makes this a POST with a form-encoded content type.
        return new Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .post(formBuilder.build())
                .build();
    }
}
