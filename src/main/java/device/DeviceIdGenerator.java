/*
 * Builds the SDK's device id from the device identifiers BaseInfoHelper collects (MAC, OAID,
 * Android id, client id): the MD5 hex of the four values joined with "|", missing ones as "".
 * The same inputs always give the same id.
 */
package device;

import app.support.Md5Util;

public class DeviceIdGenerator {

    public static String generate(String mac, String oaid, String androidId, String clientId) {
        return Md5Util.md5(String.format("%s|%s|%s|%s", orEmpty(mac), orEmpty(oaid), orEmpty(androidId), orEmpty(clientId)));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
