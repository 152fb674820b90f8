/*
 * Opens pages by passing page constants and extras bundles to the page manager, or by handing an
 * intent or URL to the last started activity. The intent and URL helpers do nothing when no
 * activity is recorded. User confirmation picks between the SMS and phone-call confirmation pages,
 * according to the registration config.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnemex.app.Page;
import com.talnemex.externallink.UrlContentHelper;
import com.talnemex.pagemanager.PageManager;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;
import com.talnemex.v3.items.ConfigItem;

/**
 * Helper with show pages.
 * Use PageManager.getInstance().showPage instead.
 */
@Deprecated
public class PageUtil {

    public static void showExternalPage(Intent intent) {
        Activity activity = LastStartedActivityLink.getActivity();
        // With no last started activity, the intent is dropped without notice.
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public static void showWebPagePreferBrowser(String url) {
        Activity activity = LastStartedActivityLink.getActivity();
        // The URL is likewise dropped when no activity is recorded.
        if (activity != null) {
            UrlContentHelper.INSTANCE.showContentByUrl(activity, url, true, null);
        }
    }

    public static void showChangePasswordPage() {
        Activity activity = LastStartedActivityLink.getActivity();
        // Unlike the helpers above, there is no null check here, so the activity passed on may be
        // null.
        PageManager.getInstance().showPage(activity, Page.CHANGE_PASSWORD, null);
    }

    public static void showFtu() {
        PageManager.getInstance().showPage(Page.FTU, null);
    }

    public static void showPasswordReset(String phone) {
        Bundle bundle = new Bundle();
        // Extras keys are plain strings here, so they must match the keys the target pages read.
        bundle.putString("phone", phone);
        PageManager.getInstance().showPage(Page.RESET_PASSWORD, bundle);
    }

    public static void showSignIn() {
        // This overload passes no extras.
        PageManager.getInstance().showPage(Page.SIGN_IN);
    }

    public static void showSignIn(String phone) {
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        PageManager.getInstance().showPage(Page.SIGN_IN, extras);
    }

    public static void showSignIn(boolean returnToMainPage) {
        Bundle extras = new Bundle();
        // Carries the flag under return_to_main_page for the sign-in page.
        extras.putBoolean("return_to_main_page", returnToMainPage);
        PageManager.getInstance().showPage(Page.SIGN_IN, extras);
    }

    public static void showSignUp(String phone) {
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        PageManager.getInstance().showPage(Page.SIGN_UP, extras);
    }

    public static void showSignUpWeb() {
        PageManager.getInstance().showPage(Page.SIGN_UP_WEB, null);
    }

    public static void showUserConfirmation(String phone, String password) {
        // Delegates with code_sent set to false.
        showUserConfirmation(phone, password, false);
    }

    public static void showUserConfirmation(String phone, String password, boolean codeSent) {
        final Bundle extras = new Bundle();
        extras.putString("phone", phone);
        extras.putString("password", password);
        extras.putBoolean("code_sent", codeSent);

        ConfigItem.PhoneConfirmation registrationConfirmation = ConfigManager.getInstance().getConfig().getRegistrationConfirmation();
        // SMS is checked first. When neither confirmation method is enabled, no page is shown and
        // the call does nothing.
        if (registrationConfirmation.bySms()) {
            PageManager.getInstance().showPage(Page.CONFIRM_USER, extras);
        } else if (registrationConfirmation.byPhoneCall()) {
            PageManager.getInstance().showPage(Page.CONFIRM_USER_CALL, extras);
        }
    }

    public static void showFeedbackPage() {
        PageManager.getInstance().showPage(Page.FEEDBACK);
    }

    public static void showInitialWizardPage() {
        // No extras are passed to this page.
        PageManager.getInstance().showPage(Page.RCU_PAIRING_SCREEN);
    }

}
