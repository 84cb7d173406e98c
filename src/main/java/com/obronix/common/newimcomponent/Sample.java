/*
 * Declares concrete subclasses that fix the type arguments of the generic conversation, message
 * and group models. This lets each model be named without repeating its parameters. Response
 * models are bound to ResponseExtra, the group info model to RequestExtra, and models that carry
 * user data to UserInfo. All are non-static inner classes, so building one needs an enclosing
 * Sample instance.
 */
package com.obronix.common.newimcomponent;

import com.obronix.common.newimcomponent.api.model.NWChatMessageEntity;
import com.obronix.common.newimcomponent.api.model.NWConversationEntity;
import com.obronix.common.newimcomponent.api.model.NWRspDeleteConversationEntity;
import com.obronix.common.newimcomponent.api.model.NWRspMarkConversationReadEntity;
import com.obronix.common.newimcomponent.api.model.NWRspTotalUnReadCountEntity;
import com.obronix.common.newimcomponent.api.model.RequestExtra;
import com.obronix.common.newimcomponent.api.model.ResponseExtra;
import com.obronix.common.newimcomponent.api.model.response.NWGroupInfoEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspDismissGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspGroupMemberListEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspKickoutGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspQuitGroupEntity;
import com.obronix.common.newimcomponent.api.model.response.NWRspjoinGroupEntity;

public class Sample {


    /**
     * Has no fields, so it only supplies the user type argument for the message and member-list
     * models below.
     */
    public class UserInfo {

    }


    public class ConversationListRspEntity extends NWConversationEntity {}
    public class RspDeleteConversationEntity extends NWRspDeleteConversationEntity<ResponseExtra> {}
    public class RspTotalUnReadCountEntity extends NWRspTotalUnReadCountEntity<ResponseExtra> {}
    public class RspMarkConversationReadEntity extends NWRspMarkConversationReadEntity<ResponseExtra> {}
    /**
     * Binds the message model's single type parameter to UserInfo, not to an extra type.
     */
    public class RspSendMessageEntity extends NWChatMessageEntity<UserInfo> {}
    public class GroupInfoEntity extends NWGroupInfoEntity<RequestExtra> {}
    public class RspQuitGroupEntity extends NWRspQuitGroupEntity<ResponseExtra> {}
    public class RspjoinGroupEntity extends NWRspjoinGroupEntity<ResponseExtra> {}
    public class RspKickoutGroupEntity extends NWRspKickoutGroupEntity<ResponseExtra> {}
    public class RspDismissGroupEntity extends NWRspDismissGroupEntity<ResponseExtra> {}
    /**
     * The only binding with two type arguments: the response extra first, then the user type.
     */
    public class RspGroupMemberListEntity extends NWRspGroupMemberListEntity<ResponseExtra, UserInfo> {}



}
