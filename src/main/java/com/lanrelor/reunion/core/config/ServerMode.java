package com.lanrelor.reunion.core.config;

/**
 * 服务器模式: PROD 正式, TEST 沙盒, DIRECT 定向
 */
public enum ServerMode {
    PROD,
    TEST,
    DIRECT
}
