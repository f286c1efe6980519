package com.dorvador.ofdview.sources;

import com.dorvador.ofdview.document.Document;
import com.dorvador.ofdview.interfaces.DocumentSource;

import java.io.IOException;

public class BufferSource implements DocumentSource {
    private byte[] data;
    private String pwd;

    /**
     * The bytes of an OFD package, opened only when createDocument is called.
     */
    public BufferSource(byte[] data, String pwd) {
        this.data = data;
        this.pwd = pwd;
    }

    @Override
    public Document createDocument() throws IOException {
        return Document.open(data, pwd);
    }
}
