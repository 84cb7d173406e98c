package com.melvabex.gscommoncomponent.api.useraction;

/**
 * Whether a user is on the asking user's black list.
 */
public class PelneFenCheckBlackEntity {

    public Boolean state;
}
