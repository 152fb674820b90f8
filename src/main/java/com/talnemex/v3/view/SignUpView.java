/*
 * Backs a two-step sign-up screen with observable state for data binding. In registration mode it
 * exposes name, email, phone and password inputs and an optional sentence with links. The continue
 * click asks the presenter to move on, and showEulaAcceptance switches to the mode where the user
 * accepts the EULA. The presenter also enables and disables the continue button. It asks this view
 * to show dialogs for server errors, an already registered phone and cancelling registration, and
 * their answers go back to the presenter.
 */
package com.talnemex.v3.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;

import com.talnemex.smartphone.R;
import com.talnemex.utils.RxPhoneUtils;
import com.talnemex.utils.SentenceWithLinks;
import com.talnemex.utils.SuppressErrorSubscriber;
import com.talnemex.v3.contract.SignUp;

public class SignUpView extends ObservableView<SignUp.Presenter> implements SignUp.View {

    /**
     * False shows the registration step and true the EULA step; only the two show methods flip it.
     */
    private final ObservableBoolean mIsEulaAcceptanceMode = new ObservableBoolean();
    private final ObservableBoolean mContinueButtonEnabled = new ObservableBoolean();
    /**
     * Both labels hold text built from SentenceWithLinks objects against the current activity.
     */
    private final ObservableField<Spanned> mEulaLinksLabel = new ObservableField<>();
    private final ObservableField<Spanned> mFixlineRegistration = new ObservableField<>();

    private final TextInputView mName;
    private final TextInputView mEmail;
    private final TextInputView mPhone;
    private final TextInputView mPassword;

    public SignUpView(ViewContext viewContext) {
        super(viewContext);
        mName = new TextInputView(viewContext);
        mEmail = new TextInputView(viewContext);
        mPhone = new TextInputView(viewContext);
        mPassword = new TextInputView(viewContext);
    }

    public ObservableBoolean isEulaAcceptanceMode() {
        return mIsEulaAcceptanceMode;
    }

    public void onContinueClick() {
        if (getPresenter() != null) {
            // This only asks the presenter to go on; the mode switch happens later, when the
            // presenter calls showEulaAcceptance.
            getPresenter().continueToEula();
        }
    }

    public void onAcceptEula() {
        if (getPresenter() != null) {
            getPresenter().acceptEula();
        }
    }

    public ObservableField<Spanned> getEulaLinksLabel() {
        return mEulaLinksLabel;
    }

    public ObservableField<Spanned> getFixlineRegistrationLabel() {
        return mFixlineRegistration;
    }


    public ObservableBoolean isContinueButtonEnabled() {
        return mContinueButtonEnabled;
    }

    @Override
    public TextInputView getNameView() {
        return mName;
    }

    @Override
    public TextInputView getEmailView() {
        return mEmail;
    }

    @Override
    public TextInputView getPhoneView() {
        return mPhone;
    }

    @Override
    public TextInputView getPasswordView() {
        return mPassword;
    }

    @Override
    public void showUserRegistration(SentenceWithLinks fixline) {
        // A null sentence, or one that builds to null, clears the label.
        Spanned eulaLabel = fixline != null ? fixline.buildSentenceText(getActivity()) : null;
        if (eulaLabel == null) {
            mFixlineRegistration.set(null);
        } else {
            mFixlineRegistration.set(eulaLabel);
        }
        // This call also returns the screen from EULA mode to registration mode.
        mIsEulaAcceptanceMode.set(false);
    }

    @Override
    public void showEulaAcceptance(SentenceWithLinks eula) {
        // The eula argument must not be null, because it is dereferenced directly.
        mEulaLinksLabel.set(eula.buildSentenceText(getActivity()));
        mIsEulaAcceptanceMode.set(true);
    }

    @Override
    public void showServerErrorDialog() {
        final Activity activity = getActivity();
        // With no activity attached, the error is not shown.
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.unknown_server_error)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void showCancelRegistrationDialog() {
        final Activity activity = getActivity();
        // Only an explicit true answer, with a presenter attached, sends the user back to sign-in;
        // false or null leaves the screen as it is.
        RxPhoneUtils.isAllowedDialog(activity, null, activity.getString(R.string.cancel_registration_message))
                .subscribe(new SuppressErrorSubscriber<Boolean>() {
                    @Override
                    protected void call(Boolean confirmed) {
                        if (confirmed != null && confirmed && getPresenter() != null) {
                            getPresenter().backToSignIn();
                        }
                    }
                });
    }

    @Override
    public void showPhoneAlreadyRegistered() {
        // The positive button signs in with the entered phone and the neutral button starts a
        // password reset, each through the presenter.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.phone_already_registered)
                .setPositiveButton(R.string.sign_in_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().signInWithEnteredPhone();
                    }
                })
                .setNeutralButton(R.string.forgot_your_password_question, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter().resetPassword();
                    }
                })
                .show();
    }

    @Override
    public void enableContinueButton() {
        // Backs the continue button's enabled state, which starts disabled by default.
        mContinueButtonEnabled.set(true);
    }

    @Override
    public void disableContinueButton() {
        mContinueButtonEnabled.set(false);
    }
}
