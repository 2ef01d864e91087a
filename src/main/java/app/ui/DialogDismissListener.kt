package app.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import app.ui.adapters.LanguageAdapter

/**
 * When the language sheet closes, the list is bound again, so a radio button tapped but not
 * confirmed shows the stored choice once more.
 */
class DialogDismissListener(private val adapter: LanguageAdapter) : DialogInterface.OnDismissListener {

    @SuppressLint("NotifyDataSetChanged")
    override fun onDismiss(dialog: DialogInterface?) {
        adapter.notifyDataSetChanged()
    }
}
