/*
 * Ignores every click, since onClick has an empty body and there are no fields.
 */
package app.clicks2;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
