/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (the Unity player is not part of
 * this build). It holds the activity that hosts the game and, in place of handing messages to the
 * engine, keeps every UnitySendMessage call in a list and prints it to stdout as one line.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /**
     * The activity hosting the game; set by UnityPlayerActivity.onCreate.
     */
    public static Activity currentActivity;

    private static final List<Message> sentMessages = new ArrayList<>();

    /**
     * Keeps the message and prints it, e.g. {@code UnitySendMessage ReunionSDK.OnLoginSuccess "{}"}.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        Message message = new Message(obj, method, msg);
        synchronized (sentMessages) {
            sentMessages.add(message);
        }
        System.out.println(message);
    }

    /**
     * A copy of the messages sent so far, oldest first.
     */
    public static List<Message> getSentMessages() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    /**
     * One UnitySendMessage call: game object, method and message.
     */
    public static final class Message {
        public final String obj;
        public final String method;
        public final String msg;

        Message(String obj, String method, String msg) {
            this.obj = obj;
            this.method = method;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return String.format("UnitySendMessage %s.%s \"%s\"", obj, method, msg);
        }
    }
}
