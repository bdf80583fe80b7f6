/*
 * Game role events; getEventName is the value reported under "RoleEvent".
 */
package com.lanrelor.reunion.core.constant;

public enum RoleEvent {
    CREATE_ROLE("CreateRole"),
    LOGIN("RoleLogin"),
    LOGOUT("RoleLogout"),
    LEVEL_UP("RoleLevelUp");

    private final String eventName;

    RoleEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
