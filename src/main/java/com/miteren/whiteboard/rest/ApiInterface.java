/*
 * Retrofit declaration of the server's HTTP endpoints. Each method only builds a Call, which the
 * caller runs with execute (as DataSyncService does) or enqueue, and the Gson-parsed body arrives
 * as the named response type. Every method takes the Authorization header value as its first
 * argument. Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface, while @Url methods take the request URL instead. @FormUrlEncoded methods send @Field
 * values as a form body, @Multipart methods send a caller-built file part, and @Path values are
 * URL-encoded into the path.
 */
package com.miteren.whiteboard.rest;

import com.miteren.photowalllibrary.http.GetAddCommentTaskResponse;
import com.miteren.photowalllibrary.http.GetAllImagesTaskResponse;
import com.miteren.photowalllibrary.http.GetAuthenticationTaskResponse;
import com.miteren.photowalllibrary.http.GetCheckUpdateTaskResponse;
import com.miteren.photowalllibrary.http.GetDeleteCommentTaskResponse;
import com.miteren.photowalllibrary.http.GetDeleteImageTaskResponse;
import com.miteren.photowalllibrary.http.GetFavoriteTaskResponse;
import com.miteren.photowalllibrary.http.GetFollowTaskResponse;
import com.miteren.photowalllibrary.http.GetLikeTaskResponse;
import com.miteren.photowalllibrary.http.GetLogOutTaskResponse;
import com.miteren.photowalllibrary.http.GetLoggedInUserTaskResponse;
import com.miteren.photowalllibrary.http.GetRegisterTaskResponse;
import com.miteren.photowalllibrary.http.GetResetPasswordTaskResponse;
import com.miteren.photowalllibrary.http.GetStickerTaskResponse;
import com.miteren.photowalllibrary.http.GetTopImagesTaskResponse;
import com.miteren.photowalllibrary.http.GetTopUserTaskResponse;
import com.miteren.photowalllibrary.http.GetUpdateCommentTaskResponse;
import com.miteren.photowalllibrary.http.GetUpdatePasswordTaskResponse;
import com.miteren.photowalllibrary.http.GetUpdateProfileTaskResponse;
import com.miteren.photowalllibrary.http.GetUploadImageTaskResponse;
import com.miteren.photowalllibrary.http.GetUploadProfileImageTaskResponse;
import com.miteren.whiteboard.model.response.ImageAssetsResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("user/login")
    Call<GetLoggedInUserTaskResponse> loginUser(@Header("Authorization") String auth_key,
                                                @Field("email") String email, @Field("password") String password,
                                                @Field("gcmAuthToken") String gcm_auth_token);

    /**
     * Same form as loginUser with an added name field.
     */
    @FormUrlEncoded
    @POST("user/signup")
    Call<GetRegisterTaskResponse> registerUser(@Header("Authorization") String auth_key,
                                               @Field("email") String email, @Field("password") String password,
                                               @Field("name") String name, @Field("gcmAuthToken") String gcm_auth_token);

    /**
     * Plain GET whose only input is the Authorization header.
     */
    @GET("user/auth")
    Call<GetAuthenticationTaskResponse> getAuthToken(@Header("Authorization") String auth_key);

    /**
     * user_id fills the {user_id} segment as text, and the old and new passwords go under the form
     * keys currentPassword and newPassword.
     */
    @FormUrlEncoded
    @POST("user/updatepassword/{user_id}")
    Call<GetUpdatePasswordTaskResponse> updatePassword(@Header("Authorization") String auth_key, @Path("user_id") String user_id,
                                                       @Field("currentPassword") String old_password, @Field("newPassword") String new_password);

    /**
     * The long page number is written into the path, so 3 gives user/images/page/3.
     */
    @GET("user/images/page/{page_number}")
    Call<GetAllImagesTaskResponse> getAllImages(@Header("Authorization") String auth_key, @Path("page_number") long page_number);

    /**
     * The url argument replaces the relative path, and an absolute URL also replaces the base URL.
     */
    @GET
    Call<GetAllImagesTaskResponse> getAllImagesFromUrl(@Header("Authorization") String auth_key, @Url String url);

    /**
     * DataSyncService calls this with an absolute URL and maps the JSON into ImageAssetsResponse.
     */
    @GET
    Call<ImageAssetsResponse> getImageAssetsFromUrl(@Header("Authorization") String auth_key, @Url String url);

    /**
     * The caller builds the MultipartBody.Part, including its form name and filename, and this
     * method adds nothing to it.
     */
    @Multipart
    @POST("user/image")
    Call<GetUploadImageTaskResponse> uploadImage(@Header("Authorization") String auth_key, @Part MultipartBody.Part file);

    /**
     * The boolean form field is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("user/like/{image_id}")
    Call<GetLikeTaskResponse> likeImage(@Header("Authorization") String auth_key, @Path("image_id") long image_id, @Field("like") boolean like);

    /**
     * Both the path and the form key use the spelling favourite.
     */
    @FormUrlEncoded
    @POST("user/favourite/{image_id}")
    Call<GetFavoriteTaskResponse> favoriteImage(@Header("Authorization") String auth_key, @Path("image_id") long image_id, @Field("favourite") boolean favourite);

    @FormUrlEncoded
    @POST("user/comment/{image_id}")
    Call<GetAddCommentTaskResponse> addComment(@Header("Authorization") String auth_key, @Path("image_id") long image_id, @Field("text") String comment_string);

    /**
     * The followed user's id goes in the path, while imageid and the follow flag go in the form.
     */
    @FormUrlEncoded
    @POST("user/follow/{user_id_to_follow}")
    Call<GetFollowTaskResponse> follow(@Header("Authorization") String auth_key, @Path("user_id_to_follow") long user_id_to_follow, @Field("imageid") long image_id, @Field("follow") boolean follow);

    /**
     * Unlike getAllImages, this is a POST with the page number in the path (user/images/{n},
     * without page/) and the user id in the userId form field.
     */
    @FormUrlEncoded
    @POST("user/images/{page_number}")
    Call<GetAllImagesTaskResponse> getSingleUserImages(@Header("Authorization") String auth_key, @Path("page_number") long page_number, @Field("userId") long user_id);

    /**
     * Same request as getSingleUserImages but with a caller-supplied URL; userId is still sent in
     * the form.
     */
    @FormUrlEncoded
    @POST
    Call<GetAllImagesTaskResponse> getSingleUserImagesFromUrl(@Header("Authorization") String auth_key, @Url String url, @Field("userId") long user_id);

    /**
     * The user id is a String here, unlike the long ids taken by the image and comment endpoints.
     */
    @FormUrlEncoded
    @POST("user/logout/{user_id}")
    Call<GetLogOutTaskResponse> logoutUser(@Header("Authorization") String auth_key,
                                           @Path("user_id") String user_id, @Field("gcmAuthToken") String gcm_auth_token);

    /**
     * Takes no input besides the Authorization header; topUsers below has the same shape.
     */
    @GET("user/images/popular")
    Call<GetTopImagesTaskResponse> topImages(@Header("Authorization") String auth_key);

    @GET("user/popular")
    Call<GetTopUserTaskResponse> topUsers(@Header("Authorization") String auth_key);


    /**
     * Only the email is sent, as a form field.
     */
    @FormUrlEncoded
    @POST("user/resetpassword")
    Call<GetResetPasswordTaskResponse> resetPassword(@Header("Authorization") String auth_key,
                                                     @Field("email") String email);

    /**
     * With no fields or parts, Retrofit sends this POST with an empty body and the image id
     * travels only in the path.
     */
    @POST("user/image/delete/{image_id}")
    Call<GetDeleteImageTaskResponse> deleteImage(@Header("Authorization") String auth_key, @Path("image_id") long image_id);

    /**
     * Multipart upload whose target user is named in the path; the caller builds the file part as
     * for uploadImage.
     */
    @Multipart
    @POST("user/updateprofilepic/{user_id}")
    Call<GetUploadProfileImageTaskResponse> uploadUserProfileImage(@Header("Authorization") String auth_key, @Path("user_id") String user_id, @Part MultipartBody.Part file);

    /**
     * All eight profile values are strings, and any passed as null is left out of the form, which
     * lets a caller send only some of them.
     */
    @FormUrlEncoded
    @POST("user/update/{user_id}")
    Call<GetUpdateProfileTaskResponse> updateUserProfile(@Header("Authorization") String auth_key, @Path("user_id") String user_id,
                                                         @Field("name") String name,
                                                         @Field("gender") String gender,
                                                         @Field("photo_link") String photo_link,
                                                         @Field("age") String age,
                                                         @Field("country") String country,
                                                         @Field("city") String city,
                                                         @Field("dob") String dob,
                                                         @Field("google_id") String google_id);

    /**
     * The app version travels in a Version header, not in the path or query.
     */
    @GET("checkUpdate")
    Call<GetCheckUpdateTaskResponse> checkUpdate(@Header("Authorization") String auth_key,
                                                 @Header("Version") String version);

    /**
     * Comment id in the path and the owning image id in the form; deleteComment below uses the
     * same split.
     */
    @FormUrlEncoded
    @POST("user/comment/update/{comment_id}")
    Call<GetUpdateCommentTaskResponse> updateComment(@Header("Authorization") String auth_key, @Path("comment_id") long comment_id, @Field("imageid") long image_id, @Field("text") String text);

    @FormUrlEncoded
    @POST("user/comment/delete/{comment_id}")
    Call<GetDeleteCommentTaskResponse> deleteComment(@Header("Authorization") String auth_key, @Path("comment_id") long comment_id, @Field("imageid") long image_id);

    /**
     * category_name is URL-encoded into the path, so a name such as Fun Stuff becomes
     * images/Fun%20Stuff and a slash cannot add a path segment.
     */
    @GET("images/{category_name}")
    Call<GetStickerTaskResponse> getStickers(@Header("Authorization") String auth_key, @Path("category_name") String category_name);
}
