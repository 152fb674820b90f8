/*
 * Backs an avatar picker. The presenter pushes the options and the selected index into observable
 * fields used for binding. A dialog built by the helper lets the user pick, and the view is passed
 * as its event handler. A pick reports the index back to the presenter and closes the dialog.
 */
package com.talnemex.v3.view

import android.databinding.ObservableArrayList
import android.databinding.ObservableField
import android.support.v7.app.AlertDialog
import com.talnemex.adapters.IEventHandler
import com.talnemex.v3.contract.SingleChoiceSelection
import com.talnemex.v3.items.AvatarItem

class AvatarSelectionView(viewContext: ViewContext) : ObservableView<SingleChoiceSelection.Presenter>(viewContext), IEventHandler, SingleChoiceSelection.View<AvatarItem> {
    private val dialogHelper: AvatarSelectionDialogHelper
    val options = ObservableArrayList<AvatarItem>()
    val selected = ObservableField<AvatarItem>()
    private var dialog: AlertDialog? = null

    init {
        dialogHelper = AvatarSelectionDialogHelper()
    }

    override fun showOptions(options: List<AvatarItem>, selectedIndex: Int?) {
        this.options.clear()
        this.options.addAll(options)
        // An index that is null or out of range clears the selection, for example index 3 with
        // three options.
        if (selectedIndex != null && selectedIndex < options.size && selectedIndex >= 0) {
            selected.set(options[selectedIndex])
        } else {
            selected.set(null)
        }
    }

    /**
     * The selection is recorded only when a presenter is attached and the avatar is among the
     * options. The dialog is closed in every case.
     */
    fun selectAvatar(avatar: AvatarItem) {
        if (presenter != null) {
            val index = options.indexOf(avatar)
            if (index >= 0) {
                presenter?.onOptionSelected(index)
                selected.set(avatar)
            }
        }
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        dialog = null
    }

    fun showSelectionDialog() {
        val activity = activity
        // With no activity, no dialog is shown.
        if (activity != null) {
            dialog = dialogHelper.showDialog(activity, this).apply {
                // Clearing the reference on dismiss means a later `selectAvatar` never dismisses a
                // dialog that is already closed.
                setOnDismissListener { dialog = null }
            }
        }
    }
}
