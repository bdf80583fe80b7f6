/*
 * Base of the reward ad listeners whose callbacks come in two forms (short, and with a trailing
 * JSONObject). Each form's default forwards to its twin; the per-pair guard turns the forward back
 * into a no-op, so a pair overridden in neither form does nothing instead of looping.
 */
package com.lanrelor.reunion.core.listener;

import java.util.HashSet;
import java.util.Set;

abstract class TwinForms {

    /**
     * Pairs whose default is forwarding right now.
     */
    private final Set<String> forwarding = new HashSet<>();

    final void forward(String pair, Runnable twin) {
        if (!forwarding.add(pair)) {
            return;
        }
        try {
            twin.run();
        } finally {
            forwarding.remove(pair);
        }
    }
}
