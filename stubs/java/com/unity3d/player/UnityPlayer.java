package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player: instead of reaching a game object, UnitySendMessage prints the
 * message and keeps it in sent.
 */
public class UnityPlayer {

    public static final List<String> sent = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + " " + methodName + " " + message;
        sent.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
