/*
 * Turns a byte array and integer key into a String by Base64-decoding the bytes and passing them
 * to the top-level StringDecoder.decrypt, with every other entry point delegating to
 * decryptString.
 */
package app.text.decrypt

import app.text.decrypt.Base64Decoder

object StringDecryptor {

    @JvmStatic
    fun decryptString(src: ByteArray, key: Int): String {
        // The qualified name selects the top-level StringDecoder, not the nested object below,
        // whose decode calls back into decryptString.
        return app.text.decrypt.StringDecoder.decrypt(Base64Decoder.decode(src, 0), key)
    }

    @JvmStatic
    fun decrypt(src: ByteArray, key: Int): String = decryptString(src, key)

    @JvmStatic
    fun decode(src: ByteArray, key: Int): String = decryptString(src, key)

    object StringDecoder {
        @JvmStatic
        fun decode(src: ByteArray, key: Int): String = decryptString(src, key)
    }
}
