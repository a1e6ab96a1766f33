// Stand-in for the UVC camera library's USB device filter (not served): reads the <usb-device> entries of an
// XML resource (vendor-id, product-id, class, subclass, protocol, manufacturer-name, product-name) and
// matches UsbDevices against them, as the real filter does.
package com.serenegiant.usb_libuvccamera;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public final class LibUVCCameraDeviceFilter {
  private static final String TAG = "DeviceFilter";
  public final int mVendorId;
  public final int mProductId;
  public final int mClass;
  public final int mSubclass;
  public final int mProtocol;
  public final String mManufacturerName;
  public final String mProductName;

  public LibUVCCameraDeviceFilter(int vid, int pid, int clasz, int subclass, int protocol,
      String manufacturer, String product) {
    mVendorId = vid;
    mProductId = pid;
    mClass = clasz;
    mSubclass = subclass;
    mProtocol = protocol;
    mManufacturerName = manufacturer;
    mProductName = product;
  }

  public static List<LibUVCCameraDeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
    List<LibUVCCameraDeviceFilter> filters = new ArrayList<>();
    try (XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId)) {
      int eventType = parser.getEventType();
      while (eventType != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
          filters.add(new LibUVCCameraDeviceFilter(
              intAttribute(parser, "vendor-id"), intAttribute(parser, "product-id"),
              intAttribute(parser, "class"), intAttribute(parser, "subclass"),
              intAttribute(parser, "protocol"),
              parser.getAttributeValue(null, "manufacturer-name"),
              parser.getAttributeValue(null, "product-name")));
        }
        eventType = parser.next();
      }
    } catch (Exception e) {
      Log.d(TAG, "exception", e);
    }
    return filters;
  }

  private static int intAttribute(XmlResourceParser parser, String name) {
    String value = parser.getAttributeValue(null, name);
    if (value == null || value.isEmpty()) {
      return -1;
    }
    try {
      if (value.startsWith("0x") || value.startsWith("0X")) {
        return Integer.parseInt(value.substring(2), 16);
      }
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  public boolean matches(UsbDevice device) {
    if (mVendorId != -1 && device.getVendorId() != mVendorId) {
      return false;
    }
    if (mProductId != -1 && device.getProductId() != mProductId) {
      return false;
    }
    if (mManufacturerName != null && !mManufacturerName.equals(device.getManufacturerName())) {
      return false;
    }
    if (mProductName != null && !mProductName.equals(device.getProductName())) {
      return false;
    }
    if (mClass == -1 || device.getDeviceClass() == mClass) {
      return mSubclass == -1 || device.getDeviceSubclass() == mSubclass;
    }
    for (int i = 0; i < device.getInterfaceCount(); i++) {
      if (device.getInterface(i).getInterfaceClass() == mClass
          && (mSubclass == -1 || device.getInterface(i).getInterfaceSubclass() == mSubclass)) {
        return true;
      }
    }
    return false;
  }
}
