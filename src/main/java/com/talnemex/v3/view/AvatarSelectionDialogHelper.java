/*
 * Inflates the avatar-selection layout through data binding, binds the given AvatarSelectionView
 * as its model and shows it inside an AlertDialog titled with the choose-avatar string.
 */
package com.talnemex.v3.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import com.talnemex.smartphone.R;
import com.talnemex.smartphone.databinding.DialogAvatarSelectionBinding;

public class AvatarSelectionDialogHelper {

    public AlertDialog showDialog(@NonNull Activity activity, @NonNull AvatarSelectionView avatarSelectionView) {
        DialogAvatarSelectionBinding binding = DialogAvatarSelectionBinding.inflate(LayoutInflater.from(activity));
        binding.setModel(avatarSelectionView);

        // The dialog is returned already shown, so the caller can keep it to dismiss later.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_avatar)
                .setView(binding.getRoot())
                .show();

    }

}
