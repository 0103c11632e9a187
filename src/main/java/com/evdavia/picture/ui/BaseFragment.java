/*
 * Empty support-library Fragment subclass with only a no-argument constructor.
 */
package com.evdavia.picture.ui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseFragment() {
    }

}
