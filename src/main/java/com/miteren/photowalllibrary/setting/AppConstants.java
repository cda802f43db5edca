/*
 * Central holder of shared constants: HTTP status codes with matching user-facing messages,
 * notification ids, asset category names, server endpoint strings and the preference key names
 * SessionManager uses. Most values are public static final, but the endpoint and key fields are
 * plain public static, so they are assigned once when the class is initialised and any later
 * reassignment is seen by every reader.
 */
package com.miteren.photowalllibrary.setting;

public class AppConstants {

    public static final String ACTION_CLOSE_APP = "action_close_app";

    /**
     * Each code pairs with the message string in the same order below, for example 401 with
     * STATUS_UNAUTHORIZED and 500 with STATUS_SERVER_ERROR.
     */
    public static final int STATUS_CODE_200 = 200;
    public static final int STATUS_CODE_201 = 201;
    public static final int STATUS_CODE_400 = 400;
    public static final int STATUS_CODE_401 = 401;
    public static final int STATUS_CODE_404 = 404;
    public static final int STATUS_CODE_500 = 500;

    public static final String STATUS_SUCCESS = "Success";
    public static final String STATUS_RESOURCE_CREATED = "Successful creation of a resource.";
    public static final String STATUS_BAD_REQUEST = "Bad Request";
    public static final String STATUS_UNAUTHORIZED = "Requires user authentication.";
    public static final String STATUS_NOT_FOUND = "Server not found";
    public static final String STATUS_SERVER_ERROR = "Internal server error";
    public static final String STATUS_DEFAULT_ERROR = "Some error occurred ,please try again later ";
    public static final String STATUS_NETWORK_ERROR = "Network error, check your internet connection";

    // Service ids
    public static final int NOTIFICATION_ID_DATA_SYNC_SERVICE = 1;
    /**
     * Ids must differ because Android replaces a posted notification that reuses the same id.
     */
    public static final int NOTIFICATION_ID_MANAGE_FOLDERS_SERVICE = 2;

    // Constants
    public static final String EXTRA_STRING_CLIP_ART_CATEGORY = "EXTRA_STRING_CLIP_ART_CATEGORY";
    public static final String EXTRA_STRING_CLIP_ART_TYPE = "EXTRA_STRING_CLIP_ART_TYPE";

    public static final String getImageAssetsURL = "https://api.service.example/apps_data/image_assets/image_assets.json";
    public static final String Alphabet = "draw_alphabet";
    public static final String Fill_Images = "fill_alphabet_assets";
    public static final String Drawing_Images = "drawing_images";
    public static final String Paper_Bg = "Paper_Bg";
    public static final String Number = "draw_number";

    // Clip Art
    public static final String Clip_Art = "clipart";
    /**
     * Lowercase category keys; ClipArtTypes holds the matching display labels with spaces and
     * capitals.
     */
    public static final String Stickers = "sticker";
    public static final String Body_MakeOver = "body_makeover";
    public static final String Patterns = "patterns";

    /**
     * Holds only constants, which are read as AppConstants.ClipArtTypes.STICKERS without creating
     * any instance.
     */
    public class ClipArtTypes {
        public static final String STICKERS = "Stickers";
        public static final String BODY_MAKEOVER = "Body Makeover";
        public static final String CLIP_ART = "Clip Art";

    }

    /**
     * The preference key under which SessionManager stores the auth token, not the token itself.
     */
    public static String API_KEY_C = "authtoken";

    public static String FIXED_AUTHKEY_HEADER_C = "YOUR_FIXED_AUTH_KEY";


    // API paths
    public static String API_ROOT = "https://api.service.example/v2";
    /**
     * API_ROOT above holds the same string as API_PROD_V2, and every endpoint below is built from
     * API_ROOT.
     */
    public static String API_TEST = "https://test-api.service.example/v2";
    public static String API_PROD_V2 = "https://api.service.example/v2";
    public static String API_LOCAL = "http://192.168.43.210/api.service.example/v2";
    public static String API_PROD_V1 = "https://api.service.example/v1";
    public static String API_MOCK = "http://mock-api.example";

    /**
     * Concatenated once during class initialisation, so reassigning API_ROOT afterwards does not
     * change these strings; LOGIN, for instance, stays API_ROOT's value at load time followed by
     * /user/login.
     */
    public static String GET_AUTHTOKEN = API_ROOT + "/user/auth";
    public static String LOGIN = API_ROOT + "/user/login";
    public static String REGISTRATION = API_ROOT + "/user/register";
    public static String GET_ALL_IMAGES = API_ROOT + "/user/images";
    public static String ADD_COMMENT = API_ROOT + "/user/comment/";
    public static String UPLOAD_IMAGE = API_ROOT + "/user/image";

    /**
     * Endpoints ending in a slash form a further path level when a segment is appended directly.
     */
    public static String UPDATE_USER_PROFILE = API_ROOT + "/user/update/";
    public static String LIKE = API_ROOT + "/user/like/";
    public static String FAVORITE = API_ROOT + "/user/favourite/";
    public static String FOLLOW = API_ROOT + "/user/follow/";
    public static String DELETE_IMAGE = API_ROOT + "/user/image/delete/";
    public static String DELETE_COMMENT = API_ROOT + "/user/comment/delete/";
    public static String UPDATE_COMMENT = API_ROOT + "/user/comment/update/";
    public static String UPLOAD_PROFILE_IMAGE = API_ROOT + "/user/updateprofilepic/";
    /**
     * Page number 1 is fixed in the string, as is the trailing 1 in GET_SINGLE_USER_IMAGES.
     */
    public static String GET_MORE_IMAGES = API_ROOT + "/user/images/page/1";
    public static String CHECK_UPDATE = API_ROOT + "/checkUpdate";
    public static String GET_TOP_IMAGES = API_ROOT + "/user/images/popular";
    public static String GET_TOP_USERS = API_ROOT + "/user/popular";
    public static String GET_Stickers = API_ROOT + "/images/";

    public static String UPDATE_PASSWORD = API_ROOT + "/user/updatepassword/";
    public static String RESET_PASSWORD = API_ROOT + "/user/resetpassword";
    public static String SET_GCM_TOKEN = API_ROOT + "/setGcmAuthToken";
    public static String LOGOUT = API_ROOT + "/user/logout/";
    public static String GET_SINGLE_USER_IMAGES = API_ROOT + "/user/images/1";

    /**
     * Google OAuth 2.0 scope for the user's basic profile, written with the oauth2: prefix.
     */
    public static String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";


    /**
     * Preference key names read and written by SessionManager.
     */
    public static String GOOGLE_PROFILE_PICTURE = "googleprofilepicture";
    public static String LOGIN_STATUS_C = "loginstatus";
    public static String LOGIN_EMAIL_C = "loginemail";
    public static String LOGIN_APIKEY_C = "loginapikey";


}
