// Stand-in for the TodayStep library's step service: step-sensor count (or one set via setTodaySteps), kept per day.
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TodayStepService extends Service implements SensorEventListener {
    private static final Map<String, Long> days = new HashMap<>();
    private static SharedPreferences prefs;
    private float sensorBase = -1;
    private String baseDay;

    static final ITodayStepService.Stub binder = new ITodayStepService.Stub() {
        @Override
        public int getTodaySteps() {
            return todaySteps();
        }

        @Override
        public String getLastSevenDaysJson() {
            List<TodayStepData> list = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            synchronized (days) {
                for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, -1)) {
                    TodayStepData d = new TodayStepData();
                    d.today = day(c);
                    Long s = days.get(d.today);
                    d.step = s == null ? 0 : s;
                    list.add(d);
                }
            }
            return new Gson().toJson(list);
        }
    };

    static void load(Context context) {
        synchronized (days) {
            if (prefs != null) return;
            prefs = context.getApplicationContext().getSharedPreferences("today_step", Context.MODE_PRIVATE);
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                if (!days.containsKey(e.getKey()) && e.getValue() instanceof Long) days.put(e.getKey(), (Long) e.getValue());
            }
        }
    }

    public static void setTodaySteps(long steps) {
        synchronized (days) {
            String d = day(Calendar.getInstance());
            days.put(d, steps);
            if (prefs != null) prefs.edit().putLong(d, steps).apply();
        }
    }

    static int todaySteps() {
        synchronized (days) {
            Long s = days.get(day(Calendar.getInstance()));
            return s == null ? 0 : s.intValue();
        }
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        load(this);
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float total = event.values[0];
        String today = day(Calendar.getInstance());
        if (sensorBase < 0 || total < sensorBase || !today.equals(baseDay)) {
            sensorBase = total - todaySteps();
            baseDay = today;
        }
        setTodaySteps((long) (total - sensorBase));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sm != null) sm.unregisterListener(this);
        super.onDestroy();
    }
}
