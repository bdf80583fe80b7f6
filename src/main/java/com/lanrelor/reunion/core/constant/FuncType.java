/*
 * Channel functions started through the user adapter's callFunction.
 *
 * The declaration order is a rule, not a list: ReunionSDK.callFunction and GaiaCommon.callFunction
 * compare ordinals. Everything up to DEL_ACCOUNT needs a logged-in user; the block up to (not
 * including) REGISTER_ACCOUNT may be called by the game; REGISTER_ACCOUNT and everything after it
 * are the SDK's own calls and are refused when the game asks for them.
 */
package com.lanrelor.reunion.core.constant;

public enum FuncType {
    // game calls, login needed
    FLOAT_VIEW,
    FLOAT_HIDE,
    OPEN_PERSONAL_CENTER,
    DEL_ACCOUNT,
    // game calls, no login needed
    SHOW_CHILD_ADDICT_NOTICE,
    CANCEL_VERIFY_ID_CHECK,
    // SDK calls only
    REGISTER_ACCOUNT,
    INIT_ATTACH_BASE_CONTEXT,
    LOAD_CHANNEL_AD_OPTIONS,
    EXCHANGE_ACCOUNT,
    FOLLOW_WB_ACCOUNT,
    JOIN_QQ_GROUP,
    SET_APP_CONFIG_CUSTOM,
    SET_APP_CONFIG_LOGIN_CUSTOM,
    SET_APP_SCREEN_ORIENTATION,
    OPEN_UPDATE_IN_APP_STORE,
    OPEN_REVIEW_IN_APP_STORE,
    OPEN_THIRD_AUTH,
    CHECK_IF_SUPPORT_PAY_TYPE,
    CHECK_TAP_PAY_LIMIT,
    CHECK_CACHE_REAL_NAME_INFO,
    BIND_TAP_APP_ACCOUNT,
    TAP_UPDATE_GAME,
    REACH_ACHIEVE,
    GROW_STEPS,
    MAKE_STEPS,
    GET_BIND_TAP_ACCOUNT_STATUS,
    GET_LOCAL_ALL_ACHIEVEMENTS,
    GET_LOCAL_USER_ACHIEVEMENTS,
    SHOW_ACHIEVEMENT_PAGE,
    SET_ACHIEVE_TOAST,
    GET_IS_TAP_CLIENT_INSTALLED
}
