/*
 * Sends blocking OkHttp requests and records each outcome in ServerResponse's per-thread static
 * state rather than in the object they return. The requests are a multipart JPEG upload, a POST
 * with a caller-built body, a plain GET, and GETs carrying an extra Version or gcmAuthToken
 * header. Each request method reads the body as text into ServerResponse, then passes the HTTP
 * code to setStatusCodes, which sets the message and error flag. Any exception goes through
 * setNetworkError instead. Callers must read ServerResponse on the same thread right after the
 * call, before another request on that thread overwrites it. downloadFileSync stands apart: it
 * writes the body to a file and reports only a boolean.
 */
package com.miteren.photowalllibrary.net;

import android.content.Context;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.setting.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This class serves as master Base class to all the Network Operations and
 * contains data communication utility methods.
 */

public class HttpUtility {

    static String TAG = HttpUtility.class.getSimpleName();

    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    /**
     * Uploads the file as a form part named userfile, always labelled image/jpeg whatever its
     * contents, with the token in the Authorization header.
     */
    public static ServerResponse doPostMultiPart(Context context, String url, File file,
                                                 String authToken) {
        ServerResponse serverReponse = new ServerResponse();
        try {

            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("userfile", file.getName(),
                            RequestBody.create(MEDIA_TYPE_JPEG, file))
                    .build();

            Request request = new Request.Builder().url(url).post(requestBody).addHeader("Authorization", authToken).build();

            // execute() blocks until the response arrives, so every method here has to run off
            // Android's main thread.
            Response response = client.newCall(request).execute();

            // Reading the body as text also closes it, which frees the connection.
            ServerResponse.setResponse(response.body().string());
            // The status is recorded after the body is read; a 204, for example, reaches the
            // default branch and is flagged as an error even though its body was read.
            setStatusCodes(response.code());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unreachable host or an unreadable file, sets status 0 and
            // the network-error message and overwrites whatever an earlier call left on this
            // thread.
            setNetworkError();
        }

        // The returned object carries no per-call data; read the outcome through
        // ServerResponse.getResponse(), getStatusCode(), getMessage() and isError() on this
        // thread.
        return serverReponse;
    }


    /**
     * Posts a body the caller has already built, so the content type comes from requestBody
     * itself.
     */
    public static ServerResponse doPost(String url, RequestBody requestBody, String authToken) {
        ServerResponse serverReponse = new ServerResponse();

        OkHttpClient client = new OkHttpClient();
        // The request is built outside the try, so a malformed url throws to the caller instead of
        // being recorded as a network error.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", authToken)
                .post(requestBody)
                .build();
        try {
            Response response = client.newCall(request).execute();
            ServerResponse.setResponse(response.body().string());
            setStatusCodes(response.code());
        } catch (Exception e) {
            e.printStackTrace();
            setNetworkError();
        }
        return serverReponse;
    }


    /**
     * Follows the same recording flow as doPost but sends a GET with no body.
     */
    public static ServerResponse doGet(Context context, String getUrl, String authToken) {
        ServerResponse serverReponse = new ServerResponse();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getUrl)
                .addHeader("Authorization", authToken)
                .get()
                .build();
        try {
            Response response = client.newCall(request).execute();
            ServerResponse.setResponse(response.body().string());
            setStatusCodes(response.code());
        } catch (Exception e) {
            e.printStackTrace();
            setNetworkError();
        }
        return serverReponse;
    }

    /**
     * Sends version in a Version header next to the token; otherwise the flow is the same as
     * doGet.
     */
    public static ServerResponse doGetForCheckUpdate(Context context, String getUrl, String version, String authToken) {
        ServerResponse serverReponse = new ServerResponse();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getUrl)
                .addHeader("Authorization", authToken)
                .addHeader("Version", version)
                .get()
                .build();
        try {
            Response response = client.newCall(request).execute();
            ServerResponse.setResponse(response.body().string());
            setStatusCodes(response.code());
        } catch (Exception e) {
            e.printStackTrace();
            setNetworkError();
        }
        return serverReponse;
    }

    /**
     * Sends gcmAuthTokenKey in a gcmAuthToken header next to Authorization; otherwise the flow is
     * the same as doGet.
     */
    public static ServerResponse doGetGcmAuthToken(Context context, String getUrl, String gcmAuthTokenKey, String authToken) {
        ServerResponse serverReponse = new ServerResponse();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getUrl)
                .addHeader("Authorization", authToken)
                .addHeader("gcmAuthToken", gcmAuthTokenKey)
                .get()
                .build();
        try {
            Response response = client.newCall(request).execute();
            ServerResponse.setResponse(response.body().string());
            setStatusCodes(response.code());
        } catch (Exception e) {
            e.printStackTrace();
            setNetworkError();
        }
        return serverReponse;
    }

    /**
     * Records a request that got no answer: no response, status 0 and the network-error message.
     */
    static void setNetworkError() {
        ServerResponse.setResponse(null);
        setStatusCodes(0);
        // This must come after setStatusCodes(0), because that call's default branch sets the
        // default error message; the error flag set true there is kept.
        ServerResponse.setMessage(AppConstants.STATUS_NETWORK_ERROR);
    }

    /**
     * Identify the server response based on status code.
     *
     * @param status
     */
    public static void setStatusCodes(int status) {

        // The raw code is stored first, so getStatusCode() returns the exact value even when the
        // switch falls through to the default message.
        ServerResponse.setStatusCode(status);
        // Only 200 and 201 clear the error flag; for example, 201 gives STATUS_RESOURCE_CREATED
        // with isError false.
        switch (status) {
            case AppConstants.STATUS_CODE_200:
                ServerResponse.setMessage(AppConstants.STATUS_SUCCESS);
                ServerResponse.setIsError(false);
                break;
            case AppConstants.STATUS_CODE_201:
                ServerResponse.setMessage(AppConstants.STATUS_RESOURCE_CREATED);
                ServerResponse.setIsError(false);
                break;
            case AppConstants.STATUS_CODE_400:
                ServerResponse.setMessage(AppConstants.STATUS_BAD_REQUEST);
                ServerResponse.setIsError(true);
                break;
            case AppConstants.STATUS_CODE_401:
                ServerResponse.setMessage(AppConstants.STATUS_UNAUTHORIZED);
                ServerResponse.setIsError(true);
                break;
            case AppConstants.STATUS_CODE_404:
                ServerResponse.setMessage(AppConstants.STATUS_NOT_FOUND);
                ServerResponse.setIsError(true);
                break;
            case AppConstants.STATUS_CODE_500:
                ServerResponse.setMessage(AppConstants.STATUS_SERVER_ERROR);
                ServerResponse.setIsError(true);
                break;
            // Every other code ends up here, including 0 from setNetworkError, 204, 403 and 503,
            // and each is flagged as an error.
            default:
                ServerResponse.setMessage(AppConstants.STATUS_DEFAULT_ERROR);
                ServerResponse.setIsError(true);
                break;
        }


    }


    /**
     * Reads the whole body into memory and then writes it to the file. Returns true once written
     * and false on a non-success status, which writes nothing, or on any exception.
     */
    public static boolean downloadFileSync(String url, File file) {

        OkHttpClient client = new OkHttpClient();
        // No Authorization header is added, so the url must be reachable without the token.
        Request request = new Request.Builder()
                .url(url)
                .build();
        FileOutputStream os = null;
        try {
            Response response = client.newCall(request).execute();
            // isSuccessful() holds only for codes 200 to 299, so a 304 or 404 returns false before
            // the target file is opened or created.
            if (!response.isSuccessful()) {
                LogUtil.e(TAG, "Failed to download file: " + response);
                // Closing the unread response releases its connection.
                response.close();
                return false;
            }
            // The file is opened, which creates or empties it, before the body is read, so a
            // failure while reading leaves an empty file.
            os = new FileOutputStream(file);
            os.write(response.body().bytes());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A finally block runs even after return true, so the stream is closed on every path.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when an exception was caught above.
        return false;
    }
}
