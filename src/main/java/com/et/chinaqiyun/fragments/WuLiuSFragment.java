/*
 * Declares a support Fragment that overrides nothing and so shows no view.
 */
package com.et.chinaqiyun.fragments;

import android.support.v4.app.Fragment;

public class WuLiuSFragment extends Fragment {


}
