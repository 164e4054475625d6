/*
 * Provides a native view named "TouchEvent" that reports finger-down and finger-up to JavaScript.
 * Its touch listener sends a "topChange" event carrying a touchState of "onTouchStart" or
 * "onTouchEnd", addressed by the view's id.
 */
package com.jallaza.TouchEvent;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class TouchManager extends SimpleViewManager<View> {

    public static final String REACT_CLASS = "TouchEvent";
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View createViewInstance(@NonNull ThemedReactContext reactContext) {
        View mView = new View(reactContext);
        // Returning true on ACTION_DOWN takes the gesture, so the view also gets the later
        // ACTION_UP. Moves, cancels and other actions return false and send nothing, so a
        // cancelled touch never reports onTouchEnd.
        mView.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // 按下时更新状态为 onTouchStart
                    sendEvent(reactContext, mView.getId(), "onTouchStart");
                    return true;
                case MotionEvent.ACTION_UP:
                    // 抬起时更新状态为 onTouchEnd
                    sendEvent(reactContext, mView.getId(), "onTouchEnd");
                    return true;
            }
            return false;

        });
        return mView;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }
    private void sendEvent(ThemedReactContext context, int id, String touchState) {
        WritableMap event = Arguments.createMap();
        event.putString("touchState",touchState);
        // React Native maps the bubbling "topChange" event to the onChange prop, so JS reads the
        // state as nativeEvent.touchState.
        context.getJSModule(RCTEventEmitter.class).receiveEvent(id,"topChange",event);
    }
}
