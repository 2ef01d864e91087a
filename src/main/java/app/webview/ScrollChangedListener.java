/*
 * On each scroll change, runs one of two jobs chosen by type. Type 0 enables the AMSWebView's
 * pull-to-refresh only while its WebView sits at the top and sets the trigger distance. Any other
 * type treats data as a ProductDetailFragment. It switches the title bar between a hidden title
 * and a visible title with back and cart buttons, depending on whether the product title text is
 * still on screen.
 */
package app.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appmysite.baselibrary.titlebar.AMSTitleBar;
import com.appmysite.baselibrary.webview.AMSWebView;

import app.ui.ProductDetailFragment;

import app.base.BaseFragment;

import com.peldeno.app220990.databinding.ProductDetailBinding;

import java.util.ArrayList;

public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    public final int type;
    public final Object data;

    public ScrollChangedListener(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void onScrollChanged() {
        switch (type) {
            case 0: {
                AMSWebView aMSWebView = (AMSWebView) data;
                SwipeRefreshLayout refreshLayout = aMSWebView.swipeRefreshLayout;
                View content = aMSWebView.webView;
                // Pull-to-refresh is only allowed while the page is scrolled to the very top
                boolean atTop = content.getScrollY() == 0 && !content.canScrollVertically(-1);
                refreshLayout.setEnabled(atTop);
                // This runs again on every scroll event, and SwipeRefreshLayout reads the 20 as
                // pixels.
                refreshLayout.setDistanceToTriggerSync(20);
                break;
            }
            default: {
                BaseFragment fragment = (ProductDetailFragment) data;
                ProductDetailBinding binding = (ProductDetailBinding) fragment.getBinding();
                Rect rect = new Rect();
                binding.nestedScrollView.getHitRect(rect);
                // The title bar shows its title only once the header has scrolled out of sight
                if (binding.tvProductTitle.getLocalVisibleRect(rect)) {
                    // The values 8 and 0 are View.GONE and View.VISIBLE.
                    binding.amsTitleBar.setTitleVisibility(8);
                } else {
                    AMSTitleBar titleBar = binding.amsTitleBar;
                    titleBar.setTitleVisibility(0);
                    titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK);
                    // The button list is built anew on every scroll event while the title is off
                    // screen, with CART as its only right button.
                    ArrayList<AMSTitleBar.RightButton> rightButtons = new ArrayList<>();
                    rightButtons.add(AMSTitleBar.RightButton.CART);
                    titleBar.setRightButton(rightButtons);
                }
                break;
            }
        }
    }
}
