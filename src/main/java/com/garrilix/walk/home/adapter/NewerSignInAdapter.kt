/*
 * Keeps its own copy of the list passed to setData and draws each day as one plain TextView built
 * in code, with no layout file.
 */
package com.garrilix.walk.home.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.SignInDataHomeBean

/** The seven daily-reward cells of the sign-in dialog: day, amount and state (signed / today). */
class NewerSignInAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<SignInDataHomeBean.DailyGold>()

    fun setData(list: List<SignInDataHomeBean.DailyGold>?) {
        items.clear()
        // A null list empties the cells, and any change triggers a full redraw.
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val d = parent.resources.displayMetrics.density
        return object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            /**
             * The -1 width is MATCH_PARENT. The height is 64 dp scaled by density, e.g. 64 × 2.75
             * = 176 px.
             */
            layoutParams = RecyclerView.LayoutParams(-1, (64 * d).toInt())
            gravity = Gravity.CENTER
            textSize = 12f
        }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Signed is tested before today, so a signed day that is also today gets the signed label
        // and background. Its text color still follows is_today.
        val signed = item.is_signed() == 1
        (holder.itemView as TextView).apply {
            // The day number comes from position, so the list must be in day order: position 0
            // reads as day 1.
            text = "第${position + 1}天\n${item.money}元\n" + if (signed) "已领取" else if (item.is_today()) "今天" else ""
            setTextColor(if (item.is_today()) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
            setBackgroundColor(if (signed) 0xFFE0E0E0.toInt() else if (item.is_today()) 0xFFE53935.toInt() else 0xFFFFE0B2.toInt())
        }
    }
}
