/*
 * Callback interface; implementers receive an EventArges through EventActivated.
 */
package com.syvaza.util;

import java.util.EventListener;

public interface MyEventListener extends EventListener {
    void EventActivated(EventArges _e);
}
