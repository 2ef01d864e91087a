/*
 * Binds side-menu items into RecyclerView rows; the isRoot flag marks whether this instance serves
 * the top level or a nested one. Each bind works out text color, icon, tint and arrow state from
 * the item and the constructor flags. It then attaches title and arrow-container click handlers
 * built from this adapter, the holder, the position and the item. setupSubMenu fills the row's
 * nested RecyclerView with a SubSideMenuAdapter for the item's children and passes its taps back
 * to onRecyclerItemClicked.
 */
package sidemenu

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.MultiClickListener
import com.bumptech.glide.Glide
import com.peldeno.app220990.R
import com.appmysite.baselibrary.gradient.ColorSpec
import com.appmysite.baselibrary.sidemenu.MenuItem
import theme.ThemeColors

class SideMenuAdapter(
    var items: List<MenuItem>,
    val context: Context,
    val isRoot: Boolean,
    val showIcons: Boolean = true,
    val showTitle: Boolean = true,
    val textColor: Int? = null,
    val iconColor: Int? = null,
    val onRecyclerItemClicked: (MenuItem) -> Unit,
    val onItemChecked: (MenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used only when the nested textColor override does not apply. A non-null hex goes through
     * Color.parseColor, which throws on a string it cannot read.
     */
    var colorConfig: ColorSpec? = null

    // Holds the sub-menu adapter
    var subMenuAdapter: SubSideMenuAdapter? = null
    /**
     * Copied into a sub-adapter only when setupSubMenu creates it. Setting this later does not
     * reach sub-adapters already built.
     */
    @JvmField var subMenuListener: OnSubMenuItemListener? = null
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MenuViewHolder
        val item = items[position]
        val defaultColor = ThemeColors.defaultTextColor() // DEFAULT COLOR
        if (showTitle) {
            viewHolder.title.visibility = View.VISIBLE
        } else {
            viewHolder.title.visibility = View.GONE
        }

        // Recycled holders keep their old layout params. So the last row gets a zero bottom
        // margin, and every other row gets back the margin captured when its holder was created.
        if (position == items.size -1){
            (viewHolder.rootLayout.layoutParams as LinearLayout.LayoutParams).bottomMargin = 0
        } else {
            (viewHolder.rootLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = viewHolder.defaultBottomMargin
        }

        // Handle Text Color
        val widget = viewHolder.title
        val tvArrow = viewHolder.downArrow
        val upArrow = viewHolder.upArrow
        val rightArrow = viewHolder.rightArrow

        // Parsing and then calling toString strips the markup, so "A &amp; B" shows as "A & B",
        // and a null title shows as empty.
        viewHolder.title.text = Html.fromHtml(item.title.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString()

        // Color order: a nested level with textColor comes first, then colorConfig, then the theme
        // default. The colorConfig branch sets only the text and leaves the arrow tints as they
        // were.
        if (!isRoot && textColor != null) {
            // Sub-level overrides with provided color
            widget.setTextColor(textColor)
            widget.setTextColor(textColor)
            tvArrow.setColorFilter(textColor)
            upArrow.setColorFilter(textColor)
            rightArrow.setColorFilter(textColor)
        } else if (colorConfig != null && colorConfig?.hex != null) {
            widget.setTextColor(Color.parseColor(colorConfig!!.hex.toString()))
        } else {
            widget.setTextColor(defaultColor)
            tvArrow.setColorFilter(defaultColor)
            upArrow.setColorFilter(defaultColor)
            rightArrow.setColorFilter(defaultColor)
        }

        // Icon handling
        if (showIcons) {
            // A null or empty icon hides the image. When showIcons is false the image is hidden
            // whatever the item holds.
            if (item.icon.isNullOrEmpty()) {
                viewHolder.icon.visibility = View.GONE
            } else if (item.icon != null) {
                viewHolder.icon.visibility = View.VISIBLE
                Glide.with(context)
                    .load(item.icon)
                    .into(viewHolder.icon)
            }
        } else {
            viewHolder.icon.visibility = View.GONE
        }

        // Tint applies only to items flagged isIconBlack. Root rows use the theme default; nested
        // rows use iconColor and stay untinted when it is null.
        if (item.isIconBlack) {
            if (isRoot) {
                viewHolder.icon.setColorFilter(defaultColor)
            } else if (iconColor != null) {
                viewHolder.icon.setColorFilter(iconColor)
            }
        }

        if (item.childItems != null && item.childItems!!.isNotEmpty()) {
            // Arrows follow whether the sub-menu is currently shown
                if (isRoot) {
                    // The arrow shown mirrors the nested list's visibility at bind time, so a row
                    // that is already expanded keeps its up arrow after a rebind.
                    val isList1Visible = viewHolder.subMenuRecycler.visibility == View.VISIBLE
                    if (isList1Visible) {
                        // Sub-menu shown: show the up arrow
                        tvArrow.visibility = View.GONE
                        upArrow.visibility = View.VISIBLE

                    } else {
                        // Sub-menu hidden: show the down arrow
                        tvArrow.visibility = View.VISIBLE
                        upArrow.visibility = View.GONE
                    }
                }
                else {
                    // Nested levels only show the right arrow
                    tvArrow.visibility = View.GONE
                    upArrow.visibility = View.GONE
                    rightArrow.visibility = View.VISIBLE
                }
        } else {
            // Leaf rows hide every arrow and the nested list. This clears state a recycled holder
            // may carry over from an expandable item.
            tvArrow.visibility = View.GONE
            upArrow.visibility = View.GONE
            rightArrow.visibility = View.GONE
            viewHolder.subMenuRecycler.visibility = View.GONE
        }

        // Click listeners
        viewHolder.title.setOnClickListener(MultiClickListener(this,2, item));

        // The handler gets the position captured at bind time.
        val listener = ItemClickHandler(this, viewHolder, position, item)
        viewHolder.arrowContainer.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_menu_item_recycler, parent, false)
        return MenuViewHolder(v)
    }

    fun setupSubMenu(holder: MenuViewHolder, position: Int) {
        // A null childItems makes this cast throw, so it must run only for items that have
        // children. Each call replaces subMenuAdapter, so the field holds only the most recently
        // expanded row.
        val subMenuItems = items[position].childItems as MutableList<MenuItem> // Get sub-menu items
        subMenuAdapter = SubSideMenuAdapter(context, subMenuItems, {
            // Forwards the tapped sub-item
            onRecyclerItemClicked(it)
        })

        if (subMenuListener != null) {
            subMenuAdapter?.subMenuListener = subMenuListener
        }

        // Make the RecyclerView visible
        val subsubMenuRecyclerView = holder.subMenuRecycler
        subsubMenuRecyclerView.visibility = View.VISIBLE

        // Set up the RecyclerView
        val subRecyclerView = holder.subMenuRecycler
        subRecyclerView.layoutManager = LinearLayoutManager(subRecyclerView.context, RecyclerView.VERTICAL, false)
        subRecyclerView.isNestedScrollingEnabled = true
        subRecyclerView.adapter = subMenuAdapter
    }

    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once. A layout missing any of these ids makes the !! throw when
         * the holder is created.
         */
        val title: TextView = view.findViewById<TextView>(R.id.tv_menu_item_name)!!
        val icon: ImageView = view.findViewById<ImageView>(R.id.img_icon)!!
        val downArrow: ImageView = view.findViewById<ImageView>(R.id.dataItemdownArrow)!!
        val upArrow: ImageView = view.findViewById<ImageView>(R.id.dataItemupArrow)!!
        val rightArrow: ImageView = view.findViewById<ImageView>(R.id.dataItemRightArrow)!!
        val arrowContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.arrow_linear)!!
        val subMenuRecycler: RecyclerView = view.findViewById<RecyclerView>(R.id.menu_sub_recycler)!!
        val rootLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rootMenu)!!
        /**
         * Captured once from the inflated layout so that binds can restore it. It is 0 when the
         * params carry no margins.
         */
        val defaultBottomMargin: Int = (rootLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }
}
