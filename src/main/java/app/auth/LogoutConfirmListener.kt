package app.auth

import android.content.Context
import android.content.DialogInterface
import app.network.api.PreferenceCache
import app.ui.ProfileFragment

/**
 * Positive buttons of confirmation dialogs, by kind. Kind 2 is the profile screen's logout: the
 * customer's session is cleared on this device (there is no server call for it) and the screen
 * shows the guest rows again.
 */
class LogoutConfirmListener(private val kind: Int, private val target: Any) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            2 -> {
                val fragment = target as ProfileFragment
                val context = fragment.requireContext()
                PreferenceCache.saveBoolean("isLoggedIn", false, context)
                PreferenceCache.removeKey(context, "login_data")
                PreferenceCache.removeKey(context, "user_profile_data")
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().remove("auth_cookies").apply()
                dialog?.dismiss()
                fragment.isLoggedIn = false
                fragment.userProfileData = null
                fragment.updateProfileVisibility()
                fragment.updateGreeting()
            }
        }
    }
}
