package com.welrivio.shengzhuanbao.data;

/**
 * androidUpdate response: code "1" = a newer version exists; version is its versionCode,
 * appaddress the APK URL and appinfo the release notes.
 */
public class UpdateInfo {
    private String code;
    private String version;
    private String appaddress;
    private String appinfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppaddress() {
        return appaddress;
    }

    public void setAppaddress(String appaddress) {
        this.appaddress = appaddress;
    }

    public String getAppinfo() {
        return appinfo;
    }

    public void setAppinfo(String appinfo) {
        this.appinfo = appinfo;
    }
}
