/*
 * Schedules and checks device calendar reminders about withdrawing money before signing in, and
 * reports results through a callback and an EventBus event. checkCalendarPermissions is the entry
 * point. It checks read and write calendar permission on the caller's thread. On an IO thread it
 * then runs startReminderCheck when isReminder is true and startCalendarCheck otherwise. Back on
 * the main thread it shows a permission toast when access is missing. Both routes first delete
 * events with the two fixed titles, so repeated runs replace the reminders rather than duplicate
 * them.
 */
package com.garrilix.walk.utils.calendarutil

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garrilix.common.bean.SignCalendarRemindEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import unnamed.DateUtils

/**

 * 功能描述:签到前提现提示工具类

 */
class SignRemindCalendarUtil {


    /**
     * Gets 0 when either calendar permission is denied and 1 once startReminderCheck finds both
     * reminder kinds; the default does nothing, so assign it before calling
     * checkCalendarPermissions.
     */
    var callBack: ((Int) -> Unit) = {}


    @SuppressLint("CheckResult")
    fun checkCalendarPermissions(mContext: Activity, isReminder: Boolean) {
        val checkWriteCalendarCapacity: Int
        val checkReadCalendarCapacity: Int
        // If a permission query throws, the stack trace is printed and the method returns without
        // calling callBack or showing any tip.
        try {
            checkWriteCalendarCapacity = ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_CALENDAR
            )
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        try {
            checkReadCalendarCapacity = ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.READ_CALENDAR
            )
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        // Both read and write permission are required; missing either reports 0 and stops before
        // any background work starts.
        if (checkWriteCalendarCapacity != PackageManager.PERMISSION_GRANTED
            || checkReadCalendarCapacity != PackageManager.PERMISSION_GRANTED
        ) {
            callBack(0)
            return
        }
        // The calendar work runs on an IO scheduler, and results are handled on the main thread,
        // where any toast is then shown.
        Observable.create<Boolean> { e ->
            if (isReminder) {
                //调用提现申请的
                if (hasCalendarPermission(mContext)) {
                    startReminderCheck(mContext)
                    e.onNext(true)
                } else {
                    e.onNext(false)
                }
            } else {
                if (hasCalendarPermission(mContext)) {
                    startCalendarCheck(mContext)
                    e.onNext(true)
                } else {
                    e.onNext(false)
                }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { granted ->
                if (!granted) {
                    showCalendarPermissionTip(mContext)
                }
            }
    }

    /**
     * 签到日历提醒
     */
    @SuppressLint("CheckResult")
    private fun startCalendarCheck(context: Context?) {
        // A null context ends the check silently, with no event posted and no tip shown.
        if (context == null) {
            return
        }
        // Both titles are removed first; true is emitted only when permission holds and the first
        // title is then not found, which posts SignCalendarRemindEvent(false); otherwise the tip
        // is shown.
        Observable.create<Boolean> { e ->
            removeCalendarEvent(
                context,
                "【运动有宝】🧧可以登录提现啦~最高5元，看你能提多少"
            )
            removeCalendarEvent(
                context,
                "【运动有宝】⚠️紧急提醒，您有金额未提现，将在24时失效！"
            )
            //检查提前提现提醒
            e.onNext(
                hasCalendarPermission(context.applicationContext)
                        && !hasCalendarEvent(
                    context.applicationContext,
                    "【运动有宝】🧧可以登录提现啦~最高5元，看你能提多少"
                )
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { saveResult ->
                if (saveResult) {
                    //签到日历提醒
                    EventBus.getDefault().post(SignCalendarRemindEvent(false))
                } else {
                    showCalendarPermissionTip(context)
                }
            }
    }

    /**
     * 添加接下来一周的提现日历提醒
     */
    @SuppressLint("CheckResult")
    private fun startReminderCheck(context: Context) {
        Observable.create<Boolean> { e ->
            val f1 = "【运动有宝】🧧可以登录提现啦~最高5元，看你能提多少"
            val f2 = "【运动有宝】⚠️紧急提醒，您有金额未提现，将在24时失效！"
            val desc1 = "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://reward.example/index.html"
            val desc2 = "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://reward.example/index.html"

            //先删除旧的提醒，避免重复添加
            removeCalendarEvent(
                context,
                "【运动有宝】🧧可以登录提现啦~最高5元，看你能提多少"
            )
            removeCalendarEvent(
                context,
                "【运动有宝】⚠️紧急提醒，您有金额未提现，将在24时失效！"
            )

            //从今天起连续7天，每天9:30和20:30各添加一条提醒
            val startTodayDateStr = DateUtils.format(System.currentTimeMillis(), "yyyyMMdd")
            // Seven day strings are built by adding offsets 0 to 6 to today's yyyyMMdd value read
            // as an integer.
            val weekList = Array(7) { "" }
            for (i in 0..6) {
                weekList[i] = (startTodayDateStr.toInt() + i).toString()
            }
            for (i in 0..6) {
                val date = weekList[i]
                // Each day string is split into year (chars 0-3), month (4-5, minus one because
                // Calendar months start at zero) and day (6-7); this gives a 09:30 start here and
                // a 20:30 start below.
                val morningStart =
                    toMillis(
                        date.substring(0, 4).toInt(),
                        date.substring(4, 6).toInt() - 1,
                        date.substring(6, 8).toInt(),
                        9,
                        30
                    )
                val eveningStart =
                    toMillis(
                        date.substring(0, 4).toInt(),
                        date.substring(4, 6).toInt() - 1,
                        date.substring(6, 8).toInt(),
                        20,
                        30
                    )
                // Fourteen events in all: the first title each morning and the second each
                // evening, each with the last argument 0.
                addCalendarEvent(context, f1, desc1, morningStart, 0)
                addCalendarEvent(context, f2, desc2, eveningStart, 0)
            }

            //检查提前提现提醒
            e.onNext(
                hasReminderEvent(
                    context.applicationContext,
                    f1,
                    desc1
                ) && hasReminderEvent(context.applicationContext, f2, desc2)
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { saveResult ->
                if (saveResult) {
                    // 1 is reported only when both title and description pairs are found after the
                    // additions.
                    callBack(1)
                } else {
                    //弹框提示
                    showCalendarPermissionTip(context)
                }
            }
    }


    companion object {
        /**
         * 是否显示提前提醒
         */
        fun shouldShowReminder(mContext: Context): Boolean {
            val f1 = "【运动有宝】🧧可以登录提现啦~最高5元，看你能提多少"
            val f2 = "【运动有宝】⚠️紧急提醒，您有金额未提现，将在24时失效！"

            // True only when neither title is found, so any remaining reminder of either kind
            // means the prompt is not shown.
            return !hasCalendarEvent(mContext.applicationContext, f1)
                    && !hasCalendarEvent(mContext.applicationContext, f2)
        }

        /**
         * 将年、月、日、时、分秒转成时间戳
         */
        fun toMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
            // The instance starts at the current time in the default time zone, and every field
            // from year down to millisecond is then overwritten. The result therefore depends only
            // on the arguments and the zone; for example, month 0 means January.
            val calendar =
                Calendar.getInstance()
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DATE] = day
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.MINUTE] = minute
            // Seconds and milliseconds are zeroed so each reminder falls exactly on the minute.
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.timeInMillis
        }
    }


    /**
     * Every failure path after the permission check calls this from the main thread inside a
     * subscriber.
     */
    private fun showCalendarPermissionTip(context: Context) {
        showToast(context, "请前往设置打开日历权限，否则将无法设置签到提现提醒。")
    }


}
