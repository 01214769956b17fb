/*
 * Describes the HTTP endpoints the app calls as Retrofit methods, each returning a Call that the
 * caller enqueues or executes. ConnectionManager builds several implementations of this one
 * interface against different base addresses, so every client exposes every method and the caller
 * picks the fitting client; the video list, for example, calls islamicTimelineContent through
 * getNewApiManager. Form-encoded methods send @Field values in the request body, @Query values go
 * into the URL query string, and @Path values replace the braced segment of the path.
 */
package com.sellevia.nourapp.managers;

import com.sellevia.nourapp.models.responses.AboutIslamContentResponse;
import com.sellevia.nourapp.models.responses.AddCommentResponse;
import com.sellevia.nourapp.models.responses.AddPostResponse;
import com.sellevia.nourapp.models.responses.ChatUserResponse;
import com.sellevia.nourapp.models.responses.ChatsResponse;
import com.sellevia.nourapp.models.responses.CheckAppsResponse;
import com.sellevia.nourapp.models.responses.CommentsResponse;
import com.sellevia.nourapp.models.responses.ContentResponse;
import com.sellevia.nourapp.models.responses.DateResponse;
import com.sellevia.nourapp.models.responses.EventsResponse;
import com.sellevia.nourapp.models.responses.FollowersResponse;
import com.sellevia.nourapp.models.responses.FollowingsResponse;
import com.sellevia.nourapp.models.responses.HajjContentResponse;
import com.sellevia.nourapp.models.responses.HotelResponse;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.models.responses.LikeDislikeRespone;
import com.sellevia.nourapp.models.responses.LoginResponse;
import com.sellevia.nourapp.models.responses.NotificationsResponse;
import com.sellevia.nourapp.models.responses.PlacesResponse;
import com.sellevia.nourapp.models.responses.PostsResponse;
import com.sellevia.nourapp.models.responses.PrayerTimesResponse;
import com.sellevia.nourapp.models.responses.ProfileResponse;
import com.sellevia.nourapp.models.responses.RegisterResponse;
import com.sellevia.nourapp.models.responses.SearchPostsResponse;
import com.sellevia.nourapp.models.responses.SearchUsersResponse;
import com.sellevia.nourapp.models.responses.SendMessageResponse;
import com.sellevia.nourapp.models.responses.UmrahContentResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIManager {

    /**
     * Sends nine form fields, with the device token going under the field name udid.
     */
    @FormUrlEncoded
    @POST("users/register")
    Call<RegisterResponse> register(@Field("email") String email,
                                    @Field("password") String password,
                                    @Field("name") String name,
                                    @Field("displayName") String displayName,
                                    @Field("image") String image,
                                    @Field("bio") String bio,
                                    @Field("mobile") String mobile,
                                    @Field("birthday") String birthday,
                                    @Field("udid") String deviceToken);

    @FormUrlEncoded
    @POST("users/login")
    Call<LoginResponse> login(@Field("email") String email,
                              @Field("password") String password);

    /**
     * Several write calls below reuse AddPostResponse as their reply type instead of having a type
     * of their own.
     */
    @FormUrlEncoded
    @POST("users/forget")
    Call<AddPostResponse> forgetPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("users/edit")
    Call<AddPostResponse> editProfile(@Query("userId") int userId,
                                      @Field("mobile") String mobile,
                                      @Field("password") String password,
                                      @Field("name") String name,
                                      @Field("image") String image,
                                      @Field("bio") String bio,
                                      @Field("birthday") String birthday);

    /**
     * Same path as editProfile, but only the mobile field is sent.
     */
    @FormUrlEncoded
    @POST("users/edit")
    Call<AddPostResponse> editMobileNumber(@Query("userId") int userId,
                                           @Field("mobile") String mobile);

    /**
     * userId goes in the query string, while the three device values go in the form body.
     */
    @FormUrlEncoded
    @POST("users/device_token")
    Call<AddPostResponse> updateDeviceTokenID(@Field("device_id") String device_id,
                                              @Field("device_token") String device_token,
                                              @Field("device_type") String device_type,
                                              @Query("userId") int userId);


    /**
     * The profile whose list is fetched goes in the path and userId goes in the query;
     * getFollowers below has the same shape.
     */
    @GET("followings/{profile_id}")
    Call<FollowingsResponse> getFollowings(@Path("profile_id") int profile_id,
                                           @Query("userId") int userId);

    @GET("followers/{profile_id}")
    Call<FollowersResponse> getFollowers(@Path("profile_id") int profile_id,
                                         @Query("userId") int userId);


    /**
     * Following and unfollowing share the followings path and differ by HTTP verb and by the query
     * name used for the other user; neither sends a body.
     */
    @POST("followings")
    Call<AddPostResponse> followUser(@Query("userId") int userId,
                                     @Query("user_to_follow") int followed_user_id);

    @DELETE("followings")
    Call<AddPostResponse> unfollowUser(@Query("userId") int userId,
                                       @Query("user_to_unfollow") int unfollowed_user_id);

    /**
     * Both post listings hit the posts path; adding user_posts_id narrows the request to one
     * user's posts.
     */
    @GET("posts")
    Call<PostsResponse> getGlobalPosts(@Query("userId") int userId);

    @GET("posts")
    Call<PostsResponse> getUserPosts(@Query("userId") int userId,
                                     @Query("user_posts_id") int user_posts_id);

    /**
     * Search terms are query values, so Retrofit URL-encodes them.
     */
    @GET("posts/search")
    Call<SearchPostsResponse> searchPosts(@Query("userId") int userId,
                                          @Query("content") String content);

    @GET("users/search")
    Call<SearchUsersResponse> searchUsers(@Query("userId") int userId,
                                          @Query("user_name") String user_name);

    @GET("timeline")
    Call<PostsResponse> getUserTimeline(@Query("userId") int userId);

    /**
     * Coordinates are sent as strings in the form body.
     */
    @FormUrlEncoded
    @POST("posts")
    Call<AddPostResponse> addPost(@Query("userId") int userId,
                                  @Field("content_text") String content_text,
                                  @Field("content_media") String content_media,
                                  @Field("content_location_lat") String content_location_lat,
                                  @Field("content_location_lng") String content_location_lng);

    @DELETE("posts/{post_id}")
    Call<AddPostResponse> deletePost(@Path("post_id") int post_id,
                                     @Query("userId") int userId);

    /**
     * A like is a POST on likes with the post id in the query, while an unlike is a DELETE with
     * the post id in the path.
     */
    @POST("likes")
    Call<AddPostResponse> likePost(@Query("userId") int userId,
                                   @Query("post_id") int post_id);

    @DELETE("likes/{post_id}")
    Call<AddPostResponse> unLikePost(@Path("post_id") int post_id,
                                     @Query("userId") int userId);

    @GET("notifications")
    Call<NotificationsResponse> listNotifications(@Query("userId") int userId);

    /**
     * Adding and listing comments share the comment path and differ by verb. The post id is a form
     * field when adding and a query value when listing.
     */
    @FormUrlEncoded
    @POST("comment")
    Call<AddCommentResponse> addComment(@Query("userId") int userId,
                                        @Field("post_id") int post_id,
                                        @Field("comment") String comment);

    @GET("comment")
    Call<CommentsResponse> listComments(@Query("userId") int userId,
                                        @Query("post_id") int post_id);

    @GET("chat/users")
    Call<ChatUserResponse> listChatUsers(@Query("userId") int userId);

    /**
     * Fetching a chat and all three send variants use chat/{receiver_id}; the send variants differ
     * only in which message field they post.
     */
    @GET("chat/{receiver_id}")
    Call<ChatsResponse> listChats(@Path("receiver_id") int receiver_id,
                                  @Query("userId") int userId);

    @FormUrlEncoded
    @POST("chat/{receiver_id}")
    Call<SendMessageResponse> sendMessageText(@Path("receiver_id") int receiver_id,
                                              @Query("userId") int userId,
                                              @Field("message_text") String message_text);

    @FormUrlEncoded
    @POST("chat/{receiver_id}")
    Call<SendMessageResponse> sendMessageImage(@Path("receiver_id") int receiver_id,
                                               @Query("userId") int userId,
                                               @Field("message_media") String message_media);

    /**
     * The double fields are written into the body in their string form.
     */
    @FormUrlEncoded
    @POST("chat/{receiver_id}")
    Call<SendMessageResponse> sendMessageLocation(@Path("receiver_id") int receiver_id,
                                                  @Query("userId") int userId,
                                                  @Field("message_location_lat") double message_location_lat,
                                                  @Field("message_location_lng") double message_location_lng);

    @GET("places")
    Call<PlacesResponse> getPlacesList(@Query("language_id") int language_id);

    /**
     * tool_type is sent alongside language_id, and the reply is always read as HotelResponse
     * whatever tool_type is.
     */
    @GET("tools")
    Call<HotelResponse> getHotelsList(@Query("language_id") int language_id, @Query("tool_type") int tool_type);

    /**
     * Latitude, longitude and timezone all go in the query as doubles.
     */
    @GET("prays")
    Call<PrayerTimesResponse> getPrayerTimes(@Query("lat") double lat,
                                             @Query("lng") double lng,
                                             @Query("timezone") double timezone);

    /**
     * Each date conversion sends a single date string as the date query value: h2m is sent a Hijri
     * date and m2h a Gregorian one.
     */
    @GET("date/h2m")
    Call<DateResponse> getGorgerianDate(@Query("date") String Hijri_date);

    @GET("date/m2h")
    Call<DateResponse> getHijriDate(@Query("date") String gregorian_date);

    @GET("khatama/event/all")
    Call<EventsResponse> getEvents(@Query("userId") int userId);

    /**
     * Sends only the app_code form field and reads the reply as CheckAppsResponse.
     */
    @FormUrlEncoded
    @POST("check_apps")
    Call<CheckAppsResponse> getApplicationStatus(@Field("app_code") String app_code);

    /**
     * The four section-content calls share one shape: a section id in the path, the language in
     * the query, and each with its own reply type.
     */
    @GET("islamicSections/{content_id}/contents")
    Call<ContentResponse> getContentList(@Path("content_id") int content_id,
                                         @Query("language_id") int language_id);

    @GET("hajSections/{content_id}/contents")
    Call<HajjContentResponse> getHajjContentList(@Path("content_id") int content_id,
                                                 @Query("language_id") int language_id);

    @GET("umaraSections/{content_id}/contents")
    Call<UmrahContentResponse> getUmrahContentList(@Path("content_id") int content_id,
                                                   @Query("language_id") int language_id);

    @GET("aboutIslamSections/{content_id}/contents")
    Call<AboutIslamContentResponse> getAboutIslamContentList(@Path("content_id") int content_id,
                                                             @Query("language_id") int language_id);

    @GET("users/profile/{profile_id}")
    Call<ProfileResponse> getProfile(@Path("profile_id") int profile_id,
                                     @Query("userId") int userId);

    /**
     * Paged timeline fetch. The video list passes 100 as per_page and its page counter as skip,
     * and Gson reads the reply as a bare JSON array.
     */
    @FormUrlEncoded
    @POST("islamic_timeline")
    Call<List<IslamicTimelineResponse>> islamicTimelineContent(@Field("language_id") int language_id, @Field("device_id") String device_id, @Field("per_page") int per_page, @Field("skip") int skip);

    /**
     * Like and dislike each post the timeline id as a string together with the device id.
     */
    @FormUrlEncoded
    @POST("timeline_like")
    Call<LikeDislikeRespone> likeTimlinePost(@Field("timeline_id") String timelineID, @Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("timeline_dislike")
    Call<LikeDislikeRespone> dislikeTimlinePost(@Field("timeline_id") String timelineID, @Field("device_id") String device_id);

    /**
     * These three calls return the raw ResponseBody, so no Gson conversion is applied and the
     * caller must read and close the body itself.
     */
    @GET("sub.do")
    Call<ResponseBody> subscribe(@Query("msisdn") String number, @Query("operatorType") int operatorType, @Query("productID") String productID);

    /**
     * Takes the same number, operator type and product id as subscribe, plus the pin code.
     */
    @GET("ver.do")
    Call<ResponseBody> verifyCode(@Query("msisdn") String number, @Query("operatorType") int operatorType, @Query("pinCode") String code, @Query("productID") String productID);

    /**
     * The status query sends only the number and the product id.
     */
    @GET("queryStatus.do")
    Call<ResponseBody> querySubscription(@Query("msisdn") String number, @Query("productID") String productID);

}
