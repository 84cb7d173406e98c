package com.obronix.common.user.api.login;

/**
 * The answer to checking the old phone: the sequence id that binding the new phone carries.
 */
public class OldPhoneRebindRespondModel {
    public Data data;

    public static class Data {
        public String seqId;
    }
}
