/*
 * Keeps one encrypting and one decrypting Cipher together as a fixed pair whose final references
 * are set only by the constructor.
 */
package server;

import javax.crypto.Cipher;

class CipherPair {
    public final Cipher encrypter;
    public final Cipher decrypter;

    public CipherPair(Cipher encrypter, Cipher decrypter){
        this.encrypter = encrypter;
        this.decrypter = decrypter;
    }
}
