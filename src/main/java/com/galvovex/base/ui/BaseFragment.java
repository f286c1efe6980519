/*
 * Fragment base that, on attach, keeps its host activity and casts it to BaseMessage. Any host
 * must implement that interface, or attaching throws ClassCastException.
 */
package com.galvovex.base.ui;

import android.app.Activity;
import android.os.Message;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public BaseMessage bm = null;

    public Activity baseActivity = null;

    public interface BaseMessage {
        void sendMessage(Message message);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        bm = (BaseMessage) activity;
        baseActivity = activity;
    }
}
