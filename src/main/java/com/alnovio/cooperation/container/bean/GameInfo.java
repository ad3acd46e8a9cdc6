package com.alnovio.cooperation.container.bean;

/**
 * Game details handed to the SDK at init.
 */
public class GameInfo {

    public GameInfo() {
    }
}
