/*
 * Pick callback. The field area is a single mutable Area shared by every user of the interface.
 */
package com.rallalio.tingyanwu.hcb.util;

import com.rallalio.tingyanwu.hcb.vo.Area;

public interface ISelectCity {
    Area area = new Area();
    void exec(Area area);
}
