/*
 * Lists the features the app offers, each pairing a display label, a request path and a drawable
 * icon resource; the path and icon can be read back through getters and replaced through setters.
 */
package com.rensalia.sdsendimg.HttpServer;

import com.rensalia.sdsendimg.R;

public enum ApiEnum {
    TRANSFER("文件传输", "/transfer", R.drawable.menu_transfer),
    APP("应用列表", "/apps", R.drawable.menu_app),
    PNG("图片列表", "/images", R.drawable.menu_png),
    VIDEO("视频列表", "/videos", R.drawable.menu_video),
    MUSIC("音乐列表", "/musics", R.drawable.menu_music),
    DOC("文档列表", "/docs", R.drawable.menu_file),
    SD("文件管理", "/sd", R.drawable.menu_folder),
    SCREENCUT("屏幕截图", "/screencut", R.drawable.menu_cut),
    INSTALLAPK("安装应用", "/installapk", R.drawable.menu_apk),
    GETPAST("粘贴板", "/getpaste", R.drawable.menu_copy),
    /**
     * Unlike the literal paths above, this path is written as the regular-expression pattern
     * "/del/.*", covering any path that begins with /del/.
     */
    DEL("允许删除文件", "/del/.*",R.drawable.menu_delete);
    private String name;
    private String api;
    private int img;

    ApiEnum(String name, String api, int img) {
        this.name = name;
        this.api = api;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so any setter call changes the value every
     * caller sees for the rest of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
