/*
 * One TapTap achievement; the channel adapter fills the lists TapTapHelper hands to the game.
 */
package com.lanrelor.reunion.core.bean;

public class TapAchievementBean {
}
