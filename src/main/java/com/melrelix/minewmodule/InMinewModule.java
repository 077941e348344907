/*
 * Mutable scan record built and refreshed by the scan manager. It adds setters for the inherited
 * name, RSSI, battery and address, plus a connected flag and the presence and last-seen time that
 * the manager's 10 second checks read.
 */
package com.melrelix.minewmodule;

public class InMinewModule extends MinewModule {
    private boolean present;
    /**
     * Milliseconds from System.currentTimeMillis at the latest advertisement seen.
     */
    private long lastSeenTime;
    private boolean connected;

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setLastSeenTime(long lastSeenTime) {

        this.lastSeenTime = lastSeenTime;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public boolean isPresent() {
        return present;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

}
