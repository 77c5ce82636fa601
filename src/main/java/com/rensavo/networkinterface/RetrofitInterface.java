/*
 * Declares the server API as a Retrofit 1 interface. Each method is an asynchronous form-encoded
 * POST to the path in its @POST and returns nothing; the parsed reply or a RetrofitError arrives
 * through the trailing Callback. Every call except npoLogout sends the session token in the
 * Authtoken header. Paged lists put page in the URL query string, and all other arguments go into
 * the request body. Several Java parameter names differ from the form keys that are actually sent.
 */
package com.rensavo.networkinterface;

import com.rensavo.pojo.AuthResponse;
import com.rensavo.pojo.WebLinksResponse;
import com.rensavo.pojo.SurfaceShipListResponse;
import com.rensavo.pojo.CombatOperationData;
import com.rensavo.pojo.ContentPageResponse;
import com.rensavo.pojo.EcalendarResponse;
import com.rensavo.pojo.LogoutResponse;
import com.rensavo.pojo.HomeDataResponse;
import com.rensavo.pojo.PressReleaseDetailResponse;
import com.rensavo.pojo.EligibilityFormResponse;
import com.rensavo.pojo.NewsDetailResponse;
import com.rensavo.pojo.EntryInfo;
import com.rensavo.pojo.NewsList;
import com.rensavo.pojo.ErrorResponse;
import com.rensavo.pojo.GalleryResponse;
import com.rensavo.pojo.ItemDescription;
import com.rensavo.pojo.OperationDetailResponse;
import com.rensavo.pojo.LastRankResponse;
import com.rensavo.pojo.OperationsResponse;
import com.rensavo.pojo.PaySlipResponse;
import com.rensavo.pojo.AppVersionResponse;
import com.rensavo.pojo.PressResponse;
import com.rensavo.pojo.OfficerListResponse;
import com.rensavo.pojo.SurfaceDetailResponse;
import com.rensavo.pojo.PushLogResponse;
import com.rensavo.pojo.PhotoListResponse;
import com.rensavo.pojo.QualificationResponse;
import com.rensavo.pojo.StreamResponse;
import com.rensavo.pojo.TenderCategoryResponse;
import com.rensavo.pojo.TenderResponse;
import com.rensavo.pojo.ErrorListResponse;
import com.rensavo.pojo.ResultMessage;
import com.rensavo.pojo.VideoListResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RetrofitInterface {

    //Authentication
    @FormUrlEncoded
    @POST("/npologin_v2")
    void NavpayLogin(@Header("Authtoken") String authtoken, @Field("pno") String pno, @Field("password") String password, @Field("devicetoken") String devicetoken, @Field("devicetype") String devicetype, @Field("unique_id") String unique_id, @Field("deviceId") String deviceId, @Field("tags") String tags, Callback<AuthResponse> response);

    /**
     * Here the token is posted as a form field named Authtoken in the body, not as a header. The
     * reply is a LogoutResponse holding only a result flag and a message.
     */
    @FormUrlEncoded
    @POST("/npologout")
    void npoLogout(@Field("Authtoken") String authtoken, Callback<LogoutResponse> response);

    /**
     * Posts pernsonal_no, email_id and phone_no, and parses the reply as an ErrorListResponse.
     */
    @FormUrlEncoded
    @POST("/updatenpoprofile")
    void updateProfile(@Header("Authtoken") String authtoken, @Field("pernsonal_no") String pernsonal_no, @Field("email_id") String email_id, @Field("phone_no") String phone_no, Callback<ErrorListResponse> response);

    /**
     * Reuses LogoutResponse as its reply type, so success is read through getResultFlag and the
     * server text through getMessage.
     */
    @FormUrlEncoded
    @POST("/feedback")
    void sendFeedback(@Header("Authtoken") String authtoken, @Field("firstname") String firstname, @Field("lastname") String lastname, @Field("email") String email, @Field("related") String related, @Field("message") String message, @Field("lang") String lang, @Field("flag") String flag, Callback<LogoutResponse> response);

    /**
     * Sends only the language.
     */
    @FormUrlEncoded
    @POST("/gettaxonomy_lastrank")
    void getLastRank(@Header("Authtoken") String authtoken, @Field("lang") String lang, Callback<LastRankResponse> response);

    /**
     * Re-registers the same devicetoken, devicetype, unique_id and tags keys that NavpayLogin
     * posts, plus lang, without logging in again.
     */
    @FormUrlEncoded
    @POST("/addpushtoken")
    void addPushToken(@Header("Authtoken") String authtoken, @Field("devicetype") String devicetype, @Field("devicetoken") String devicetoken, @Field("unique_id") String unique_id, @Field("tags") String tags, @Field("lang") String lang, Callback<ResultMessage> response);

    /**
     * yearmonth is not validated here, so whatever string the caller builds is posted unchanged.
     */
    @FormUrlEncoded
    @POST("/salaryslip_v2")
    void getSalerySlip(@Header("Authtoken") String authtoken, @Field("pno") String pno, @Field("yearmonth") String yearmonth, @Field("unique_id") String unique_id, Callback<PaySlipResponse> response);

    /**
     * Posts pernsonal_no and dob, and parses the reply as an ErrorResponse.
     */
    @FormUrlEncoded
    @POST("/forgotpassword")
    void forgotPassword(@Header("Authtoken") String authtoken, @Field("pernsonal_no") String pernsonal_no, @Field("dob") String dob, Callback<ErrorResponse> response);

    //APP Version
    @FormUrlEncoded
    @POST("/getappversion")
    void getAppVersion(@Header("Authtoken") String authtoken, @Query("platform") String platform, @Field("devicetoken") String devicetoken, @Field("lang") String lang, Callback<AppVersionResponse> response);


    //Home page content
    @FormUrlEncoded
    @POST("/getcontenthomepage")
    void getHomeData(@Header("Authtoken") String authtoken, @Field("lang") String lang, Callback<HomeDataResponse> response);


    //Combat Platform For Explore
    @FormUrlEncoded
    @POST("/getBackgroundImage")
    void getBackgroundImage(@Header("Authtoken") String authtoken, @Field("lang") String lang, Callback<CombatOperationData> response);


    //Combat Surface Ships List
    @FormUrlEncoded
    @POST("/combat_surface_ships")
    void getCombatSurfaceShipList(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("lang") String lang, Callback<SurfaceShipListResponse> response);

    //Combat Surface Ship Detail
    @FormUrlEncoded
    @POST("/combat_surface_detailbyid")
    void getCombatSurfaceShipDetail(@Header("Authtoken") String authtoken, @Field("id") String id, @Field("lang") String lang, Callback<SurfaceDetailResponse> response);

    //Operations
    @FormUrlEncoded
    @POST("/getopreationlist")
    void getOperationList(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("termid") String termid, @Field("lang") String lang, Callback<OperationsResponse> response);

    //Operations Detail
    @FormUrlEncoded
    @POST("/getopreationdetailbyid")
    void getOperationDetail(@Header("Authtoken") String authtoken, @Field("id") String id, @Field("lang") String lang, Callback<OperationDetailResponse> response);

    //PressRelease
    @FormUrlEncoded
    @POST("/getpresslist")
    void getPressRelese(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("title") String title, @Field("start") String from, @Field("end") String to, @Field("lang") String lang, Callback<PressResponse> response);

    //PressRelease Detail
    @FormUrlEncoded
    @POST("/getpressbyid")
    void getPressReleseDetail(@Header("Authtoken") String authtoken, @Field("id") String id, @Field("lang") String language, Callback<PressReleaseDetailResponse> response);

    //NewsList
    @FormUrlEncoded
    @POST("/getnewslist")
    void getNewsList(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("title") String title, @Field("start") String from, @Field("end") String to, @Field("lang") String lang, Callback<NewsList> response);

    //NewsDetail
    @FormUrlEncoded
    @POST("/newslistbyid")
    void getNewsDetail(@Header("Authtoken") String authtoken, @Field("id") String id, @Field("lang") String language, Callback<NewsDetailResponse> response);

    //PhotoGallery
    @FormUrlEncoded
    @POST("/getphotogallerylist")
    void getPhotoGallery(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("title") String title, @Field("id") String id, @Field("lang") String lang, Callback<PhotoListResponse> response);

    //VideoGallery
    @FormUrlEncoded
    @POST("/getvideogallerylist")
    void getVideoGallery(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("title") String title, @Field("termid") String termid, @Field("lang") String lang, Callback<VideoListResponse> response);

    //Texnomy
    @FormUrlEncoded
    @POST("/get_texonomy_photogallery")
    void getTexnomyPhotoGallery(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("lang") String lang, Callback<GalleryResponse> response);

    //Texnomy
    @FormUrlEncoded
    @POST("/get_texonomy_videogallery")
    void getTexnomyVideoGallery(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("lang") String lang, Callback<GalleryResponse> response);

    //GetPushNotificationLog
    @FormUrlEncoded
    @POST("/getpushnotificationlog")
    void getPNLog(@Header("Authtoken") String authtoken, @Field("unique_id") String unique_id, @Field("timestamp") String timestamp, @Field("pno") String pno, @Field("lang") String lang, @Field("index") String index, Callback<PushLogResponse> response);

    /**
     * removePN and updatePNStatus post to the same notification_status path. They differ only in
     * the flag key: delete_flag here, read_flag below. The Java parameter notificationid is sent
     * under the key notification_id.
     */
    @FormUrlEncoded
    @POST("/notification_status")
    void removePN(@Header("Authtoken") String authtoken, @Field("delete_flag") String delete_flag, @Field("unique_id") String unique_id, @Field("pno") String pno, @Field("notification_id") String notificationid, Callback<ResultMessage> response);

    /**
     * The read_flag key is what separates this call from removePN at the same endpoint, so the two
     * keys must stay distinct.
     */
    @FormUrlEncoded
    @POST("/notification_status")
    void updatePNStatus(@Header("Authtoken") String authtoken, @Field("read_flag") String read_flag, @Field("unique_id") String unique_id, @Field("pno") String pno, @Field("notification_id") String notificationid, Callback<ResultMessage> response);

    /**
     * page goes in the query string and lang in the body.
     */
    @FormUrlEncoded
    @POST("/gettendercategory")
    void getTenderCatList(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("lang") String lang, Callback<TenderCategoryResponse> responseCallback);

    /**
     * The id argument is sent as termid and search as title. For example, page "2", id "12" and
     * search "pump" give ?page=2 with lang, termid=12 and title=pump in the body.
     */
    @FormUrlEncoded
    @POST("/tendor_detailbyid")
    void getTenderDetailByID(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("lang") String lang, @Field("termid") String id, @Field("title") String search, Callback<TenderResponse> responseCallback);

    /**
     * fullname is sent as title, commision as commission_date and Retirement as retirement_date,
     * alongside fname, lname and rankid. Any filter passed as null is left out of the body.
     */
    @FormUrlEncoded
    @POST("/getretired_officerlist")
    void getRetiredNavalList(@Header("Authtoken") String authtoken, @Query("page") String page, @Field("fname") String fname, @Field("lname") String lname, @Field("title") String fullname, @Field("commission_date") String commision, @Field("retirement_date") String Retirement, @Field("rankid") String rankid, @Field("lang") String lang, Callback<OfficerListResponse> responseCallback);

    /**
     * Unlike most calls, no lang field is sent.
     */
    @FormUrlEncoded
    @POST("/getStreamDataById")
    void getStreamDataById(@Header("Authtoken") String authtoken, @Field("qual_id") String qual_id, Callback<StreamResponse> responseCallback);

    /**
     * Uses the same qual_id key as getStreamDataById, but parses into the QualificationResponse
     * type that fetchQualifications also returns.
     */
    @FormUrlEncoded
    @POST("/fetchQualificationById")
    void fetchQualificationsByID(@Header("Authtoken") String authtoken, @Field("qual_id") String qual_id, Callback<QualificationResponse> responseCallback);

    @FormUrlEncoded
    @POST("/fetchQualifications")
    void fetchQualifications(@Header("Authtoken") String authtoken, @Field("lang") String lang, Callback<QualificationResponse> responseCallback);

    /**
     * Fields are posted in parameter order: the highest qualification with stream, then
     * second_highest_qualification with stream2. The reply's EntryItem records carry entry_id, the
     * key entryApiDetails posts.
     */
    @FormUrlEncoded
    @POST("/apiEligibilityForm")
    void apiEligibilityForm(@Header("Authtoken") String authtoken, @Field("age") String age,
                            @Field("gender") String gender, @Field("qualification") String qualification,
                            @Field("stream") String stream,
                            @Field("second_highest_qualification") String second_highest_qualification,
                            @Field("stream2") String stream2, @Field("job_type") String job_type, Callback<EligibilityFormResponse> responseCallback);

    /**
     * Sends the single entry_id key and parses the reply into EntryInfo.
     */
    @FormUrlEncoded
    @POST("/entryApiDetails")
    void entryApiDetails(@Header("Authtoken") String authtoken, @Field("entry_id") String entry_id,
                         Callback<EntryInfo> responseCallback);

    //E-calendar
    @FormUrlEncoded
    @POST("/getecalendar")
    void getEcalendar(@Header("Authtoken") String authtoken, @Field("lang") String lang, Callback<EcalendarResponse> response);


    /**
     * getContentPage and getJINContentPage both post id and lang, but to different paths and into
     * different reply types.
     */
    @FormUrlEncoded
    @POST("/getpagefromidtest")
    void getContentPage(@Header("Authtoken") String authtoken, @Field("id") String id, @Field("lang") String lang, Callback<ContentPageResponse> response);
    //GetContentByID
    @FormUrlEncoded
    @POST("/getContentByID")
    void getJINContentPage(@Header("Authtoken") String authtoken, @Field("id") String id, @Field("lang") String lang, Callback<ItemDescription> response);

    //GetWeb links
    @FormUrlEncoded
    @POST("/getweblinks")
    void getweblinks(@Header("Authtoken") String authtoken, @Field("lang") String lang, Callback<WebLinksResponse> response);

}
