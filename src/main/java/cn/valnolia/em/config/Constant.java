/*
 * Holds the app's shared constants as static fields: local storage paths, storage and cache key
 * strings, request header names, numeric codes, and the address of every backend endpoint. Every
 * endpoint address is built by appending an operation name to BASE_URL, which is MAIN_BASE_URL
 * plus the api/ segment. Most values are compile-time constants that Java copies into each class
 * that reads them, so changing one means recompiling its readers. The storage paths call
 * Environment and FileUtil, so they are fixed once, when the class is first initialized. Three
 * static helpers build per-user cache keys from a user id; no field can be reassigned.
 */
package cn.valnolia.em.config;

import android.os.Environment;

import cn.valnolia.em.utils.FileUtil;

import java.io.File;

/**
 * Every member is static, so the class is only used through its name, for example
 * Constant.URL_USER_LOGIN. It keeps Java's default public constructor.
 */
public class Constant {
	
	// *************************************标签*************************************
	/**
	 * 网络请求是否成功
	 */
	public static final int HTTP_RESULT_CODE_OK = 1;
	/**
	 * Result codes are 1 for success and 2 for failure. Any other value equals neither constant,
	 * so a check against HTTP_RESULT_CODE_OK alone treats it as not successful.
	 */
	public static final int HTTP_RESULT_CODE_FAIL = 2;

	/**
	 * A bare folder name with no leading root or separator. TAKE_PICTURE_CACHE_PATH below builds
	 * on it, so that path is relative as well.
	 */
	public static final String APP_FILE_ROOT_DIR = "HuanXinApp";
    /**
     * The File returned by Environment.getExternalStorageDirectory() is turned into its path text
     * by string concatenation, and the subfolders are joined with a literal "/" rather than
     * File.separator. This runs once during class initialization, and the result is not recomputed
     * if storage changes later in the process.
     */
    public static final String APP_TEMP_PATH = Environment.getExternalStorageDirectory() + "/huanxin/attTemp";
    /**
     * Uses the same external-storage root as APP_TEMP_PATH, so the two folders are siblings under
     * one parent directory.
     */
    public static final String APP_TEMP_PATH_BACK_TASK = Environment.getExternalStorageDirectory() + "/huanxin/backtask";
    /**
     * This text equals the last path segment of APP_TEMP_PATH_BACK_TASK, so that folder can be
     * matched by name alone. If one of the two is renamed, the other has to be renamed with it.
     */
    public static final String APP_TEMP_PATH_BACK_TASK_STR = "backtask";
    /**
     * It reads APP_TEMP_PATH_BACK_TASK through the qualified name
     * Constant.APP_TEMP_PATH_BACK_TASK, which Java accepts even as a forward reference. Because
     * that field is declared first, the value here is that folder, a separator, and then
     * def_video_bg.jpg. If the two declarations swapped places, this would still compile but would
     * read null and produce a path starting with "null".
     */
    public static final String APP_DEF_VIDEO_BG_PATH = Constant.APP_TEMP_PATH_BACK_TASK + File.separator + "def_video_bg.jpg";


    /**
     * FileUtil.getRootDir() runs when Constant is initialized, so any setup it depends on must
     * already be in place by then. The trailing separator lets a bare file name be appended
     * directly. For example, "a.jpg" becomes the root, then DownLoadPic/, then a.jpg.
     */
    public static final String APP_Download_Pics_PATH = FileUtil.getRootDir() + File.separator + "DownLoadPic" + File.separator;
    /**
     * No storage root is prepended here, so this is a relative path: APP_FILE_ROOT_DIR, a
     * separator, then ImageCache. It has no trailing separator, so callers must add one before a
     * file name.
     */
    public static final String TAKE_PICTURE_CACHE_PATH = Constant.APP_FILE_ROOT_DIR+ File.separator + "ImageCache";

    public static final String SHARE_DATA = "share_data";

    /**
     * The config_ keys here and the three at 50–52 all use the same prefix, so each one needs its
     * own distinct suffix to avoid clashing.
     */
    public static final String CONFIG_SET_SHIELD_PHONE = "config_shield_phone";
    public static final String CONFIG_PAGE_SETTING_NOTIFY = "config_page_notify";
	public static final String CONFIG_UPDATE_PHONE_INFO = "config_update_phone_info";
	public static final String GETUI_KEY_CLIENTID = "getui_key_clientid";
	public static final int DEFAULT_KEYBOARD_HEIGHT = 250;


    /**
     * 分享的类型
     */
    public static final String SHARE_LOGIN = "LoginUser";
    public static final String SHARE_LOGIN_WX = "login_wx";
    public static final String SHARE_LOGIN_WB = "login_weibo";
    public static final String SHARE_LOGIN_QQ = "login_qq";

    /**
     * 配置文件
     */
    public static final String SHARE_CONFIG = "config";
    public static final String CONFIG_NEW_MESSAGE_NOTIFY = "config_message_notify";
    public static final String CONFIG_NEW_MESSAGE_VIBRATE = "config_vibrate";
    public static final String CONFIG_NEW_MESSAGE_VOICE = "config_message_voice";

	/**
	 * Server scheme, host and port, ending in a slash. Everything appended to it assumes that
	 * slash is there. Without it, "api/" would be glued straight onto the port number and every
	 * endpoint address would be malformed.
	 */
	public static final String MAIN_BASE_URL = "https://api.backend.example:8009/";

    /**
     * MAIN_BASE_URL and "api/" are both literals, so BASE_URL and each address built from it are
     * compile-time constants. Their text is inlined into calling classes. After editing the host,
     * every class that uses these addresses has to be recompiled, not just this one.
     */
    public static final String BASE_URL = MAIN_BASE_URL + "api/";
    /**
     * "Token" differs from HTTP_HEADER_TOKEN only in letter case. HTTP header names are matched
     * case-insensitively, but as plain Java strings the two are not equal, so they cannot be
     * swapped in map lookups or equals checks.
     */
    public static final String TOKEN = "Token";
    /**
     * Value for a Content-Type header that declares a JSON body encoded as UTF-8.
     */
    public static final String CONTENT_TYPE = "application/json;charset=UTF-8";
    public static final String HTTP_HEADER_CLIENTDEVICEINFO = "ClientDeviceInfo";
    public static final String HTTP_HEADER_TOKEN = "token";
    /**
     * An endpoint address even though its name lacks the URL_ prefix. It is built the same way:
     * BASE_URL followed by PagesFriendSearch.
     */
    public static final String PAGES_FRIEND_SEARCH = BASE_URL + "PagesFriendSearch";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String CAPTCHA_NUMBER = "106550000000000000";
    // 短信验证码相关
    public static final int CAPTCHA_CODE_REGISTER = 0;
    public static final int CAPTCHA_CODE_PW = 2;
    public static final int CAPTCHA_CODE_BIND = 3;
    public static final int CAPTCHA_CODE_ACTIVTY = 4;
    public static final int CAPTCHA_CODE_FINANCIAL = 5;
    public static final int CAPTCHA_CODE_QUICK_LOGIN_CHECK = 6;

    //主页相关推荐请求
    public static final String URL_PAGE_CONCERN_SET = BASE_URL + "PagesConcernSet";
    public static final String URL_SYSTEM_CONFIG_GET = BASE_URL + "SystemConfigGet";
    public static final String URL_HOT_TOPIC_GET = BASE_URL + "HotTopicGet";
    //直播接口
    public static final String URL_USER_LIVE_LIST_GET = BASE_URL + "UserLiveListGet";

    public static final String URL_INVITECODESET = BASE_URL + "InviteCodeSet";
    public static final String URL_USER_GOODSDELETE = BASE_URL + "GoodsDelete";
    public static final String URL_PAGE_BACKGROUND_SET = BASE_URL + "PagesBackgroundSet";
    public static final String URL_PAGE_AVATAR_SET = BASE_URL + "PagesAvatarSet";
    public static final String URL_PAGES_UPVOTE_LIST_COUNT = BASE_URL + "PagesUpvoteListCount";
    public static final String URL_PAGES_ARTICLE_UPVOTE_LIST_COUNT = BASE_URL + "PagesArticleUpvoteListCount";
    public static final String URL_GET_ROOM_MESSAGE = BASE_URL + "GetRoomMessage";
    public static final String URL_USER_REGISTER = BASE_URL + "UserRegister";
    public static final String URL_USER_LOGIN = BASE_URL + "UserLogin";
    public static final String URL_USER_OTHER_USERCENTERGET = BASE_URL + "UserCenterGet";
    public static final String URL_USER_OTHER_USERCENTERGET_WITH_TOKEN = BASE_URL + "UserCenterWithTokenGet";
    public static final String URL_USER_MY_CENTER_GET = BASE_URL + "UserMyCenterGet";
    /**
     * Some endpoints end in "/" and others do not. Text appended to one of these lands after the
     * slash, while text appended to a slash-less address joins the operation name directly. Keep
     * each ending as it is.
     */
    public static final String URL_QUICK_LOGIN_POST = BASE_URL + "QuickLogin/";
    public static final String URL_GOODS_SEARCH_POST = BASE_URL + "GoodsSearch/";
    public static final String URL_MOBILE_BIND_SET = BASE_URL + "MobileBindingSet/";
    public static final String URL_QUICK_BIND_SET = BASE_URL + "QuickBindingSet/";
    public static final String URL_PHONE_PIN_CHECK = BASE_URL + "PhonePinCheck/";
    public static final String URL_USER_PHONE_PIN = BASE_URL + "UserPhonePinGet";
    public static final String URL_CUSTOM_SERVER_GET = BASE_URL + "CustomServiceGet";
    public static final String URL_SHOW_UPVOTE_LIST_COUNT = BASE_URL + "ShowUpvoteListCount";

    public static final String ALIYUN_OSS_CALLBACK = BASE_URL + "OSSCallback";
    public static final String ALIYUN_OSS_TOKEN_GET = BASE_URL + "STSTokenGet";

    // discovery
    public static final String URL_DISCOVERY_MENU = BASE_URL + "NewMenusGet";
    public static final String URL_DISCOVERY_MENU_NEW = BASE_URL + "NewMenusGetII";
    public static final String URL_DISCOVERY_D_MENU_NEW = BASE_URL + "FindMenus";
    public static final String URL_DISCOVERY_LOTTERY = BASE_URL + "DiscoverLottery";
    public static final String URL_EPOST_JOB_TYPE = BASE_URL + "JobType";
    public static final String URL_EPOST_JOB_REALEASE = BASE_URL + "JobRelease";

    // 直播
    public static final String URL_LIVE_ID_VALIDATE = BASE_URL + "IsCertification";
    public static final String URL_SYS_ID_VALIDATE = BASE_URL + "CertificationSet";
    public static final String URL_LIVE_IMPROVE_LIVE_MSG = BASE_URL + "ImproveLiveMsg";
    public static final String URL_LIVE_FORECAST_CHECK = BASE_URL + "CheckHasForecast";
    public static final String URL_LIVE_FORECAST_CREATE = BASE_URL + "LiveForecastCreate";
    public static final String URL_LIVE_FORECAST_SUBSCRIBE = BASE_URL + "LiveForecastSubscribe";
    public static final String URL_LIVE_FORECAST_ROOM_INFO = BASE_URL + "LiveForecastInfoGet";
    public static final String URL_LIVE_GIFT_LIST_GET = BASE_URL + "LiveGiftListGet";
    public static final String URL_BARCODE_INFO_SET = BASE_URL + "BarcodeInfoSet";

    // 贷款相关
    public static final String URL_LOAN_BASE_INFO = BASE_URL + "UserLoanSetInfoGet";
    public static final String URL_LOAN_DRIVE_AUTH = BASE_URL + "AddDrivingLicence";
    public static final String URL_LOAN_APPLY = BASE_URL + "ApplyLoan";
    public static final String URL_LOAN_AUTH_PRE_GET = BASE_URL + "CertificationtInfoGet";
    public static final String URL_LOAN_AUTH_INFO = BASE_URL + "DataAuthentication";
    public static final String URL_LOAN_AUTH_ZM_CREDIT_APPLY = BASE_URL + "ZhimaAuthorize";
    // 金融相关
    public static final String URL_DYNAMIC_LIST_GET = BASE_URL + "DynamicListGet";
    public static final String URL_TICKET_BILL_HISTORY = BASE_URL + "UserTicketBillListGet";
    public static final String URL_WITHDRAW_CASH_LIST = BASE_URL + "WithdrawCashList";
    // 通用
    public static final String URL_WITHDRAW_CASH_CHECK = BASE_URL + "WithdrawCashCheck";
    public static final String URL_WITHDRAW_NUM_CHECK = BASE_URL + "WithdrawNumCheck";
    public static final String URL_IM_GROUP_SET = BASE_URL + "ImGroupSet";
    public static final String URL_IM_GROUP_DELETE = BASE_URL + "ImGroupDelete";
    public static final String URL_IM_GROUP_MEMBER_SET = BASE_URL + "ImGroupMemberSet";
    public static final String URL_IM_GROUP_MEMBER_GET = BASE_URL + "ImGroupMemberGet";
    public static final String URL_IM_GROUP_BASIC_INFO_GET = BASE_URL + "ImGroupBasicInfoGet";
    public static final String URL_IM_GROUP_INFO_GET = BASE_URL + "ImGroupInfoGet";
    public static final String URL_IM_GROUP_GET_BY_USER = BASE_URL + "ImGroupGetByUser";
    public static final String URL_IM_GROUP_CREATE = BASE_URL + "ImGroupCreate";
    public static final String URL_HX_SHARE_LINK = BASE_URL + "HxShareLink";
    public static final String URL_HX_SHARE_RECORDS = BASE_URL + "HxShareRecords";
    /**
     * Ends in a slash, like the other trailing-slash endpoints, so appended text forms a new path
     * segment.
     */
    public static final String URL_HOT_KEYWORDS_GET = BASE_URL + "HotKeywordsListGet/";
    public static final String URL_CHECK_TOKEN = BASE_URL + "CheckToken";
    public static final String URL_QR_CODE_GET = BASE_URL + "QRCodeGet";
    //获取红点接口
    public static final String URL_SHOWNOTICEGET = BASE_URL + "ShowNoticeGet";

    // 网SDK
    public static final String URL_CREATE_VR_RED_PACKET = BASE_URL + "CreateVRRedPacket";
    public static final String URL_FACESHOW_VR_LIST_GET = BASE_URL + "FaceShowVRListGet";
    public static final String URL_VR_SHOW_RELEASE = BASE_URL + "VRShowRelease";
    public static final String URL_VR_REDPACKETSTALENTLIST = BASE_URL + "RedpacketsTalentList";
    public static final String URL_RED_PACKET_GET = BASE_URL + "LookingVRRedPacket";
    public static final String URL_DEVICEINFOGET = BASE_URL + "DeviceInfoGet";
    // 充值 提现
    public static final String URL_ALIPAY_AUTH_SIGN = BASE_URL + "AccountAuthSign";
    public static final String URL_ALIPAY_USERINFO_SIGN = BASE_URL + "UserinfoShareSign";
    public static final String URL_BINDING_ALIPAY =  BASE_URL + "BindingAlipay";
    public static final String URL_USER_TICKETCOINS_LIST = BASE_URL + "TicketCoinsList";
    public static final String URL_CASH_COINS_LIST = BASE_URL + "CashCoinsList";
    public static final String URL_CASH_COINS_ALIPAY_SIGN = BASE_URL + "AlipaySign";
    public static final String URL_CASH_COINS_WECHAT_SIGN = BASE_URL + "WeChatPay";
    public static final String URL_COIN_BILL_HISTORY = BASE_URL + "UserCoinsBillListGet";
    /**
     * Trailing slash kept, as with the other endpoints built for appended segments.
     */
    public static final String URL_BIND_STATUS_GET = BASE_URL + "BindingStatusGet/";

    // 抽奖
    public static final String URL_LOTTERY_INIT = BASE_URL + "LotteryInfoGet";
    public static final String URL_LOTTERY_SHAKE = BASE_URL + "LotteryShake";
    public static final String URL_LOTTERY_HISTORY = BASE_URL + "LotteryHistory";
    public static final String URL_INTERESTED_PERSONS_GET = BASE_URL + "InterestedPersonsGet";
    public static final String URL_REWARD_USER_LIST = BASE_URL + "RewardUserList";
    public static final String URL_REWARD_USER_LIST_IN_DETAIL = BASE_URL + "RewardUserTop4";
    public static final String URL_DELETE_VIDEO = BASE_URL + "DeleteVideo";

    /**
     * Ends in a slash, so an identifier appended here becomes a separate path segment after
     * UserInfoGetByHx.
     */
    public static final String URL_USER_INFO_BY_HXID_GET = BASE_URL + "UserInfoGetByHx/";
    /**
     * 感兴趣的项目
     */
    public static final String URL_HOBBY_LIST_GET = BASE_URL + "HobbyListGet/";
    public static final String URL_USER_HOBBY_GET = BASE_URL + "UserHobbyGet/";
    public static final String URL_USER_HOBBY_SET = BASE_URL + "UserHobbySet";

    /**
     * 我关注的人，我的粉丝
     */
    public static final String URL_USER_HERFOLLOWINGGET = BASE_URL + "HerFollowingGet/";
    public static final String URL_USER_HERFOLLOWERSGET = BASE_URL + "HerFollowersGet/";
    /**
     * 他人关注的人，他的粉丝
     */
    public static final String URL_USER_USERFOLLOWINGGET = BASE_URL + "UserFollowingGet/";
    public static final String URL_USER_USERFOLLOWERSGET = BASE_URL + "UserFollowersGet/";

    /**
     * 扫一扫
     */
    public static final String URL_USER_USERQRCODEGET = BASE_URL + "UserQRCodeGet/";
    /**
     * 版本更新
     */
    public static final String URL_SYSTEMVERSIONGET = BASE_URL + "SystemVersionGet/";
    /**
     * 扫一扫搜索
     */
    public static final String URL_SCAN_SEARCH = BASE_URL + "ScanSearch/";

    /**
     * 首页地区接口
     */
    public static final String URL_HOMECITYINFOGET = BASE_URL + "HomeCityInfoGet/";

    /**
     * 关注
     */
    public static final String URL_USER_FOLLOWING_SET = BASE_URL + "UserFollowingSet/";
    public static final String URL_USER_UN_FOLLOWING_SET = BASE_URL + "UserUnFollowingSet/";
    /**
     * 神秘客
     */
    public static final String URL_USER_SHAKE_GET = BASE_URL + "UserShakeGet/";


    /**
     * 我的页面[我的秀]网络接口 和部分接口
     */
    public static final String URL_USER_USERSHOWGET = BASE_URL + "UserShowGet/";
    public static final String URL_USER_HERSHOWGET = BASE_URL + "HerShowGet/";
    public static final String URL_USER_SHOWDELETE = BASE_URL + "ShowDelete";
    public static final String URL_USER_USERGOODSGET = BASE_URL + "UserGoodsGet/";
    public static final String URL_USER_HERGOODSGETT = BASE_URL + "HerGoodsGet/";
    public static final String URL_USER_INFO_SET_POST = BASE_URL + "UserInfoSet/";

    /**
     * The identifier mixes upper and lower case, but only the string value matters for the request
     * address.
     */
    public static final String URL_SHOWUPVOTEListget = BASE_URL + "ShowUpvoteListGet";
    public static final String URL_USER_AVATAR_SET_GET = BASE_URL + "UserAvatarSet/";
    public static final String URL_USER_CERTIFICATION = BASE_URL + "Certification";
    public static final String URL_USERGOODSLISTGET = BASE_URL + "UserGoodsListGet";
    public static final String URL_REDPACKETS_GET = BASE_URL + "RedpacketsGet";
    public static final String URL_USER_SCHOOL_INFO_SET = BASE_URL + "UserSchoolInfoSet";
    public static final String URL_USER_COMPANY_INFO_SET = BASE_URL + "UserCompanyInfoSet";
    public static final String URL_USER_ADDRESS_INFO_SET = BASE_URL + "UserAddressInfoSet";
    /**
     * 推荐语
     */
    public static final String URL_PAGE_PAGESARTICLERELEASE = BASE_URL + "PagesArticleRelease";
    /**
     * 收藏
     */
    public static final String URL_LIVE_COLLECTLIKES = BASE_URL + "CollectLikes";
    public static final String URL_LIVE_COLLECTLIKESGET = BASE_URL + "CollectLikesGet";
    /**
     * 活动广告
     */
    public static final String URL_ACTIVITYADVERTISEMENT = BASE_URL + "ActivityAdvertisement";
    /**
     * 用户中心
     */
    public static final String URL_USER_CENTER_GET = BASE_URL + "UserCenterGet/";
    /**
     * 用户点赞或取消点赞接口
     */
    public static final String URL_USER_SHOWUPVOTESETT = BASE_URL + "ShowUpvoteSet/";
    /**
     * 首页
     */
    public static final String URL_HOME_AD = BASE_URL + "HomeAdvertisementGet/";
    public static final String URL_HOME_LIVE_LIST = BASE_URL + "HomeLiveListGet";
    public static final String URL_HOME_TOP_GOODS_GET = BASE_URL + "HomeTopGoodsTypeGet/";
    public static final String URL_NEARBY_GOODS_GET = BASE_URL + "HomeNearbyGoodsGet/";
    public static final String URL_GOODSTYPELISTGET = BASE_URL + "GoodsTypeListGet/";
    public static final String URL_GOODSTYPElISTINFOGET = BASE_URL + "GoodsTypeListInfoGet/";
    public static final String URL_HOME_SHOW_GET = BASE_URL + "HomeFaceShowListGet";

    /**
     * 手机通讯录
     */
    public static final String URL_NEW_FRIEND_NUM_GET = BASE_URL + "NewFriendNumGet/";
    public static final String URL_CONTACT_MAPPER = BASE_URL + "PhoneContactMapper/";
    public static final String URL_FRIEND_SEARCH = BASE_URL + "UserFriendSearch/";
    public static final String URL_SHIELDUSERLIST_GET = BASE_URL + "ShieldUserList";
    public static final String URL_USERGOODSFAVORITESET = BASE_URL + "UserGoodsFavoriteSet";
    public static final String URL_SHIELDUSER_SET = BASE_URL + "ShieldUser/";
    /**
     * 更新地理坐标
     */
    public static final String URL_UPDATE_LANGLAT = BASE_URL + "SaveLngLat/";

    /**
     * 修改个人信息
     */
    public static final String URL_HIDE_MOBILE_SET = BASE_URL + "HideMobile/";
    public static final String URL_USER_SEARCH = BASE_URL + "UserSearch/";


    /**
     * The only operation name here written entirely in lower case. The string is sent exactly as
     * written, with a trailing slash.
     */
    public static final String URL_LOGOUT = BASE_URL + "logout/";
    public static final String URL_USER_PW_RECOVERY = BASE_URL + "UserPasswordRecover";
    public static final String URL_USER_PW_MODIFY = BASE_URL + "UserPasswordModify";
    public static final String URL_USER_PW_VALIDITY = BASE_URL + "PasswordValidity";
    public static final String URL_GOODSCOMMENTADD = BASE_URL + "GoodsCommentAdd";
    public static final String URL_GOODSCOMMENTLISTGET = BASE_URL + "GoodsCommentListGet";
    public static final String URL_GOODSCOMMENTDELETE = BASE_URL + "GoodsCommentDelete";
    public static final String URL_AVATAR_SET = BASE_URL + "AvatarSet";
    public static final String URL_BACKGROUND_SET = BASE_URL + "UserBackgroundSet";
    public static final String URL_AUTO_AVATAR_SET = BASE_URL + "AutoSetAvatar";
    public static final String URL_NEW_FRIEND_GET = BASE_URL + "NewFriendGet/";
    // 聊天相关
    public static final String URL_AUTH_REQUEST = BASE_URL + "AuthRequest";
    public static final String URL_FRIEND_ALL_GET = BASE_URL + "FriendAllGet";
    public static final String URL_MSG_ADDRESS_BOOK_GET = BASE_URL + "MessageAddressBookGet/";
    public static final String URL_FILEDELETE = BASE_URL + "DeleteFiles";

    public static final String URL_FILE_UPLOAD_CALLBACK_FAIL_REMEDY = BASE_URL + "CallbackFailRemedy";

    public static final String URL_SHOWINFOGET = BASE_URL + "ShowInfoGet";
    public static final String URL_SHOWCOMMENTADD = BASE_URL + "ShowCommentAdd";
    public static final String URL_SHOWCOMMENTDELETE = BASE_URL + "ShowCommentDelete";
    public static final String URL_SHOWCOMMENTLISTGET = BASE_URL + "ShowCommentListGet";
    public static final String URL_NOTICELISTGET = BASE_URL + "NoticeListGet/";
    public static final String URL_NOTICEENABLEDSET = BASE_URL + "NoticeEnabledSet";
    public static final String URL_SHOWADVERTISEMENTGET = BASE_URL + "ShowAdvertisementGet/";
    /**
     * 用户反馈
     */
    public static final String URL_USER_FEEDBACK = BASE_URL + "UserFeedback";
    /**
     * Starts with a lower-case letter, unlike most neighbours, and ends in a slash. Both are part
     * of the address as sent.
     */
    public static final String URL_REPORT = BASE_URL + "contentReport/";

    /**
     * 用户贡献
     */
    public static final String URL_USER_CONTRIBUTION = BASE_URL + "UserContribution";
    /**
     * 用户收入统计
     */
    public static final String URL_USER_GAINS = BASE_URL + "UserGains";

    /**
     * 增魅票/钻石
     */
    public static final String URL_USER_HUAN_COIN_INFO = BASE_URL + "UserHuanCoinInfo";

    /**
     * 购买钻石
     */
    public static final String URL_USER_TICKET_BUY_COINS = BASE_URL + "TicketBuyCoins";

    /**
     * 心愿
     */
    public static final String URL_HOME_WISHING_TREE_GET = BASE_URL + "HomeDemandList";
    public static final String URL_USER_WISHING_TREE_LIST = BASE_URL + "UserDemandListGet";
    public static final String URL_WISHING_TYPE_LIST = BASE_URL + "DemandTypeListGet/";
    public static final String URL_WISHING_INFO_GET = BASE_URL + "DemandInfoGet/";
    public static final String URL_GIFT_SEND = BASE_URL + "GiftSend";
    public static final String URL_WISHING_RELEASE = BASE_URL + "DemandRelease";
    public static final String URL_WISHING_EDIT = BASE_URL + "DemandInfoModify";
    public static final String URL_WISHING_DEL = BASE_URL + "DemandDelete";
    public static final String URL_WISHING_STATUS_SET = BASE_URL + "DemandStatusSet";
    /**
     * One of the few endpoints in the wish section not named with Demand; it still uses the same
     * BASE_URL prefix.
     */
    public static final String URL_USER_REWARD_SEND = BASE_URL + "RewardSend";
    public static final String URL_WISHING_ASSIST = BASE_URL + "DemandAssist";
    public static final String URL_DEMAND_UPVOTE_LIST_COUNT = BASE_URL + "DemandUpvoteListCount";

    public static final String URL_WISHING_REMARK_LIST = BASE_URL + "DemandCommentListGet";
    public static final String URL_WISHING_REMARK_ADD = BASE_URL + "DemandCommentAdd";
    public static final String URL_WISHING_REMARK_DEL = BASE_URL + "DemandCommentDelete";
    public static final String URL_WISHING_UPVOTE_LIST = BASE_URL + "DemandUpvoteListGet";

    /**
     * Differs from URL_HOME_WISHING_TREE_GET and URL_USER_WISHING_TREE_LIST by operation name, so
     * each list comes from its own endpoint.
     */
    public static final String URL_WISHING_TREE_LIST = BASE_URL + "DemandList";
    /**
     * 主页秀场
     */
    public static final String URL_FACESHOWLISTGET = BASE_URL + "FaceShowListGet";
    public static final String URL_FACESHOWUPVOTELISTGET = BASE_URL + "FaceShowUpvoteListGet";
    /**
     * 商品
     */
    public static final String URL_GOODSINFOGET = BASE_URL + "GoodsInfoGet/";
    public static final String URL_GOODSRELEASE = BASE_URL + "GoodsRelease";
    public static final String URL_SHOWRELEASE = BASE_URL + "ShowRelease";
    public static final String URL_GOODSINFOMODIFY = BASE_URL + "GoodsInfoModify";
    public static final String URL_GOODSSTATUSSET = BASE_URL + "GoodsStatusSet";
    /**
     * 话题
     */
    public static final String URL_TOPIC_LIST_GET = BASE_URL + "TopicListGet";
    public static final String URL_USER_TOPIC_LIST_GET = BASE_URL + "UserTopicListGet";
    public static final String URL_TOPIC_CREATE = BASE_URL + "TopicCreate";
    public static final String URL_TOPIC_DETAIL_INFO_GET = BASE_URL + "TopicDetailInfoGet";
    public static final String URL_TOPIC_BASIC_INFO_GET = BASE_URL + "TopicBasicInfoGet";
    public static final String URL_TOPIC_SHOW_LIST_GET = BASE_URL + "TopicShowListGet";
    public static final String URL_TOPIC_GOODS_LIST_GET = BASE_URL + "TopicGoodsListGet";
    public static final String URL_TOPIC_LIVE_LIST_GET = BASE_URL + "TopicLiveListGet";
    public static final String URL_TOPIC_PARTI_LIST_GET = BASE_URL + "TopicPartiListGet";
    public static final String URL_TOPIC_FANS_LIST_GET = BASE_URL + "TopicFansListGet";
    public static final String URL_TOPIC_FOLLOWING_SET = BASE_URL + "TopicFollowingSet";
    public static final String URL_TOPIC_UNFOLLOWING_SET = BASE_URL + "TopicUnFollowingSet";
    public static final String URL_TOPIC_TYPE_LIST_GET = BASE_URL + "TopicTypeListGet/";
    public static final String URL_TOPIC_INFO_SET = BASE_URL + "TopicInfoSet";
    /**
     * 直播
     */
    public static final String URL_LIVEGIFTLISTGET = BASE_URL + "LiveGiftListGet";
    /**
     * Same text as URL_LIVE_LIVEINFOGET a few lines below; the two are separate constants with
     * identical values.
     */
    public static final String URL_LIVE_INFO_GET = BASE_URL + "LiveInfoGet";
    public static final String URL_LIVECREATE = BASE_URL + "LiveCreate";
    public static final String URL_VIEW_LIVE_VIDEO = BASE_URL + "ViewLiveVideo";
    // USER_COLLECTION_GET
    public static final String URL_USER_COLLECTION_GET = BASE_URL + "UserCollectionGet/";
    // USER LIVE
    public static final String URL_USER_LIVE_SETMEMBERROLE = BASE_URL + "SetMemberRole";
    public static final String URL_USER_LIVEHOT = BASE_URL + "LiveHot";
    public static final String URL_LIVE_LIVEINFOGET = BASE_URL + "LiveInfoGet";
    /**
     * A single endpoint name covers both entering and exiting a chat room. Which action is meant
     * has to be carried in the request itself, not in this address.
     */
    public static final String URL_LIVE_ENTEREXITCHATROOM = BASE_URL + "EnterExitChatRoom";
    public static final String URL_LIVE_VIEWLIVEUSERINFO = BASE_URL + "ViewLiveUserInfo";
    public static final String URL_LIVE_CHAT_LOG_SAVE = BASE_URL + "LiveChatlogSave";
    public static final String URL_LIVE_GETLASTROOMUSER = BASE_URL + "GetLastRoomUser";
    public static final String URL_LIVE_FINISHLIVE = BASE_URL + "FinishLive";
    public static final String URL_LIVE_LIVETUISONG = BASE_URL + "LiveTuiSong";
    public static final String URL_LIVE_LIST_GET = BASE_URL + "LiveListGet";
    public static final String URL_LIVE_UNTREATED_GET = BASE_URL + "LiveUntreatedGet";
    public static final String URL_LIVE_RECORD_MAKE = BASE_URL + "LiveRecordMake";


    /**
     * Built from BASE_URL like every other address here, so it follows any change to MAIN_BASE_URL
     * once callers are recompiled.
     */
    public static final String URL_GETCHANNELSTATUS = BASE_URL + "GetChannelStatus";

    public static final String URL_SHOW_SEARCH = BASE_URL + "ShowSearch/";

    public static final String URL_PAGE_DEL = BASE_URL + "PagesDelete";
    public static final String URL_PAGE_INFO_SET = BASE_URL + "PagesInfoSet";
    public static final String URL_PAGE_SEARCH = BASE_URL + "PagesSearch";
    /**
     * 新概念
     */
    public static final String URL_INVITED_PAGE_LIST = BASE_URL + "InvitedPagesList";
    /**
     * Ends in a slash, unlike most of the page-related endpoints around it.
     */
    public static final String URL_USER_NEARBY_USER_GET = BASE_URL + "UserNearbyUserGet/";
    public static final String URL_PAGE_INVITED = BASE_URL + "PagesInvited";
    public static final String URL_PAGE_RELEASE = BASE_URL + "PagesRelease";
    public static final String URL_PAGE_UPVOTE_LIST = BASE_URL + "PagesUpvoteList";
    public static final String URL_PAGE_UPVOTE_SET = BASE_URL + "PagesUpvoteSet";
    public static final String URL_PAGE_ARTICLE_UPVOTE_LIST = BASE_URL + "PagesArticleUpvoteList";
    /**
     * This one and ArticleCommentDelete below end in a slash, while the other article endpoints in
     * this block do not.
     */
    public static final String URL_PAGE_ARTICLE_ARTICLEUPVOTESET = BASE_URL + "ArticleUpvoteSet/";
    public static final String URL_PAGE_ARTICLE_COMMENT_ADD = BASE_URL + "ArticleCommentAdd";
    public static final String URL_PAGE_ARTICLE_DEL = BASE_URL + "PagesArticleDelete";
    public static final String URL_PAGE_ARTICLE_COMMENT_LIST = BASE_URL + "PagesArticleCommentList";
    public static final String URL_PAGE_ARTICLE_ARTICLECOMMENTDELETE = BASE_URL + "ArticleCommentDelete/";
    public static final String URL_PERSONAL_PAGE_LIST = BASE_URL + "PersonalPagesList";
    public static final String URL_RECHARGE_RECORD_LIST = BASE_URL + "RechargeRecordList";
    public static final String URL_THUMP_UP_PAGE_LIST = BASE_URL + "ThumpUpPagesList";
    public static final String URL_PAGE_INFO_GET = BASE_URL + "PagesInfoGet";
    public static final String URL_PAGE_ARTICLE_LIST_GET = BASE_URL + "PagesArticleListGet";
    public static final String URL_PAGE_TYPE_LIST_GET = BASE_URL + "PagesTypeListGet/";
    public static final String URL_PAGE_ARTICLE_INFO_GET = BASE_URL + "PagesArticleInfoGet";
    public static final String URL_PAGE_ARTICLE_RELEASE = BASE_URL + "PagesArticleRelease";
    public static final String URL_RECOMMEND_PAGE_LIST = BASE_URL + "RecommendPagesList";
    // 秀场互动广告弹窗
    public static final String URL_MAIN_AD_SHOW = BASE_URL + "HomePopupAdvertisement";


    // Other
    public static final String AndroidAppKey = "YOUR_ANDROID_APP_KEY";
    public static final String CONSTANT_USERTYPE_VIP = "OC";
    public static final String CONSTANT_USERTYPE_SUPPORT = "OS_SC";
    public static final int CONSTANT_SMILE_INNER_NUM = 73;
    /**
     * Ends with a query parameter and its "=" sign, so a file path appended here becomes the value
     * of path. This constant does no URL encoding, so a path containing characters such as & or
     * spaces must be encoded before it is appended.
     */
    public static final String BASE_PICTURE = BASE_URL + "DownloadFile/?path=";

	/**
	 * 跳转到自己好友列表的标签
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";

	
	/*
	 * 封装网络数据的json键值对 
	 * */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	
	/**
	 * 音视频通话
	 * */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String TAG_LIVE_GIFT_DATA = "tag_live_gift_data";

	/**
	 * The city list, the province list and the timestamp of their last fetch are stored under
	 * three separate keys. Code that refreshes the lists needs to update the timestamp key too, or
	 * the stored time will not describe the stored data.
	 */
	public static final String TAG_ALLCITY_KEY = "tag_allcity_key";
	public static final String TAG_ALLPROVINCE_KEY = "tag_allprovince_key";
	public static final String TAG_GETCITYDATA_TIMESTAMP_KEY= "tag_getcitydata_timestamp_key"; 

	/**
	 * 通知
	 */
	public static final String NOTICE_ID_IS_READ_SET =  BASE_URL + "NoticeIsReadSet";
	//设置
	public static final int MOBILE_BIND_CODE_FIRST = 1;
	public static final int MOBILE_BIND_CODE_SECOND = 2;


	//缓存键
	public static final String TAG_ACACHE_LIKE_FACESHOW_LIST = "tag_acache_like_faceshow_list";
	public static final String TAG_ACACHE_LIKE_FACESHOW_LIST_LASTID = "tag_acache_like_faceshow_list_lastid";
	public static final String TAG_ACACHE_FACESHOW_LIST = "tag_acache_faceshow_list";
	public static final String TAG_ACACHE_FACESHOW_ADD = "tag_acache_faceshow_add";
	public static final String TAG_ACACHE_FACESHOW_LIST_LASTID = "tag_acache_faceshow_list_lastid";
	
	/**
	 * A key separate from the face-show cache keys above, so a refresh flag stored under it does
	 * not overwrite the cached list.
	 */
	public static final String TAG_ISNEED_REFRESH_FACESHOW_LIST = "tag_isneed_refresh_faceshow_list";

    public static final String TAG_ACACHE_QR_CODE = "tag_acache_qr_code";
	
	public static final String TAG_ACACHE_NOTICE_LIST = "tag_acache_notice_list";
	public static final String TAG_ACACHE_NOTICE_LIST_LASTID = "tag_acache_notice_list_lastid";
	
	/**
	 * These two keys hold width/height data under separate names, one for the virtual keys and one
	 * for the keyboard.
	 */
	public static final String TAG_VIRTUAL_KEY_WH = "tag_virtual_key_wh";
	public static final String TAG_KEY_BORD_WH = "tag_key_bord_wh";

    public static final String TAG_ACACHE_WISH_GOODSTYPEACTIVITY_KEY = "tag_acache_wish_goodstypeactivity_key";

	public static final String TAG_ACACHE_GOODSTYPEACTIVITY_KEY = "tag_acache_goodstypeactivity";
	/**
	 * Unlike its neighbour, this key has no tag_acache_ prefix. Both strings are used exactly as
	 * written, so they never collide.
	 */
	public static final String TAG_ACACHE_GOODSTYPEACTIVITY_KEY_NEW = "goodstypeactivity_new";

    /**
     * Appends a fixed suffix to the user id; for example, "42" gives "42_usercenter_cache". Java
     * string concatenation turns a null id into "null_usercenter_cache". An empty id yields just
     * the suffix, which every empty-id caller would share.
     */
    public static String getUserCenterCacheKey(String userId){
        return userId + "_usercenter_cache";
    }
    /**
     * Same scheme with a different suffix. User "42" gets "42_usercenter_show_cache", which is
     * distinct from that user's getUserCenterCacheKey value.
     */
    public static String getUserCenterShowCacheKey(String userId){
        return userId + "_usercenter_show_cache";
    }

    /**
     * User "42" gets "42_usercenter_show_last_id_cache". This keeps the last id of the show list
     * apart from the list stored under getUserCenterShowCacheKey, mirroring the list/last-id key
     * pairs above.
     */
    public static String getUserCenterShowCacheLastIdKey(String userId){
        return userId + "_usercenter_show_last_id_cache";
    }


    /**
     * 每次查询最多多少张图片
     */
    public static final int MAX_SELECT_PIC_NUM_ =  9;
	/**
	 * Two separate picture limits: 9 for MAX_SELECT_PIC_NUM_ and 36 here, so screens pick
	 * whichever cap applies to them.
	 */
	public static final int MAX_SELECT_PIC_NUM_SHOW =  36;
	/**
	 * 60 * 1000 evaluates to 60000, which is one minute if read as milliseconds. The product is
	 * well within int range.
	 */
	public static final int MAX_SELECT_VIDEO_DURATION =  60 * 1000;
}
