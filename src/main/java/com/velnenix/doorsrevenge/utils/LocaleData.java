/*
 * Holds the texts of four dialogs (exit, end of levels, video still loading, no connection) as
 * public static strings. initTitles fills all of them in one language chosen by isRussian, so they
 * stay null until it has run and keep their language until it runs again.
 */
package com.velnenix.doorsrevenge.utils;

import java.util.Locale;

/**
 * Language choice and the dialog texts, in Russian or English after the device locale.
 */
public class LocaleData {

    /**
     * Exit confirmation dialog: title, question and its two buttons.
     */
    public static String EXIT_TITLE;
    public static String EXIT_MSG;
    public static String EXIT_OK;
    public static String EXIT_CANCEL;

    /**
     * Texts shown once all levels are passed, plus RATE_OK, the label for rating.
     */
    public static String END_TITLE;
    public static String END_MOVE_LEVELS_MSG;
    public static String END_TELL_FRIENDS;
    public static String END_LEAVE_COMMENT;
    public static String RATE_OK;

    /**
     * Title, message and button of the dialog whose texts say the video is still loading.
     */
    public static String VNR_TITLE;
    public static String VNR_MSG;
    public static String VNR_OK;

    public static String WIFI_TITLE;
    public static String WIFI_MSG;
    public static String WIFI_OK;

    /**
     * Read on every call, so a locale change shows in the next room.
     */
    public static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    public static void initTitles() {
        // Only the language code "ru" picks Russian; every other locale takes the English branch,
        // and both branches assign all fifteen fields.
        if (isRussian()) {
            EXIT_TITLE = "Выход";
            EXIT_MSG = "Вы действительно хотите выйти из игры?";
            EXIT_OK = "Выйти";
            EXIT_CANCEL = "Отмена";

            END_TITLE = "Поздравляем!";
            END_MOVE_LEVELS_MSG = "Вы прошли все уровни! Скоро появятся новые. Оставьте отзыв, чтобы мы знали, что вам понравилось.";
            END_TELL_FRIENDS = "Рассказать друзьям";
            END_LEAVE_COMMENT = "Оставить отзыв";
            RATE_OK = "Оценить";

            VNR_TITLE = "Видео не готово";
            VNR_MSG = "Видео ещё загружается. Попробуйте немного позже.";
            VNR_OK = "OK";

            WIFI_TITLE = "Нет подключения";
            WIFI_MSG = "Для этого нужно подключение к интернету. Проверьте сеть и попробуйте снова.";
            WIFI_OK = "OK";
        } else {
            EXIT_TITLE = "Exit";
            EXIT_MSG = "Do you really want to quit the game?";
            EXIT_OK = "Quit";
            EXIT_CANCEL = "Cancel";

            END_TITLE = "Congratulations!";
            END_MOVE_LEVELS_MSG = "You have passed all the levels! New ones are coming soon. Leave a comment so we know what you liked.";
            END_TELL_FRIENDS = "Tell friends";
            END_LEAVE_COMMENT = "Leave a comment";
            RATE_OK = "Rate";

            VNR_TITLE = "Video not ready";
            VNR_MSG = "The video is still loading. Please try again a little later.";
            VNR_OK = "OK";

            WIFI_TITLE = "No connection";
            WIFI_MSG = "This needs an internet connection. Check your network and try again.";
            WIFI_OK = "OK";
        }
    }
}
