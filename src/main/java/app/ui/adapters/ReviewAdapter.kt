/*
 * Shows reviews supplied by the Paging library, one card each with the reviewer name, a verified
 * badge, a star rating, the date and the first line of the review text. ReviewDiffCallback lets
 * the adapter match rows by review id and redraw a row only when that review's data changes. Text
 * is cleaned by dropping paragraph tags, cutting at the first newline and converting HTML entities
 * to plain characters. onCreateViewHolder builds the binding from the inflated card and throws,
 * naming the first required child it cannot find.
 */
package app.ui.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.reviews.ReviewDataItem
import com.peldeno.app220990.databinding.ReviewBinding
import app.utils.PriceFormatter

class ReviewAdapter :
    PagingDataAdapter<ReviewDataItem, RecyclerView.ViewHolder>(ReviewDiffCallback) {

    object ReviewDiffCallback : DiffUtil.ItemCallback<ReviewDataItem>() {
        override fun areItemsTheSame(
            oldItem: ReviewDataItem,
            newItem: ReviewDataItem
        ): Boolean {
            // The same id means the same review, so an edited review updates its row in place
            // instead of being treated as a new row.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ReviewDataItem,
            newItem: ReviewDataItem
        ): Boolean {
            // This relies on the equals of ReviewDataItem to tell whether the row must be rebound.
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ReviewViewHolder
        // getItem returns null for a placeholder that is not loaded yet; the row is then left as
        // it is until the item arrives.
        val review = getItem(position) ?: return
        val b = viewHolder.binding

        b.name.text = review.reviewer

        // The badge shows only for the exact status "approved"; any other status, including null,
        // hides it.
        if (review.status == "approved") {
            b.tvVerified.visibility = View.VISIBLE
        } else {
            b.tvVerified.visibility = View.GONE
        }

        // A missing rating shows as zero stars.
        val rating = (review.rating ?: 0).toFloat()
        b.ratingBar.rating = rating

        // The pattern gives a day number, the full month name, a comma and a four-digit year.
        val date = PriceFormatter.formatDate(
            review.date_created,
            "d MMMM, yyyy"
        )
        b.date.text = date

        // Paragraph tags are stripped first, since Html.fromHtml would otherwise turn them into
        // blank lines.
        val text = review.review.orEmpty()
            .replace("<p>", "")
            .replace("</p>", "")

        // Only the text before the first newline is kept: "Great fit\nWould buy again" shows as
        // "Great fit".
        if (text.contains("\n")) {
            val startIndex = text.indexOf("\n")
            val substring = text.substring(0, startIndex)
            b.description.text = Html.fromHtml(
                substring,
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        } else {
            b.description.text = Html.fromHtml(
                text,
                Html.FROM_HTML_MODE_LEGACY
            ).toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_review, parent, false)
        // Id of the first child view that could not be found
        var missingId = R.id.rb_reviews
        val ratingBar = ViewBindings.findChildViewById<RatingBar>(view, R.id.rb_reviews)
        if (ratingBar != null) {
            missingId = R.id.tv_description
            val description = ViewBindings.findChildViewById<TextView>(view, R.id.tv_description)
            if (description != null) {
                missingId = R.id.tv_name
                val name = ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                if (name != null) {
                    missingId = R.id.tv_review_date
                    val date = ViewBindings.findChildViewById<TextView>(view, R.id.tv_review_date)
                    if (date != null) {
                        missingId = R.id.tv_verified
                        val tvVerified = ViewBindings.findChildViewById<TextView>(view, R.id.tv_verified)
                        if (tvVerified != null) {
                            // The root must be a CardView; it is passed as the binding's root.
                            val card = view as CardView
                            val reviewsViewHolder = ReviewViewHolder(
                                ReviewBinding(card, ratingBar, description, name, date, tvVerified)
                            )
                            return reviewsViewHolder
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    class ReviewViewHolder(val binding: ReviewBinding) :
        RecyclerView.ViewHolder(binding.root)
}
