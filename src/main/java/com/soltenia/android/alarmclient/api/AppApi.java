/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation from the
 * annotations: each method maps to a path relative to the configured base URL, except downFile,
 * whose @Url argument supplies the whole address. GET calls put their arguments in the query
 * string, @FormUrlEncoded POST calls send them as form fields, and uploadImg sends a multipart
 * body. Every method returns an RxJava Observable, so nothing goes over the network until a caller
 * subscribes, and Retrofit needs an RxJava call adapter registered to accept that return type.
 * Most replies are parsed into the shared BaseEntity envelope, while loginOut, responseCmd and
 * downFile hand back the raw ResponseBody. Many calls take the token as an explicit argument
 * rather than having it added centrally, and the two getSmsCode overloads reach different
 * endpoints and are told apart only by their argument count.
 */
package com.soltenia.android.alarmclient.api;

import com.soltenia.android.alarmclient.entity.AlarmBean;
import com.soltenia.android.alarmclient.entity.AlertDetailBean;
import com.soltenia.android.alarmclient.entity.AreaBean;
import com.soltenia.android.alarmclient.entity.CheckDeviceBean;
import com.soltenia.android.alarmclient.entity.CmdResultBean;
import com.soltenia.android.alarmclient.entity.CommonBean;
import com.soltenia.android.alarmclient.entity.DeviceAttrBean;
import com.soltenia.android.alarmclient.entity.DeviceBean;
import com.soltenia.android.alarmclient.entity.DynamicBean;
import com.soltenia.android.alarmclient.entity.HelpBean;
import com.soltenia.android.alarmclient.entity.ImageBean;
import com.soltenia.android.alarmclient.entity.ImageCodeBean;
import com.soltenia.android.alarmclient.entity.ListBean;
import com.soltenia.android.alarmclient.entity.LoginBean;
import com.soltenia.android.alarmclient.entity.PreConfigEntity;
import com.soltenia.android.alarmclient.entity.ProjectBean;
import com.soltenia.android.alarmclient.entity.RegisterBean;
import com.soltenia.android.alarmclient.entity.TaskAddressBean;
import com.soltenia.android.alarmclient.entity.TraceBean;
import com.soltenia.android.alarmclient.entity.UsBean;
import com.soltenia.android.alarmclient.entity.UserBean;
import com.soltenia.android.alarmclient.entity.VersionBean;
import com.soltenia.android.common.BaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * api接口
 */
public interface AppApi {
    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("Api/Hplogin/forgetAction")
    Observable<BaseEntity<CommonBean<Object>>> forgetPwd(@FieldMap Map<String, String> map);


    //     * 登录
    @FormUrlEncoded
    @POST("Api/Hplogin/login")
    Observable<BaseEntity<LoginBean>> login(@Field("username") String username, @Field("password") String password,
                                            @Field("isClientUser") int isClientUser, @Field("status") int status,
                                            @Field("registrationID") String registrationId);
    //     * 退出
    @FormUrlEncoded
    @POST("Api/Hplogin/logout")
    Observable<ResponseBody> loginOut(@Field("username") String username, @Field("password") String password,
                                      @Field("isClientUser") int isClientUser, @Field("status") int status,
                                      @Field("registrationID") String registrationId);
    //     * 获取短信验证码
    @GET("Man/sendCodeAction")
    Observable<BaseEntity<ImageCodeBean>> getSmsCode(@Query("username") String phone, @Query("only") String only,
                                                     @Query("imgCode") String imgCode);

    //     * 获取短信验证码
    @GET("Api/Hplogin/sendCodeAction")
    Observable<BaseEntity<CommonBean<Object>>> getSmsCode(@Query("mobile") String phone);

    //     * 获取图形验证码
    @GET("Man/getImgCodeAction")
    Observable<BaseEntity<ImageCodeBean>> getImgCode(@Query("only") String only);

    //     * 注册
    @FormUrlEncoded
    @POST("Api/Hplogin/register")
    Observable<BaseEntity<RegisterBean>> register(@FieldMap Map<String, String> map);

    @Multipart
    @POST("Upload/fileBatchLAction")
    Observable<BaseEntity<ListBean<ImageBean>>> uploadImg(@Part MultipartBody.Part file,
                                                          @PartMap Map<String, RequestBody> maps);

    /**
     * Posts an open set of filter and paging fields; Retrofit turns each map value into text with
     * toString, so numbers can be put in directly, but a null key or null value makes Retrofit
     * reject the request instead of sending it. Replies share the ListBean<ArrayList<DynamicBean>>
     * shape used by getAlarmList, getAlertList and getTaskList, so the same list handling can
     * parse all four.
     */
    @FormUrlEncoded
    @POST("Api/Hpdevice/listLAction")
    Observable<BaseEntity<ListBean<ArrayList<DynamicBean>>>> getDeviceList(@FieldMap Map<String, Object> map);
    /**
     * Paged GET: page is a primitive int, so it is always sent, while a null token or mobile is
     * left out of the query string rather than sent empty. Unlike getDeviceList, the items here
     * are single DeviceBean objects.
     */
    @GET("Api/Hpdevice/overListLAction")
    Observable<BaseEntity<ListBean<DeviceBean>>> getDeviceInList(@Query("token") String token, @Query("mobile") String
            mobile, @Query("page") int page);

    //用来获取一个设备的详情与最新数据
    @GET("Api/Hpdevice/profileLAction")
    Observable<BaseEntity<ArrayList<DynamicBean>>> getDevice(@Query("token") String token, @Query("deviceId") String deviceId);
    //获取已创建设备的信息，用于修改设备、安装地址与地图
    @GET("Api/Hpdevice/getDeviceInfoLAction")
    Observable<BaseEntity<DeviceBean>> getDeviceInfo(@Query("token") String token, @Query("deviceId") String deviceId);
    //获取设备详细模型信息，用于展现
    @GET("Device/getDeviceInfoLAction")
    Observable<BaseEntity<ListBean<DeviceAttrBean>>> getDeviceAttr(@Query("token") String token, @Query("deviceId") String deviceId);

    //     * 用来发送一条指令
    @GET("Device/deviceCmdLAction")
    Observable<BaseEntity<CmdResultBean>> sendCmd(@Query("token") String token, @Query("deviceId") String deviceId,
                                                  @Query("cmdName") String commandName);
    //用来给一个指令发送执行结果
    @GET("Device/deviceCmdResultLAction")
    Observable<ResponseBody> responseCmd(@Query("token") String token, @Query("deviceId") String deviceId,
                                         @Query("cmdName") String cmd_name, @Query("commandId") String commandId,
                                         @Query("execTime") String execTime);

    /**
     * Token-only GET for the help entries; with a null token Retrofit drops the parameter, so the
     * request still goes out without it.
     */
    @GET("Api/Info/helpLAction")
    Observable<BaseEntity<ListBean<HelpBean>>> getHelpList(@Query("token") String token);
    /**
     * Same token-only query shape as getHelpList, but the reply is a single UsBean object rather
     * than a ListBean.
     */
    @GET("Api/Info/aboutLAction")
    Observable<BaseEntity<UsBean>> aboutUs(@Query("token") String token);
    //更新
    @GET("Version/checkAction")
    Observable<BaseEntity<VersionBean>> checkVersion(@Query("device") String device, @Query("client") String client);

    //获取预设置列表
    @GET("Api/Device/configLAction")
    Observable<BaseEntity<PreConfigEntity>> getPreConfigList(@Query("token") String token);

    /**
     * Fetches the areas under the given areaId; passing null leaves areaId out of the query
     * entirely. The reply is a bare ArrayList rather than a ListBean, so it has no paging wrapper
     * and there is no page parameter to step through.
     */
    @GET("Api/Area/pickerLAction")
    Observable<BaseEntity<ArrayList<AreaBean>>> getAreaList(@Query("token") String token, @Query("areaId") String
            region_id);


    /**
     * Paged alarm list over GET with only token and page; the filtered variant taking status,
     * state and keyword is getAlertList, which uses a different endpoint as a form POST.
     */
    @GET("Api/Alarm/listLAction")
    Observable<BaseEntity<ListBean<ArrayList<DynamicBean>>>> getAlarmList(@Query("token") String token,
                                                                          @Query("page") int page);
    /**
     * Form POST for the filtered alert list. Null values for userId, status, state or keyword are
     * skipped by Retrofit rather than sent as empty fields, so a caller can leave a filter out by
     * passing null, whereas page and isClientUser are ints and are always sent.
     */
    @FormUrlEncoded
    @POST("Api/Hpdevice/getAlarmListLAction")
    Observable<BaseEntity<ListBean<ArrayList<DynamicBean>>>> getAlertList(@Field("token") String token,
                                                                                 @Field("userId") String userId,
                                                                                 @Field("status") String status,
                                                                                 @Field("state") String state,
                                                                                 @Field("page") int page,
                                                                                 @Field("keyword") String
                                                                                         keyword
    ,@Field("isClientUser") int isClientUser);
    /**
     * The alarm id goes out under the key "id", whereas getAlertAttr sends its id as "alarmId".
     */
    @FormUrlEncoded
    @POST("Api/Hpdevice/getAlarmDetailsLAction")
    Observable<BaseEntity<AlertDetailBean>> getAlertInfo(@Field("token") String token,
                                                                           @Field("deviceId") String deviceId,
                                                                           @Field("id") String alarmId);
    //告警属性
    @FormUrlEncoded
    @POST("Api/Alarm/getAlarmInfoLAction")
    Observable<BaseEntity<ListBean<DeviceAttrBean>>> getAlertAttr(@Field("token") String token,
                                                                  @Field("alarmId") String id);
    //     * 获取告警推送内容
    @FormUrlEncoded
    @POST("Api/Hpdevice/getPushLAction")
    Observable<BaseEntity<AlarmBean>> getAlarmInfo(@Field("token") String token, @Field("userId") String userId);
    //心跳
    @GET("Lns/indexLAction")
    Observable<BaseEntity<Object>> heart(@Query("token") String token, @Query("userId") String user_id);
    //设备工作状态
    @GET("Api/Device/finishLAction")
    Observable<BaseEntity<ArrayList<DynamicBean>>> deviceNetwork(@Query("token") String token,
                                                    @Query("deviceId") String deviceId);

    //设置告警推送内容
    @FormUrlEncoded
    @POST("Api/Hpdevice/setPushLAction")
    Observable<BaseEntity<CommonBean<Object>>> setAlarmInfo(@FieldMap Map<String, String> map);

    //根据任务获取地址信息
    @FormUrlEncoded
    @POST("Api/Hpdevice/getAddressByTaskidLAction")
    Observable<BaseEntity<CommonBean<TaskAddressBean>>> getTaskAddress(@Field("token") String token, @Field
            ("taskId") String taskId);
    /**
     * 上传设备信息
     */
    @FormUrlEncoded
    @POST("Api/Hpdevice/saveDeviceLAction")
    Observable<BaseEntity<CommonBean<Object>>> updateInstallPlace(@FieldMap Map<String, String> map);

    //根据二维码中的imei获取设备数据
    @FormUrlEncoded
    @POST("Api/Hpdevice/getDataByQrcodeLAction")
    Observable<BaseEntity<CommonBean<CheckDeviceBean>>> checkDevice(@Field("token") String token, @Field
            ("imei") String imei, @Field("userid") String user_id);
    /**
     * 添加设备
     */
    @FormUrlEncoded
    @POST("Api/Hpdevice/createLAction")
    Observable<BaseEntity<DeviceBean>> addDevice(@FieldMap Map<String, Object> map);

    /**
     * 移除设备
     *
     * @param device_id 设备id
     */
    @FormUrlEncoded
    @POST("Api/Hpdevice/deleteLAction")
    Observable<BaseEntity<Object>> removeDevice(@Field("token") String token, @Field("userId") String user_id,
                                                @Field("deviceId") String device_id,@Field("isClientUser") int
                                                        isClientUser);
    //设备用户列表
    @FormUrlEncoded
    @POST("Api/Hpdevice/getUsersLAction")
    Observable<BaseEntity<CommonBean<ArrayList<UserBean>>>> getDeviceUsers(@Field("token") String token,
                                                            @Field("deviceId") String deviceId);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("Man/changePasswordLAction")
    Observable<BaseEntity<Object>> updatePwd(@Field("token") String token, @Field("oldPassword") String oldPassword,
                                             @Field("password") String password, @Field("passwordAgain") String
                                                     passwordAgain);

    //上传设备电话号码
    @FormUrlEncoded
    @POST("Api/Hpdevice/savezpLAction")
    Observable<BaseEntity<Object>> updatePhone(@Field("token") String token, @Field("jsondata") String data, @Field
            ("deviceId") String deviceId);

    //接受告警
    @GET("Alarm/acceptAlarmLAction")
    Observable<BaseEntity<Object>> alarmAccept(@Query("token") String token, @Query("alarmId") String alarmId);

    //告警上报
    @GET("Alarm/againVoiceOrSmsByAlarmLAction")
    Observable<BaseEntity<Object>> alarmReport(@Query("token") String token, @Query("alarmId") String alarmId);
    //告警静音
    @GET("Alarm/sendCommandRemoveVoiceLAction")
    Observable<BaseEntity<Object>> alarmSilencing(@Query("token") String token, @Query("alarmId") String alarmId);
    //重审
    @GET("Alarm/toReviewAlarmLAction")
    Observable<BaseEntity<Object>> alarmReview(@Query("token") String token, @Query("alarmId") String alarmId,
                                               @Query("toReviewReason") String reason,
                                               @Query("toReviewInfo") String info);

    //设备监控轨迹
    @GET("Api/Hpdevice/MonitorLAction")
    Observable<BaseEntity<ListBean<TraceBean>>> getTraceList(@Query("token") String token,
                                                             @Query("deviceId") String deviceId, @Query("page") int
                                                                     page);

    //工程列表
    @FormUrlEncoded
    @POST("Api/Hpdevice/projectLAction")
    Observable<BaseEntity<ListBean<ProjectBean>>> getProjects(@Field("token") String token,@Field
            ("isClientUser") int isClientUser);


    /**
     * Paged task list: sortType and sortValue go out as a pair of query parameters, each omitted
     * when null, while page is always sent. The reply uses the same
     * ListBean<ArrayList<DynamicBean>> shape as the other list calls.
     */
    @GET("Api/Task/listLAction")
    Observable<BaseEntity<ListBean<ArrayList<DynamicBean>>>> getTaskList(@Query("token") String token,
                                                                         @Query("sortType") String sort_type,
                                                                         @Query("sortValue") String sort_value,
                                                                         @Query("page") int page);
    //下载文件
    @Streaming
    @GET
    Observable<ResponseBody> downFile(@Url String url);
}
