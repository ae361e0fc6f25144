/*
 * Holds three strings, imagetype, toprem and url, for one QR image as public fields with plain
 * getters and setters; nothing here reads, checks or converts them.
 */
package fenbenia.bean;

public class QrImage {
    public String imagetype;
    public String toprem;
    public String url;

    public String getImagetype() {
        return imagetype;
    }

    public void setImagetype(String imagetype) {
        this.imagetype = imagetype;
    }

    public String getToprem() {
        return toprem;
    }

    public void setToprem(String toprem) {
        this.toprem = toprem;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
