/*
 * Binds one nested level of side-menu items and can build another instance of itself for a deeper
 * level, so menus nest to any depth. Every level uses the theme default color for text, arrows and
 * black-flagged icons. Title taps go through ClickDispatcher type 0 to subMenuListener, and arrow
 * taps go to SubMenuClickHandler. Each nested instance forwards taps from its onItemClicked to its
 * parent's callback, so a tap at any depth reaches the root adapter's onRecyclerItemClicked.
 */
package sidemenu

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.peldeno.app220990.R
import com.appmysite.baselibrary.sidemenu.MenuItem
import theme.ThemeColors

class SubSideMenuAdapter(
    val context: Context,
    val itemList: List<MenuItem>,
    val onItemClicked: (MenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Holds the nested sub-menu adapter
    var nestedAdapter: SubSideMenuAdapter? = null
    /**
     * Handed down to each nested adapter when setupSubMenu creates it. ClickDispatcher reads it
     * when a title is tapped.
     */
    var subMenuListener: OnSubMenuItemListener? = null

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SubMenuViewHolder
        val item = itemList[position]
        val defaultColor = ThemeColors.defaultTextColor()

        viewHolder.title.text = Html.fromHtml(
            item.title.orEmpty(),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        ).toString()
        viewHolder.title.setTextColor(defaultColor)

        val downArrow = viewHolder.downArrow
        downArrow.setColorFilter(defaultColor)
        val upArrow = viewHolder.upArrow
        upArrow.setColorFilter(defaultColor)

        // The image is loaded only when the icon is non-null; this level has no showIcons flag.
        if (item.icon != null)
            Glide.with(context)
                .load(item.icon)
                .into(viewHolder.icon)

        if (item.isIconBlack) {
            viewHolder.icon.setColorFilter(defaultColor)
        }

        if (item.childItems != null && item.childItems!!.isNotEmpty()) {
            // Arrows follow whether the sub-menu is currently shown
            val isList1Visible = viewHolder.subMenuRecycler.visibility == View.VISIBLE
            if (isList1Visible) {
                // Sub-menu shown: show the up arrow
                downArrow.visibility = View.GONE
                upArrow.visibility = View.VISIBLE

            } else {
                // Sub-menu hidden: show the down arrow
                downArrow.visibility = View.VISIBLE
                upArrow.visibility = View.GONE
            }
        }else{
            // Items without children hide both arrows; this level has no right arrow.
            downArrow.visibility = View.GONE
            upArrow.visibility = View.GONE
        }

        // Type 0 makes ClickDispatcher call subMenuListener.onItemSelected with this item.
        viewHolder.title.setOnClickListener(ClickDispatcher(this,0, item))

        val listener = SubMenuClickHandler(viewHolder, this, position, item)
        viewHolder.arrowContainer.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.ams_menu_sub_item_recycler, parent, false)
        return SubMenuViewHolder(v)
    }

    fun setupSubMenu(holder: SubMenuViewHolder, position: Int) {
        // A null childItems makes this cast throw, so only items with children may be expanded.
        // nestedAdapter keeps only the most recently built level.
        val subMenuItems = itemList[position].childItems as MutableList<MenuItem> // Get sub-menu items
        nestedAdapter = SubSideMenuAdapter(context, subMenuItems, {
            // Forwards the tapped sub-item
            onItemClicked(it)
        })

        if (subMenuListener != null)
            nestedAdapter?.subMenuListener = subMenuListener

        // Make the RecyclerView visible
        val subsubMenuRecyclerView = holder.subMenuRecycler
        subsubMenuRecyclerView.visibility = View.VISIBLE

        // Set up the RecyclerView
        val subRecyclerView = holder.subMenuRecycler
        subRecyclerView.layoutManager = LinearLayoutManager(
            subRecyclerView.context,
            RecyclerView.VERTICAL,
            false
        ) // Set the layout manager for the RecyclerView
        subRecyclerView.isNestedScrollingEnabled = true
        subRecyclerView.adapter = nestedAdapter
    }

    class SubMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every id must exist in the sub-item layout, or the !! throws when the holder is created.
         */
        val title: TextView = view.findViewById<TextView>(R.id.tv_menu_item_name)!!
        val icon: ImageView = view.findViewById<ImageView>(R.id.img_icon)!!
        val downArrow: ImageView = view.findViewById<ImageView>(R.id.dataItemdownArrow)!!
        val upArrow: ImageView = view.findViewById<ImageView>(R.id.dataItemupArrow)!!
        val arrowContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.arrow_linear)!!
        val subMenuRecycler: RecyclerView = view.findViewById<RecyclerView>(R.id.menu_sub_recycler)!!
    }
}
