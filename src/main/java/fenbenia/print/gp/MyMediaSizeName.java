package fenbenia.print.gp;

import javax.print.attribute.standard.MediaSizeName;

/**
 * Custom media size name, created with an application-chosen
 * enumeration value.
 */
public class MyMediaSizeName extends MediaSizeName {

/**
 * Public so callers outside the package can reach MediaSizeName's protected constructor.
 */
public MyMediaSizeName (int enumval) {
    super (enumval);
    }

}
