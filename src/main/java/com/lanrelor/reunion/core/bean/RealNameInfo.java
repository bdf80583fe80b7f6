/*
 * Cached real-name info of the user; the channel adapter supplies it (RealNameVerifyHelper
 * refreshCacheRealNameInfo) and the game reads it through GaiaAddict.checkCacheRealNameInfo.
 */
package com.lanrelor.reunion.core.bean;

public class RealNameInfo {
}
