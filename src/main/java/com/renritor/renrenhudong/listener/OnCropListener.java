/*
 * Delivers a crop result to every registered callback, each keyed by its own activity, and tells
 * the gallery picker whether its activity should close. One shared instance comes from
 * getInstance, though the constructors also allow separate instances. The callback map persists
 * between crops, so an entry stays until its activity is unregistered.
 */
package com.renritor.renrenhudong.listener;

import android.app.Activity;

import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OnCropListener implements IRadioImageCheckedListener{
    private static OnCropListener onCropListener;
    private boolean isActivityFinish=true;
    /**
     * Keyed by activity, so registering the same activity again replaces its callback; a HashMap
     * also permits one null key.
     */
    private Map<Activity,OnCrop> map=new HashMap<>();
    public OnCropListener(){ }

    public OnCropListener(boolean isActivityFinish,OnCrop onCrop){
        this.isActivityFinish=isActivityFinish;
        // Stored under the null key, so this callback later receives a null activity in
        // onCropFinish.
        if(onCrop!=null) map.put(null,onCrop);
    }

    public static OnCropListener getInstance(){
        if(onCropListener==null){
            onCropListener=new OnCropListener();
        }
        return onCropListener;
    }
    public OnCropListener register(Activity activity, OnCrop onCrop){
        map.put(activity,onCrop);
        return this;
    }
    public void unRegister(Activity activity){
        map.remove(activity);
    }
    public void cropAfter(Object t) {
        Set<Activity> set=map.keySet();
        for(Activity activity:set){
            // Each callback gets the activity it was registered with plus the result's string
            // form.
            map.get(activity).onCropFinish(activity,t.toString());
        }
    }
    @Override
    public boolean isActivityFinish() {
        return isActivityFinish;
    }
    public void setActivityFinish(boolean isActivityFinish) {
        this.isActivityFinish=isActivityFinish;
    }
    public interface OnCrop{
        void onCropFinish(Activity activity,String path);
    }
}
