package com.melvabex.imbizcomponent.fragment

/**
 * The chat of the user's own family group: a group chat whose rows show the family's marks
 * (the rows' models are chosen by ChatModelConverter from the user's family id).
 */
class FamilyGroupChatFragment : GroupChatFragment()
