package com.zaldetec.watchfamily.api;

import com.zaldetec.watchfamily.entity.Alipayentity;
import com.zaldetec.watchfamily.entity.Codeentity;
import com.zaldetec.watchfamily.entity.Fencingentity;
import com.zaldetec.watchfamily.entity.Guarddeviceentity;
import com.zaldetec.watchfamily.entity.LocationBean;
import com.zaldetec.watchfamily.entity.MessageBean;
import com.zaldetec.watchfamily.entity.RequestFriend;
import com.zaldetec.watchfamily.entity.Wxplyentity;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The app's server calls. Paths are relative to the base URL.
 */
public interface ApiService {
    /** The current guarded person and that phone's device record. */
    @FormUrlEncoded
    @POST("Newtool/Shouhu/getShouhuPhoneInfo")
    Observable<Guarddeviceentity> getShouhuPhoneInfo(@Field("userToken") String userToken, @Field("joinType") String joinType);

    /** Positions of beinvitedUid; a form body of userToken, beinvitedUid and yanshiAppId. */
    @POST("Newtool/Positioning/getMeLocation")
    Observable<LocationBean> getMeLocation(@Body RequestBody body);

    @FormUrlEncoded
    @POST("Newtool/Message/getMessageList")
    Observable<MessageBean> getMessageList(@Field("userToken") String userToken, @Field("joinType") String joinType);

    /** Answers a friend application: type "1" agrees, "3" refuses. */
    @FormUrlEncoded
    @POST("Newtool/Message/agreeApply")
    Observable<RequestFriend> agreeApply(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("id") String id, @Field("type") String type);

    /** Answers a guardian request: type "1" agrees, "2" refuses. */
    @FormUrlEncoded
    @POST("Newtool/Message/updateShouhuqingqiu")
    Observable<Codeentity> updateShouhuqingqiu(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("id") String id, @Field("type") String type);

    @FormUrlEncoded
    @POST("Newtool/Message/deletenews")
    Observable<Codeentity> deletenews(@Field("userToken") String userToken, @Field("id") String id);

    @FormUrlEncoded
    @POST("Newtool/Weilan/addfencing")
    Observable<Codeentity> addfencing(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("beinvitedUid") String beinvitedUid, @Field("addr") String addr, @Field("radius") String radius, @Field("latitude") String latitude, @Field("longitude") String longitude);

    @FormUrlEncoded
    @POST("Newtool/Weilan/updatefencing")
    Observable<Codeentity> updatefencing(@Field("userToken") String userToken, @Field("id") String id, @Field("addr") String addr, @Field("radius") String radius, @Field("latitude") String latitude, @Field("longitude") String longitude);

    @FormUrlEncoded
    @POST("Newtool/Weilan/getfencing")
    Observable<Fencingentity> getfencing(@Field("userToken") String userToken, @Field("type") String type);

    @FormUrlEncoded
    @POST("Newtool/Weilan/delWeilan")
    Observable<Codeentity> delWeilan(@Field("userToken") String userToken, @Field("id") String id);

    /** The price list as JSON text (MemberPricessBean). */
    @FormUrlEncoded
    @POST("Publicapi/Goods/getPrices")
    Observable<String> getPrices(@Field("joinType") String joinType, @Field("qudao") String qudao, @Field("userToken") String userToken);

    /** An Alipay order; a form body of joinType, userToken, goodsId, total_amount, dayNum. */
    @POST("Publicapi/Pay/alipay")
    Observable<Alipayentity> alipay(@Body RequestBody body);

    /** A WeChat prepay order; the same form body as alipay. */
    @POST("Publicapi/Pay/addPreTradingRecord")
    Observable<Wxplyentity> addPreTradingRecord(@Body RequestBody body);

    @FormUrlEncoded
    @POST("Publicapi/User/maketryOuts")
    Observable<Codeentity> maketryOuts(@Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("Publicapi/User/addSuggestions")
    Observable<Codeentity> addSuggestions(@Field("userToken") String userToken, @Field("content") String content, @Field("image") String image);

    /** The user's record as JSON text: code and data with phone, headimgurl, registertime, ismember. */
    @FormUrlEncoded
    @POST("Publicapi/User/getUserInfo")
    Observable<String> getUserInfo(@Field("userToken") String userToken, @Field("joinType") String joinType);

    /** The uid of a phone as JSON text: code and data with uid. */
    @FormUrlEncoded
    @POST("Newtool/Friend/getuid")
    Observable<String> getuid(@Field("userToken") String userToken, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("Newtool/Shouhu/addShouhuQingqiu")
    Observable<RequestFriend> addShouhuQingqiu(@Field("userToken") String userToken, @Field("joinType") String joinType, @Field("beinvitedUid") String beinvitedUid, @Field("phone") String phone);

    /** code 1 when the current guarded person has agreed to be guarded. */
    @FormUrlEncoded
    @POST("Newtool/Shouhu/getisagree")
    Observable<Codeentity> getisagree(@Field("userToken") String userToken, @Field("joinType") String joinType);

    /** A JSON body to a path under the base URL, for Getmtdate. */
    @POST
    Observable<String> postJson(@Url String path, @Body RequestBody body);
}
