/*
 * Event object carrying the network type that MyApp posts on each connectivity change.
 */
package com.rensalia.sdsendimg.Bean;

public class NetStateBean {
    public enum NetType {NONE, Data, WIFI}

    private NetType netType;

    public NetStateBean(NetType netType) {
        this.netType = netType;
    }

    public NetType getNetType() {
        return netType;
    }
}
