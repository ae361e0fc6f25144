/*
 * Holds one file's name, last-modified time and size, with no logic beyond getters and setters.
 * toString joins them with commas, using Date's default text for the time and "null" for unset
 * fields.
 */
package fenbenia.print.biz;

import java.util.Date;

/**
 * A file of a backup slot as the backup service lists it.
 */
public class FileInfo {
    private String name;
    private Date lasttime;
    private int size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getLasttime() {
        return lasttime;
    }

    public void setLasttime(Date lasttime) {
        this.lasttime = lasttime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return name + "," + lasttime + "," + size;
    }
}
