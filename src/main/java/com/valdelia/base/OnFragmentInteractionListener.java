/*
 * Callback the host activity must implement; BaseFragment checks this in onAttach.
 */
package com.valdelia.base;

/**
 * 与activity 交互
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(String className);
}
