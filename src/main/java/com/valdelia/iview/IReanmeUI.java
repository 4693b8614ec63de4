/*
 * View contract that supplies a single name string.
 */
package com.valdelia.iview;

public interface IReanmeUI extends IViewUI {
    String getName();
}
