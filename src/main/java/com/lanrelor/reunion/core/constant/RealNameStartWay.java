/*
 * How real-name verification starts: let the user choose, ask for the id info, or check the id info
 * the game passes in.
 */
package com.lanrelor.reunion.core.constant;

public enum RealNameStartWay {
    SELECT,
    INPUT_ID_INFO,
    ID_INFO_CHECK
}
