/*
 * Fills one review row from a ReviewDataItem: the reviewer name, a verified badge for approved
 * reviews, the star rating, the formatted creation date and the first line of the review as plain
 * text; the position and list arguments are not used.
 */
package app.ui

import android.text.Html
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.utils.PriceFormatter
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.reviews.ReviewDataItem

object ReviewItemBinder : Function4<Int, ReviewDataItem, List<ReviewDataItem>, View, Unit> {

    override fun invoke(
        position: Int,
        data: ReviewDataItem,
        list: List<ReviewDataItem>,
        view: View
    ) {
        val tvName = view.findViewById<TextView>(
            R.id.tv_name
        )!!

        val verifiedTextView = view.findViewById<TextView>(
            R.id.tv_verified
        )!!

        val reviews = view.findViewById<RatingBar>(
            R.id.rb_reviews
        )!!

        val createdTextView = view.findViewById<TextView>(
            R.id.tv_review_date
        )!!

        val description = view.findViewById<TextView>(
            R.id.tv_description
        )!!
        tvName.text = data.reviewer

        // Only the exact status "approved" shows the badge; any other value, including null, hides
        // it.
        if (data.status == "approved") {
            verifiedTextView.visibility = View.VISIBLE
        } else {
            verifiedTextView.visibility = View.GONE
        }

        // A missing rating shows zero stars.
        reviews.rating = (data.rating ?: 0).toFloat()

        createdTextView.text =
            PriceFormatter.formatDate(data.date_created, "d MMMM, yyyy")


        // Paragraph tags are removed and a null review becomes empty, so "<p>Great\nMore</p>"
        // becomes "Great\nMore" and then only "Great" is kept; fromHtml then decodes any remaining
        // markup to plain text.
        val desc = data.review.orEmpty().replace("<p>", "").replace("</p>", "")

        // Only the first line of the review is shown
        if (desc.contains("\n")) {
            description.text =
                Html.fromHtml(
                    desc.substring(0, desc.indexOf("\n")), Html.FROM_HTML_MODE_LEGACY
                ).toString()
        } else {
            description.text =
                Html.fromHtml(
                    desc,
                    Html.FROM_HTML_MODE_LEGACY
                ).toString()
        }
    }
}
