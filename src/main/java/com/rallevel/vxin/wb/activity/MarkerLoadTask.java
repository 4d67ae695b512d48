/*
 * Builds map markers for a list of assets; because it sleeps between batches, it blocks whichever
 * thread runs it. In each asset's list_block, the field named 地址 (address) holds a name, a
 * longitude and a latitude. Each marker's options go to the owner's uiHandler with code 2, and
 * finally the whole list goes with code 3. The tag is checked against the owner's requestSeq
 * throughout.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

class MarkerLoadTask implements Runnable {

  private final List            assets;
  private final int             tag;
  /*package*/final MapAssetCallback callback;

  MarkerLoadTask(MapAssetCallback callback, List assets, int tag) {
    this.callback = callback;
    this.assets = assets;
    this.tag = tag;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void run() {
    try {
      long sleepness;
      String addr;
      MarkerOptions options;
      Bundle bundle;

      LinkedTreeMap item;
      LatLng latLng;
      List contents;
      // Stop as soon as a newer request has started
      for (int i = 0; i < assets.size() && tag == callback.owner.requestSeq; i++) {
        item = (LinkedTreeMap) assets.get(i);
        contents = (List) item.get("list_block");
        // addr is reset for each asset so that a previous asset's address is never reused.
        addr = null;
        for (Object e : contents) {
          item = (LinkedTreeMap) e;
          if ("地址".equals((String) item.get("para_name"))) {
            addr = (String) item.get("value");
            break;
          }
        }
        if (addr == null) {
          continue;
        }
        // Address value is "name||longitude||latitude"
        String[] loc = addr.split("\\|\\|");
        String itemName = loc[0];
        // LatLng takes latitude first, so index 2 is passed before index 1. A missing part or a
        // non-numeric value throws and ends the whole task through the catch.
        latLng = new LatLng(Float.valueOf(loc[2]), Float.valueOf(loc[1]));
        // markerList collects the point of every asset that has an address.
        callback.owner.markerList.add(latLng);
        options =
            new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                .fromBitmap(callback.owner.drawLabel(callback.owner.iconBitmap, (i + 1) + ""))).zIndex(9);
        options.draggable(false);
        bundle = new Bundle();
        bundle.putInt("i", i);
        bundle.putInt("tag", tag);
        options.extraInfo(bundle);

        // Pause briefly after every 100 markers
        sleepness = 0;
        // Pauses 200 ms at i = 100, 200 and so on, pacing the messages sent to the UI handler.
        if (i != 0 && i % 100 == 0) {
          sleepness = 200;
        }
        if (sleepness > 0) {
          Thread.sleep(sleepness);
        }

        // Checked again after the pause, since a newer request may have started while sleeping.
        if (tag != callback.owner.requestSeq) {
          break;
        }
        callback.owner.sendDelayedMessage(callback.owner.uiHandler, 2, options, 0);
      }
      if (tag == callback.owner.requestSeq) {
        callback.owner.sendDelayedMessage(callback.owner.uiHandler, 3, assets, 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtils.show(callback.owner.context, "获取资产数据失败,请稍后再试");
      DialogFactory.dismissDialog();
      LogManager.log("WorkbeachApi.getMapAssetList", "wb", "获取资产列表失败：" + e.getMessage());
    }

  }

}
