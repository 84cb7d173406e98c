/*
 * Holds request command keys as string constants, each spelled exactly like its field name and
 * grouped by prefixes such as CERT_, SG_, EOS_, USER_RELATIONSHIP_, IMAGE_ and IM_CENTER_.
 */
package app.request;

/**
 * Each field is a static final String set from a literal, so it is a compile-time constant that
 * the compiler copies into every class that reads it. A changed value takes effect in those
 * classes only after they are recompiled.
 */
public class ApiCommands {
	public final static String CERT_NOTICE = "CERT_NOTICE";
	public final static String CERT_TICKET = "CERT_TICKET";
	public final static String CERT_DETAILS = "CERT_DETAILS";

	/**
	 * This is the only SG_ key in this block; SG_USER_INFO further down shares the prefix.
	 */
	public final static String SG_PUSH_REGISTER = "SG_PUSH_REGISTER";

	public final static String EOS_USER_AGREEMENT = "EOS_USER_AGREEMENT";
	/**
	 * The value matches the field name character for character, spelling included, so renaming the
	 * field leaves the key unchanged unless the literal is edited as well.
	 */
	public final static String EOS_USER_PROFILE_REALATIONS = "EOS_USER_PROFILE_REALATIONS";
	public final static String EOS_UPDATE_USER_PROFILE = "EOS_UPDATE_USER_PROFILE";
	public final static String EOS_USER_LOGOUT_REASON = "EOS_USER_LOGOUT_REASON";
	public final static String EOS_USER_LOGOUT = "EOS_USER_LOGOUT";

	public final static String EOS_ADD_WITHDRAW_BANK_INFO = "EOS_ADD_WITHDRAW_BANK_INFO";

	public final static String EOS_LIVING_CREATE_PRE = "EOS_LIVING_CREATE_PRE";
	public final static String EOS_LIVING_LIST = "EOS_LIVING_LIST";
	/**
	 * The value keeps the lowercase final l of the name. String comparison is case-sensitive, so
	 * anything matched against this key must use exactly that spelling.
	 */
	public final static String EOS_LIVING_PRE_DETAIl = "EOS_LIVING_PRE_DETAIl";
	public final static String EOS_LIVING_PRE_DEL = "EOS_LIVING_PRE_DEL";

	public final static String EOS_LIVE_REPLAY_LIST = "EOS_LIVE_REPLAY_LIST";
	public final static String EOS_LIVE_REPLAY_DEL = "EOS_LIVE_REPLAY_DEL";
	public final static String EOS_SHARE_POSTER_APP_GET = "EOS_SHARE_POSTER_APP_GET";
	public final static String EOS_APPRENTICE_SHARE_URL_GET = "EOS_APPRENTICE_SHARE_URL_GET";

	public final static String USER_RELATIONSHIP_NUMS = "USER_RELATIONSHIP_NUMS";
	public final static String USER_RELATIONSHIP_RELATIONS = "USER_RELATIONSHIP_RELATIONS";
	public final static String USER_RELATIONSHIP_LIST_FOLLOW = "USER_RELATIONSHIP_LIST_FOLLOW";
	public final static String USER_RELATIONSHIP_LIST_FANS= "USER_RELATIONSHIP_LIST_FANS";
	public final static String USER_RELATIONSHIP_FOLLOW = "USER_RELATIONSHIP_FOLLOW";
	public final static String USER_RELATIONSHIP_UNFOLLOW = "USER_RELATIONSHIP_UNFOLLOW";
	public final static String USER_PROFILE_LOC_UPDATE = "USER_PROFILE_LOC_UPDATE";
	/**
	 * These two IMAGE_ keys sit between USER_ and EOS_ keys, and IMAGE_SCALE further down shares
	 * their prefix.
	 */
	public final static String IMAGE_UPLOAD_AVATAR = "IMAGE_UPLOAD_AVATAR";
	public final static String IMAGE_UPLOAD = "IMAGE_UPLOAD";

	public final static String EOS_MERCHANT_PROFILE_ADD = "EOS_MERCHANT_PROFILE_ADD";
	public final static String EOS_MERCHANT_STATUS = "EOS_MERCHANT_STATUS";
	public final static String EOS_MERCHANT_GOODS_CATEGARY = "EOS_MERCHANT_GOODS_CATEGARY";
	public final static String EOS_SHOP_NAME_GET = "EOS_SHOP_NAME_GET";
	public final static String EOS_USER_TOKEN_GET = "EOS_USER_TOKEN_GET";
	public final static String EOS_PAYMENT_DETAIL_GET = "EOS_PAYMENT_DETAIL_GET";
	public final static String IMAGE_SCALE = "IMAGE_SCALE";

	public final static String EOS_SHOP_GOODS_LIST = "EOS_SHOP_GOODS_LIST";
	public final static String EOS_SHOP_MANU_GOODS_OP = "EOS_SHOP_MANU_GOODS_OP";
	public final static String EOS_SHOP_DISPLAY_GOODS_OP = "EOS_SHOP_DISPLAY_GOODS_OP";
	public final static String EOS_SHOP_TOP_GOODS_OP = "EOS_SHOP_TOP_GOODS_OP";

	public final static String EOS_SHOP_SET_OWEN_GOODS = "EOS_SHOP_SET_OWEN_GOODS";
	public final static String EOS_MEDIA_LIVE_PREPARE_FE = "EOS_MEDIA_LIVE_PREPARE_FE";
	public final static String EOS_MEDIA_LIVE_CLOSEINFO_FE = "EOS_MEDIA_LIVE_CLOSEINFO_FE";
	public final static String EOS_SHOP_IMPORTS_GOODS_LIST = "EOS_SHOP_IMPORTS_GOODS_LIST";
	public final static String EOS_SHOP_OWNER_GOODS_LIST = "EOS_SHOP_OWNER_GOODS_LIST";


	/**
	 * Each key in this group is used exactly as spelled; the values carry no separate display
	 * text.
	 */
	public final static String EOS_MALL_BANERR = "EOS_MALL_BANERR";
	public final static String EOS_MALL_LIST = "EOS_MALL_LIST";
	public final static String EOS_MALL_OTHER_LIST = "EOS_MALL_OTHER_LIST";
	public final static String EOS_H5_GOODS_DETAIL = "EOS_H5_GOODS_DETAIL";

	//IM_CENTER_ 前缀的接口都是im 平台的接口
	public final static String IM_CENTER_ROOM_FORBID_LIST_GET = "IM_CENTER_ROOM_FORBID_LIST_GET";
	/**
	 * Only the key directly under the IM_CENTER_ note has that prefix. The wallet, payment and
	 * withdraw keys that follow start with EOS_ or SG_.
	 */
	public final static String EOS_USER_WALLET_DETAIL = "EOS_USER_WALLET_DETAIL";
	public final static String EOS_USER_ANCHOR_WALLET = "EOS_USER_ANCHOR_WALLET";
	public final static String EOS_MER_GET_WALLET = "EOS_MER_GET_WALLET";
	public final static String EOS_MER_PAYMENT_CREATE = "EOS_MER_PAYMENT_CREATE";
	public final static String EOS_MER_WITHDRAW_LIST = "EOS_MER_WITHDRAW_LIST";
	public final static String EOS_MER_DETAIL_GET = "EOS_MER_DETAIL_GET";
	public final static String EOS_WITHDRAW_BANK_INFO = "EOS_WITHDRAW_BANK_INFO";
	public final static String EOS_ANCHOR_WITHDRAW_AMOUNT = "EOS_ANCHOR_WITHDRAW_AMOUNT";
	public final static String EOS_ANCHOR_APPLY_WITHDRAW = "EOS_ANCHOR_APPLY_WITHDRAW";
	public final static String SG_USER_INFO = "SG_USER_INFO";
	public final static String EOS_MER_CREATE_DEPOSIT = "EOS_MER_CREATE_DEPOSIT";
	public final static String EOS_H5_JOINAPPLY = "EOS_H5_JOINAPPLY";
	public final static String EOS_H5_USER_AGREE = "EOS_H5_USER_AGREE";
	public final static String EOS_H5_POLICY = "EOS_H5_POLICY";
	public final static String EOS_H5_QUESTION = "EOS_H5_QUESTION";
	public final static String EOS_H5_ABOUT_ME = "EOS_H5_ABOUT_ME";
	/**
	 * From here on, the declarations read public static final instead of public final static; the
	 * two modifier orders mean the same.
	 */
	public static final String EOS_H5_STORE_AGREEMENT = "EOS_H5_STORE_AGREEMENT";
	public static final String EOS_RESOURCE_WITHDRAW_BANK_LIST = "EOS_RESOURCE_WITHDRAW_BANK_LIST";
	public static final String EOS_RESOURCE_WITHDRAW_REGION_LIST = "EOS_RESOURCE_WITHDRAW_REGION_LIST";

}
