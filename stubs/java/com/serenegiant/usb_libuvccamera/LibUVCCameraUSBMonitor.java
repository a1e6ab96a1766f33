// Stand-in for the UVC camera library's USB monitor (not served): the same plain-Android work as the real one.
// register() listens for USB attach/detach and permission broadcasts and reports the devices already attached;
// requestPermission() connects at once when the UsbManager already grants the device (onConnect with a
// UsbControlBlock), or asks the user and reports onConnect or onCancel from the answer; detaching reports
// onDisconnect and onDettach. Which devices exist is what the host's UsbManager says (under Robolectric, its
// shadow).
package com.serenegiant.usb_libuvccamera;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LibUVCCameraUSBMonitor {
  private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

  public interface OnDeviceConnectListener {
    void onAttach(UsbDevice device);

    void onDettach(UsbDevice device);

    void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

    void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

    void onCancel(UsbDevice device);
  }

  /** An opened USB device: its connection and ids. */
  public static final class UsbControlBlock {
    private final LibUVCCameraUSBMonitor monitor;
    private final UsbDevice device;
    private UsbDeviceConnection connection;

    UsbControlBlock(LibUVCCameraUSBMonitor monitor, UsbDevice device) {
      this.monitor = monitor;
      this.device = device;
      UsbDeviceConnection opened;
      try {
        opened = monitor.usbManager.openDevice(device);
      } catch (RuntimeException e) {
        // The host could not open the device: the block has no connection.
        opened = null;
      }
      this.connection = opened;
    }

    public UsbDevice getDevice() {
      return device;
    }

    public String getDeviceName() {
      return device.getDeviceName();
    }

    public int getVenderId() {
      return device.getVendorId();
    }

    public int getProductId() {
      return device.getProductId();
    }

    public UsbDeviceConnection getConnection() {
      return connection;
    }

    public int getFileDescriptor() {
      return connection != null ? connection.getFileDescriptor() : -1;
    }

    public synchronized void close() {
      if (connection != null) {
        connection.close();
        connection = null;
        monitor.ctrlBlocks.remove(device.getDeviceName());
        monitor.listener.onDisconnect(device, this);
      }
    }
  }

  private final Context context;
  private final UsbManager usbManager;
  private final OnDeviceConnectListener listener;
  private final Handler handler = new Handler(Looper.getMainLooper());
  final Map<String, UsbControlBlock> ctrlBlocks = new ConcurrentHashMap<>();
  private List<LibUVCCameraDeviceFilter> filters = new ArrayList<>();
  private PendingIntent permissionIntent;
  private boolean destroyed;

  private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (destroyed) {
        return;
      }
      String action = intent.getAction();
      UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
      if (device == null) {
        return;
      }
      if (ACTION_USB_PERMISSION.equals(action)) {
        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
          processConnect(device);
        } else {
          listener.onCancel(device);
        }
      } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
        if (matches(device)) {
          listener.onAttach(device);
        }
      } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
        UsbControlBlock block = ctrlBlocks.remove(device.getDeviceName());
        if (block != null) {
          block.close();
        }
        listener.onDettach(device);
      }
    }
  };

  public LibUVCCameraUSBMonitor(Context context, OnDeviceConnectListener listener) {
    if (listener == null) {
      throw new IllegalArgumentException("OnDeviceConnectListener should not null.");
    }
    this.context = context;
    this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    this.listener = listener;
  }

  public synchronized void register() {
    if (destroyed) {
      throw new IllegalStateException("already destroyed");
    }
    if (permissionIntent != null) {
      return;
    }
    Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
    permissionIntent = PendingIntent.getBroadcast(context, 0, intent,
        Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
    IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
    if (Build.VERSION.SDK_INT >= 33) {
      context.registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED);
    } else {
      context.registerReceiver(usbReceiver, filter);
    }
    // Devices attached before registering are reported as attached, as the real monitor's check does.
    handler.post(() -> {
      for (UsbDevice device : getDeviceList(filters)) {
        if (!destroyed) {
          listener.onAttach(device);
        }
      }
    });
  }

  public synchronized void unregister() {
    if (permissionIntent != null) {
      context.unregisterReceiver(usbReceiver);
      permissionIntent = null;
    }
  }

  public synchronized void destroy() {
    unregister();
    destroyed = true;
    for (UsbControlBlock block : new ArrayList<>(ctrlBlocks.values())) {
      block.close();
    }
    ctrlBlocks.clear();
  }

  public void setDeviceFilter(List<LibUVCCameraDeviceFilter> filters) {
    this.filters = filters != null ? new ArrayList<>(filters) : new ArrayList<>();
  }

  /** The attached devices any of the filters matches (all of them with no filter). */
  public List<UsbDevice> getDeviceList(List<LibUVCCameraDeviceFilter> filters) {
    if (filters != null) {
      this.filters = new ArrayList<>(filters);
    }
    List<UsbDevice> result = new ArrayList<>();
    Map<String, UsbDevice> devices = usbManager != null ? usbManager.getDeviceList() : null;
    if (devices != null) {
      for (UsbDevice device : devices.values()) {
        if (matches(device)) {
          result.add(device);
        }
      }
    }
    return result;
  }

  private boolean matches(UsbDevice device) {
    if (filters.isEmpty()) {
      return true;
    }
    for (LibUVCCameraDeviceFilter filter : filters) {
      if (filter.matches(device)) {
        return true;
      }
    }
    return false;
  }

  public boolean hasPermission(UsbDevice device) {
    return device != null && usbManager.hasPermission(device);
  }

  /** Returns true when the request failed at once (then onCancel was called). */
  public synchronized boolean requestPermission(UsbDevice device) {
    if (destroyed || device == null || permissionIntent == null) {
      if (device != null) {
        handler.post(() -> listener.onCancel(device));
      }
      return true;
    }
    if (usbManager.hasPermission(device)) {
      handler.post(() -> processConnect(device));
    } else {
      usbManager.requestPermission(device, permissionIntent);
    }
    return false;
  }

  private void processConnect(UsbDevice device) {
    if (destroyed) {
      return;
    }
    UsbControlBlock block = ctrlBlocks.get(device.getDeviceName());
    boolean createNew = block == null;
    if (createNew) {
      block = new UsbControlBlock(this, device);
      ctrlBlocks.put(device.getDeviceName(), block);
    }
    listener.onConnect(device, block, createNew);
  }
}
