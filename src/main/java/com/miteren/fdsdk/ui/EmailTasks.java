/*
 * Opens the user's email app through a chooser, using a mailto link that holds the address,
 * subject and body. The four-argument overload sends the given text as it is. The other overloads
 * first call getAppInfo to fill static app and device fields, then build the subject and a
 * multi-line body from them; the one-argument form uses a fixed address. getAppInfo must run
 * before the create methods, or they show defaults.
 */
package com.miteren.fdsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

public class EmailTasks {

	/**
	 * getAppInfo fills these fields and the create methods read them; they keep their last values
	 * between calls.
	 */
	static String versionNumber = "unknown";
	static String appName = "unknown";
	static Drawable icon;

	static String myDeviceModel = "";
	static String myDeviceOs = "";
	static String myDevice = "";
	static String myDeviceBrand = "";

	/**
	 * Function to collect user feedback by email
	 * 
	 * @param ctx
	 *            Context
	 * @param supportMail
	 *            Support email address
	 * @param subject
	 *            Subject
	 * @param bodyText
	 *            Body
	 */
	public static void email(final Context ctx, final String supportMail, final String subject, final String bodyText) {
		compose(ctx, supportMail, subject, bodyText);
	}

	/**
	 * Function to collect user feedback by email
	 * 
	 * @param ctx
	 *            Context
	 * @param supportMail
	 *            Support email address
	 * @param subject
	 *            Subject for the email
	 */
	public static void email(final Context ctx, final String supportMail, final String subject) {

		getAppInfo(ctx);
		String bodyText = createBodyText(subject);
		String sub = createSubjectText(subject);
		compose(ctx, supportMail, sub, bodyText);
	}

	/**
	 * Function to collect user feedback by email
	 * 
	 * @param ctx
	 * @param supportMail
	 *            Support email address
	 */
	public static void email(final Context ctx, final String supportMail) {

		getAppInfo(ctx);
		String bodyText = createBodyText();
		String sub = createSubjectText();
		compose(ctx, supportMail, sub, bodyText);
	}

	/**
	 * Function to collect user feedback by email
	 * 
	 * @param ctx
	 */
	public static void email(final Context ctx) {

		getAppInfo(ctx);
		String bodyText = createBodyText();
		String sub = createSubjectText();
		String supportMail = "feedback@vendor.example";
		compose(ctx, supportMail, sub, bodyText);
	}

	private static void compose(final Context ctx, final String supportMail, final String subject, final String bodyText) {

		// Uri.encode percent-encodes each part, so a subject such as "A & B" becomes A%20%26%20B
		// and cannot break the query.
		StringBuilder uriTextBuilder = new StringBuilder("mailto:" + Uri.encode(supportMail));
		if (subject != null) {
			uriTextBuilder.append("?subject=" + Uri.encode(subject));

			// The body is added only after a subject, because its '&' needs the preceding '?'; a
			// null subject drops both.
			if (bodyText != null) {
				uriTextBuilder.append("&body=" + Uri.encode(bodyText));
			}
		}

		String uriText = uriTextBuilder.toString();
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse(uriText));

		// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto links.
		ctx.startActivity(Intent.createChooser(sendIntent, "Send Email Using"));
	}

	static void getAppInfo(final Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);

			versionNumber = pi.versionName;
			icon = pm.getApplicationIcon(ctx.getPackageName());

			appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), 0));
			if (appName == null) {
				appName = "unknown";
			}
			myDeviceModel = Build.MODEL;
			myDeviceOs = System.getProperty("os.version");
			myDevice = Build.DEVICE;
			myDeviceBrand = Build.BRAND;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	static String createBodyText() {
		String body = "User Feedback for :\n";
		body += "App Name : " + appName + "\n";
		body += "App Version No : " + versionNumber + "\n";
		body += "Device : " + myDevice + "\n";
		body += "Device Model : " + myDeviceModel + "\n";
		body += "OS Version : " + myDeviceOs + "\n";
		body += "Device Brand : " + myDeviceBrand + "\n";

		return body;
	}

	static String createBodyText(final String subject) {
		// The given subject heads the body; "Bug report" gives a first line of "Bug report for :".
		String body = subject + " for :\n";
		body += "App Name : " + appName + "\n";
		body += "App Version No : " + versionNumber + "\n";
		body += "Device : " + myDevice + "\n";
		body += "Device Model : " + myDeviceModel + "\n";
		body += "OS Version : " + myDeviceOs + "\n";
		body += "Device Brand : " + myDeviceBrand + "\n";

		return body;
	}

	static String createSubjectText() {
		return "User Feedback for " + appName + " " + versionNumber;
	}

	static String createSubjectText(final String subject) {
		// With app name MyApp and version 2.1, the subject "Bug report" becomes "Bug report for
		// MyApp 2.1".
		return subject + " for " + appName + " " + versionNumber;
	}
}
