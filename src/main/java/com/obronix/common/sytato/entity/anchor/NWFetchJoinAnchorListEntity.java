package com.obronix.common.sytato.entity.anchor;

import com.obronix.common.baselibcomponent.base.BaseDataEntity;

/**
 * Answer to fetching the link-mic list.
 */
public class NWFetchJoinAnchorListEntity<E> extends BaseDataEntity<E> {
}
