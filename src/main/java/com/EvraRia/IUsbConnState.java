/*
 * Callbacks that report USB connection outcomes: permission denied, device missing, or connected.
 */
package com.EvraRia;

public interface IUsbConnState {
    void onUsbPermissionDenied();

    void onDeviceNotFound();

    void onUsbConnected();
}
