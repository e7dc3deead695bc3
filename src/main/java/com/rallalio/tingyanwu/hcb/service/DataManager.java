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
     * Each method forwards straight to RetrofitService. The returned Observable sends nothing
     * until it is subscribed, and every new subscription sends the request again.
     */
    private RetrofitService mRetrofitService;

    /**
     * The service is fetched once, here. RetrofitHelper.getInstance ignores this context. A later
     * RetrofitHelper.updateToken does not replace this service, but the token header is read on
     * each request, so a new token still goes out.
     */
    public DataManager(Context cntext){
        mRetrofitService=RetrofitHelper.getInstance(cntext).getService();
    }

    public Observable<PostResult> deletePurchase(String id){
        return mRetrofitService.deletePurchase(id);
    }

    /**
     * All fourteen values are passed by position and most are Strings, so swapping two filters
     * here or in RetrofitService still compiles but sends the wrong query. Keep both orders
     * identical.
     */
    public Observable<List<Dispatch>> getDispatchs(Integer id, String type, int page, int rows, boolean my, String start, String end, String cargoType, String cargoWeight, String loss, String deliver, String prompt, String sname, String ename){
        return mRetrofitService.getDispatchs(id,type,page,rows,my,start,end,cargoType,cargoWeight,loss,deliver,prompt,sname,ename);
    }

    public Observable<Dispatch> getDispatch(String id){
        return mRetrofitService.getDispatch(id);
    }

    public Observable<Deposit> getDeposit(String userId,String flag) {return mRetrofitService.getDeposit(userId,flag);};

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

    public Observable<LoginResult> login(String number,String password){
        return mRetrofitService.login(number,password);
    }

    public Observable<String> sms(String number){
        return  mRetrofitService.sms(number);
    }

    public Observable<String> sms2(String number){
        return  mRetrofitService.sms2(number);
    }

    public Observable<String> smsCheck(String number){
        return  mRetrofitService.smsCheck(number);
    }

    public Observable<String> register(Map<String,String> params){
        return mRetrofitService.register(params);
    }

    public Observable<String> changePassword(Map<String,String> params){
        return mRetrofitService.changePassword(params);
    }

    /**
     * The same positional rule applies: any reordering of these five Strings compiles silently.
     */
    public Observable<ReadResult> getRead(String userId,String owner,String car,String capital,String contacts){
        return mRetrofitService.getRead(userId,owner,car,capital,contacts);
    }

    public Observable<String> payQuery(String tradeid){
        return mRetrofitService.payQuery(tradeid);
    }

    public Observable<String> getParameter(String key){
        return mRetrofitService.getParameter(key);
    }

    public Observable<ResponseBody> download(String url){
        return mRetrofitService.download(url);
    }

    public Observable<Order> getOrder(String orderId){
        return mRetrofitService.getOrder(orderId);
    }

    public Observable<UploadResult> upload(RequestBody method,RequestBody client,RequestBody token, RequestBody fileType){
        return mRetrofitService.upload(method,client,token,fileType);
    }

    /**
     * The role string is fixed here, so callers pass only the id. getOwner does the same with
     * "owner".
     */
    public Observable<Driver> getDriver(String id){
        return mRetrofitService.getDriver(id,"driver");
    }

    public Observable<Owner> getOwner(String id){
        return mRetrofitService.getOwner(id,"owner");
    }

    public Observable<PostResult> postMember(Map<String,String> params){
        Log.e("dataManager","memberPost");

        return mRetrofitService.postMember(params);
    }

    public Observable<PostResult> postDriver(Map<String,String> params){
        Log.e("dataManager","driverPost");

        return mRetrofitService.postDriver(params);
    }

    public Observable<PostResult> postMessage(Map<String,String> params){
        return mRetrofitService.postMessage(params);
    }

    /**
     * landmark, drection and n are forwarded as given. Their order must match
     * RetrofitService.getMessages, and getCustomes follows the same pattern.
     */
    public Observable<List<MessageItem>> getMessages(String type,String userId,String toUserId,int landmark,String drection,int n){
        return mRetrofitService.getMessages(type,userId,toUserId,landmark,drection,n);
    }

    public Observable<List<DialogItem>> getDialogs(String type,String userId,String status,int page){
        return mRetrofitService.getDialogs(type,userId,status,page);
    }

    public Observable<PostResult> deleteDialog(String type,String userId,String id){
        return mRetrofitService.deleteDialog(type,userId,id);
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

    public Observable<PostResult> dispatchSendCheck(String phone){
        return  mRetrofitService.dispatchSendCheck(phone);
    }

    public Observable<List<DispatchOrder>> getDispatchOrders(String dispatchId,String goodsId,int page){
        return mRetrofitService.getDispatchOrders(dispatchId,goodsId,page);
    }

    public Observable<DispatchOrder> getDispatchOrder(String dispatchId){
        return mRetrofitService.getDispatchOrder(dispatchId);
    }

    /**
     * This forwards to cancelDispatchOrder. The boxed Float fee is passed on unchanged, null
     * included.
     */
    public Observable<PostResult> cancelOrder(String orderId,Float fee){
        return mRetrofitService.cancelDispatchOrder(orderId,fee);
    }
    /**
     * This forwards to confirmDispatchOrder.
     */
    public Observable<PostResult> confirmOrder(String orderId){
        return mRetrofitService.confirmDispatchOrder(orderId);
    }

    /**
     * fee and deposit are boxed Floats passed through with no rounding or range check here.
     */
    public Observable<PostResult> makeDispatchOrder(String dispatchId,String title,String remark,Float fee,Float deposit){
        return mRetrofitService.makeDispatchOrder(dispatchId,title,remark,fee,deposit);
    }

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

    public Observable<PostResult> updateOpenid(String type,String userId,String key,String value){
        return mRetrofitService.updateOpenid(type,userId,key,value);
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

    public Observable<Complain> getComplain(String complain){
        return mRetrofitService.getComplain(complain);
    }

    public Observable<List<MessageItem>> getLastMessage(Integer id){
        return mRetrofitService.getLastMessage(id);
    }

    /**
     * This takes a HashMap rather than a Map, as does submitComplain, so a caller holding another
     * Map type must copy it first.
     */
    public Observable<PostResult> postComplainInfo(HashMap<String,String> params){
        return mRetrofitService.postComplainInfo(params);
    }

    public Observable<List<ComplainInfo>> getComplainInfos(String complainId,String start){
        return mRetrofitService.getComplainInfos(complainId,start);
    }

    public Observable<PostResult> submitComplain(HashMap<String,String> params){
        return mRetrofitService.submitComplain(params);
    }

    public Observable<PostResult> postCustome(Map<String,String> params){
        return  mRetrofitService.postCustome(params);
    }

    public Observable<List<CustomeItem>> getCustomes(String type, String userId, String toUserId, int landmark, String drection, int n){
        return mRetrofitService.getCustomes(type,userId, toUserId, landmark, drection, n);
    }

    public Observable<List<DialogItem>> getCustomeDialogs(String userId, int n){
        return mRetrofitService.getCustomeDialogs(userId,n);
    }

    public Observable<PostResult> unregister(){
        return mRetrofitService.unregister();
    }
    public Observable<PostResult> getMessageCount(String userId){
        return mRetrofitService.getMessageCount(userId);
    }

    /**
     * This calls RetrofitService.checkContact, so search for that name on the service side.
     */
    public Observable<List<Driver>> checkMobile(String userId, String mobile){
        return mRetrofitService.checkContact(userId,mobile);
    }

    public Observable<List<Poi>> getPois(String name,String geo){
        return mRetrofitService.getPois(name,geo);
    }

    public Observable<Poi> getPoi(Integer id) {
        return mRetrofitService.getPoi(id);
    }

    public Observable<PostResult> mobileLogPost(String userId, String mobile){
        return mRetrofitService.mobileLogPost(userId,mobile);}

    /**
     * This forwards to inviteCodePost.
     */
    public Observable<PostResult> postInviteCode(Map map){
        return mRetrofitService.inviteCodePost(map);
    }

}
