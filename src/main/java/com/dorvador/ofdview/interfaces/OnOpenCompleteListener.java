package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.document.Document;

/**
 * Called on the UI thread once the document has opened.
 */
public interface OnOpenCompleteListener {
    void openComplete(Document document);
}
