package com.dorvador.ofdview.interfaces;

import com.dorvador.ofdview.document.Document;

import java.io.IOException;

/**
 * A document to open; createDocument runs off the UI thread.
 */
public interface DocumentSource {
    Document createDocument() throws IOException;
}
