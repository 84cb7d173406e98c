package com.melvabex.gscommoncomponent.setting.entity;

import java.util.List;

/**
 * One page of the user's black list: the rows, whether more follow, and the cursor [time] that
 * asks for the next page.
 */
public class BlackListEntity {

    public String time;

    public boolean has_more;

    public List<BlackListItemEntity> block_list;
}
