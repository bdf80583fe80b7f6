/*
 * What a share carries: plain text, an image or a link.
 */
package com.lanrelor.reunion.core.constant;

public enum ShareType {
    WORD,
    IMAGE,
    URL
}
