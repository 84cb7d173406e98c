package com.obronix.common.serviceinfo.model;

import java.util.ArrayList;

/**
 * The servers of one service-info answer and the md5 that identifies it.
 */
public class ServiceInfoData {
    public String md5;
    public ArrayList<ServerUrlModel> servers;
}
