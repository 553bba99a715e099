/*
 * Declares the backend's HTTP endpoints as Retrofit methods. Each method names a PHP path relative
 * to the base URL and returns an unsent Call, and Gson maps the reply's JSON into the named
 * response model. Most methods POST a URL-encoded form and include an auth_token field. The
 * multipart ones carry files as unnamed parts beside named text parts. Several paths are shared by
 * two or three methods that differ only in which id fields they send and which model they parse
 * into, so callers pick the method that matches the ids they hold.
 */
package com.oblafen.service;

import com.oblafen.models.Announcement.AnnouncementResponse;
import com.oblafen.models.GetWeekSchedule.GetWeekScheduleResponse;
import com.oblafen.models.addEditEmployee.AddEditEmployeeResponse;
import com.oblafen.models.addEditPeyPeriod.AddEditPeyPeriodResponse;
import com.oblafen.models.addLocation.AddLocationResponse;
import com.oblafen.models.addinvoice.AddInvoiceResponse;
import com.oblafen.models.assignment.AssignmentResponse;
import com.oblafen.models.changePassword.ChangePasswordResponse;
import com.oblafen.models.changeSchedulePermission.ChangeSchedulePermissionResponse;
import com.oblafen.models.changeScheduleRequest.ChangeScheduleRequestResponse;
import com.oblafen.models.checkPunching.CheckPunchingResponse;
import com.oblafen.models.createRestrictions.CreateRestrictionsResponse;
import com.oblafen.models.createSchedule.CreateScheduleResponse;
import com.oblafen.models.createTask.CreateTaskResponse;
import com.oblafen.models.deleteLocation.DeleteLocationResponse;
import com.oblafen.models.deleteTask.DeleteResponse;
import com.oblafen.models.editAssignment.EditAssignmentResponse;
import com.oblafen.models.editProfile.EditProfileResponse;
import com.oblafen.models.editRestrictions.EditRestrictionsResponse;
import com.oblafen.models.editSchedule.EditScheduleResponse;
import com.oblafen.models.editTask.EditTaskResponse;
import com.oblafen.models.employeeDeactivate.EmployeeDeactivateResponse;
import com.oblafen.models.forgotpassword.ForgotPasswordResponse;
import com.oblafen.models.getAccountDetail.GetAccountDetailResponse;
import com.oblafen.models.getAllEmployee.GetAllEmployeeResponse;
import com.oblafen.models.getAnnouncement.GetAnnouncementsResponse;
import com.oblafen.models.getAssignment.GetAssignmentResponse;
import com.oblafen.models.getChatHistory.GetChatHistoryResponse;
import com.oblafen.models.getConversation.GetConversationResponse;
import com.oblafen.models.getInvoice.GetInvoiceResponse;
import com.oblafen.models.getLeave.GetLeaveResponse;
import com.oblafen.models.getLocation.GetLocationResponse;
import com.oblafen.models.getRestrictions.GetRestrictionsResponse;
import com.oblafen.models.getSchedule.GetScheduleResponse;
import com.oblafen.models.getScheduleEmployee.GetScheduleEmployeeResponse;
import com.oblafen.models.getScheduleRequestStatus.GetScheduleRequestStatusResponse;
import com.oblafen.models.getTask.GetTaskResponse;
import com.oblafen.models.getTaskDate.GetTaskDateResponse;
import com.oblafen.models.getToolsAndTraining.GetToolsAndTrainingResponse;
import com.oblafen.models.getUserFromSchedule.GetUserFromScheduleResponse;
import com.oblafen.models.getUserList.GetUserListResponse;
import com.oblafen.models.leaveRequestPermission.LeaveRequestPermissionResponse;
import com.oblafen.models.logOut.LogOutResponse;
import com.oblafen.models.login.LoginResponse;
import com.oblafen.models.par_day_account_detail.ParDayAccountDetailResponse;
import com.oblafen.models.punchOut.PunchOutResponse;
import com.oblafen.models.punching.PunchingResponse;
import com.oblafen.models.requestForLeave.RequestForLeaveResponse;
import com.oblafen.models.sendFeedback.SendFeedbackResponse;
import com.oblafen.models.sendMessage.SendMessageResponse;
import com.oblafen.models.signUp.SignUpResponse;
import com.oblafen.models.taskStart.TaskStartResponse;
import com.oblafen.models.taskWorkHour.TaskWorkHourResponse;
import com.oblafen.models.toolsAndTraining.ToolsAndTrainingResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Form-encoded POST, so Retrofit URL-encodes each value into the body, and a null argument
     * leaves that field out rather than sending it empty. Unlike most calls here it sends no
     * auth_token; device_type and device_token travel alongside the credentials.
     */
    @POST("login.php")
    @FormUrlEncoded
    Call<LoginResponse> callLoginAPI(@Field("email") String email,
                                     @Field("password") String password,
                                     @Field("device_type") String device_type,
                                     @Field("device_token") String device_token,
                                     @Field("user_type") String user_type);

    /**
     * Multipart POST. Each named RequestBody becomes a form-data part under its annotation name,
     * while the unnamed image part must already carry its own name and filename in its headers. A
     * null argument for any part, image included, drops that part from the body. Text parts are
     * RequestBody because a plain String would pass through the Gson converter and arrive as a
     * quoted JSON string.
     */
    @POST("sign_up.php")
    @Multipart
    Call<SignUpResponse> callSignUpAPI(@Part("username") RequestBody userName,
                                       @Part("email") RequestBody email,
                                       @Part("password") RequestBody password,
                                       @Part("device_type") RequestBody deviceType,
                                       @Part("device_token") RequestBody deviceToken,
                                       @Part("user_type") RequestBody userType,
                                       @Part MultipartBody.Part image,
                                       @Part("schedule_id") RequestBody schedule_id,
                                       @Part("par_hour") RequestBody par_hour,
                                       @Part("auth_token") RequestBody auth_token);

    @POST("forgot_password.php")
    @FormUrlEncoded
    Call<ForgotPasswordResponse> callForgotPasswordAPI(@Field("email") String email,
                                                       @Field("auth_token") String auth_token);

    @POST("get_user_list.php")
    @FormUrlEncoded
    Call<GetUserListResponse> callGetUserListAPI(@Field("user_id") String user_id,
                                                 @Field("auth_token") String auth_token);

    /**
     * get_schedule.php is also posted by callGetScheduleEmployeeAPI. This variant sends manager_id
     * and parses the reply as GetScheduleResponse. The other sends schedule_id and parses it as
     * GetScheduleEmployeeResponse.
     */
    @POST("get_schedule.php")
    @FormUrlEncoded
    Call<GetScheduleResponse> callGetScheduleAPI(@Field("manager_id") String manager_id,
                                                 @Field("auth_token") String auth_token);

    /**
     * Same path as callGetScheduleAPI. The declared response type decides the model Gson fills,
     * and Gson skips unknown JSON keys and leaves missing fields at defaults. Calling the wrong
     * variant therefore yields a half-empty object rather than an error.
     */
    @POST("get_schedule.php")
    @FormUrlEncoded
    Call<GetScheduleEmployeeResponse> callGetScheduleEmployeeAPI(@Field("schedule_id") String schedule_id,
                                                                 @Field("auth_token") String auth_token);

    /**
     * The date is whatever string the caller formats. No type or pattern is enforced here, so
     * caller and server must agree on it; the same holds for every date and time field in this
     * interface.
     */
    @POST("check_punching.php")
    @FormUrlEncoded
    Call<CheckPunchingResponse> callCheckPunchingAPI(@Field("manager_id") String manager_id,
                                                     @Field("schedule_id") String schedule_id,
                                                     @Field("date") String date,
                                                     @Field("auth_token") String auth_token);

    /**
     * All seven arguments are String, so the compiler cannot catch swapped positions. Note that
     * auth_token sits before latitude and longitude in the signature, so positional callers must
     * follow this order, not the field names.
     */
    @POST("punching.php")
    @FormUrlEncoded
    Call<PunchingResponse> callPunchingAPI(@Field("user_id") String user_id,
                                           @Field("start_time") String start_time,
                                           @Field("start_date") String start_date,
                                           @Field("punching_id") String punching_id,
                                           @Field("auth_token") String auth_token,
                                           @Field("latitude") String latitude,
                                           @Field("longitude") String longitude);

    @POST("get_user_from_schedule.php")
    @FormUrlEncoded
    Call<GetUserFromScheduleResponse> callGetUserFromScheduleAPI(@Field("manager_id") String manager_id,
                                                                 @Field("auth_token") String auth_token,
                                                                 @Field("date") String date);

    /**
     * punching_id and punching_parent_id are separate fields of the same String type, so passing
     * them in the wrong order still compiles. total_time is likewise a caller-formatted string.
     */
    @POST("punch_out.php")
    @FormUrlEncoded
    Call<PunchOutResponse> callPunchOutAPI(@Field("user_id") String user_id,
                                           @Field("punching_id") String punching_id,
                                           @Field("end_time") String end_time,
                                           @Field("punching_out_type") String punching_out_type,
                                           @Field("total_time") String total_time,
                                           @Field("punching_parent_id") String punching_parent_id,
                                           @Field("auth_token") String auth_token);

    @POST("task_start.php")
    @Multipart
    Call<TaskStartResponse> callTaskStartCompletedAPI(@Part("task_id") RequestBody task_id,
                                                      @Part("task_status") RequestBody task_status,
                                                      @Part("end_task_date") RequestBody end_task_date,
                                                      @Part("employee_id") RequestBody employee_id,
                                                      @Part("task_start_id") RequestBody task_start_id,
                                                      @Part MultipartBody.Part task_image,
                                                      @Part("message") RequestBody message,
                                                      @Part("auth_token") RequestBody auth_token);

    /**
     * Form variant of task_start.php with start_task_date and no task_start_id. Both encodings
     * parse into the same TaskStartResponse model.
     */
    @POST("task_start.php")
    @FormUrlEncoded
    Call<TaskStartResponse> callTaskStartAPI(@Field("task_id") String task_id,
                                             @Field("start_task_date") String start_task_date,
                                             @Field("task_status") String task_status,
                                             @Field("employee_id") String employee_id,
                                             @Field("auth_token") String auth_token);

    @POST("task_work_hours.php")
    @FormUrlEncoded
    Call<TaskWorkHourResponse> callTaskWorkHourAPI(@Field("task_start_id") String task_start_id,
                                                   @Field("date") String date,
                                                   @Field("task_work_hours") String task_work_hours,
                                                   @Field("auth_token") String auth_token);

    @POST("logout.php")
    @FormUrlEncoded
    Call<LogOutResponse> callLogOutAPI(@Field("user_id") String user_id);

    /**
     * get_task.php is reached both by this form POST keyed by user_id and by callGetTaskManagerAPI
     * as a bare GET. Both parse into GetTaskResponse.
     */
    @POST("get_task.php")
    @FormUrlEncoded
    Call<GetTaskResponse> callGetTaskAPI(@Field("user_id") String user_id);

    @POST("get_all_employee.php")
    @FormUrlEncoded
    Call<GetAllEmployeeResponse> callGetAllEmployeeAPI(@Field("manager_id") String manager_id,
                                                       @Field("auth_token") String auth_token);

    @GET("get_task.php")
    Call<GetTaskResponse> callGetTaskManagerAPI();

    @POST("delete_task.php")
    @FormUrlEncoded
    Call<DeleteResponse> callDeleteTaskAPI(@Field("manager_id") String manager_id,
                                           @Field("task_id") String task_id,
                                           @Field("auth_token") String auth_token);

    /**
     * status is a free String; this interface does not fix which values the server accepts.
     */
    @POST("leave_permission.php")
    @FormUrlEncoded
    Call<LeaveRequestPermissionResponse> callLeaveRequestPermissionAPI(@Field("manager_id") String manager_id,
                                                                       @Field("leave_id") String leave_id,
                                                                       @Field("status") String status,
                                                                       @Field("auth_token") String auth_token);

    /**
     * request_status is a free String, like status in callLeaveRequestPermissionAPI, and
     * change_schedule_id identifies the request being answered.
     */
    @POST("change_schedule_permission.php")
    @FormUrlEncoded
    Call<ChangeSchedulePermissionResponse> callChangeSchedulePermissionAPI(@Field("manager_id") String manager_id,
                                                                           @Field("change_schedule_id") String change_schedule_id,
                                                                           @Field("request_status") String request_status,
                                                                           @Field("auth_token") String auth_token);

    @POST("add_edit_pey_period.php")
    @FormUrlEncoded
    Call<AddEditPeyPeriodResponse> callAddEditPeyPeriodAPI(@Field("manager_id") String manager_id,
                                                           @Field("pey_period") String pey_period,
                                                           @Field("pey_period_id") String pey_period_id,
                                                           @Field("auth_token") String auth_token);

    @POST("create_schedule.php")
    @FormUrlEncoded
    Call<CreateScheduleResponse> callCreateScheduleAPI(@Field("manager_id") String manager_id,
                                                       @Field("shift") String shift,
                                                       @Field("start_time") String start_time,
                                                       @Field("end_time") String end_time,
                                                       @Field("auth_token") String auth_token);

    /**
     * Sends the same fields as callCreateScheduleAPI plus schedule_id, to a different path.
     * start_time and end_time remain caller-formatted strings.
     */
    @POST("edit_schedule.php")
    @FormUrlEncoded
    Call<EditScheduleResponse> callEditScheduleAPI(@Field("manager_id") String manager_id,
                                                   @Field("schedule_id") String schedule_id,
                                                   @Field("shift") String shift,
                                                   @Field("start_time") String start_time,
                                                   @Field("end_time") String end_time,
                                                   @Field("auth_token") String auth_token);

    /**
     * Retrofit percent-encodes form values, so a reason containing & or = stays one field instead
     * of splitting into extra keys.
     */
    @POST("request_for_leave.php")
    @FormUrlEncoded
    Call<RequestForLeaveResponse> callRequestForLeaveAPI(@Field("employee_id") String employee_id,
                                                         @Field("reason") String reason,
                                                         @Field("date") String date,
                                                         @Field("auth_token") String auth_token);

    /**
     * get_leave.php is posted by this method with manager_id and by callGetLeaveEmployeeAPI with
     * employee_id. Both read GetLeaveResponse.
     */
    @POST("get_leave.php")
    @FormUrlEncoded
    Call<GetLeaveResponse> callGetLeaveAPI(@Field("manager_id") String manager_id);

    @POST("get_leave.php")
    @FormUrlEncoded
    Call<GetLeaveResponse> callGetLeaveEmployeeAPI(@Field("employee_id") String employee_id);

    @POST("get_assignment.php")
    @FormUrlEncoded
    Call<GetAssignmentResponse> callGetAssignmentAPI(@Field("manager_id") String manager_id,
                                                     @Field("auth_token") String auth_token);

    @POST("assignment.php")
    @FormUrlEncoded
    Call<AssignmentResponse> callAssignmentAPI(@Field("manager_id") String manager_id,
                                               @Field("employee_id") String employee_id,
                                               @Field("date") String date,
                                               @Field("note") String note,
                                               @Field("schedule_id") String schedule_id,
                                               @Field("auth_token") String auth_token);

    /**
     * Sends the same six fields as callAssignmentAPI plus assignment_id, to edit_assignment.php
     * instead of assignment.php.
     */
    @POST("edit_assignment.php")
    @FormUrlEncoded
    Call<EditAssignmentResponse> callEditAssignmentAPI(@Field("manager_id") String manager_id,
                                                       @Field("employee_id") String employee_id,
                                                       @Field("date") String date,
                                                       @Field("note") String note,
                                                       @Field("schedule_id") String schedule_id,
                                                       @Field("assignment_id") String assignment_id,
                                                       @Field("auth_token") String auth_token);

    /**
     * sender_id and receiver_id are both String, so swapping them compiles. The server sees
     * whichever id sits in each slot.
     */
    @POST("get_chat_history.php")
    @FormUrlEncoded
    Call<GetChatHistoryResponse> callGetChatHistoryAPI(@Field("sender_id") String sender_id,
                                                       @Field("receiver_id") String receiver_id,
                                                       @Field("auth_token") String auth_token);

    /**
     * Two unnamed file parts, message_image and message_file, sit among the text parts. Retrofit
     * skips either one when it is null, so a message with no attachment can pass null for both. A
     * non-null part must carry its own form-data name in its headers, since the annotation gives
     * none.
     */
    @POST("send_message.php")
    @Multipart
    Call<SendMessageResponse> callSendMessageAPI(@Part("sender_id") RequestBody sender_id,
                                                 @Part("receiver_id") RequestBody receiver_id,
                                                 @Part("message_type") RequestBody message_type,
                                                 @Part("text") RequestBody text,
                                                 @Part MultipartBody.Part message_image,
                                                 @Part("time_zone") RequestBody time_zone,
                                                 @Part MultipartBody.Part message_file,
                                                 @Part("auth_token") RequestBody auth_token);

    @POST("get_conversation.php")
    @FormUrlEncoded
    Call<GetConversationResponse> callGetConversationAPI(@Field("user_id") String user_id,
                                                         @Field("auth_token") String auth_token);

    /**
     * get_announcement.php is shared with callGetAnnouncementsManagerAPI. This one is keyed by
     * employee_id, the other by manager_id, and both parse into GetAnnouncementsResponse.
     */
    @POST("get_announcement.php")
    @FormUrlEncoded
    Call<GetAnnouncementsResponse> callGetAnnouncementsEmployeeAPI(@Field("employee_id") String employee_id,
                                                                   @Field("auth_token") String auth_token);


    @POST("get_announcement.php")
    @FormUrlEncoded
    Call<GetAnnouncementsResponse> callGetAnnouncementsManagerAPI(@Field("manager_id") String manager_id,
                                                                  @Field("auth_token") String auth_token);

    /**
     * change_schedule_request.php takes either this employee form or the manager form below. The
     * manager form adds manager_id ahead of the same fields, and both yield
     * ChangeScheduleRequestResponse. old_schedule_id and new_schedule_id share a type, so their
     * order is not checked by the compiler.
     */
    @POST("change_schedule_request.php")
    @FormUrlEncoded
    Call<ChangeScheduleRequestResponse> callChangeScheduleRequestEmployeeAPI(@Field("employee_id") String employee_id,
                                                                             @Field("note") String note,
                                                                             @Field("title") String title,
                                                                             @Field("old_schedule_id") String old_schedule_id,
                                                                             @Field("new_schedule_id") String new_schedule_id,
                                                                             @Field("date") String date,
                                                                             @Field("auth_token") String auth_token);

    @POST("change_schedule_request.php")
    @FormUrlEncoded
    Call<ChangeScheduleRequestResponse> callChangeScheduleRequestManagerAPI(@Field("manager_id") String manager_id,
                                                                            @Field("employee_id") String employee_id,
                                                                            @Field("note") String note,
                                                                            @Field("title") String title,
                                                                            @Field("old_schedule_id") String old_schedule_id,
                                                                            @Field("new_schedule_id") String new_schedule_id,
                                                                            @Field("date") String date,
                                                                            @Field("auth_token") String auth_token);

    /**
     * get_schedule_request_status.php is posted with manager_id here and with employee_id by
     * callGetScheduleRequestStatusEmployeeAPI, into the same response model.
     */
    @POST("get_schedule_request_status.php")
    @FormUrlEncoded
    Call<GetScheduleRequestStatusResponse> callGetScheduleRequestStatusAPI(@Field("manager_id") String manager_id,
                                                                           @Field("auth_token") String auth_token);

    @POST("get_schedule_request_status.php")
    @FormUrlEncoded
    Call<GetScheduleRequestStatusResponse> callGetScheduleRequestStatusEmployeeAPI(@Field("employee_id") String employee_id,
                                                                                   @Field("auth_token") String auth_token);

    /**
     * start_date and end_date bound the requested range as caller-formatted strings. Nothing here
     * checks that the start precedes the end.
     */
    @POST("get_week_schedule.php")
    @FormUrlEncoded
    Call<GetWeekScheduleResponse> callGetWeekScheduleAPI(@Field("manager_id") String manager_id,
                                                         @Field("start_date") String start_date,
                                                         @Field("end_date") String end_date,
                                                         @Field("auth_token") String auth_token);

    /**
     * Creation posts to restrictions.php without manager_id. callEditRestrictionsAPI posts to
     * edit_restrictions.php and adds manager_id and restrictions_id.
     */
    @POST("restrictions.php")
    @FormUrlEncoded
    Call<CreateRestrictionsResponse> callCreateRestrictionsAPI(@Field("employee_id") String employee_id,
                                                               @Field("date") String date,
                                                               @Field("note") String note,
                                                               @Field("schedule_id") String schedule_id,
                                                               @Field("auth_token") String auth_token);

    @POST("edit_restrictions.php")
    @FormUrlEncoded
    Call<EditRestrictionsResponse> callEditRestrictionsAPI(@Field("manager_id") String manager_id,
                                                           @Field("employee_id") String employee_id,
                                                           @Field("date") String date,
                                                           @Field("note") String note,
                                                           @Field("schedule_id") String schedule_id,
                                                           @Field("restrictions_id") String restrictions_id,
                                                           @Field("auth_token") String auth_token);

    /**
     * The Java parameter is authToken but the form key is auth_token. Only the annotation text
     * decides the key the server receives, so renaming the parameter leaves the request unchanged,
     * while editing the annotation changes it.
     */
    @POST("employee_deactivate.php")
    @FormUrlEncoded
    Call<EmployeeDeactivateResponse> callEmployeeDeactivateAPI(@Field("user_id") String user_id,
                                                               @Field("auth_token") String authToken);

    @POST("get_restrictions.php")
    @FormUrlEncoded
    Call<GetRestrictionsResponse> callGetRestrictionsEmployeeAPI(@Field("employee_id") String employee_id,
                                                                 @Field("auth_token") String auth_token);

    /**
     * The end of the range is sent under the key end_data, as the annotation says, even though the
     * Java parameter is end_date. The server reads whatever key the annotation names.
     */
    @POST("get_account_detail.php")
    @FormUrlEncoded
    Call<GetAccountDetailResponse> callGetAccountDetailAPI(@Field("manager_id") String manager_id,
                                                           @Field("employee_id") String employee_id,
                                                           @Field("start_date") String start_date,
                                                           @Field("end_data") String end_date,
                                                           @Field("auth_token") String auth_token);

    /**
     * Unlike the account-detail calls, this one sends the range end under end_date and identifies
     * the person by user_id rather than by manager and employee ids.
     */
    @POST("par_day_account_detail.php")
    @FormUrlEncoded
    Call<ParDayAccountDetailResponse> callParDayAccountDetailAPI(@Field("user_id") String user_id,
                                                                 @Field("start_date") String start_date,
                                                                 @Field("end_date") String end_date,
                                                                 @Field("auth_token") String auth_token);

    /**
     * Same path and end_data key as callGetAccountDetailAPI but without employee_id. The request
     * carries only the manager's id, the range and the token, and parses into the same
     * GetAccountDetailResponse.
     */
    @POST("get_account_detail.php")
    @FormUrlEncoded
    Call<GetAccountDetailResponse> callGetAccountDetailNewAPI(@Field("manager_id") String manager_id,
                                                              @Field("start_date") String start_date,
                                                              @Field("end_data") String end_date,
                                                              @Field("auth_token") String auth_token);

    /**
     * Old and new passwords travel as URL-encoded fields in the POST body, not in the query
     * string.
     */
    @POST("change_password.php")
    @FormUrlEncoded
    Call<ChangePasswordResponse> callChangePasswordAPI(@Field("user_id") String user_id,
                                                       @Field("old_password") String old_password,
                                                       @Field("new_password") String new_password,
                                                       @Field("auth_token") String auth_token);

    /**
     * edit_profile.php is posted three ways: this multipart profile edit, the employee form with
     * par_hour, schedule_id and user_type, and a form-encoded variant with no image slot. A null
     * profile_image part is dropped, so the multipart forms also work without a picture.
     */
    @POST("edit_profile.php")
    @Multipart
    Call<EditProfileResponse> callEditProfileAPI(@Part("user_id") RequestBody user_id,
                                                 @Part("username") RequestBody username,
                                                 @Part MultipartBody.Part profile_image,
                                                 @Part("auth_token") RequestBody auth_token);


    /**
     * Posts to the same path as callEditProfileAPI but parses into AddEditEmployeeResponse and
     * adds par_hour, schedule_id and user_type as text parts.
     */
    @POST("edit_profile.php")
    @Multipart
    Call<AddEditEmployeeResponse> callAddEditEmployeeAPI(@Part("user_id") RequestBody user_id,
                                                         @Part("username") RequestBody username,
                                                         @Part MultipartBody.Part profile_image,
                                                         @Part("par_hour") RequestBody par_hour,
                                                         @Part("schedule_id") RequestBody schedule_id,
                                                         @Part("user_type") RequestBody user_type,
                                                         @Part("auth_token") RequestBody auth_token);

    /**
     * Carries the same text fields as callAddEditEmployeeAPI as a URL-encoded form instead of
     * multipart, with no slot for an image.
     */
    @POST("edit_profile.php")
    @FormUrlEncoded
    Call<AddEditEmployeeResponse> callAddEditEmployeeAPIWithoutImage(@Field("user_id") String user_id,
                                                                     @Field("username") String username,
                                                                     @Field("par_hour") String par_hour,
                                                                     @Field("schedule_id") String schedule_id,
                                                                     @Field("user_type") String user_type,
                                                                     @Field("auth_token") String authToken);

    @POST("announcement.php")
    @FormUrlEncoded
    Call<AnnouncementResponse> callAnnouncementAPI(@Field("manager_id") String manager_id,
                                                   @Field("title") String title,
                                                   @Field("detail") String detail,
                                                   @Field("type") String type,
                                                   @Field("auth_token") String auth_token);

    @POST("get_location.php")
    @FormUrlEncoded
    Call<GetLocationResponse> callGetLocationAPI(@Field("manager_id") String manager_id,
                                                 @Field("auth_token") String authToken);

    /**
     * title comes last in the signature but is an ordinary form field. latitude and longitude are
     * strings, so the caller chooses their precision and format.
     */
    @POST("add_location.php")
    @FormUrlEncoded
    Call<AddLocationResponse> callAddLocationAPI(@Field("manager_id") String manager_id,
                                                 @Field("latitude") String latitude,
                                                 @Field("longitude") String longitude,
                                                 @Field("auth_token") String auth_token,
                                                 @Field("title") String title);

    @POST("add_location.php")
    @FormUrlEncoded
    Call<DeleteLocationResponse> callDeleteLocationAPI(@Field("manager_id") String manager_id,
                                                       @Field("location_id") String location_id,
                                                       @Field("auth_token") String auth_token);

    /**
     * task_file is an unnamed part that Retrofit omits when null, letting a task be created
     * without an attachment. estimated_time is a text part whose format is left to the caller.
     */
    @POST("create_task.php")
    @Multipart
    Call<CreateTaskResponse> callCreateTaskAPI(@Part("employee_id") RequestBody employee_id,
                                               @Part("task_title") RequestBody task_title,
                                               @Part("task_detail") RequestBody task_detail,
                                               @Part("estimated_time") RequestBody estimated_time,
                                               @Part("manager_id") RequestBody manager_id,
                                               @Part MultipartBody.Part task_file,
                                               @Part("auth_token") RequestBody auth_token);

    /**
     * Sends user_id, employee_id and manager_id together. All are RequestBody, so passing them in
     * the wrong order compiles; task_file is again omitted when null.
     */
    @POST("edit_task.php")
    @Multipart
    Call<EditTaskResponse> callEditTaskAPI(@Part("task_id") RequestBody task_id,
                                           @Part("user_id") RequestBody user_id,
                                           @Part("task_title") RequestBody task_title,
                                           @Part("task_detail") RequestBody task_detail,
                                           @Part("estimated_time") RequestBody estimated_time,
                                           @Part("employee_id") RequestBody employee_id,
                                           @Part("manager_id") RequestBody manager_id,
                                           @Part MultipartBody.Part task_file,
                                           @Part("auth_token") RequestBody auth_token);

    @POST("send_feedback.php")
    @FormUrlEncoded
    Call<SendFeedbackResponse> callSendFeedbackAPI(@Field("user_id") String user_id,
                                                   @Field("subject") String subject,
                                                   @Field("message") String message,
                                                   @Field("auth_token") String auth_token);

    @POST("get_task_date.php")
    @FormUrlEncoded
    Call<GetTaskDateResponse> callGetTaskDateAPI(@Field("manager_id") String manager_id,
                                                 @Field("start_date") String start_date,
                                                 @Field("end_date") String end_date,
                                                 @Field("user_id") String user_id,
                                                 @Field("auth_token") String auth_token);

    /**
     * type is a free String passed straight through. callSearchInvoiceAPI uses the same type field
     * and response model.
     */
    @POST("get_invoice.php")
    @FormUrlEncoded
    Call<GetInvoiceResponse> callGetInvoiceAPI(@Field("manager_id") String manager_id,
                                               @Field("type") String type,
                                               @Field("auth_token") String auth_token);

    /**
     * Three unnamed file parts, invoice_image, invoice_file and invoice_document, are each skipped
     * when null, so an invoice can carry any subset of them. Their part names come from each
     * MultipartBody.Part's own headers.
     */
    @POST("add_invoice.php")
    @Multipart
    Call<AddInvoiceResponse> callAddInvoiceAPI(@Part("invoice_name") RequestBody invoice_name,
                                               @Part("invoice_amount") RequestBody invoice_amount,
                                               @Part("invoice_billno") RequestBody invoice_billno,
                                               @Part MultipartBody.Part invoice_image,
                                               @Part("manager_id") RequestBody manager_id,
                                               @Part MultipartBody.Part invoice_file,
                                               @Part MultipartBody.Part invoice_document,
                                               @Part("type") RequestBody type,
                                               @Part("auth_token") RequestBody auth_token);

    /**
     * Parses into the same GetInvoiceResponse as callGetInvoiceAPI, with invoice_name added as the
     * search term.
     */
    @POST("search_invoice.php")
    @FormUrlEncoded
    Call<GetInvoiceResponse> callSearchInvoiceAPI(@Field("manager_id") String manager_id,
                                                  @Field("invoice_name") String invoice_name,
                                                  @Field("type") String type,
                                                  @Field("auth_token") String auth_token);

    @POST("get_tools_and_training.php")
    @FormUrlEncoded
    Call<GetToolsAndTrainingResponse> callGetToolsAndTrainingAPI(@Field("type") String type,
                                                                 @Field("auth_token") String auth_token);

    /**
     * Uploads one file part and a thumbnail part, each dropped when null. types_of_file is a
     * separate text field, so the declared kind of file is whatever the caller sends, not
     * something read from the file itself.
     */
    @POST("tools_and_training.php")
    @Multipart
    Call<ToolsAndTrainingResponse> callToolsAndTrainingAPI(@Part("manager_id") RequestBody manager_id,
                                                           @Part("type") RequestBody type,
                                                           @Part("types_of_file") RequestBody types_of_file,
                                                           @Part MultipartBody.Part file,
                                                           @Part MultipartBody.Part thumbnail,
                                                           @Part("title") RequestBody title,
                                                           @Part("auth_token") RequestBody auth_token);
}
