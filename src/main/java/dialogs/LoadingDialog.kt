package dialogs

import android.app.Dialog
import android.content.Context

/** A plain dialog shown while something loads; the click table cancels it. */
class LoadingDialog(context: Context) : Dialog(context)
