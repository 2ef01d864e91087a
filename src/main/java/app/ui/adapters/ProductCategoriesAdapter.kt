/*
 * Shows a fixed list of category values as tiles, all styled from one Style object.
 * onCreateViewHolder looks up and checks the child views once per holder. onBindViewHolder picks
 * an image tile (type 1) or a text-only tile (type 2) and applies text and background colours,
 * either from a colour object or a plain colour string. It then sets the card's corner radius to
 * 0, 10 or 100 dp for the sharp, round and circular shape names and attaches a click dispatcher
 * carrying the item. Style is the same for every row, so every holder takes the same branches and
 * only the category value varies by position.
 */
package app.ui.adapters

import android.content.res.ColorStateList
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.z0_2
import androidx.recyclerview.widget.RecyclerView
import com.appmysite.baselibrary.composeview.AmsComposeView
import com.google.android.gms.internal.measurement.k2_2
import com.google.android.material.card.MaterialCardView
import com.peldeno.app220990.R
import com.peldeno.app220990.network.models.asyncDashboard.Style
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.databinding.LayoutItemProductCategoriesBinding
import sidemenu.ClickDispatcher

/**
 * products is kept by reference and read by index and size. Any change to it must be followed by
 * the matching notify call, or a bind can index past a shrunken list.
 */
class ProductCategoriesAdapter(
        private val context: Context,
        private val products: ArrayList<Value>,
        private val style: Style,
        private val onProductSelected: (String?, String?) -> Unit
) :
        RecyclerView.Adapter<ProductCategoriesAdapter.CategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // itemViewBinding holds the inflated root view, not a binding object.
        val itemViewBinding = z0_2.c(parent, R.layout.layout_item_product_categories, parent, false)
        // Bind the layout's views; the id of the first missing one is reported
        var missingId = R.id.acv_category_bg
        // missingId is set before each lookup so that the exception names the first id whose view
        // is absent.
        val acvCategoryBg = u2_2.z(itemViewBinding, R.id.acv_category_bg) as AmsComposeView?
        if (acvCategoryBg != null) {
            // The same root, cast to ConstraintLayout, is passed twice to the binding constructor.
            // binding.container is what receives the item's click listener.
            val container = itemViewBinding as ConstraintLayout
            missingId = R.id.cv_image
            val cvImage = u2_2.z(itemViewBinding, R.id.cv_image) as MaterialCardView?
            if (cvImage != null) {
                missingId = R.id.iv_product
                val ivProduct = u2_2.z(itemViewBinding, R.id.iv_product) as ImageView?
                if (ivProduct != null) {
                    missingId = R.id.tv_category1
                    val tvCategory1 = u2_2.z(itemViewBinding, R.id.tv_category1) as TextView?
                    if (tvCategory1 != null) {
                        missingId = R.id.tv_category2
                        val tvCategory2 = u2_2.z(itemViewBinding, R.id.tv_category2) as TextView?
                        if (tvCategory2 != null) {
                            val binding = LayoutItemProductCategoriesBinding(
                                container, acvCategoryBg, container, cvImage,
                                ivProduct, tvCategory1, tvCategory2
                            )
                            return CategoryViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, with missingId naming that view.
        throw NullPointerException(
            "Missing required view with ID: " + itemViewBinding.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // position must be within products, which holds as long as getItemCount and the list stay
        // in step.
        val product = products[position]
        val binding = holder.binding

        //Set View
        when (style.product_categories_type) {
            // Type 1 is the image tile: a null image or src is passed on as an empty string, and
            // the card's stroke width is set to 0.
            1 -> {
                //Set image
                k2_2.f0(binding.ivProduct, product.image?.src ?: "")
                (binding.cvImage as MaterialCardView).strokeWidth = 0
                // The name under the image follows show_product_category_name
                if (k2_2.c0(style.show_product_category_name)) {
                    k2_2.V(binding.tvCategory1)
                    k2_2.y0(binding.tvCategory2 as TextView)
                } else {
                    k2_2.V(binding.tvCategory1)
                    k2_2.V(binding.tvCategory2 as TextView)
                }
                // Colour precedence: a colour object with app_data wins. Otherwise the plain
                // string is used, but only when it is non-empty, and it is applied to both labels.
                if (style.categories_text_font_color_object?.app_data == null) {
                    if (!style.categories_text_font_color.isNullOrEmpty()) {
                    binding.tvCategory1.setTextColor(
                        Color.parseColor(
                            style.categories_text_font_color ?: ""
                        )
                    )
                    (binding.tvCategory2 as TextView).setTextColor(
                        Color.parseColor(
                            style.categories_text_font_color ?: ""
                        )
                    )
                    }
                } else {
                    // Only the first entry of colors is applied to both labels. A null hex falls
                    // back to #000000.
                    if (k2_2.W(style.categories_text_font_color_object.app_data!!.colors)) {
                        binding.tvCategory1.setTextColor(
                            Color.parseColor(
                                style.categories_text_font_color_object.app_data.colors!![0].hex
                                    ?: "#000000"
                            )
                        )
                        (binding.tvCategory2 as TextView).setTextColor(
                            Color.parseColor(
                                style.categories_text_font_color_object.app_data.colors[0].hex
                                    ?: "#000000"
                            )
                        )
                    }
                }
            }

            // Type 2 is the text-only tile: the image and the second label are hidden, leaving
            // tvCategory1 as the sole label, though both labels still receive the colour.
            2 -> {
                binding.ivProduct.visibility = View.GONE
                binding.tvCategory1.visibility = View.VISIBLE
                (binding.tvCategory2 as TextView).visibility = View.GONE
                if (style.categories_solid_text_color_object?.app_data == null) {
                    if (!style.categories_solid_text_color.isNullOrEmpty()) {
                    binding.tvCategory1.setTextColor(
                        Color.parseColor(
                            style.categories_solid_text_color ?: ""
                        )
                    )
                    (binding.tvCategory2 as TextView).setTextColor(
                        Color.parseColor(
                            style.categories_solid_text_color ?: ""
                        )
                    )
                    }
                } else {
                    // isNotEmpty() == true is false for both a null list and an empty one, so
                    // either case leaves the text colour unchanged.
                    if (style.categories_solid_text_color_object.app_data!!.colors?.isNotEmpty() == true) {
                        binding.tvCategory1.setTextColor(
                            Color.parseColor(
                                style.categories_solid_text_color_object.app_data.colors[0].hex
                                    ?: "#000000"
                            )
                        )
                        (binding.tvCategory2 as TextView).setTextColor(
                            Color.parseColor(
                                style.categories_solid_text_color_object.app_data.colors[0].hex
                                    ?: "#000000"
                            )
                        )
                    }
                }
            }
        }
        // Both labels always get the name, whichever is visible. HTML is flattened to plain text,
        // and a null name gives empty text.
        binding.tvCategory1.text = Html.fromHtml(
                product.name
                        ?: "", Html.FROM_HTML_MODE_LEGACY
        ).toString()
        (binding.tvCategory2 as TextView).text =
                Html.fromHtml(
                    product.name ?: "",
                    Html.FROM_HTML_MODE_LEGACY
                ).toString()

        // Background colours apply only to tiles that are not type 1 and have 1 to 4 columns. For
        // example, type 2 with 5 columns keeps the layout's default background.
        if (style.product_categories_type != 1 &&
                (style.product_categories_columns == 1 ||
                        style.product_categories_columns == 2 ||
                        style.product_categories_columns == 3 ||
                        style.product_categories_columns == 4)
        ) {
            // The two paths paint different views. A plain colour string fills the card cvImage,
            // while a colour object is handed to acvCategoryBg through u2_2.L.
            if (style.categories_solid_bg_color_object?.app_data == null) {
                if (!style.categories_solid_bg_color.isNullOrEmpty()) {
                    (binding.cvImage as MaterialCardView).setCardBackgroundColor(
                            ColorStateList.valueOf(Color.parseColor(style.categories_solid_bg_color))
                    )
                }
            } else {
                // A null or empty colour list leaves acvCategoryBg without new background data.
                if (style.categories_solid_bg_color_object.app_data!!.colors?.isNotEmpty() == true) {
                    (binding.acvCategoryBg as AmsComposeView).setBackgroundData(
                            u2_2.L(style.categories_solid_bg_color_object.app_data)
                    )
                }
            }
        }

        //Set Shape
        when (style.product_categories_shape) {
            "sharp_corner" -> {
                (binding.cvImage as MaterialCardView).radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources?.displayMetrics
                )
            }
            "round_corner" -> {
                (binding.cvImage as MaterialCardView).radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources?.displayMetrics
                )
            }
            "circular_corner" -> {
                 (binding.cvImage as MaterialCardView).radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 100f, context.resources?.displayMetrics
                 )

            }
        }

        // The whole container is the click target. The dispatcher receives the callback, the value
        // 4 and the product bound at this position.
        binding.container.setOnClickListener(
            ClickDispatcher(
                onProductSelected,
                4,
                product
            )
        )
    }

    /**
     * Tracks the stored list's current size, so it changes whenever the caller edits that list.
     */
    override fun getItemCount(): Int {
        return products.size
    }

    /**
     * Exposes the binding so onBindViewHolder can reach the category views of a recycled item.
     */
    class CategoryViewHolder(val binding: LayoutItemProductCategoriesBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }
    }
}
