/*
 * Declares the reporter backend's HTTP endpoints as a Retrofit service interface. Retrofit
 * generates the implementation, and each method builds exactly one request from its annotations.
 * Almost every call is a form-encoded POST to an index.php/api path that carries user_id and
 * user_token as ordinary body fields, so callers must keep those two values and pass them on each
 * call. The only calls without them are the version, login, map, upload, file-type and download
 * methods. Paths group into list, read, edit, save, update and delete actions that name a record
 * by an id string, and binary data moves only through the multipart FileServer uploads and the
 * streaming download.
 */
package com.welvozo.rongreporter.api;

import com.welvozo.rongreporter.bean.resp.BaseResp;
import com.welvozo.rongreporter.bean.resp.ClueDetailResp;
import com.welvozo.rongreporter.bean.resp.ClueEditDetailResp;
import com.welvozo.rongreporter.bean.resp.ClueListResp;
import com.welvozo.rongreporter.bean.resp.ContactListResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.DesignateUserListResp;
import com.welvozo.rongreporter.bean.resp.DeviceDetail_type1_2_Resp;
import com.welvozo.rongreporter.bean.resp.DeviceDetail_type3_4_5_Resp;
import com.welvozo.rongreporter.bean.resp.DeviceListResp;
import com.welvozo.rongreporter.bean.resp.DeviceTabsResp;
import com.welvozo.rongreporter.bean.resp.DeviceTypeListResp;
import com.welvozo.rongreporter.bean.resp.DirListResp;
import com.welvozo.rongreporter.bean.resp.ExamineDetailResp;
import com.welvozo.rongreporter.bean.resp.ExamineListResp;
import com.welvozo.rongreporter.bean.resp.FileInfoResp;
import com.welvozo.rongreporter.bean.resp.FileListResp;
import com.welvozo.rongreporter.bean.resp.FileTypesResp;
import com.welvozo.rongreporter.bean.resp.FormsDetailResp;
import com.welvozo.rongreporter.bean.resp.FormsEditResp;
import com.welvozo.rongreporter.bean.resp.FormsListResp;
import com.welvozo.rongreporter.bean.resp.LiveListResp;
import com.welvozo.rongreporter.bean.resp.LiveResp;
import com.welvozo.rongreporter.bean.resp.LoginResp;
import com.welvozo.rongreporter.bean.resp.ManagePublishResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptDetailResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptEditDetailResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptListResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptResp;
import com.welvozo.rongreporter.bean.resp.MapUsersResp;
import com.welvozo.rongreporter.bean.resp.MeetingResp;
import com.welvozo.rongreporter.bean.resp.NoticeListResp;
import com.welvozo.rongreporter.bean.resp.QrCodeResp;
import com.welvozo.rongreporter.bean.resp.ReleaseDetailResp;
import com.welvozo.rongreporter.bean.resp.TaskDetailResp;
import com.welvozo.rongreporter.bean.resp.TaskEditDetailResp;
import com.welvozo.rongreporter.bean.resp.TaskListResp;
import com.welvozo.rongreporter.bean.resp.TaskMaterialResp;
import com.welvozo.rongreporter.bean.resp.TopicDetailResp;
import com.welvozo.rongreporter.bean.resp.TopicListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.bean.resp.UrlResp;
import com.welvozo.rongreporter.bean.resp.UserInfoResp;
import com.welvozo.rongreporter.bean.resp.VersionResp;

import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ReporterApi {

    /**
     * Sends platform as its only field and carries no user credentials, so it can be called before
     * login has produced any user_id or user_token.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.version/index")
    Single<VersionResp> qryVersion(@Field("platform") String platform);

    /**
     * phone, password and jpush_id travel as form fields in the POST body rather than in the URL,
     * percent-encoded by Retrofit; the LoginResp bean is filled by whatever converter the Retrofit
     * instance has registered.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.login/do_login")
    Single<LoginResp> login(@Field("phone") String phone,
                            @Field("password") String password,
                            @Field("jpush_id") String jpush_id);

    /**
     * Sends only the credential pair with no other filter; qryTypeList, qryDeviceTabs,
     * qryDeviceTypeList, qryQrCode and several other lookups below use this same two-field shape.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.user/read")
    Single<UserInfoResp> qryUserInfo(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token);

    /**
     * username and headimg are separate fields on every call; passing null for one of them drops
     * that key from the request rather than sending it empty, and how the server treats a missing
     * key is decided on the server.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.user/update")
    Single<BaseResp> updateUserInfo(@Field("user_id") String user_id,
                                    @Field("user_token") String user_token,
                                    @Field("username") String username,
                                    @Field("headimg") String headimg);

    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.user/online")
    Single<BaseResp> postLocation(@Field("user_id") String user_id,
                                  @Field("user_token") String user_token,
                                  @Field("latiude") String latiude,
                                  @Field("longitude") String longitude);

    /**
     * Sends only lng and lat, with no user_id or user_token. Coordinates are strings, so the
     * caller fixes their format; for example, String.valueOf(30.5) puts lat=30.5 in the body.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.map/index")
    Single<MapUsersResp> qryMapUsers(@Field("lng") String lng,
                                     @Field("lat") String lat);

    /**
     * Paged list whose fields go into the body in parameter order. With user_id "7", user_token
     * "t", page "1", page_size "20" and a null is_read, the body is
     * user_id=7&user_token=t&page=1&page_size=20, because the null is_read key is dropped.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.msg/index")
    Single<NoticeListResp> qryNoticeList(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("page") String page,
                                         @Field("page_size") String page_size,
                                         @Field("is_read") String is_read);

    /**
     * Takes one id per call, so marking several notices read means one request for each.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.msg/setread")
    Single<BaseResp> postSetNoticeRead(@Field("user_id") String user_id,
                                       @Field("user_token") String user_token,
                                       @Field("id") String id);

    /**
     * Sends only the credential pair; unlike the topic and manuscript lists below, it takes no
     * page or page_size, so it has no paging on the client side.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.type/index")
    Single<TypeListResp> qryTypeList(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token);

    /**
     * Paged list with three extra keys: type, audit_status and title. Passing null for one drops
     * it from the body, while passing "" still sends the key with an empty value, which the server
     * may treat differently.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.choosesubject/index")
    Single<TopicListResp> qryTopicList(@Field("user_id") String user_id,
                                       @Field("user_token") String user_token,
                                       @Field("page") String page,
                                       @Field("page_size") String page_size,
                                       @Field("type") String type,
                                       @Field("audit_status") String audit_status,
                                       @Field("title") String title);

    /**
     * Has the same seven fields in the same order as qryTopicList but posts to draft/index. It is
     * one of two qryManuscriptList overloads, and Java picks this one because it takes seven
     * String arguments.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.draft/index")
    Single<ManuscriptListResp> qryManuscriptList(@Field("user_id") String user_id,
                                                 @Field("user_token") String user_token,
                                                 @Field("page") String page,
                                                 @Field("page_size") String page_size,
                                                 @Field("type") String type,
                                                 @Field("audit_status") String audit_status,
                                                 @Field("title") String title);

    /**
     * Deletes by id and returns only a BaseResp, not a fresh list, so any displayed draft list
     * must be reloaded separately to reflect the removal.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.draft/delete")
    Single<BaseResp> deleteManuscript(@Field("user_id") String user_id,
                                      @Field("user_token") String user_token,
                                      @Field("id") String id);

    /**
     * Two-argument overload of qryManuscriptList. It shares the Java name with the draft/index
     * call but posts to tandemlist/get_draft_list and parses into ManuscriptResp, so changing the
     * argument count silently changes both the endpoint and the result type.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.tandemlist/get_draft_list")
    Single<ManuscriptResp> qryManuscriptList(@Field("user_id") String user_id,
                                             @Field("user_token") String user_token);

    /**
     * Reads one topic by id into TopicDetailResp, the display bean; the edit variant below uses a
     * different bean.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.choosesubject/read")
    Single<TopicDetailResp> qryTopicDetail(@Field("user_id") String user_id,
                                           @Field("user_token") String user_token,
                                           @Field("id") String id);

    /**
     * Posts to choosesubject/edit but parses into ClueEditDetailResp, the same bean
     * qryClueEditDetail uses. A change to that bean's fields therefore affects both the topic and
     * the clue edit lookups.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.choosesubject/edit")
    Single<ClueEditDetailResp> qryTopicEditDetail(@Field("user_id") String user_id,
                                                  @Field("user_token") String user_token,
                                                  @Field("id") String id);

    /**
     * Reads a draft by id from draft/read into ManuscriptDetailResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.draft/read")
    Single<ManuscriptDetailResp> qryManuscriptDetail(@Field("user_id") String user_id,
                                                     @Field("user_token") String user_token,
                                                     @Field("id") String id);

    /**
     * Draft counterpart of qryTopicEditDetail. It posts the same id to draft/edit but parses into
     * ManuscriptEditDetailResp instead of the read bean above.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.draft/edit")
    Single<ManuscriptEditDetailResp> qryManuscriptEditDetail(@Field("user_id") String user_id,
                                                             @Field("user_token") String user_token,
                                                             @Field("id") String id);

    /**
     * Sends only the credential pair and returns a UrlResp. The upload methods below take no URL
     * argument and always post to their fixed FileServer paths relative to the Retrofit base URL.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.file/get_url")
    Single<UrlResp> qryUploadFileUrl(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token);

    @Multipart
    @POST("FileServer/upload")
    Observable<UploadFileResp> uploadFile(@Part MultipartBody.Part file,
                                          @Part MultipartBody.Part requireSingle);

    @POST("FileServer/upload")
    Single<UploadFileResp> uploadFile(@Body MultipartBody requestBody);

    /**
     * Creates a topic. files is one String, so any list of uploaded files must be joined by the
     * caller into the single value the server parses. department_id comes before type_id here, the
     * reverse of postManuscript, so a positional copy between the two would swap them without a
     * compile error.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.choosesubject/save")
    Single<BaseResp> postTopic(@Field("user_id") String user_id,
                               @Field("user_token") String user_token,
                               @Field("department_id") String department_id,
                               @Field("type_id") String type_id,
                               @Field("cover") String cover,
                               @Field("title") String title,
                               @Field("content") String content,
                               @Field("contact_user_name") String contact_user_name,
                               @Field("contact_user_phone") String contact_user_phone,
                               @Field("contact_user_address") String contact_user_address,
                               @Field("files") String files);

    /**
     * Takes postTopic's fields in the same order with id inserted after the token; the two calls
     * line up argument for argument apart from that id.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.choosesubject/update")
    Single<BaseResp> updateTopic(@Field("user_id") String user_id,
                                 @Field("user_token") String user_token,
                                 @Field("id") String id,
                                 @Field("department_id") String department_id,
                                 @Field("type_id") String type_id,
                                 @Field("cover") String cover,
                                 @Field("title") String title,
                                 @Field("content") String content,
                                 @Field("contact_user_name") String contact_user_name,
                                 @Field("contact_user_phone") String contact_user_phone,
                                 @Field("contact_user_address") String contact_user_address,
                                 @Field("files") String files);

    /**
     * Takes thirteen String parameters, with type_id before department_id. partake_u_ids and files
     * are single strings, so any lists of user ids or files are joined by the caller before the
     * call.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.draft/save")
    Single<BaseResp> postManuscript(@Field("user_id") String user_id,
                                    @Field("user_token") String user_token,
                                    @Field("type_id") String type_id,
                                    @Field("department_id") String department_id,
                                    @Field("cover") String cover,
                                    @Field("title") String title,
                                    @Field("content") String content,
                                    @Field("column") String column,
                                    @Field("quasi_sowing_time") String quasi_sowing_time,
                                    @Field("oral_seeding_time") String oral_seeding_time,
                                    @Field("speed_set") String speed_set,
                                    @Field("partake_u_ids") String partake_u_ids,
                                    @Field("files") String files);

    /**
     * The order differs from postManuscript. files comes right after content, and department_id
     * moves to the end. Copying a postManuscript call and only inserting id would put values under
     * the wrong keys, such as the department id under cover, with no compile error.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.draft/update")
    Single<BaseResp> updateManuscript(@Field("user_id") String user_id,
                                      @Field("user_token") String user_token,
                                      @Field("id") String id,
                                      @Field("type_id") String type_id,
                                      @Field("cover") String cover,
                                      @Field("title") String title,
                                      @Field("content") String content,
                                      @Field("files") String files,
                                      @Field("column") String column,
                                      @Field("quasi_sowing_time") String quasi_sowing_time,
                                      @Field("oral_seeding_time") String oral_seeding_time,
                                      @Field("speed_set") String speed_set,
                                      @Field("partake_u_ids") String partake_u_ids,
                                      @Field("department_id") String department_id);

    /**
     * Paged clue list filtered by from. The same from key is also sent by qryClueDetail,
     * postClueAssignedTask and postClueSetSubject, each time as a plain pass-through string.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/index")
    Single<ClueListResp> qryClueList(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token,
                                     @Field("page") String page,
                                     @Field("page_size") String page_size,
                                     @Field("from") String from);

    /**
     * Unlike the topic and draft reads, this detail call needs from as well as id, placed last.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/read")
    Single<ClueDetailResp> qryClueDetail(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("id") String id,
                                         @Field("from") String from);

    /**
     * Sends only the id, without the from key that qryClueDetail requires, and shares its result
     * bean with qryTopicEditDetail.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/edit")
    Single<ClueEditDetailResp> qryClueEditDetail(@Field("user_id") String user_id,
                                                 @Field("user_token") String user_token,
                                                 @Field("id") String id);

    /**
     * Has postTopic's field set minus department_id, in the same relative order from type_id
     * through files.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/save")
    Single<BaseResp> postClue(@Field("user_id") String user_id,
                              @Field("user_token") String user_token,
                              @Field("type_id") String type_id,
                              @Field("cover") String cover,
                              @Field("title") String title,
                              @Field("content") String content,
                              @Field("contact_user_name") String contact_user_name,
                              @Field("contact_user_phone") String contact_user_phone,
                              @Field("contact_user_address") String contact_user_address,
                              @Field("files") String files);

    /**
     * Takes postClue's fields in the same order with id inserted after the token; the two calls
     * differ only by that id.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/update")
    Single<BaseResp> updateClue(@Field("user_id") String user_id,
                                @Field("user_token") String user_token,
                                @Field("id") String id,
                                @Field("type_id") String type_id,
                                @Field("cover") String cover,
                                @Field("title") String title,
                                @Field("content") String content,
                                @Field("contact_user_name") String contact_user_name,
                                @Field("contact_user_phone") String contact_user_phone,
                                @Field("contact_user_address") String contact_user_address,
                                @Field("files") String files);

    /**
     * Assignment call carrying department_id, designate_user_id, is_live and src alongside the
     * clue id and from. The is_live and src pair also appears in postTopicAssignedTask, postTask
     * and updateTask, always as strings.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/assigntask")
    Single<BaseResp> postClueAssignedTask(@Field("user_id") String user_id,
                                          @Field("user_token") String user_token,
                                          @Field("id") String id,
                                          @Field("from") String from,
                                          @Field("department_id") String department_id,
                                          @Field("designate_user_id") String designate_user_id,
                                          @Field("is_live") String is_live,
                                          @Field("src") String src);

    /**
     * Here from comes last, after department_id, while in postClueAssignedTask it sits right after
     * id. Callers filling these two calls positionally must follow each signature separately.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/setsubject")
    Single<BaseResp> postClueSetSubject(@Field("user_id") String user_id,
                                        @Field("user_token") String user_token,
                                        @Field("id") String id,
                                        @Field("department_id") String department_id,
                                        @Field("from") String from);

    /**
     * Has the same shape as postClueAssignedTask without the from key, so topic assignments need
     * one less argument.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.choosesubject/assigntask")
    Single<BaseResp> postTopicAssignedTask(@Field("user_id") String user_id,
                                           @Field("user_token") String user_token,
                                           @Field("id") String id,
                                           @Field("department_id") String department_id,
                                           @Field("designate_user_id") String designate_user_id,
                                           @Field("is_live") String is_live,
                                           @Field("src") String src);

    /**
     * Sends only the id to choosesubject/examine. draft/examine, release/examine and
     * tandemlist/examine below take the same three fields at their own paths.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.choosesubject/examine")
    Single<BaseResp> postTopicAudit(@Field("user_id") String user_id,
                                    @Field("user_token") String user_token,
                                    @Field("id") String id);

    /**
     * Same id-only examine shape as postTopicAudit, posted to draft/examine.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.draft/examine")
    Single<BaseResp> postManuscriptExamine(@Field("user_id") String user_id,
                                           @Field("user_token") String user_token,
                                           @Field("id") String id);

    /**
     * Paged device list with three separate keys: type_number, type_id and type. Passing null for
     * any of them drops that key, so a caller can send one filter and omit the rest.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/index")
    Single<DeviceListResp> qryDeviceList(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("page") String page,
                                         @Field("page_size") String page_size,
                                         @Field("type_number") String type_number,
                                         @Field("type_id") String type_id,
                                         @Field("type") String type);

    /**
     * Sends only the credential pair and returns DeviceTabsResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/type")
    Single<DeviceTabsResp> qryDeviceTabs(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token);

    /**
     * One of two device detail reads. This one posts to equipment/readequipment and parses into
     * DeviceDetail_type1_2_Resp, while qryDeviceDetail_type3_4_5 posts to readcirculate with its
     * own bean, so the caller decides which endpoint fits the record.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/readequipment")
    Single<DeviceDetail_type1_2_Resp> qryDeviceDetail_type1_2(@Field("user_id") String user_id,
                                                              @Field("user_token") String user_token,
                                                              @Field("id") String id);

    /**
     * Sends desc and location together for the given id. A null for either drops that key instead
     * of clearing it.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/update")
    Single<BaseResp> updateDeviceDetail(@Field("user_id") String user_id,
                                        @Field("user_token") String user_token,
                                        @Field("id") String id,
                                        @Field("desc") String desc,
                                        @Field("location") String location);

    /**
     * Id-only action posted to equipment/damage; like the emit, apply and backtrack calls, it
     * carries no fields beyond the credentials and id.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/damage")
    Single<BaseResp> updateDamage(@Field("user_id") String user_id,
                                  @Field("user_token") String user_token,
                                  @Field("id") String id);

    /**
     * Id-only action at equipment/emit, with the same three-field shape as updateDamage.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/emit")
    Single<BaseResp> updateDeviceEmit(@Field("user_id") String user_id,
                                      @Field("user_token") String user_token,
                                      @Field("id") String id);

    /**
     * Id-only action at equipment/apply, with the same shape as updateDamage and updateDeviceEmit.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/apply")
    Single<BaseResp> updateApplyDevice(@Field("user_id") String user_id,
                                       @Field("user_token") String user_token,
                                       @Field("id") String id);

    /**
     * Second device detail read, posted to equipment/readcirculate and parsed into
     * DeviceDetail_type3_4_5_Resp rather than the bean used by qryDeviceDetail_type1_2.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/readcirculate")
    Single<DeviceDetail_type3_4_5_Resp> qryDeviceDetail_type3_4_5(@Field("user_id") String user_id,
                                                                  @Field("user_token") String user_token,
                                                                  @Field("id") String id);

    /**
     * Creates a device from type_id, type_number, qcode, desc and location, all sent as strings.
     * Only desc and location can later be changed through updateDeviceDetail.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/add")
    Single<BaseResp> postDevice(@Field("user_id") String user_id,
                                @Field("user_token") String user_token,
                                @Field("type_id") String type_id,
                                @Field("type_number") String type_number,
                                @Field("qcode") String qcode,
                                @Field("desc") String desc,
                                @Field("location") String location);

    /**
     * Id-only action posted to equipment/backtrack.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/backtrack")
    Single<BaseResp> updateDeviceReturn(@Field("user_id") String user_id,
                                        @Field("user_token") String user_token,
                                        @Field("id") String id);

    /**
     * Credential-only lookup returning DeviceTypeListResp, a different bean from the
     * DeviceTabsResp returned by equipment/type.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/getequipmenttype")
    Single<DeviceTypeListResp> qryDeviceTypeList(@Field("user_id") String user_id,
                                                 @Field("user_token") String user_token);

    /**
     * Credential-only lookup at equipment/getqrcode returning QrCodeResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.equipment/getqrcode")
    Single<QrCodeResp> qryQrCode(@Field("user_id") String user_id,
                                 @Field("user_token") String user_token);

    /**
     * Posted under the clue path at clue/getlive, but it returns LiveListResp and sends only the
     * credential pair.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/getlive")
    Single<LiveListResp> qryLiveList(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token);

    /**
     * Credential-only lookup at clue/departmentlist returning DepartmentListResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/departmentlist")
    Single<DepartmentListResp> qryDepartmentList(@Field("user_id") String user_id,
                                                 @Field("user_token") String user_token);

    /**
     * Its one filter is department_id. The assign, task-create and transfer calls send
     * department_id and designate_user_id together as a pair.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.clue/departmentuserlist")
    Single<DesignateUserListResp> qryDesignateUserList(@Field("user_id") String user_id,
                                                       @Field("user_token") String user_token,
                                                       @Field("department_id") String department_id);

    /**
     * Paged task list that filters by type, finish_status and title. It uses finish_status where
     * the topic and draft lists use audit_status.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/index")
    Single<TaskListResp> qryTaskList(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token,
                                     @Field("page") String page,
                                     @Field("page_size") String page_size,
                                     @Field("type") String type,
                                     @Field("finish_status") String finish_status,
                                     @Field("title") String title);

    /**
     * Reads a task by id into TaskDetailResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/read")
    Single<TaskDetailResp> qryTaskDetail(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("id") String id);

    /**
     * Edit lookup for a task by id, parsed into TaskEditDetailResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/edit")
    Single<TaskEditDetailResp> qryTaskEditDetail(@Field("user_id") String user_id,
                                                 @Field("user_token") String user_token,
                                                 @Field("id") String id);

    /**
     * Fourteen String parameters, with cover, title and content before type_id, department_id and
     * designate_user_id. updateTask orders them differently, so each call must be filled against
     * its own signature.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/add")
    Single<BaseResp> postTask(@Field("user_id") String user_id,
                              @Field("user_token") String user_token,
                              @Field("cover") String cover,
                              @Field("title") String title,
                              @Field("content") String content,
                              @Field("type_id") String type_id,
                              @Field("department_id") String department_id,
                              @Field("designate_user_id") String designate_user_id,
                              @Field("contact_user_name") String contact_user_name,
                              @Field("contact_user_phone") String contact_user_phone,
                              @Field("contact_user_address") String contact_user_address,
                              @Field("files") String files,
                              @Field("is_live") String is_live,
                              @Field("src") String src);

    /**
     * After the id, type_id comes first, and department_id and designate_user_id are moved to the
     * end after is_live and src. A value placed by postTask's order would land under a different
     * key here.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/update")
    Single<BaseResp> updateTask(@Field("user_id") String user_id,
                                @Field("user_token") String user_token,
                                @Field("id") String id,
                                @Field("type_id") String type_id,
                                @Field("cover") String cover,
                                @Field("title") String title,
                                @Field("content") String content,
                                @Field("contact_user_name") String contact_user_name,
                                @Field("contact_user_phone") String contact_user_phone,
                                @Field("contact_user_address") String contact_user_address,
                                @Field("files") String files,
                                @Field("is_live") String is_live,
                                @Field("src") String src,
                                @Field("department_id") String department_id,
                                @Field("designate_user_id") String designate_user_id);

    /**
     * deleteTask posts to task/invalid rather than to a delete path, sending only the id.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/invalid")
    Single<BaseResp> deleteTask(@Field("user_id") String user_id,
                                @Field("user_token") String user_token,
                                @Field("id") String id);

    /**
     * Posts to task/upload but only looks up a TaskMaterialResp by id; material is actually
     * submitted through postUploadMaterial at task/do_upload.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/upload")
    Single<TaskMaterialResp> qryMaterial(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("id") String id);

    /**
     * Sends files as one joined string for the task id, the same single-string convention used by
     * the save and update calls.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/do_upload")
    Single<BaseResp> postUploadMaterial(@Field("user_id") String user_id,
                                        @Field("user_token") String user_token,
                                        @Field("id") String id,
                                        @Field("files") String files);

    /**
     * Id-only action at task/completetasks.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/completetasks")
    Single<BaseResp> postCompleteTask(@Field("user_id") String user_id,
                                      @Field("user_token") String user_token,
                                      @Field("id") String id);

    /**
     * Id-only action at task/receive.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/receive")
    Single<BaseResp> postReceiveTask(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token,
                                     @Field("id") String id);

    /**
     * Transfer call where designate_user_id comes before department_id, the reverse of the assign
     * calls, which send department_id first.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/transfer")
    Single<BaseResp> postTaskTransfer(@Field("user_id") String user_id,
                                      @Field("user_token") String user_token,
                                      @Field("id") String id,
                                      @Field("designate_user_id") String designate_user_id,
                                      @Field("department_id") String department_id);

    /**
     * Id-only action at task/apply.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.task/apply")
    Single<BaseResp> postApplyTransfer(@Field("user_id") String user_id,
                                       @Field("user_token") String user_token,
                                       @Field("id") String id);

    /**
     * Paged examine list filtered by status; null drops the filter key.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.examine/index")
    Single<ExamineListResp> qryExamineList(@Field("user_id") String user_id,
                                           @Field("user_token") String user_token,
                                           @Field("page") String page,
                                           @Field("page_size") String page_size,
                                           @Field("status") String status);

    /**
     * Reads one examine record by id into ExamineDetailResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.examine/read")
    Single<ExamineDetailResp> qryExamineDetail(@Field("user_id") String user_id,
                                               @Field("user_token") String user_token,
                                               @Field("id") String id);

    /**
     * Sends status and remark for the id. remark is a free-text string that Retrofit
     * percent-encodes in the form body.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.examine/save")
    Single<BaseResp> postExamineAudit(@Field("user_id") String user_id,
                                      @Field("user_token") String user_token,
                                      @Field("id") String id,
                                      @Field("status") String status,
                                      @Field("remark") String remark);

    /**
     * Paged meeting list that takes only page and page_size beyond the credentials.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.meeting/index")
    Single<MeetingResp> qryMeeting(@Field("user_id") String user_id,
                                   @Field("user_token") String user_token,
                                   @Field("page") String page,
                                   @Field("page_size") String page_size);

    /**
     * Deletes a meeting by id.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.meeting/delete")
    Single<BaseResp> deleteMeeting(@Field("user_id") String user_id,
                                   @Field("user_token") String user_token,
                                   @Field("id") String id);

    /**
     * Creates a meeting from a title alone.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.meeting/save")
    Single<BaseResp> postMeeting(@Field("user_id") String user_id,
                                 @Field("user_token") String user_token,
                                 @Field("title") String title);

    /**
     * Paged live list with the same four-field shape as qryMeeting.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.live/index")
    Single<LiveResp> qryLive(@Field("user_id") String user_id,
                             @Field("user_token") String user_token,
                             @Field("page") String page,
                             @Field("page_size") String page_size);

    /**
     * Credential-only lookup at mail/index returning ContactListResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.mail/index")
    Single<ContactListResp> qryContactList(@Field("user_id") String user_id,
                                           @Field("user_token") String user_token);

    /**
     * Paged release list at release/index filtered by type.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.release/index")
    Single<ManagePublishResp> qryManageList(@Field("user_id") String user_id,
                                            @Field("user_token") String user_token,
                                            @Field("page") String page,
                                            @Field("page_size") String page_size,
                                            @Field("type") String type);

    /**
     * Reads a release by id into ReleaseDetailResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.release/read")
    Single<ReleaseDetailResp> qryReleaseDetail(@Field("user_id") String user_id,
                                               @Field("user_token") String user_token,
                                               @Field("id") String id);

    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.release/read")
    Single<ReleaseDetailResp> qryReleaseEditDetail(@Field("user_id") String user_id,
                                                   @Field("user_token") String user_token,
                                                   @Field("id") String id);

    /**
     * Creates a release with type_id, cover, title, department_id, content in that order;
     * updateRelease orders the same fields differently.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.release/save")
    Single<BaseResp> postManage(@Field("user_id") String user_id,
                                @Field("user_token") String user_token,
                                @Field("type_id") String type_id,
                                @Field("cover") String cover,
                                @Field("title") String title,
                                @Field("department_id") String department_id,
                                @Field("content") String content);

    /**
     * The order after id is cover, title, content, type_id, department_id, which differs from
     * postManage, so values cannot be passed positionally in postManage's order.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.release/update")
    Single<BaseResp> updateRelease(@Field("user_id") String user_id,
                                   @Field("user_token") String user_token,
                                   @Field("id") String id,
                                   @Field("cover") String cover,
                                   @Field("title") String title,
                                   @Field("content") String content,
                                   @Field("type_id") String type_id,
                                   @Field("department_id") String department_id);

    /**
     * Deletes a release by id.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.release/delete")
    Single<BaseResp> deleteRelease(@Field("user_id") String user_id,
                                   @Field("user_token") String user_token,
                                   @Field("id") String id);

    /**
     * Id-only examine call at release/examine, with the same shape as postTopicAudit.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.release/examine")
    Single<BaseResp> postReleaseExamine(@Field("user_id") String user_id,
                                        @Field("user_token") String user_token,
                                        @Field("id") String id);

    @POST("index.php/api/reporterv1_0_0.filetype/file_type")
    Single<FileTypesResp> qryFileTypes();

    /**
     * Unlike the other paged lists, dir_id comes before page and page_size here, and name,
     * audit_status and type follow as optional filters.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.file/file_list")
    Single<FileListResp> qryFileList(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token,
                                     @Field("dir_id") String dir_id,
                                     @Field("page") String page,
                                     @Field("page_size") String page_size,
                                     @Field("name") String name,
                                     @Field("audit_status") String audit_status,
                                     @Field("type") String type);

    /**
     * Looks a file up by file_dir_id, a different key from the dir_id used by the directory and
     * file-list calls.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.file/show_file")
    Single<FileInfoResp> qryFileInfo(@Field("user_id") String user_id,
                                     @Field("user_token") String user_token,
                                     @Field("file_dir_id") String file_dir_id);

    /**
     * First of three directory listings (self, mutual, public). All three take the same dir_id
     * field and parse into DirListResp, and differ only in path.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.dir/self_dir_list")
    Single<DirListResp> qrySelfDirList(@Field("user_id") String user_id,
                                       @Field("user_token") String user_token,
                                       @Field("dir_id") String dir_id);

    /**
     * Same shape and bean as qrySelfDirList, posted to dir/mutual_dir_list.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.dir/mutual_dir_list")
    Single<DirListResp> qryMutualDirList(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("dir_id") String dir_id);

    /**
     * Same shape and bean as qrySelfDirList, posted to dir/public_dir_list.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.dir/public_dir_list")
    Single<DirListResp> qryPublicDirList(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("dir_id") String dir_id);

    /**
     * Submits one file for audit by file_id, the key used only by this call.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.file/submit_audit")
    Single<BaseResp> postFileAudit(@Field("user_id") String user_id,
                                   @Field("user_token") String user_token,
                                   @Field("file_id") String file_id);

    /**
     * Paged list at tandemlist/index filtered by type and title.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.tandemlist/index")
    Single<FormsListResp> qryFormsList(@Field("user_id") String user_id,
                                       @Field("user_token") String user_token,
                                       @Field("page") String page,
                                       @Field("page_size") String page_size,
                                       @Field("type") String type,
                                       @Field("title") String title);

    /**
     * Creates an entry from a title and draft_ids, one string, so several draft ids are joined by
     * the caller before the call.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.tandemlist/save")
    Single<BaseResp> postForms(@Field("user_id") String user_id,
                               @Field("user_token") String user_token,
                               @Field("title") String title,
                               @Field("draft_ids") String draft_ids);

    /**
     * Reads one entry by id into FormsDetailResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.tandemlist/read")
    Single<FormsDetailResp> qryFormsDetail(@Field("user_id") String user_id,
                                           @Field("user_token") String user_token,
                                           @Field("id") String id);

    /**
     * Edit lookup by id returning FormsEditResp.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.tandemlist/edit")
    Single<FormsEditResp> qryFormsEditList(@Field("user_id") String user_id,
                                           @Field("user_token") String user_token,
                                           @Field("id") String id);

    /**
     * Replaces title and draft_ids for the given id, using the same single-string draft_ids
     * convention as postForms.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.tandemlist/update")
    Single<BaseResp> updateFormsEditList(@Field("user_id") String user_id,
                                         @Field("user_token") String user_token,
                                         @Field("id") String id,
                                         @Field("title") String title,
                                         @Field("draft_ids") String draft_ids);

    /**
     * Deletes an entry by id at tandemlist/delete.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.tandemlist/delete")
    Single<BaseResp> deleteForms(@Field("user_id") String user_id,
                                 @Field("user_token") String user_token,
                                 @Field("id") String id);

    /**
     * Id-only examine call at tandemlist/examine.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.tandemlist/examine")
    Single<BaseResp> postFormsExamine(@Field("user_id") String user_id,
                                      @Field("user_token") String user_token,
                                      @Field("id") String id);

    /**
     * Sends only text fields and no binary part. size, ratio and video_duration are strings, so
     * the caller chooses their units and format, and dir_id places the new record in a directory.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.file/create_file")
    Single<BaseResp> postCreateFile(@Field("user_id") String user_id,
                                    @Field("user_token") String user_token,
                                    @Field("dir_id") String dir_id,
                                    @Field("name") String name,
                                    @Field("source_url") String source_url,
                                    @Field("size") String size,
                                    @Field("suffix") String suffix,
                                    @Field("ratio") String ratio,
                                    @Field("video_duration") String video_duration);

    /**
     * Creates a directory named name under dir_id, with the same dir_id key used by the directory
     * listings.
     */
    @FormUrlEncoded
    @POST("index.php/api/reporterv1_0_0.dir/create_dir")
    Single<BaseResp> postCreateDir(@Field("user_id") String user_id,
                                   @Field("user_token") String user_token,
                                   @Field("dir_id") String dir_id,
                                   @Field("name") String name);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @POST("FileServer/uploadMany")
    Single<UploadFileResp> uploadMultiFile(@Body MultipartBody requestBody);
}
