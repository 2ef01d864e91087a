package app.ui

import android.app.Activity
import android.os.Bundle

/**
 * Stand-in for the vendor map screen, which this app does not have. It is reached only when the
 * default data marks the store as a vendor store (isStoreVendor); it closes at once.
 */
class gmaps : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
