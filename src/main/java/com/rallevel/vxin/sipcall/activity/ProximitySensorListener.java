/*
 * Proximity listener for the call screen that asks the screen to lock while something is near.
 * enable registers for the default proximity sensor and records its maximum range, and disable
 * unregisters. A reading below that range calls lockScreen, while readings at or above it only
 * log. Both enable and disable are guarded by the sensor field, which is non-null only while
 * registered, so repeated calls do nothing.
 */
package com.rallevel.vxin.sipcall.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import org.quasatro.ngn.NgnApplication;

class ProximitySensorListener  implements SensorEventListener{

    private final ScreenAV screen;
    private final SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Readings are compared against this value; with maxRange 5.0, a reading of 0.0 locks the
     * screen and 5.0 does not.
     */
    private float maxRange;
    
    ProximitySensorListener(ScreenAV screen){
        this.screen = screen;
        // If the manager is null, enable and disable both do nothing.
        this.sensorManager = NgnApplication.getSensorManager();
    }
    
    void enable() { //开启近距离感应
        if (sensorManager != null) {
            if(sensor==null){
                    // On a device without a proximity sensor, sensor stays null and enable never
                    // registers.
                    if((sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY))!=null){
                        maxRange = sensor.getMaximumRange();
                        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                    }
            }
        }
    }

    void disable() {
        if (sensorManager != null) {
            if (sensor != null) {
                // Clearing sensor after unregistering lets a later enable register again.
                sensorManager.unregisterListener(this);
                sensor = null;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try	{
            // screen is final and set at construction, so this check only catches a null passed to
            // the constructor.
            if(screen==null){
                Log.e(ScreenAV.TAG, "invalid state");
                return;
            }
            if(event.values != null && event.values.length > 0){
                if (event.values[0] < maxRange) {
                    Log.d(ScreenAV.TAG, "reenableKeyguard()");
                    // Lock screen
                    screen.lockScreen();

                }
                else {
                    Log.d(ScreenAV.TAG, "disableKeyguard()");
                }
            }
        }	catch(Exception e)	{
            // Exceptions from lockScreen are printed and swallowed, so they never leave the sensor
            // callback.
            e.printStackTrace();
        }
    }
    
}
