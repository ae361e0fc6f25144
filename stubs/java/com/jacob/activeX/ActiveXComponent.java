// Stand-in for JACOB's com.jacob.activeX.ActiveXComponent, the Microsoft Excel application over COM
// (not the real one): its work is done by LibreOffice (see com.jacob.com.Dispatch).
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import stubs.Office;

public class ActiveXComponent extends Dispatch {

    /**
     * Ignores progId; JACOB starts that COM server.
     */
    public ActiveXComponent(String progId) {
    }

    /** Workbooks, or Version: the version of the LibreOffice doing the work. */
    public Variant getProperty(String name) {
        return new Variant("Version".equals(name) ? Office.version() : new Dispatch());
    }

    /** Quit: nothing stays running after a job. */
    public Variant invoke(String name) {
        return new Variant(null);
    }
}
