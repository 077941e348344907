package com.melrelix.minewmodule.uuids;

import java.util.UUID;

/**
 * The module's GATT layout: service 0xFFF0, writes to 0xFFF2, notifications from 0xFFF1, and the
 * standard client configuration descriptor that turns notifications on.
 */
public class GattUuids {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
}
