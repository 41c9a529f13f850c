/*
 * Each subclass passes a string resource, and onCreate makes that text the whole page. The page is
 * a single centred 22sp TextView built in code, with no layout file. LuckyFlopActivity,
 * CircleLotteryActivity and LuckyRedActivity differ only in that title.
 */
package com.garrilix.walk.plays.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.walk.R

/** A play page that so far only shows its title. */
open class TitleActivity(private val titleRes: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(titleRes); gravity = Gravity.CENTER; textSize = 22f })
    }
}

class LuckyFlopActivity : TitleActivity(R.string.lucky_flop)

class CircleLotteryActivity : TitleActivity(R.string.circle_lottery)

class LuckyRedActivity : TitleActivity(R.string.lucky_red)
