package app.text.decrypt

import app.text.decrypt.Base64Decoder

object StringDecryptor {

    @JvmStatic
    fun decryptString(src: ByteArray, key: Int): String {
        return StringDecoder.decrypt(Base64Decoder.decode(src, 0), key)
    }
}
