package com.miteren.photowalllibrary.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.google.gson.Gson;

/**
 * This class serves as master Base class to all the Network Operations and
 * contains data communication utility methods.
 * 
 * 
 */

public class ConnectionManager {

	private Context context;
	protected WhiteBoardApplication application;
	protected RequestQueue requestQueue;
	protected Gson gson;
	
	/**
	 * Receives the outcome of a request as a status flag plus result and message strings.
	 */
	public static interface OnCompleteListener {
		void onComplete(boolean status, String result, String message);
	}

	
	public ConnectionManager(Context context) {
		
		this.context = context;
		this.application = WhiteBoardApplication.getInstance();
		// Each instance builds its own Volley queue, so separate instances do not share pending
		// requests.
		this.requestQueue = Volley.newRequestQueue(context);
		this.gson = new Gson();
	}
	
	

	
}
