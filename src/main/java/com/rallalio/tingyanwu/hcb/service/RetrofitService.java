/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, from which a Retrofit instance
 * generates a client that turns each argument into a path, query parameter, form field or
 * multipart part. Most methods return an RxJava 1 Observable, which sends its request only when
 * subscribed and emits the body converted into a value object, a list of them or a raw String. The
 * two OAuth lookups return a Call instead, which the caller runs with execute or enqueue. Every
 * annotated path is relative, so the host always comes from the base URL the Retrofit instance was
 * built with.
 */
package com.rallalio.tingyanwu.hcb.service;

import com.rallalio.tingyanwu.hcb.vo.Account;
import com.rallalio.tingyanwu.hcb.vo.Article;
import com.rallalio.tingyanwu.hcb.vo.CargoLong;
import com.rallalio.tingyanwu.hcb.vo.CargoType;
import com.rallalio.tingyanwu.hcb.vo.Category;
import com.rallalio.tingyanwu.hcb.vo.Complain;
import com.rallalio.tingyanwu.hcb.vo.ComplainInfo;
import com.rallalio.tingyanwu.hcb.vo.CustomeItem;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.DialogItem;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.Driver;
import com.rallalio.tingyanwu.hcb.vo.FinianceInfo;
import com.rallalio.tingyanwu.hcb.vo.Line;
import com.rallalio.tingyanwu.hcb.vo.LoginResult;
import com.rallalio.tingyanwu.hcb.vo.MessageItem;
import com.rallalio.tingyanwu.hcb.vo.Order;
import com.rallalio.tingyanwu.hcb.vo.Owner;
import com.rallalio.tingyanwu.hcb.vo.ParameterResult;
import com.rallalio.tingyanwu.hcb.vo.Poi;
import com.rallalio.tingyanwu.hcb.vo.PostResult;
import com.rallalio.tingyanwu.hcb.vo.PreOrder;
import com.rallalio.tingyanwu.hcb.vo.ReadResult;
import com.rallalio.tingyanwu.hcb.vo.UploadResult;
import com.rallalio.tingyanwu.hcb.vo.WxCode;
import com.rallalio.tingyanwu.hcb.vo.WxUserinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit can serve these methods only if its builder has an RxJava 1 call adapter for the
 * Observable returns and converters able to produce both the value objects and plain String
 * bodies. A method without a matching adapter or converter fails when it is first invoked.
 */
public interface RetrofitService {
    /**
     * page is a primitive int, so it is always written to the query string, including a value of
     * 0.
     */
    @GET("accounts")
    Observable<List<Account>> getAccounts(@Query("page") int page);
    @FormUrlEncoded
    @POST("job/sign")
    Observable<PostResult> inviteCodePost(@FieldMap Map<String, String> parameters);
    @GET("payQuery")
    Observable<String> payQuery(@Query("sn") String sn);

    @GET("complain/get")
    Observable<Complain> getComplain(@Query("dispatchOrderId") String dispatchOrderId);

    @FormUrlEncoded
    @POST("complainInfo/post")
    Observable<PostResult> postComplainInfo(@FieldMap HashMap<String, String> parameters);

    @GET("complainInfo/list")
    Observable<List<ComplainInfo>> getComplainInfos(@Query("complainId") String complainId, @Query("flag") String flag);

    @GET("dispatch/confirmOrder")
    Observable<PostResult> confirmDispatchOrder(@Query("id") String id);

    /**
     * amount is a boxed Float, so null omits it from the query. Any number is written in Float's
     * string form, so 12.5f goes out as amount=12.5.
     */
    @GET("dispatch/cancelOrder")
    Observable<PostResult> cancelDispatchOrder(@Query("id") String id, @Query("amount") Float amount);

    /**
     * Although this is a POST, every argument travels in the query string and the body is empty.
     * Null payType, amount or serviceFee are left out of the URL.
     */
    @POST("dispatch/makeOrder")
    Observable<PostResult> makeDispatchOrder(@Query("dispatchId") String dispatchId, @Query("memberId") String memberId, @Query("payType") String payType, @Query("amount") Float amount, @Query("serviceFee") Float serviceFee);

    @FormUrlEncoded
    @POST("complain/submit")
    Observable<PostResult> submitComplain(@FieldMap HashMap<String, String> parameters);

    @GET("dispatch/orders")
    Observable<List<DispatchOrder>> getDispatchOrders(@Query("memberId") String memberId,
                                                      @Query("memberFlag") String memberFlag,
                                                      @Query("page") int page);

    @GET("dispatch/order")
    Observable<DispatchOrder> getDispatchOrder(@Query("id") String id);

    @GET("purchase/delete")
    Observable<PostResult> deletePurchase(@Query("id") String id);

    @GET("line/delete")
    Observable<PostResult> deleteLine(@Query("id") String id);

    @GET("message/deleteDialog")
    Observable<PostResult> deleteDialog(@Query("ownerId") String ownerId, @Query("driverId") String driverId, @Query("flag") String flag);
    //更新OpenID
    @GET("updateOpenid")
    Observable<PostResult> updateOpenid(@Query("openid") String openid,@Query("unionid") String unionid,@Query("nickname") String nickname,@Query("headimgurl") String headimgurl);
    /**
     * The reply is handed back as a raw String rather than a value object, so any parsing falls to
     * the subscriber.
     */
    @GET("sms")
    Observable<String> sms(@Query("mobile") String mobile);

    @GET("sms2")
    Observable<String> sms2(@Query("mobile") String mobile);

    @GET("sms_check")
    Observable<String> smsCheck(@Query("verifyCode") String verifyCode);

    @FormUrlEncoded
    @POST("owner/post")
    Observable<PostResult> postMember(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("driver/post")
    Observable<PostResult> postDriver(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("attachmentDelete")
    Observable<PostResult> deleteAttachment(@FieldMap Map<String, String> parameters);

    @GET("finianceInfo")
    Observable<FinianceInfo> getFiniance();

    @FormUrlEncoded
    @POST("alipay")
    Observable<PreOrder> getAlipayInfo(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("wxpay")
    Observable<PreOrder> getWxpayInfo(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("withdraw")
    Observable<PostResult> withdraw(@FieldMap Map<String, String> parameters);

    @GET("login")
    Observable<LoginResult> login(@Query("mobile") String mobile, @Query("password") String password);

    @FormUrlEncoded
    @POST("register")
    Observable<String> register(@FieldMap Map<String, String> parameters);

    /**
     * Nullable filters such as lineId, keyword and the city and list strings are omitted when
     * null. page, count and my are primitives and are always sent, with my written as true or
     * false. For lineId 7, page 2, count 20 and my false with every other filter null, the query
     * reads lineId=7&page=2&count=20&my=false, in declaration order.
     */
    @GET("dispatch/list")
    Observable<List<Dispatch>> getDispatchs(@Query("lineId") Integer lineId, @Query("keyword") String keyword,
                                            @Query("page") int page, @Query("count") int count,
                                            @Query("my") boolean my,
                                            @Query("city1") String city1, @Query("city2") String city2,
                                            @Query("transportType") String transportType,
                                            @Query("cargoTypes") String cargoTypes,
                                            @Query("cargoLongs") String cargoLongs,
                                            @Query("history") String history,
                                            @Query("longitude") String longitude,
                                            @Query("latitude") String latitude,
                                            @Query("dayNames") String dayNames);

    @GET("poi/list")
    Observable<List<Poi>> getPois(@Query("longitude") String longitude, @Query("latitude") String latitude);

    @GET("poi/get")
    Observable<Poi> getPoi(@Query("id") Integer id);


    @GET("read")
    Observable<ReadResult> getRead(@Query("purchaseId") String purchaseId,
                                   @Query("keyword") String keyword,
                                   @Query("listPurchaseId") String listPurchaseId,
                                   @Query("listSupplyId") String listSupplyId,
                                   @Query("supplyId") String supplyId);

    @GET("category/list")
    Observable<List<Category>> getCategory();

    @GET("article/list")
    Observable<List<Article>> getArticle(@Query("keyword") String keyword,
                                         @Query("page") int page,
                                         @Query("count") int count);

    @GET("dispatch/get")
    Observable<Dispatch> getDispatch(@Query("id") String id);

    @GET("line/list")
    Observable<List<Line>> getLines();

    @GET("area/province")
    Observable<List<String>> getProvinces();

    @GET("area/city")
    Observable<List<String>> getCitys(@Query("province") String province);

    @GET("getOrder")
    Observable<Order> getOrder(@Query("orderId") String orderId);

    @GET("line/get")
    Observable<Line> getLine(@Query("id") String id);

    @GET("cargoType/list")
    Observable<List<CargoType>> getCargoTypes();

    @GET("cargoLong/list")
    Observable<List<CargoLong>> getCargoLongs();

    @GET("parameters")
    Observable<ParameterResult> getParameters();

    @GET("parameter")
    Observable<String> getParameter(@Query("name") String name);

    @FormUrlEncoded
    @POST("line/post")
    Observable<PostResult> postLine(@FieldMap Map<String, String> map);

    /**
     * Sends a POST that carries no parameters and an empty body from this method.
     */
    @POST("member/unregister")
    Observable<PostResult> unregister();


    @FormUrlEncoded
    @POST("custome/post")
    Observable<PostResult> postCustome(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("dispatch/post")
    Observable<PostResult> postDispatch(@FieldMap Map<String, String> map);

    @GET("dispatch/delete")
    Observable<PostResult> deleteDispatch(@Query("id") String id);

    @GET("dispatch/refresh")
    Observable<PostResult> refreshDispatch(@Query("id") String id);

    @GET("dispatch/sendCheck")
    Observable<PostResult> dispatchSendCheck(@Query("ownerId") String ownerId);

    @FormUrlEncoded
    @POST("favorite/add")
    Observable<PostResult> postFavorite(@FieldMap Map<String, String> map);

    @GET("dispatch/favorite")
    Observable<PostResult> favoriteDispatch(@Query("id") String id);

    @FormUrlEncoded
    @POST("message/post")
    Observable<PostResult> postMessage(@FieldMap Map<String, String> map);

    @GET("message/count")
    Observable<PostResult> getMessageCount(@Query("flag") String flag);

    /**
     * msgId is a boxed Integer, so null omits it. By contrast, lastMessageId in getMessages is
     * primitive and always sent.
     */
    @GET("message/last")
    Observable<List<MessageItem>> getLastMessage(@Query("msgId") Integer msgId);

    /**
     * lastMessageId and page are primitives, so they are always present and a zero goes out as 0.
     * The string ids and flag are dropped when null.
     */
    @GET("message/list")
    Observable<List<MessageItem>> getMessages(@Query("dispatchId") String dispatchId,
                                              @Query("driverId") String driverId,
                                              @Query("ownerId") String ownerId,
                                              @Query("lastMessageId") int lastMessageId,
                                              @Query("flag") String flag,
                                              @Query("page") int page);

    @GET("dialog/list")
    Observable<List<DialogItem>> getDialogs(@Query("driverId") String driverId,
                                            @Query("ownerId") String ownerId,
                                            @Query("flag") String flag,
                                            @Query("page") int page);

    @GET("customeDialog/list")
    Observable<List<DialogItem>> getCustomeDialogs(@Query("customeId") String customeId,
                                                   @Query("page") int page);




    @GET("custome/list")
    Observable<List<CustomeItem>> getCustomes(@Query("driverId") String driverId,
                                              @Query("ownerId") String ownerId,
                                              @Query("customeId") String customeId,
                                              @Query("lastCustomeId") int lastCustomeId,
                                              @Query("flag") String flag,
                                              @Query("page") int page);

    /**
     * Each RequestBody becomes one form-data part, named by its annotation, and keeps the media
     * type it was created with. The file part has no filename in its Content-Disposition header,
     * because it is a plain RequestBody rather than a MultipartBody.Part.
     */
    @Multipart
    @POST("upload")
    Observable<UploadResult> upload(@Part("rid") RequestBody id, @Part("flag") RequestBody flag,
                                    @Part("name") RequestBody name,
                                    @Part("file") RequestBody file);

    @GET("complain/list")
    Observable<List<Complain>> getComplains(@Query("page") int page);

    @GET("deposit/get")
    Observable<Deposit> getDeposit(@Query("dispatchId") String dispatchId,@Query("driverId") String driverId);

    @GET
    @Streaming
    Observable<ResponseBody> download2(@Url String url);

    @GET
    Observable<ResponseBody> download(@Url String url);

    @FormUrlEncoded
    @POST("complain/post")
    Observable<PostResult> postComplain(@FieldMap Map<String, String> map);

    /**
     * getOwner and getDriver hit the same path with the same query names and differ only in the
     * type the body is converted into. The caller therefore picks the method that matches the
     * member it expects back.
     */
    @GET("member/get")
    Observable<Owner> getOwner(@Query("id") String id,@Query("flag") String flag);

    @GET("member/get")
    Observable<Driver> getDriver(@Query("id") String id,@Query("flag") String flag);

    @FormUrlEncoded
    @POST("changePassword")
    Observable<String> changePassword(@FieldMap Map<String, String> map);

    //通过retrofit来获取使用者的openid
    @GET("oauth2/access_token")
    Call<WxCode> getOpenid(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    //通过openid获取用户信息的retrofit
    @GET("userinfo")
    Call<WxUserinfo> getUserinfo(@Query("access_token") String access_token, @Query("openid") String openid, @Query("lang") String lang);

    //检查手机通讯录中使用过本软件的用户
    @POST("checkContact")
    Observable<List<Driver>> checkContact(@Query("mobiles") String mobiles, @Query("dispatchId") String dispatchId);

    /**
     * Another POST whose two ids ride in the query string with an empty body; either id is dropped
     * from the URL when null.
     */
    @POST("mobileLog/post")
    Observable<PostResult> mobileLogPost(@Query("driverId") String driverId,@Query("dispatchId") String dispatchId);

}
