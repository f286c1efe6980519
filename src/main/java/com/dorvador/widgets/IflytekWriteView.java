package com.dorvador.widgets;

import android.content.Context;

import com.dorvador.ofdview.PenWriteView;

/**
 * 讯飞手写插件的书写层 (plug-in 2). No Iflytek engine is used: strokes are taken and saved as the
 * default pen write view does; OFDView turns off animations and vertical swipe for this plug-in.
 */
public class IflytekWriteView extends PenWriteView {

    public IflytekWriteView(Context context) {
        super(context);
    }
}
