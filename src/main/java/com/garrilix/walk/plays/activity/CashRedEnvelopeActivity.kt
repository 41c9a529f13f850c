/*
 * Shows a list of red-packet messages fetched by CashRedPageLoader, which reports back through
 * this activity's Listener callbacks. load() puts a loading text in the state view and asks the
 * loader, passing the intent's "opensign" extra. onSuccess replaces the list and stores the rule
 * URL, and onFailure shows the error in the same state view. The state view also serves as a retry
 * button, and the loader is cancelled in onDestroy.
 */
package com.garrilix.walk.plays.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.walk.HongBaoMessage2Bean
import com.garrilix.common.bean.yd.CashRedPageBean
import com.garrilix.walk.R
import com.garrilix.walk.dialog.CashRedRuleDialog
import com.lxj.xpopup.XPopup
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.CashRedPageLoader
import unnamed.HongBaoMessageViewBinder
import unnamed.Listener

/** Cash red envelope page: the server's red-packet messages as chat rows, and its rules page. */
class CashRedEnvelopeActivity : AppCompatActivity(), Listener<CashRedPageBean> {
    /**
     * The adapter reads this list. It is cleared and refilled in place, so the adapter keeps the
     * same reference.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    private val loader = CashRedPageLoader(this)
    /**
     * Stays null until a response arrives. Before the first success, or when the server sends no
     * rule URL, the rules button does nothing.
     */
    private var ruleUrl: String? = null
    private lateinit var stateTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_red_envelope)
        // The row type must be registered before the adapter sees any items, or it has no binder
        // for them.
        adapter.register(HongBaoMessage2Bean::class.java, HongBaoMessageViewBinder())
        findViewById<RecyclerView>(R.id.cashRedRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@CashRedEnvelopeActivity)
            adapter = this@CashRedEnvelopeActivity.adapter
        }
        stateTv = findViewById(R.id.cashRedStateTv)
        // Tapping the state text reloads, which is how the user retries after a failure or an
        // empty list.
        stateTv.setOnClickListener { load() }
        findViewById<TextView>(R.id.cashRedBackTv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.cashRedRuleTv).setOnClickListener {
            ruleUrl?.let { XPopup.Builder(this).asCustom(CashRedRuleDialog(this, it) {}).show() }
        }
        load()
    }

    private fun load() {
        stateTv.setText(R.string.cash_red_loading)
        // A missing opensign extra is sent as an empty string, not null.
        loader.load(intent.getStringExtra("opensign") ?: "")
    }

    override fun onSuccess(bean: CashRedPageBean?, type: Int) {
        ruleUrl = bean?.rule_url
        items.clear()
        bean?.list?.let { items.addAll(it) }
        adapter.notifyDataSetChanged()
        // A null bean or list counts as empty; the state text is cleared only when there are rows
        // to show.
        if (items.isEmpty()) stateTv.setText(R.string.cash_red_empty) else stateTv.text = ""
    }

    override fun onFailure(message: String?, type: Int) {
        // A failure keeps the previous list and only replaces the state text. With no message, it
        // falls back to the empty text.
        stateTv.text = message ?: getString(R.string.cash_red_empty)
    }

    override fun onDestroy() {
        // The loader was built with this activity as its listener, so its work is cancelled when
        // the page is destroyed.
        loader.cancel()
        super.onDestroy()
    }
}
