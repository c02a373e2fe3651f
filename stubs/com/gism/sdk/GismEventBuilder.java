/*
 * Stand-in for the app store's attribution events: builds the text of one event for GismSDK.onEvent.
 */
package com.gism.sdk;

public class GismEventBuilder {

    private final StringBuilder event;

    private GismEventBuilder(String name) {
        event = new StringBuilder(name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder registerType(String type) {
        event.append(" registerType=").append(type);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        event.append(" success=").append(success);
        return this;
    }

    public GismEventBuilder payAmount(int amount) {
        event.append(" payAmount=").append(amount);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        event.append(" success=").append(success);
        return this;
    }

    public String build() {
        return event.toString();
    }
}
