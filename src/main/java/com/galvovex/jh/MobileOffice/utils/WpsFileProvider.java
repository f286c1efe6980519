package com.galvovex.jh.MobileOffice.utils;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the authority "com.galvovex.jingHai.fileprovider" that LoadWps hands to WPS. The
 * support FileProvider reads its paths under the one authority it is declared with, so each authority
 * has its own provider class.
 */
public class WpsFileProvider extends FileProvider {
}
