/*
 * Turns AssetMapAty's radius seek bar into a search radius in steps of 200 m, acting only when the
 * user releases the thumb. The progress is rounded up to the next multiple of 10 and the bar is
 * snapped there. The radius is that snapped value times 20 metres, and a toast shows it. A changed
 * radius is stored in owner.searchRadius, and onLocated then reruns the search.
 */
package com.rallevel.vxin.wb.activity;

import android.widget.SeekBar;

import com.rallevel.vxin.utils.ToastUtils;

class RadiusSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AssetMapAty owner;
    
    RadiusSeekBarListener(AssetMapAty owner) {
        this.owner = owner;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The ranges are (0,10], (10,20] up to (90,100]. For example, progress 37 falls in
        // (30,40], snaps to 40 and gives 800 m, while progress 0 gives 0 m. Progress outside
        // 0..100 matches no branch and leaves the radius at 0 without snapping.
        int temp = owner.radiusSeekBar.getProgress();
        int radius = 0;
        if (temp == 0) {
            radius = 0;
            owner.radiusSeekBar.setProgress(0);
        } else if (temp <= 10 && temp > 0) {
            radius = 200;
            owner.radiusSeekBar.setProgress(10);
        } else if (temp <= 20 && temp > 10) {
            radius = 400;
            owner.radiusSeekBar.setProgress(20);
        } else if (temp <= 30 && temp > 20) {
            radius = 600;
            owner.radiusSeekBar.setProgress(30);
        } else if (temp <= 40 && temp > 30) {
            radius = 800;
            owner.radiusSeekBar.setProgress(40);
        } else if (temp <= 50 && temp > 40) {
            radius = 1000;
            owner.radiusSeekBar.setProgress(50);
        } else if (temp <= 60 && temp > 50) {
            radius = 1200;
            owner.radiusSeekBar.setProgress(60);
        } else if (temp <= 70 && temp > 60) {
            radius = 1400;
            owner.radiusSeekBar.setProgress(70);
        } else if (temp <= 80 && temp > 70) {
            radius = 1600;
            owner.radiusSeekBar.setProgress(80);
        } else if (temp <= 90 && temp > 80) {
            radius = 1800;
            owner.radiusSeekBar.setProgress(90);
        } else if (temp <= 100 && temp > 90) {
            radius = 2000;
            owner.radiusSeekBar.setProgress(100);
        }
        
        ToastUtils.show(owner.context, "半径为:" + radius + "M");
        // An unchanged radius skips the search, so releasing the thumb within the same step sends
        // no new request.
        if (radius != owner.searchRadius) {
            owner.searchRadius = radius;// 更新搜索半径
            owner.onLocated();// 更新搜索结果
        }
    }
}
