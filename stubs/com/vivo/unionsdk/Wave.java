// Stand-in for the union SDK vendor's checksum library ("wave"), whose algorithm is not in the
// tree. It gives a CRC-32 of the string's UTF-8 bytes, so a signature still changes with every
// value signed; the vendor's servers would not accept it.
package com.vivo.unionsdk;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

public class Wave {
    public static long waveStringNet(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(Charset.forName("UTF-8")));
        return crc.getValue();
    }

    /** The vendor library loads its native part here; this stand-in has none to load. */
    public static void init() {
    }
}
