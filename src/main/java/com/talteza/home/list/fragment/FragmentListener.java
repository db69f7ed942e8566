/*
 * Callback contract through which a fragment hands an int to its listener.
 */
package com.talteza.home.list.fragment;

public interface FragmentListener {
     public void onFragmentClickListener(int i);
}
