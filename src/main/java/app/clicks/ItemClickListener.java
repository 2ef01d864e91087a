/*
 * Forwards a category item click to the callback of the view holder it was bound with, after
 * logging the position and item. Kind 0 expects an ItemViewHolder and calls onItemSelected. Every
 * other kind expects a GridViewHolder and calls onItemClick. Exceptions inside either branch are
 * caught and printed.
 */
package app.clicks;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appmysite.baselibrary.custompages.CategoryChild;

public final class ItemClickListener implements View.OnClickListener {

    public final RecyclerView.ViewHolder target;
    public final CategoryChild item;

    public final int kind;
    public final int position;

    /**
     * The caller chooses kind, and it must match the holder's class. A mismatch throws at click
     * time.
     */
    public ItemClickListener(
            int position,
            CategoryChild item,
            RecyclerView.ViewHolder target,
            int kind
    ) {
        this.kind = kind;
        this.position = position;
        this.item = item;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                // The cast happens before the try block, so a holder of the wrong class is not
                // caught by the handler below.
                GridViewHolder holder = (GridViewHolder) target;

                try {
                    String message = "Inside  CLicked" + this.position + "----" + item + "-----" + this.item.getName();
                    Log.i("Base Library", message);
                    ItemClickCallback callback = holder.callback;
                    if (callback != null) {
                        callback.onItemClick(this.item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 0:
                // This cast is also outside the try, so only errors from logging or the callback
                // are swallowed.
                ItemViewHolder holder1 = (ItemViewHolder) target;

                try {
                    String message1 = "Inside  CLicked" + this.position + "----" + item + "-----" + this.item.getName();
                    Log.i("Base Library", message1);
                    ItemClickCallback callback1 = holder1.callback;
                    if (callback1 != null) {
                        // Unlike the default branch, kind 0 reports the item through
                        // onItemSelected instead of onItemClick.
                        callback1.onItemSelected(this.item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
