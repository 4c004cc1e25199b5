/*
 * Opens outside screens for the game (a plain-text share chooser, store pages and the Facebook
 * page), builds its alert dialogs and checks network state, all through the activity held in
 * Constants.defaultContext. showGameDialog posts showDialog(id) onto the UI thread, and getDialog
 * builds the matching dialog for each of the four id constants below. Every outside launch,
 * including the rate button inside the new-levels dialog, goes through the logging start method at
 * the end, which drops a null intent.
 */
package com.velnenix.doorsrevenge.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.velnenix.doorsrevenge.MainActivity;
import com.velnenix.doorsrevenge.utils.Connectivity;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.vo.Constants;
import com.safedk.android.utils.Logger;

public class ActivityAction {

	private static String FACEBOOK_PAGE_ID = "EXAMPLESTUDIO/";
	private static String FACEBOOK_URL = "https://www.facebook.com/EXAMPLESTUDIO/";

	/**
	 * Dialog ids shared by showGameDialog and the switch in getDialog; a duplicate value would not
	 * compile in that switch.
	 */
	public static final int VIDEO_NOT_READY = 734;
	public static final int EXIT_DIALOG = 228;
	public static final int WIFI_NOT_CONNECTED = 2341;
	public static final int WHEN_NEW_LEVELS = 1488;


	/**
	 * Any app that accepts ACTION_SEND with text/plain can receive the message, not only SMS apps,
	 * because the intent goes through the system chooser.
	 */
	public static void shareWithSms() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "More Fun");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hey! \n\nI'm playing Escape Puzzle Doors! It's really cool and i think you would like it! \n\nhttps://play.google.com/store/apps/details?id=com.velnenix.doorsrevenge");
		safedk_MainActivity_startActivity_135a88e3fcd16c64e0c4fc2be84179a3(Constants.defaultContext, Intent.createChooser(sharingIntent, "How do you want to share?"));
	}

	/**
	 * The empty catch swallows the failure when no installed app handles the market: scheme, such
	 * as ActivityNotFoundException, so the tap does nothing.
	 */
	public static void rateGame() {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velnenix.doorsrevenge"));
			safedk_MainActivity_startActivity_135a88e3fcd16c64e0c4fc2be84179a3(Constants.defaultContext, marketIntent);
		} catch (Exception e) {
		}
	}

	public static void facebookGame() {
		try {
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.setData(Uri.parse(ActivityAction.getFacebookPageURL(Constants.defaultContext)));
			safedk_MainActivity_startActivity_135a88e3fcd16c64e0c4fc2be84179a3(Constants.defaultContext, intent1);
		} catch (Exception e) {
		}
	}

	public static void developerPage(){
		try{
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gameborn.doorsxl"));
			safedk_MainActivity_startActivity_135a88e3fcd16c64e0c4fc2be84179a3(Constants.defaultContext, marketIntent);
		} catch (Exception e){}
	}

	private static String getFacebookPageURL(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) {
				return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
			} else {
				// open page instead web browser
				return "fb://page/" + FACEBOOK_PAGE_ID;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return FACEBOOK_URL; // normal web url
		}
	}

	/**
	 * showDialog must run on the UI thread, and the isFinishing check keeps a dialog from being
	 * attached to an activity that is closing.
	 */
	public static void showGameDialog(final int id){
		Constants.defaultContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(!Constants.defaultContext.isFinishing())
					Constants.defaultContext.showDialog(id);
			}
		});
	}

	/**
	 * Returns null for any id other than the four constants.
	 */
	public static Dialog getDialog(int id){
		switch (id) {
			case EXIT_DIALOG:
				Dialog exitDialog = new AlertDialog.Builder(Constants.defaultContext)
						.setTitle(LocaleData.EXIT_TITLE)
						.setMessage(LocaleData.EXIT_MSG)
						.setPositiveButton(LocaleData.EXIT_OK, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Ends the whole process at once instead of finishing the
								// activity.
								System.exit(0);
							}
						})
						.setNegativeButton(LocaleData.EXIT_CANCEL, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						}).create();
				return exitDialog;

			case VIDEO_NOT_READY:
				Dialog videoErrorDialog = new AlertDialog.Builder(Constants.defaultContext)
						.setTitle(LocaleData.VNR_TITLE)
						.setMessage(LocaleData.VNR_MSG)
						.setNeutralButton(LocaleData.VNR_OK, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						}).create();
				return videoErrorDialog;

			case WIFI_NOT_CONNECTED:
				Dialog wifiErrorDialog = new AlertDialog.Builder(Constants.defaultContext)
						.setTitle(LocaleData.WIFI_TITLE)
						.setMessage(LocaleData.WIFI_MSG)
						.setNeutralButton(LocaleData.WIFI_OK, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						}).create();
				return wifiErrorDialog;

			// The positive button opens the store page and the negative one dismisses the dialog,
			// then opens the share chooser.
			case WHEN_NEW_LEVELS:
				Dialog wNewLevelsDialog = new AlertDialog.Builder(Constants.defaultContext)
						.setTitle(LocaleData.END_TITLE)
						.setMessage(LocaleData.END_MOVE_LEVELS_MSG)
						.setPositiveButton(LocaleData.RATE_OK, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								try{
									Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velnenix.doorsrevenge"));
									safedk_MainActivity_startActivity_135a88e3fcd16c64e0c4fc2be84179a3(Constants.defaultContext, marketIntent);
								} catch (Exception e){
								}
							}
						}).setNegativeButton(LocaleData.END_TELL_FRIENDS, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								try {
									dialog.dismiss();
									shareWithSms();
								} catch (Exception e){}
							}
						}).create();
				return wNewLevelsDialog;

			default:
				return null;
		}
	}


	/**
	 * Returns false when no network info is reported, when it is not connected, or when its type
	 * is not WiFi; isConnectedMobile applies the same test to the mobile type.
	 */
	public static boolean isConnectedWifi() {
		NetworkInfo info = Connectivity.getNetworkInfo(Constants.defaultContext);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isConnectedMobile() {
		NetworkInfo info = Connectivity.getNetworkInfo(Constants.defaultContext);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Reads the active network straight from ConnectivityManager, without the Connectivity helper,
	 * and reports any connected transport.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) Constants.defaultContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// Starts the activity through the SafeDK logging hook; a null intent is ignored.
	public static void safedk_MainActivity_startActivity_135a88e3fcd16c64e0c4fc2be84179a3(MainActivity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/velnenix/doorsrevenge/MainActivity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
