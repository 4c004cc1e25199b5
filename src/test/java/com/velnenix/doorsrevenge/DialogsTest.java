/*
 * Robolectric tests that drive MainActivity through GameDriver and check how it answers keys and
 * dialogs. Each test starts the program to the menu. It then either sends key events and reads the
 * latest AlertDialog through ShadowAlertDialog, or shows a dialog directly and follows its buttons
 * to the Intent started next. keysReachTheRoom saves level index 42 first, so the play button
 * opens Stage43, the room that reacts to volume keys.
 */
package com.velnenix.doorsrevenge;

import static com.velnenix.doorsrevenge.GameDriver.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.velnenix.doorsrevenge.activity.ActivityAction;
import com.velnenix.doorsrevenge.utils.LocaleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Keys and dialogs: back shows the exit dialog, keys reach the room, the dialogs the code
 * shows open.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Each test calls startToMenu itself, and that call resets the static state in Constants that
     * rooms depend on.
     */
    private final GameDriver game = new GameDriver();

    @Test
    public void backInGameShowsExitDialogAndCancelDismisses() {
        game.startToMenu();
        // This is the menu's main-game button at design point (240, 190). With no saved level it
        // opens level index 0, Stage1.
        game.tap(240, 190);
        game.untilLoaded();

        // The back key as Android delivers it to the activity.
        game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This holds the exit dialog only if the back key produced a new dialog, since the call
        // returns the last one shown.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("Exit", shadowOf(exit).getTitle());

        // The run lets the dismissal be handled before the dialog and the scene are checked.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.run(100);
        assertFalse(exit.isShowing());
        assertTrue("still in the game", game.screen().startsWith("GameScene level 0 Stage1"));

        // The second route to the same dialog, called directly instead of through
        // dispatchKeyEvent.
        game.activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void keysReachTheRoom() {
        // Stage43 opens its doors on a key press while the music volume is at its maximum.
        save("last_level", 42);
        game.startToMenu();
        game.tap(240, 190);
        game.untilLoaded();
        assertTrue(game.screen(), game.screen().contains("Stage43"));
        AudioManager audio = (AudioManager) game.activity.getSystemService(Context.AUDIO_SERVICE);
        // The maximum is read from the stream so the test does not depend on the device's volume
        // range.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // At max - 1 a press must leave the doors shut, so the room checks the volume itself and
        // not just the key.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        pressVolumeUp();
        assertFalse(game.screen(), game.doorsOpen());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        pressVolumeUp();
        assertTrue(game.screen(), game.doorsOpen());
    }

    @Test
    public void gameDialogsOpenAndEndDialogButtonsLeave() {
        game.startToMenu();

        // This is the static entry point, unlike the activity method used for the end dialog. Each
        // call's dialog becomes the latest one that assertShowing checks.
        ActivityAction.showGameDialog(ActivityAction.VIDEO_NOT_READY);
        assertShowing(LocaleData.VNR_TITLE);
        ActivityAction.showGameDialog(ActivityAction.WIFI_NOT_CONNECTED);
        assertShowing(LocaleData.WIFI_TITLE);

        // The end dialog, as the last room shows it.
        game.activity.showGameDialog(R.id.dialog_congratz_for_completing);
        AlertDialog end = assertShowing("Congratulations!");
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.run(100);
        // getNextStartedActivity takes the intent off the queue, so the later check sees only the
        // share intent.
        Intent rate = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.velnenix.doorsrevenge", rate.getDataString());

        game.activity.showGameDialog(R.id.dialog_congratz_for_completing);
        end.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        game.run(100);
        Intent share = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the actual share as EXTRA_INTENT. This typed overload of
        // getParcelableExtra needs API 33 or later.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertFalse(end.isShowing());
    }

    private void pressVolumeUp() {
        // The key goes straight to onKeyDown. The 100 ms run then lets the room handle it before
        // the doors are checked.
        game.activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        game.run(100);
    }

    private static AlertDialog assertShowing(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The null check inside the assertion turns a missing dialog into a failure named by the
        // title instead of a NullPointerException.
        assertTrue(title, dialog != null && dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }
}
