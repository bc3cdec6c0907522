/*
 * Declares the network calls of the data layer. Most take a map of form parameters and return an
 * RxJava Observable of a typed response model, and some take no parameters at all. File upload is
 * the one call that returns a Single, carrying a JSONObject. doNetWork and buildSignedRequest
 * expose a generic path for any url: one gives back the raw reply text, the other a ready okhttp
 * Request that HttpUtils and NetWorkUtils enqueue themselves.
 */
package com.ixnevik.aidou.data.network;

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

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public interface ApiHelper {

    ApiHeader getApiHeader();

    /**
     * Takes no parameter map, and the result comes back as a raw String.
     */
    Observable<String> doGetUuidByDeviceApi();

    Observable<BaseResponse> doGetVerifyCodeApiCall(Map<String, String> map);

    Observable<LoginResponse> doGetLoginReaderApiCall(Map<String, String> map);

    Observable<UserData> doGetUserDataApiCall(Map<String, String> map);

    Observable<BookLibResponse> doGetStackRoomListApiCall(Map<String, String> map);

    Observable<ChannelInfoResponse> doGetTChannelInfoApiCall(Map<String, String> map);

    Observable<BookInfoResponse> doGetBookInfoApiCall(Map<String, String> map);

    Observable<ChapterListResponse> doGetChapterListApiCall(Map<String, String> map);

    Observable<BaseResponse> doGetJoinSelfApiCall(Map<String, String> map);

    Observable<BaseResponse> doGetLeftBookShelfApiCall(Map<String, String> map);

    /**
     * Returns raw text, so the caller parses the JSON itself; the welfare and sign calls below
     * work the same way.
     */
    Observable<String> doGetShelfHeartTipApiCall();

    Observable<SplashAdResponse> doGetAdListByPlaceApiCall(Map<String, String> map);

    Observable<String> doGetWelfareCenterDataApiCall();

    Observable<String> doGetSignDataNowApiCall();

    Observable<BaseResponse> doGetReceiveTaskAwardApiCall(Map<String, String> map);

    Observable<ServiceInfoResponse> doGetServiceInfoApiCall();

    /**
     * Shares its response model with doGetBookComTypeListApiCall, so both replies must have the
     * same shape.
     */
    Observable<RefreshSectionResponse> doGetRrefreshSectionApiCall(Map<String, String> map);

    Observable<RefreshSectionResponse> doGetBookComTypeListApiCall(Map<String, String> map);

    Observable<ExchangeBookResponse> doGetScoreExchangeGoldApiCall(Map<String, String> map);

    Observable<RechargeResponse> doGetPayOrderDetailListApiCall(Map<String, String> map);

    /**
     * Unlike the other order calls, this gives back the raw reply text instead of a model.
     */
    Observable<String> doGetPayOrderApiCall(Map<String, String> map);

    Observable<ApplyWithdrawResponse> doGetApplyWithdrawApiCall(Map<String, String> map);

    Observable<QRCodeResponse> doGetQRCodeApiCall(Map<String, String> map);

    Observable<ShareBookResponse> doGetShareBookRecommendListApiCall();

    Observable<ShareBookCodeResponse> doGetShareBookCodeApiCall(Map<String, String> map);

    /**
     * The only Single here: it emits one JSONObject, which NetWorkUtils.upLoadFile turns back into
     * text and checks for Code 0.
     */
    Single<JSONObject> doGetUploadFileApiCall(File file);

    Observable<AdSourceDataBean> doGetSysOpenAdSourceDataApiCall();

    Observable<LogReaderDuraResponse> doGetLogReaderDuraStaticApiCall(Map<String, String> map);

    Observable<BaseResponse> doGetReportBookDataApiCall(Map<String, String> map);

    Observable<BaseResponse> doGetReportOpenAppApiCall(Map<String, String> map);

    Observable<BaseResponse> doGetReportReadBookApiCall(Map<String, String> map);

    /**
     * Needs no parameters and yields only the common BaseResponse fields.
     */
    Observable<BaseResponse> doGetShareQRCodeApiCall();

    Observable<CheVersionBean> doGetCheckUpdateInfoApiCall();

    Observable<ShareReceGoldResponse> doGetShareReceGoldApiAall();

    Observable<BaseResponse> doGetReceiveShareReceGoldApiAall();

    /**
     * Takes the url from the caller, for endpoints that have no dedicated method here, and emits
     * the reply as text.
     */
    Observable<String> doNetWork(Map<String, String> map, String url);

    /**
     * Builds the request without sending it; HttpUtils passes a null map here, so implementations
     * have to accept null.
     */
    Request buildSignedRequest(Map<String, String> map, String url);
}
