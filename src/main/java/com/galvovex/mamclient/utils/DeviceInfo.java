/*
 * Plain holder for device details filled by DeviceUtil.getDeviceInfo; callers read and write the
 * public fields directly, and getDeviceInfo sets several of them to fixed placeholders.
 */
package com.galvovex.mamclient.utils;

public class DeviceInfo {
	private String platform = "Android";
	public String sdk;
	public Number AvailableDeviceCapacity;
	public String BluetoothMAC;
	public String BuildVersion;
	public String CarrierSettingsVersion;
	public String CurrentCarrierNetwork;
	public String CurrentMCC;
	public String CurrentMNC;
	public boolean DataRoamingEnabled;
	public String DeviceCapacity;
	public String DeviceName;
	public String ICCID;
	public String IMEI;
	public String IMSI;
	public boolean IsRoaming;
	public String Model;
	public String ModelName;
	public String ModemFirmwareVersion;
	public String OSVersion;
	public String PhoneNumber;
	public String Product;
	public String ProductName;
	public String SIMCarrierNetwork;
	public String SIMMCC;
	public String SIMMNC;
	public String SerialNumber;
	/**
	 * Holds the Base64 form produced by DeviceUtil.getUDID when filled by getDeviceInfo.
	 */
	public String UDID;
	public String WiFiMAC;
}
