package app.ui

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The detail screen of a post ("postId", "postTitle", "fromPost") or a page ("pageId",
 * "pageTitle"). For now it shows the title it was opened with.
 */
class BlogPostDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val title = arguments?.getString("postTitle") ?: arguments?.getString("pageTitle") ?: ""
        return TextView(requireContext()).apply {
            text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString()
            textSize = 20f
            setPadding(48, 48, 48, 48)
            setBackgroundColor(android.graphics.Color.WHITE)
            isClickable = true
        }
    }
}
