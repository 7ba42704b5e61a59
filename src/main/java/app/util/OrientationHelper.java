/*
 * Turns accelerometer readings into a rotation angle and reports portrait/landscape switches to a
 * callback. Two listeners share one sensor type. HandlerSensorListener posts every angle to a
 * main-looper Handler. The Handler maps angle ranges to screen orientations and uses `active`
 * (true for portrait) so each switch fires only once. toggle forces the opposite orientation by
 * hand and swaps in DirectSensorListener. That listener waits until the device is physically held
 * in the matching pose, then re-registers the automatic listener and unregisters itself. Nothing
 * is delivered until startSensors is called; stopSensors removes both listeners.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class OrientationHelper {

    /**
     * Used as the message `what` so handleMessage only acts on angle messages posted by
     * HandlerSensorListener.
     */
    public final int orientationMessage = 888;
    public SensorManager handlerSensorManager;
    public Sensor handlerSensor;
    public HandlerSensorListener handlerListener;

    public SensorManager listenerSensorManager;
    public Sensor listenerSensor;
    public DirectSensorListener directListener;
    public boolean active = true;/**当前是否为竖屏状态*/
    public OrientationCallback callback;

    /**
     * Built on the main looper, so every callback dispatch happens on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == orientationMessage){
                int orientation = msg.arg1;
                // The bounds are exclusive, so exactly 0, 45, 135, 225, 315 and the no-angle value
                // -1 match no branch and leave the state as it is. Example: a reading of 100 while
                // in portrait fires REVERSE_LANDSCAPE and clears active; a second reading of 100
                // does nothing.
                if (orientation > 45 && orientation < 135) {/**90度，横屏，手机顶部在右侧*/
                    if (active){
                        dispatchPrimary(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        active = false;
                    }
                } else if (orientation > 135 && orientation < 225) {/**180度，竖屏，手机顶部在底部*/
                    if (!active){
                        dispatchSecondary(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        active = true;
                    }
                } else if (orientation > 225 && orientation < 315) {/**270度，横屏，手机顶部在左侧*/
                    if (active){
                        dispatchPrimary(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        active = false;
                    }
                } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {/**0度，竖屏，手机顶部在顶部（正常状态）*/
                    if (!active){
                        dispatchSecondary(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        active = true;
                    }
                }
            }
        }
    };

    public final void dispatchPrimary(int direction) {
        if (callback != null)
            callback.onPrimary(direction);
    }

    public final void dispatchSecondary(int direction) {
        if (callback != null)
            callback.onSecondary(direction);
    }

    public void stopSensors() {
        handlerSensorManager.unregisterListener(handlerListener);
        listenerSensorManager.unregisterListener(directListener);
    }

    public void startSensors(){
        // Only the automatic listener is started here; the direct listener is registered only by
        // toggle.
        handlerSensorManager.registerListener(handlerListener, handlerSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The automatic listener is removed first so that the device's current pose cannot undo the
     * manual switch right away. A manual switch to landscape always uses LANDSCAPE, never the
     * reverse.
     */
    public void toggle() {
        handlerSensorManager.unregisterListener(handlerListener);
        listenerSensorManager.registerListener(directListener, listenerSensor, SensorManager.SENSOR_DELAY_UI);

        if (active) {
            active = false;
            dispatchPrimary(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            active = true;
            dispatchSecondary(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Both managers come from the same system service; no listener is registered until
     * startSensors or toggle.
     */
    public OrientationHelper(Activity activity, OrientationCallback callback){
        this.callback = callback;
        handlerSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        handlerSensor = handlerSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        handlerListener = new HandlerSensorListener(handler);

        listenerSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        listenerSensor = listenerSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        directListener = new DirectSensorListener();
    }

    public class DirectSensorListener implements SensorEventListener {
        public static final int ROTATION_0 = 0;
        public static final int ROTATION_1 = 1;
        public static final int ROTATION_2 = 2;
        public static final int ROTATION_NONE = -1;
        public DirectSensorListener() {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            int orientation = ROTATION_NONE;
            // An angle is computed only when the horizontal gravity component is at least half of
            // the z component, so a phone lying nearly flat gives ROTATION_NONE.
            if ((x * x + y * y) * 4 >= z * z) {
                // The constant converts radians to degrees. Example: for a device on its side,
                // values[0]≈9.8 gives x=-9.8 and y=0. atan2(0,-9.8) is 180°, so 90-180=-90, which
                // is normalised to 270: landscape.
                float angle = (float) Math.atan2(-y, x) * 57.29578F;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // The direct listener returns control only when the physical pose agrees with the
            // manual choice: the 270° range after a manual landscape, the upright range after a
            // manual portrait. Reverse landscape never ends it.
            if (orientation > 225 && orientation < 315){//270度，横屏，手机顶部在左侧 退出直接横屏的动态调整到传感器旋转模式
                if (!active){
                    handlerSensorManager.registerListener(handlerListener,handlerSensor,SensorManager.SENSOR_DELAY_UI);
                    listenerSensorManager.unregisterListener(directListener);
                }
            }else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)){//0度，竖屏，手机顶部在顶部（正常状态） 退出直接横屏的动态调整到传感器旋转模式
                if (active){
                    handlerSensorManager.registerListener(handlerListener,handlerSensor,SensorManager.SENSOR_DELAY_UI);
                    listenerSensorManager.unregisterListener(directListener);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    public class HandlerSensorListener implements SensorEventListener {
        public static final int ROTATION_0 = 0;
        public static final int ROTATION_1 = 1;
        public static final int ROTATION_2 = 2;
        public static final int ROTATION_NONE = -1;

        public Handler handler;
        public HandlerSensorListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            int orientation = ROTATION_NONE;
            if ((x * x + y * y) * 4 >= z * z) {
                float angle = (float) Math.atan2(-y, x) * 57.29578F;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            // ROTATION_NONE is posted too; handleMessage ignores it because -1 lies in no range.
            if (handler != null)
                handler.obtainMessage(orientationMessage,orientation,0).sendToTarget();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }
    /**
     * onPrimary receives landscape constants and onSecondary receives portrait, matching the
     * dispatch methods above.
     */
    public interface OrientationCallback{
        void onPrimary(int orientation);
        void onSecondary(int orientation);
    }
}
