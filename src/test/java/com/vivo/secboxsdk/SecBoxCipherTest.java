/*
 * Checks the cipher singleton's packets. Encryption writes the protocol version into bytes 10 and
 * 11. Decryption refuses the packet as it comes back from encryption, but accepts it once rebuilt
 * with a version name. Short or altered packets are refused, with error codes read from the thrown
 * exception.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketHeaders;
import com.vivo.secboxsdk.protocol.PacketParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {
    /**
     * Sixteen UTF-8 bytes, the one key every encryption and decryption here uses.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private final SecBoxCipher cipher = SecBoxCipher.getInstance();

    @Test
    public void encryptedPacketCarriesTheVersionAndTheBodyDecryptsBack() throws Exception {
        byte[] plain = "payload".getBytes(StandardCharsets.UTF_8);
        byte[] packet = cipher.encryptBytes(plain, KEY);
        assertEquals(PacketHeaders.VERSION, PacketHeaders.bytesToInt(new byte[]{packet[10], packet[11]}));

        // the packet's protocol version name is a hidden string (""), which decryption refuses
        assertFails(packet, -20);

        // a packet naming its protocol version decrypts to the plain bytes
        PacketParser parsed = new PacketParser(packet);
        // Rebuilt from the parsed body, IV and encrypted key, so only the header differs from what
        // encryptBytes produced.
        byte[] named = new CryptoPacket("5", 1, 19, parsed.getBody(), parsed.getIv(), parsed.getEncryptedKey()).toBytes();
        assertArrayEquals(plain, cipher.decryptBytes(named, KEY));
    }

    @Test
    public void shortOrForeignPacketsAreRefused() throws Exception {
        // Five zero bytes fail with the same code, -20, as the unnamed packet.
        assertFails(new byte[5], -20);
        byte[] packet = cipher.encryptBytes(new byte[]{1, 2, 3}, KEY);
        // Changing byte 11, one of the two version bytes, makes the version differ from
        // PacketHeaders.VERSION, which is refused with -21 instead.
        packet[11]++;
        assertFails(packet, -21);
    }

    /**
     * Passes only when decryptBytes throws SecBoxCipherException with the expected code; a
     * successful decryption fails the test.
     */
    private void assertFails(byte[] packet, int code) {
        try {
            cipher.decryptBytes(packet, KEY);
            fail("decrypted");
        } catch (SecBoxCipherException e) {
            assertEquals(code, e.getCode());
        }
    }
}
