package com.galnovel.application;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galnovel.jingta.R;

/**
 * The application: holds the API base address, the language flag and the loading dialog that
 * every screen shares.
 */
public class Apps extends Application {

	/** Base address of the web API, ending with "/"; read from the manifest's "Urls" meta-data. */
	public static String Urls;
	/** true shows English titles and asks the API with languageType=2. */
	public static boolean isEnglish = false;
	/** The loading dialog last shown by show(), so that a screen can dismiss it. */
	public static Dialog dialog;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Urls = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("Urls");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading dialog with message and keeps it in dialog.
	 */
	public static Dialog show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		dialog = new Dialog(context, R.style.Custom_Progress);
		dialog.setContentView(R.layout.progress_custom);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
