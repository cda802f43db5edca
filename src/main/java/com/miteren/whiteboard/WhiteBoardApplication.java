/*
 * Holds app-wide services behind getters, reached through getInstance. onCreate reads the server
 * setting first and, when it is set, rewrites AppConstants' URL fields through reflection, then
 * makes the database helper; the REST client, built on first use, sends each request through the
 * same onServer rewrite, and analytics trackers are made once per TrackerName and cached.
 */
package com.miteren.whiteboard;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.miteren.photowalllibrary.repository.AppDetailRepository;
import com.miteren.photowalllibrary.repository.ImageRepository;
import com.miteren.photowalllibrary.repository.LoggedInUserRepository;
import com.miteren.photowalllibrary.repository.SingleUserRepository;
import com.miteren.photowalllibrary.repository.TopImageRepository;
import com.miteren.photowalllibrary.repository.TopUserRepository;
import com.miteren.photowalllibrary.setting.AppConstants;
import com.miteren.whiteboard.database.DatabaseHelper;
import com.miteren.whiteboard.rest.ApiClient;
import com.miteren.whiteboard.rest.ApiInterface;
import com.miteren.whiteboard.setting.Api;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's Application: the REST client, the repositories, the database and the analytics
 * trackers.
 *
 * The system property "whiteboard.server" (e.g. "http://127.0.0.1:8123") points every server URL
 * the app calls at that scheme, host and port, keeping each path: the REST client's requests and
 * the URLs of AppConstants. Unset, the code's own URLs stand.
 */
public class WhiteBoardApplication extends Application {

    public static final String SERVER_SETTING = "whiteboard.server";

    public enum TrackerName {
        APP_TRACKER
    }

    private static WhiteBoardApplication instance;

    private HttpUrl server;
    private ApiInterface apiInterface;
    private DatabaseHelper databaseHelper;
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    public static WhiteBoardApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String setting = System.getProperty(SERVER_SETTING);
        // An empty or missing setting leaves server null, which makes onServer return each URL
        // unchanged; a setting HttpUrl cannot parse throws IllegalArgumentException out of
        // onCreate.
        server = setting == null || setting.isEmpty() ? null : HttpUrl.get(setting);
        if (server != null) {
            pointAppConstantsAtServer();
        }
        databaseHelper = new DatabaseHelper(this);
    }

    /** Swaps the scheme, host and port of each URL field of AppConstants for the server's. */
    private void pointAppConstantsAtServer() {
        for (Field field : AppConstants.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Only non-final static String fields are rewritten, since reflection cannot set a
            // static final field; constants declared final keep their own URLs.
            if (field.getType() != String.class || !Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            try {
                String value = (String) field.get(null);
                // startsWith("http") takes both http and https values and skips strings that are
                // not URLs; an IllegalAccessException while reading or writing a field is rethrown
                // unchecked.
                if (value != null && value.startsWith("http")) {
                    field.set(null, onServer(HttpUrl.get(value)).toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private HttpUrl onServer(HttpUrl url) {
        // Path and query stay as they are: a URL with path /user/login keeps that path and takes
        // the setting's scheme, host and port. A setting written without a port gives the default
        // port of its scheme, as HttpUrl reports it.
        return server == null ? url : url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * Synchronized so concurrent first calls build one client; the interceptor rewrites every
     * request as it is sent, so Api.BASE_URL itself never needs changing.
     */
    public synchronized ApiInterface getApiInterface() {
        if (apiInterface == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        return chain.proceed(request.newBuilder().url(onServer(request.url())).build());
                    })
                    .build();
            apiInterface = ApiClient.create(Api.BASE_URL + "/", client);
        }
        return apiInterface;
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public AppDetailRepository getAppDetailRepository() {
        return AppDetailRepository.getInstance(this);
    }

    public ImageRepository getImageRepository() {
        return ImageRepository.getInstance(this);
    }

    public TopImageRepository getTopImageRepository() {
        return TopImageRepository.getInstance(this);
    }

    public SingleUserRepository getSingleUserRepository() {
        return SingleUserRepository.getInstance(this);
    }

    public TopUserRepository getTopUserRepository() {
        return TopUserRepository.getInstance(this);
    }

    public LoggedInUserRepository getLoggedInUserRepository() {
        return LoggedInUserRepository.getInstance(this);
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!trackers.containsKey(trackerId)) {
            // Every TrackerName gets a tracker with the same tracking id; synchronized keeps the
            // HashMap consistent across threads.
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id)));
        }
        return trackers.get(trackerId);
    }
}
