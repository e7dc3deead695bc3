/*
 * Wraps one RetrofitService proxy and exposes the app's server calls as RxJava Observables. Each
 * method passes its arguments to the matching service method and returns that method's Observable.
 * A few methods instead add a fixed argument, write a log line, or call a service method with a
 * different name. The proxy is fetched once in the constructor from the RetrofitHelper singleton
 * and never replaced, so every call made through one DataManager uses the Retrofit setup that
 * existed when it was built. Nothing is sent here; with the RxJava call adapter the HTTP call runs
 * only when a caller subscribes.
 */
package com.rallalio.tingyanwu.hcb.service;

import android.content.Context;
import android.util.Log;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

/**
 * 辅助类用于处理data
 */

public class DataManager {
    /**
     * The only state of this class. It is set once and is not refreshed when
     * RetrofitHelper.updateToken later rebuilds Retrofit, so requests from this object keep using
     * the earlier client. The token header is still read on each request.
     */
    private RetrofitService mRetrofitService;

    /**
     * The context is handed to RetrofitHelper.getInstance, which does not use it. The first
     * DataManager created is what causes the shared Retrofit client to be built.
     */
    public DataManager(Context cntext){
        mRetrofitService=RetrofitHelper.getInstance(cntext).getService();
    }

    public Observable<PostResult> deletePurchase(String id){
        return mRetrofitService.deletePurchase(id);
    }

    /**
     * Arguments are forwarded by position in the same order. Any change to the order or count of
     * RetrofitService.getDispatchs parameters must be mirrored here. Filters are passed exactly as
     * received, null Integer or Strings included, with no defaults filled in.
     */
    public Observable<List<Dispatch>> getDispatchs(Integer lineId, String keyword, int page, int count, boolean my, String city1, String city2, String transportType, String cargoTypes, String cargoLongs, String history, String longitude, String latitude, String dayNames){
        return mRetrofitService.getDispatchs(lineId,keyword,page,count,my,city1,city2,transportType,cargoTypes,cargoLongs,history,longitude,latitude,dayNames);
    }

    public Observable<Dispatch> getDispatch(String id){
        return mRetrofitService.getDispatch(id);
    }

    public Observable<Deposit> getDeposit(String dispatchId,String driverId) {return mRetrofitService.getDeposit(dispatchId,driverId);};

    /**
     * The form fields are whatever the caller put in the map; no key is added or validated here.
     */
    public Observable<PostResult> postDispatch(Map<String,String> params){

        return mRetrofitService.postDispatch(params);
    }

    public Observable<PostResult> deleteDispatch(String id){
        return mRetrofitService.deleteDispatch(id);
    }

    public Observable<List<Line>> getLines(){return mRetrofitService.getLines();}

    public Observable<Line> getLine(String id){ return mRetrofitService.getLine(id);}

    public Observable<PostResult> postLine(Map<String,String> params){return mRetrofitService.postLine(params);}

    public Observable<PostResult> deleteLine(String id){return mRetrofitService.deleteLine(id);}

    public Observable<List<Article>> getArticle(String category,int page,int rows){
       return mRetrofitService.getArticle(category,page,rows);
    }

    public Observable<List<Category>> getCategory(){
        return mRetrofitService.getCategory();
    }

    public Observable<List<CargoType>> getCargoTypes(){
        return mRetrofitService.getCargoTypes();
    }

    public Observable<List<CargoLong>> getCargoLongs(){
        return mRetrofitService.getCargoLongs();
    }

    /**
     * The LoginResult is not kept by this class. The token header on later requests is taken from
     * CrashApplication.token by the interceptor in RetrofitHelper.
     */
    public Observable<LoginResult> login(String number,String password){
        return mRetrofitService.login(number,password);
    }

    public Observable<String> sms(String number){
        return  mRetrofitService.sms(number);
    }

    /**
     * Same shape as sms, differing only in which service endpoint it calls.
     */
    public Observable<String> sms2(String number){
        return  mRetrofitService.sms2(number);
    }

    public Observable<String> smsCheck(String verifyCode){
        return  mRetrofitService.smsCheck(verifyCode);
    }

    public Observable<String> register(Map<String,String> params){
        return mRetrofitService.register(params);
    }

    public Observable<String> changePassword(Map<String,String> params){
        return mRetrofitService.changePassword(params);
    }

    public Observable<ReadResult> getRead(String purchaseId,String keyword,String listPurchaseId,String listSupplyId,String supplyId){
        return mRetrofitService.getRead(purchaseId,keyword,listPurchaseId,listSupplyId,supplyId);
    }

    public Observable<String> payQuery(String tradeid){
        return mRetrofitService.payQuery(tradeid);
    }

    public Observable<String> getParameter(String key){
        return mRetrofitService.getParameter(key);
    }

    /**
     * The body comes back unconverted as an OkHttp ResponseBody, which the subscriber must read
     * and close.
     */
    public Observable<ResponseBody> download(String url){
        return mRetrofitService.download(url);
    }

    public Observable<Order> getOrder(String orderId){
        return mRetrofitService.getOrder(orderId);
    }

    /**
     * All four parts must already be RequestBody objects, because no multipart encoding or file
     * reading happens here.
     */
    public Observable<UploadResult> upload(RequestBody rid,RequestBody flag,RequestBody name, RequestBody file){
        return mRetrofitService.upload(rid,flag,name,file);
    }

    public Observable<Driver> getDriver(String id){
        // The fixed second argument "driver" is added here, as getOwner adds "owner", so callers
        // supply only the id.
        return mRetrofitService.getDriver(id,"driver");
    }

    public Observable<Owner> getOwner(String id){
        return mRetrofitService.getOwner(id,"owner");
    }

    public Observable<PostResult> postMember(Map<String,String> params){
        // Writes a fixed tag and text at error level before forwarding. None of the parameter
        // values are logged.
        Log.e("dataManager","memberPost");

        return mRetrofitService.postMember(params);
    }

    public Observable<PostResult> postDriver(Map<String,String> params){
        // Same fixed error-level log line pattern as postMember, with its own text.
        Log.e("dataManager","driverPost");

        return mRetrofitService.postDriver(params);
    }

    public Observable<PostResult> postMessage(Map<String,String> params){
        return mRetrofitService.postMessage(params);
    }

    /**
     * lastMessageId, flag and page are forwarded as given. Their order must match
     * RetrofitService.getMessages, and getCustomes follows the same pattern.
     */
    public Observable<List<MessageItem>> getMessages(String dispatchId,String driverId,String ownerId,int lastMessageId,String flag,int page){
        // lastMessageId is a primitive int and cannot be null, so callers must pass a number even
        // when no earlier message is known.
        return mRetrofitService.getMessages(dispatchId,driverId,ownerId,lastMessageId,flag,page);
    }

    public Observable<List<DialogItem>> getDialogs(String driverId,String ownerId,String flag,int page){
        return mRetrofitService.getDialogs(driverId,ownerId,flag,page);
    }

    public Observable<PostResult> deleteDialog(String ownerId,String driverId,String flag){
        return mRetrofitService.deleteDialog(ownerId,driverId,flag);
    }

    public Observable<List<String>> getProvinces(){
        return  mRetrofitService.getProvinces();
    }

    public Observable<List<String>> getCitys(String province){
        return  mRetrofitService.getCitys(province);
    }

    public Observable<ParameterResult> getParameters(){
        return mRetrofitService.getParameters();
    }

    public Observable<PostResult> dispatchSendCheck(String ownerId){
        return  mRetrofitService.dispatchSendCheck(ownerId);
    }

    public Observable<List<DispatchOrder>> getDispatchOrders(String memberId,String memberFlag,int page){
        return mRetrofitService.getDispatchOrders(memberId,memberFlag,page);
    }

    public Observable<DispatchOrder> getDispatchOrder(String dispatchOrderId){
        return mRetrofitService.getDispatchOrder(dispatchOrderId);
    }

    /**
     * Forwards to RetrofitService.cancelDispatchOrder under a shorter name. The boxed fee may be
     * null and is passed on unchanged.
     */
    public Observable<PostResult> cancelOrder(String orderId,Float fee){
        return mRetrofitService.cancelDispatchOrder(orderId,fee);
    }
    public Observable<PostResult> confirmOrder(String orderId){
        // Forwards to RetrofitService.confirmDispatchOrder under a shorter name.
        return mRetrofitService.confirmDispatchOrder(orderId);
    }

    /**
     * amount and serviceFee are boxed Floats passed through with no rounding or range check here.
     */
    public Observable<PostResult> makeDispatchOrder(String dispatchId,String memberId,String payType,Float amount,Float serviceFee){
        return mRetrofitService.makeDispatchOrder(dispatchId,memberId,payType,amount,serviceFee);
    }

    /**
     * This method and getWxpayInfo take the same kind of parameter map and both return a PreOrder;
     * they differ only in the endpoint called.
     */
    public Observable<PreOrder> getAlipayInfo(Map<String,String> params){
        return mRetrofitService.getAlipayInfo(params);
    }

    public Observable<PreOrder> getWxpayInfo(Map<String,String> params){
        return mRetrofitService.getWxpayInfo(params);
    }

    public Observable<PostResult> withdraw(Map<String,String> params){
        return mRetrofitService.withdraw(params);
    }

    public Observable<List<Account>> getAccounts(int page){
        return mRetrofitService.getAccounts(page);
    }

    public Observable<PostResult> updateOpenid(String openid,String unionid,String nickname,String headimgurl){
        return mRetrofitService.updateOpenid(openid,unionid,nickname,headimgurl);
    }

    public Observable<FinianceInfo> getFiniance(){
        return mRetrofitService.getFiniance();
    }

    public Observable<PostResult> deleteAttachment(Map<String,String> params){
        return  mRetrofitService.deleteAttachment(params);
    }

    public Observable<PostResult> refreshDispatch(String id){
        return mRetrofitService.refreshDispatch(id);
    }

    public Observable<PostResult> favoriteDispatch(String id){
        return mRetrofitService.favoriteDispatch(id);
    }

    public Observable<PostResult> postComplain(Map<String,String> params){
        return  mRetrofitService.postComplain(params);
    }

    public Observable<List<Complain>> getComplains(int page){
        return mRetrofitService.getComplains(page);
    }

    public Observable<Complain> getComplain(String dispatchOrderId){
        return mRetrofitService.getComplain(dispatchOrderId);
    }

    /**
     * The id is a boxed Integer and is forwarded even when null.
     */
    public Observable<List<MessageItem>> getLastMessage(Integer id){
        return mRetrofitService.getLastMessage(id);
    }

    /**
     * Declared with HashMap rather than Map, as is submitComplain, so a caller holding another Map
     * type must copy it into a HashMap first.
     */
    public Observable<PostResult> postComplainInfo(HashMap<String,String> params){
        return mRetrofitService.postComplainInfo(params);
    }

    public Observable<List<ComplainInfo>> getComplainInfos(String complainId,String flag){
        return mRetrofitService.getComplainInfos(complainId,flag);
    }

    public Observable<PostResult> submitComplain(HashMap<String,String> params){
        return mRetrofitService.submitComplain(params);
    }

    public Observable<PostResult> postCustome(Map<String,String> params){
        return  mRetrofitService.postCustome(params);
    }

    public Observable<List<CustomeItem>> getCustomes(String driverId, String ownerId, String customeId, int lastCustomeId, String flag, int page){
        return mRetrofitService.getCustomes(driverId,ownerId, customeId, lastCustomeId, flag, page);
    }

    public Observable<List<DialogItem>> getCustomeDialogs(String customeId, int page){
        return mRetrofitService.getCustomeDialogs(customeId,page);
    }

    public Observable<PostResult> unregister(){
        return mRetrofitService.unregister();
    }
    public Observable<PostResult> getMessageCount(String flag){
        return mRetrofitService.getMessageCount(flag);
    }

    /**
     * Forwards to RetrofitService.checkContact. mobiles is one String, so combining several
     * numbers into it is the caller's job.
     */
    public Observable<List<Driver>> checkMobile(String mobiles, String dispatchId){
        return mRetrofitService.checkContact(mobiles,dispatchId);
    }

    /**
     * Coordinates are Strings, so their number format is whatever the caller produces.
     */
    public Observable<List<Poi>> getPois(String longitude,String latitude){
        return mRetrofitService.getPois(longitude,latitude);
    }

    public Observable<Poi> getPoi(Integer id) {
        return mRetrofitService.getPoi(id);
    }

    public Observable<PostResult> mobileLogPost(String driverId, String dispatchId){
        return mRetrofitService.mobileLogPost(driverId,dispatchId);}

    /**
     * The raw Map parameter means key and value types are not checked at compile time before it
     * reaches inviteCodePost.
     */
    public Observable<PostResult> postInviteCode(Map map){
        return mRetrofitService.inviteCodePost(map);
    }

}
