/*
 * Reacts to a click on behalf of an AMSPostListView, with kind fixed per instance by the
 * constructor. Kind 0 sets the view's v to false, shows the selected list drawable beside the
 * plain grid drawable, logs and calls h(). Any other kind notifies the PostListListener in G, if
 * one is set, and then calls i().
 */
package app.clicks2;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.appmysite.baselibrary.custompost.AMSPostListView;
import com.appmysite.baselibrary.custompost.PostListListener;
import com.peldeno.app220990.R;

import kotlin.jvm.internal.Intrinsics;

// Handles the list and grid buttons of an AMSPostListView; kind selects which one.
public final class ListGridClickListener implements View.OnClickListener {
    /**
     * 0 takes the list branch, and every other value, not just 1, takes the second branch.
     */
    public final int kind;
    public final AMSPostListView listView;

    public ListGridClickListener(AMSPostListView listView, int kind) {
        this.kind = kind;
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AMSPostListView aMSPostListView = this.listView;
        switch (kind) {
            case 0:
                int listFlag = AMSPostListView.M;
                Intrinsics.checkNotNullParameter(aMSPostListView, "this$0");
                aMSPostListView.v = false;
                // Each drawable is set only when its ImageView is non-null, so a view whose icons
                // are absent still reaches h().
                ImageView listIcon = aMSPostListView.w;
                if (listIcon != null) {
                    listIcon.setImageDrawable(aMSPostListView.e(R.drawable.menu_list_select));
                }
                ImageView gridIcon = aMSPostListView.x;
                if (gridIcon != null) {
                    gridIcon.setImageDrawable(aMSPostListView.e(R.drawable.menu_grid));
                }
                Log.i("Base Library", "Inside List");
                aMSPostListView.h();
                return;
            default:
                int clickFlag = AMSPostListView.M;
                Intrinsics.checkNotNullParameter(aMSPostListView, "this$0");
                PostListListener itemClickListener = aMSPostListView.G;
                if (itemClickListener != null) {
                    itemClickListener.onSelected();
                }
                aMSPostListView.i();
                return;
        }
    }
}
