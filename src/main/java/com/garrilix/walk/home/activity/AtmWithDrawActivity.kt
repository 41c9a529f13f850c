/*
 * Puts AtmWithdrawFragment straight into the activity's content view, with no layout of its own.
 */
package com.garrilix.walk.home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.walk.home.fragment.AtmWithdrawFragment

/** Hosts the withdraw page. */
class AtmWithDrawActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, AtmWithdrawFragment()).commit()
        }
    }
}
