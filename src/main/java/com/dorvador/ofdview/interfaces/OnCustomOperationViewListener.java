package com.dorvador.ofdview.interfaces;

import android.graphics.RectF;
import android.view.View;

import com.dorvador.ofdview.document.models.OFDAction;
import com.dorvador.ofdview.document.models.OFDSignature;
import com.dorvador.ofdview.models.AnnotationModel;

/**
 * Lets the caller supply operation views and intercept taps.
 */
public interface OnCustomOperationViewListener {
    View createAnnotOperationView(AnnotationModel model);

    boolean onInterceptModeEvent(int type, int mode, RectF pageRect, float x, float y);

    boolean onInterceptTextEvent(AnnotationModel model);

    boolean onClickSeal(int page, OFDSignature signature);

    boolean onInterceptRevise(AnnotationModel model);

    boolean onClickAction(OFDAction action);
}
