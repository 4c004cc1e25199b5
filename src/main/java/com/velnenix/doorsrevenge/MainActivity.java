/*
 * Runs the game as a layout-based AndEngine activity that also hosts AppLovin MAX banner,
 * interstitial and rewarded ads. The engine's load callbacks run in turn: onLoadEngine sizes the
 * camera to the display, loads saved progress into Saver and builds the engine; onLoadResources
 * loads textures, sounds and fonts; onLoadScene returns a black placeholder scene; onLoadComplete
 * hands control to SceneManager. The three ads are created once the content view exists, and the
 * listener callbacks reload them after failures or dismissals. Accelerometer readings and the
 * shake flag are written into shared Constants fields, which the rest of the game reads.
 */
package com.velnenix.doorsrevenge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.objects.shop.Goods;
import com.velnenix.doorsrevenge.scenes.SceneManager;
import com.velnenix.doorsrevenge.utils.LocaleData;
import com.velnenix.doorsrevenge.utils.PurchaseHelper;
import com.velnenix.doorsrevenge.utils.Saver;
import com.velnenix.doorsrevenge.utils.ShowLog;
import com.velnenix.doorsrevenge.vo.Constants;
import com.velnenix.doorsrevenge.vo.enums.FontsEnum;
import com.velnenix.doorsrevenge.vo.enums.SoundsEnum;
import com.velnenix.doorsrevenge.vo.enums.TexturesEnum;

import java.util.concurrent.TimeUnit;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * One instance listens to the accelerometer, to raw sensor events and to all three MAX ad formats,
 * so every ad callback must check which ad unit it concerns.
 */
public class MainActivity extends LayoutGameActivity implements
        IAccelerometerListener, SensorEventListener, MaxAdListener,
        MaxAdViewAdListener, MaxRewardedAdListener {
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Ids passed to showGameDialog and resolved in onCreateDialog; any id that matches no case
     * there is handed to ActivityAction.getDialog.
     */
    public static final int EXIT_DIALOG = 228;
    public static final int WHEN_NEW_LEVELS = 1488;
    private PurchaseHelper purchaseHelper;
    private SensorManager senSensorManager;
    private Sensor senAccelerometer;
    private MaxInterstitialAd interstitialAd;
    public MaxRewardedAd rewardAd;
    private Camera mCamera;
    private long lastUpdate = 0;
    private float last_x;
    private float last_y;
    /**
     * Time of the last shake sample in milliseconds; it starts at zero, so the first reading
     * always passes the 100 ms gate.
     */
    private long lastShakeTime;
    private float lastShakeX;
    private float lastShakeY;
    private float lastShakeZ;
    private float last_z;
    private static final int SHAKE_THRESHOLD = 600;
    private Scene mScene;
    private SceneManager sceneManager;
    private CharSequence[] shareWays = { "SMS" };
    /**
     * Failure count shared by the interstitial and rewarded units; a successful load of either one
     * resets it.
     */
    private int retryAttempt;
    /**
     * Intent extra key written by getIntent and read in onLoadEngine.
     */
    private static final String CONSENT = "consent";
    private boolean consentResult;
    private MaxAdView adView;


    /**
     * Static Constants fields are filled before SceneManager.init and the engine are built,
     * because those later steps read them.
     */
    @Override
    public Engine onLoadEngine() {


        Resources resources_testing = getResources();
        // The camera takes the display's pixel size, so the stage scale factors below map the
        // fixed stage dimensions onto this screen.
        Constants.CAMERA_HEIGHT = resources_testing.getDisplayMetrics().heightPixels;
        Constants.CAMERA_WIDTH = resources_testing.getDisplayMetrics().widthPixels;

        Constants.defaultContext = this;
        Constants.defaultResources = getResources();
        lastShakeTime = 0;
        // Saver needs its preferences set before the load calls that follow, since they read from
        // them.
        Saver.setSharedPreferences(getSharedPreferences(Saver.PREF_NAME,
                MODE_PRIVATE));
        Saver.loadLastLevel();
        Saver.loadCloseBannerCounter();
        Saver.loadStopBannerAd();
        purchaseHelper = new PurchaseHelper(this, Goods.items);
        Constants.STAGE_SCALE_Y = Constants.CAMERA_HEIGHT / Constants.STAGE_HEIGHT;
        Constants.STAGE_SCALE_X = Constants.CAMERA_WIDTH / Constants.STAGE_WIDTH;

        this.mCamera = new Camera(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        final EngineOptions engineOptions = new EngineOptions(true,
                EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
                Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT), mCamera)
                .setNeedsMusic(true).setNeedsSound(true);
        // Touch events are handled on the engine's update thread rather than the UI thread, so
        // scene code reacting to touches runs alongside game updates.
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
        LocaleData.initTitles();
        SceneManager.init(this);
        sceneManager = SceneManager.getManager();
        Constants.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        Engine engine = null;

        engine = new Engine(engineOptions);
        // IS_MULTI_TOUCH is true only if the multi-touch controller is accepted.
        Constants.IS_MULTI_TOUCH = false;
        // If creating the multi-touch controller throws, the exception is swallowed and the engine
        // keeps its default touch controller, so the engine is still returned.
        try {
            TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
                            .getDisplayMetrics());

            engine.setTouchController(new MultiTouchController());
            Constants.IS_MULTI_TOUCH = true;
        } catch (final MultiTouchException e) {
        }
        // The consent flag comes from the launching intent, as built by getIntent, and is false
        // when the extra is missing.
        consentResult = getIntent().getBooleanExtra(CONSENT, false);

        Log.i(TAG,  "MYDATA CONSENT = " + consentResult );

        // The MAX mediation provider is set before initialization; the empty listener means
        // nothing waits for initialization to finish.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
        AppLovinPrivacySettings.setHasUserConsent(consentResult, this);

        // The engine is published through Constants so other classes can reach it without a
        // reference to this activity.
        Constants.defaultEngine = engine;

        return engine;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Estimates shake speed from raw sensor values using a 100 ms sampling gate; it only logs and
     * changes no game state.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor mySensor = event.sensor;
        ShowLog.show("SENSOR CHANGE");
        if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            ShowLog.show("ACC " + x + "  " + y + "  " + z);

            long curTime = System.currentTimeMillis();

            if ((curTime - lastUpdate) > 100) {
                long diffTime = (curTime - lastUpdate);
                lastUpdate = curTime;

                // The summed change of the three axes divided by elapsed milliseconds, times
                // 10000; for example a change of 10 over 200 ms gives 500, below the threshold of
                // 600.
                float speed = Math.abs(x + y + z - last_x - last_y - last_z)
                        / diffTime * 10000;

                if (speed > SHAKE_THRESHOLD) {
                    ShowLog.show("SHAKE ------------------");
                }
                last_x = x;
                last_y = y;
                last_z = z;
            }
        }
    }

    /**
     * The three resource enums are initialised here, after the engine exists and before any scene
     * uses their assets.
     */
    @Override
    public void onLoadResources() {
        TexturesEnum.init();
        SoundsEnum.init();
        FontsEnum.init();

    }

    /**
     * The dialog is shown on the UI thread, and only if the activity is not finishing, so callers
     * on the engine thread can request it.
     */
    public void showGameDialog(final int id) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    MainActivity.this.showDialog(id);
                }
            }
        });
    }

    /**
     * Builds a plain-text send intent and lets the user pick the app through a chooser, so any app
     * that accepts text can receive it.
     */
    public void shareWithSms() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        share.putExtra(Intent.EXTRA_SUBJECT, "More Fun");
        share.putExtra(
                Intent.EXTRA_TEXT,
                "Hey! \n\nI'm playing 100 Doors of Revenge! It's really cool and i think you would like it! \n\nhttps://play.google.com/store/apps/details?id=com.velnenix.doorsrevenge");

        startActivity(Intent.createChooser(share, "How do you want to share?"));
    }

    /**
     * Opens a store page; if no activity can handle the intent, the exception is caught and
     * nothing happens.
     */
    public void downloadDownloadGuide() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=com.velnenix.revengeguide"));
            startActivity(intent);
        } catch (Exception e2) {

        }

    }

    public void downloadDoorsXL() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=com.gameborn.escapemansion"));
            startActivity(intent);
        } catch (Exception e2) {

        }

    }

    /**
     * Called by showDialog for an id not shown before; the framework keeps the built dialog for
     * reuse.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case EXIT_DIALOG:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(LocaleData.EXIT_TITLE)
                        .setMessage(LocaleData.EXIT_MSG)
                        .setPositiveButton(LocaleData.EXIT_OK,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming exit ends the whole process instead of only
                                        // finishing the activity.
                                        System.exit(0);
                                    }
                                })
                        .setNegativeButton(LocaleData.EXIT_CANCEL,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();

                break;
            // The completion id and WHEN_NEW_LEVELS share one dialog, which offers a store review
            // or sharing by text.
            case R.id.dialog_congratz_for_completing:
            case WHEN_NEW_LEVELS:

                dialog = new AlertDialog.Builder(this)
                        .setTitle(LocaleData.END_TITLE)
                        .setMessage(LocaleData.END_MOVE_LEVELS_MSG)
                        .setPositiveButton(LocaleData.END_LEAVE_COMMENT,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent intent = new Intent(
                                                    "android.intent.action.VIEW",
                                                    Uri.parse("market://details?id=com.velnenix.doorsrevenge"));
                                            startActivity(intent);
                                        } catch (Exception e2) {
                                        }
                                    }
                                })
                        .setNegativeButton(LocaleData.END_TELL_FRIENDS,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                            shareWithSms();
                                        } catch (Exception e2) {
                                        }

                                    }
                                }).create();
                break;
            // Any other id is built by ActivityAction; if that returns null, no dialog is shown.
            default:
                dialog = ActivityAction.getDialog(id);
        }

        return dialog;
    }

    /**
     * Only a blank black scene; the real screens are installed by SceneManager in onLoadComplete.
     */
    @Override
    public Scene onLoadScene() {
        mScene = new Scene();
        mScene.setBackground(new ColorBackground(0, 0, 0));

        return mScene;
    }

    /**
     * SceneManager is published to Constants only after setPreviewScreen succeeds; if it throws,
     * the error is swallowed and the field keeps its previous value.
     */
    @Override
    public void onLoadComplete() {
        try {
            sceneManager.setPreviewScreen();
            Constants.sceneManager = sceneManager;
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.xmllayoutRenderSurfaceView;
    }

    /**
     * Shows the interstitial only when one is loaded; any exception, including one from an ad that
     * was never created, is swallowed.
     */
    public void displayInterstitialAd() {
        Log.i(TAG, "Show Ads displayInterstitialAd " );
        try {
            if (interstitialAd.isReady()) {

                interstitialAd.showAd();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {


        super.onResume();
    }

    /**
     * The accelerometer is tied to the engine's pause and resume, so shake detection stops while
     * the game is paused.
     */
    @Override
    public void onResumeGame() {
        super.onResumeGame();
        enableAccelerometerSensor(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        disableAccelerometerSensor();
    }

    @Override
    public void onPauseGame() {
        super.onPauseGame();

        disableAccelerometerSensor();

    }


    /**
     * If a rewarded video was in progress when the activity is destroyed, the current level is
     * advanced and saved, and the flag is cleared.
     */
    @Override
    protected void onDestroy() {
        TexturesEnum.clearLastTextures();
        if (Constants.IS_REARD_VIDEO_IN_PROCESS) {

            Constants.CURRENT_LEVEL += 1;
            Saver.saveLastLevel();
            Constants.IS_REARD_VIDEO_IN_PROCESS = false;
        }
        super.onDestroy();
    }




    /**
     * Shows the rewarded ad only when it is ready, and swallows any failure in the same way as the
     * interstitial.
     */
    public void displayRewardVideo() {
        try {
            if (rewardAd.isReady()) {

                rewardAd.showAd();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Builds the launch intent carrying the consent flag that onLoadEngine reads.
     */
    public static Intent getIntent(final Context context, final boolean consentResult)
    {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CONSENT, consentResult);
        return intent;
    }



    /**
     * Ads are created here because the banner needs the content view to exist before it can be
     * attached to it.
     */
    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        createInterstitialAd();
        createBannerAd();
        createRewardAd();
    }

    /**
     * Loading starts at once; later loads are triggered by the failure, display-failure and hidden
     * callbacks.
     */
    void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(  "YOUR_INTERSTITIAL_AD_UNIT_ID" , this );
        interstitialAd.setListener( this );

        // Load the first ad
        interstitialAd.loadAd();
    }
    void createRewardAd() {
        // The rewarded ad is fetched through getInstance rather than a constructor, and its
        // listener is this activity.
        rewardAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", this );
        rewardAd.setListener(this);

        // Load the first rewarded ad
        rewardAd.loadAd();
    }
    /**
     * The banner is added on top of the existing content, full width, at the bottom, with a height
     * taken from resources.
     */
    void createBannerAd()
    {
        adView = new MaxAdView( "YOUR_BANNER_AD_UNIT_ID", this );
        adView.setListener( this );

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from resources
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        ViewGroup rootView = findViewById( android.R.id.content );
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }
    /**
     * Publishes every reading to Constants.ACC_X, ACC_Y and ACC_Z, then updates Constants.IS_SHAKE
     * at most once per 100 ms.
     */
    @Override
    public void onAccelerometerChanged(AccelerometerData data) {
        Constants.ACC_X = data.getX();
        Constants.ACC_Y = data.getY();
        Constants.ACC_Z = data.getZ();

        long curTime = System.currentTimeMillis();
        if ((curTime - lastShakeTime) > 100) {
            long diffTime = (curTime - lastShakeTime);
            lastShakeTime = curTime;

            // Example: a summed axis change of 30 over 200 ms gives 30 / 200 * 10000 = 1500, which
            // is above 1200, so IS_SHAKE becomes true.
            float speed = Math.abs(data.getX() + data.getY() + data.getZ()
                    - lastShakeX - lastShakeY - lastShakeZ)
                    / diffTime * 10000;

            // IS_SHAKE is reset on the next sample that is not fast enough, so it only stays true
            // while shaking continues.
            if (speed > 1200) {
                Constants.IS_SHAKE = true;
            } else {
                Constants.IS_SHAKE = false;
            }

            lastShakeX = data.getX();
            lastShakeY = data.getY();
            lastShakeZ = data.getZ();
        }
    }

    /**
     * The back button always asks for confirmation through the exit dialog instead of closing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        showGameDialog(EXIT_DIALOG);
    }

    /**
     * Both current stages are notified of every key press before the key is handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Constants.currentStage != null) {
            Constants.currentStage.onKeyPressed();
        }
        if (Constants.currentStage2 != null) {
            Constants.currentStage2.onKeyPressed();
        }
        // The back key is consumed here so it shows the exit dialog; every other key falls through
        // to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showGameDialog(EXIT_DIALOG);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public PurchaseHelper getPurchaseHelper() {
        return purchaseHelper;
    }

    /**
     * Any successful load, of any of the three ads, resets the shared retry count.
     */
    @Override
    public void onAdLoaded(final MaxAd ad) {
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {


        // Example: the first failure waits 2 s and the third 8 s; from the sixth failure on, the
        // exponent stays at 6, so every retry waits 64 s.
        retryAttempt++;
        // Exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The Handler is built on the thread running this callback and uses that thread's Looper.
        // The retry reloads the rewarded ad if that unit failed, otherwise the interstitial.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Failed loads of any unit other than the rewarded one, the banner included,
                // trigger an interstitial reload.
                if (rewardAd != null && rewardAd.getAdUnitId().equals(adUnitId)) {
                    rewardAd.loadAd();
                } else {
                    interstitialAd.loadAd();
                }
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        // Load the next interstitial or rewarded ad
        if (rewardAd != null && rewardAd.getAdUnitId().equals(ad.getAdUnitId())) {
            rewardAd.loadAd();
        } else {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {

    }

    @Override
    public void onAdClicked(final MaxAd ad) {

    }

    /**
     * Hiding any ad reloads both the interstitial and the rewarded ad, whichever one was shown.
     */
    @Override
    public void onAdHidden(final MaxAd ad) {
        // A shown ad is used up: load the next one.
        interstitialAd.loadAd();
        rewardAd.loadAd();

    }

    @Override
    public void onAdExpanded(final MaxAd ad)
    {
    }

    @Override
    public void onAdCollapsed(final MaxAd ad)
    {
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward)
    {
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad)
    {
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad)
    {
    }
}
