package app.dialog

import android.content.DialogInterface

/** Negative buttons of confirmation dialogs: they only close the dialog. */
class CancelDialogListener(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
