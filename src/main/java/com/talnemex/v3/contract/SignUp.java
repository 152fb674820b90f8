/*
 * Contract for a sign-up flow whose presenter moves between continuing to the EULA, accepting it,
 * cancelling, returning to sign-in, signing in with the entered phone and resetting the password,
 * and whose view toggles the continue button, shows dialogs and sentences with links, and exposes
 * four text-input sub-views.
 */
package com.talnemex.v3.contract;

import com.talnemex.utils.SentenceWithLinks;

public class SignUp {
    public interface Presenter {
        void continueToEula();

        void acceptEula();

        void cancelRegistration();

        void backToSignIn();

        void signInWithEnteredPhone();

        void resetPassword();
    }

    public interface View {
        void enableContinueButton();

        void disableContinueButton();

        void showCancelRegistrationDialog();

        void showUserRegistration(SentenceWithLinks userRegistration);

        void showEulaAcceptance(SentenceWithLinks eulaAcceptance);

        void showServerErrorDialog();

        void showPhoneAlreadyRegistered();

        TextInput.View getNameView();

        TextInput.View getEmailView();

        TextInput.View getPasswordView();

        TextInput.View getPhoneView();
    }
}
