/*
 * Copies the given progress list and draws each row as a code-built TextView whose suffix and
 * color come from status.
 */
package com.garrilix.walk.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.WithdrawExtraProgressBean

/** Rows of the extra-video withdraw dialog: "看第N个视频", styled by status (0 not reached, 1 current, 2 done). */
class WithdrawExtraItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<WithdrawExtraProgressBean>()

    fun setData(list: List<WithdrawExtraProgressBean>) {
        items.clear()
        // setData takes a non-null list and replaces the old rows rather than appending.
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val d = parent.resources.displayMetrics.density
        return object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            /**
             * The row is 40 dp high with 12 dp side padding, both scaled by density, e.g. 12 × 3 =
             * 36 px at density 3.
             */
            layoutParams = RecyclerView.LayoutParams(-1, (40 * d).toInt())
            gravity = android.view.Gravity.CENTER_VERTICAL
            setPadding((12 * d).toInt(), 0, (12 * d).toInt(), 0)
        }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).apply {
            // Any status other than 1 or 2, including 0, adds no suffix and takes the else color.
            text = item.text + when (item.status) { 2 -> "  已完成"; 1 -> "  进行中"; else -> "" }
            setTextColor(when (item.status) { 2 -> 0xFF43A047.toInt(); 1 -> 0xFFE53935.toInt(); else -> 0xFF999999.toInt() })
        }
    }
}
