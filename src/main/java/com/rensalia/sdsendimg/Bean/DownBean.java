/*
 * Reply to a multi-picture download request: the zip file's name and the full url at which
 * ImgServer serves that zip.
 */
package com.rensalia.sdsendimg.Bean;

public class DownBean {
    private String fileName;
    private String url;

    public DownBean() {
    }

    public DownBean(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
