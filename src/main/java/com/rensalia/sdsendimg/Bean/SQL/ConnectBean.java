/*
 * Holds one saved connection: a nullable id, which the history screen clears before saving a new
 * one, the device address, and a time that the history list formats as milliseconds.
 */
package com.rensalia.sdsendimg.Bean.SQL;

public class ConnectBean {
    private Long id;
    private String ip;
    private long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
