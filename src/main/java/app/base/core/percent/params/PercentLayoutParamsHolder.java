package app.base.core.percent.params;

import app.base.core.percent.info.PercentLayoutInfo;

/**
 * Layout params of a percent layout: they carry the child's percent sizes read from XML.
 */
public interface PercentLayoutParamsHolder {

    PercentLayoutInfo getPercentInfo();
}
